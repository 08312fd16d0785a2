// Stand-in for the recyclerview-flexibledivider library (com.yqritc.recyclerviewflexibledivider),
// which no registry serves: a RecyclerView item decoration that draws a divider after each row.
// The divider of a row comes from, in this order, a PaintProvider, a DrawableProvider, a fixed
// drawable, or a plain colour; a VisibilityProvider may hide it. The last row gets no divider.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Size in pixels of a colour divider when no size was given. */
    static final int DEFAULT_SIZE = 2;

    public interface VisibilityProvider {
        /** True hides the divider after the row at this adapter position. */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    public interface PaintProvider {
        /** Paint of the divider after the row at this position; its stroke width is the size. */
        Paint dividerPaint(int position, RecyclerView parent);
    }

    public interface DrawableProvider {
        /** Drawable of the divider after the row at this position. */
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    protected final VisibilityProvider visibilityProvider;
    protected final PaintProvider paintProvider;
    protected final DrawableProvider drawableProvider;
    protected final Drawable drawable;
    protected final Integer color;
    protected final Integer size;
    protected final int marginLeft;
    protected final int marginRight;
    private final Paint colorPaint = new Paint();

    protected FlexibleDividerDecoration(VisibilityProvider visibilityProvider, PaintProvider paintProvider,
                                        DrawableProvider drawableProvider, Drawable drawable, Integer color,
                                        Integer size, int marginLeft, int marginRight) {
        this.visibilityProvider = visibilityProvider;
        this.paintProvider = paintProvider;
        this.drawableProvider = drawableProvider;
        this.drawable = drawable;
        this.color = color;
        this.size = size;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        colorPaint.setStyle(Paint.Style.FILL);
    }

    /** Whether the row at this adapter position gets a divider after it. */
    protected boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && position >= adapter.getItemCount() - 1) {
            return false;
        }
        return visibilityProvider == null || !visibilityProvider.shouldHideDivider(position, parent);
    }

    /** Thickness in pixels of the divider after the row at this position. */
    protected int dividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            Paint paint = paintProvider.dividerPaint(position, parent);
            return paint == null ? 0 : Math.max(1, Math.round(paint.getStrokeWidth()));
        }
        if (size != null) {
            return size;
        }
        Drawable d = drawableProvider != null ? drawableProvider.drawableProvider(position, parent) : drawable;
        if (d != null) {
            return Math.max(0, d.getIntrinsicHeight());
        }
        return DEFAULT_SIZE;
    }

    /** Draws the divider of the row at this position into the given rectangle. */
    protected void drawDivider(Canvas canvas, int position, RecyclerView parent, Rect bounds) {
        if (paintProvider != null) {
            Paint paint = paintProvider.dividerPaint(position, parent);
            if (paint != null) {
                Paint.Style style = paint.getStyle();
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(bounds, paint);
                paint.setStyle(style);
            }
            return;
        }
        Drawable d = drawableProvider != null ? drawableProvider.drawableProvider(position, parent) : drawable;
        if (d != null) {
            d.setBounds(bounds);
            d.draw(canvas);
            return;
        }
        colorPaint.setColor(color != null ? color : 0xFFDDDDDD);
        canvas.drawRect(bounds, colorPaint);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            int dividerSize = dividerSize(position, parent);
            if (dividerSize <= 0) {
                continue;
            }
            drawDivider(canvas, position, parent, dividerBounds(child, dividerSize));
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            setOffset(outRect, dividerSize(position, parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Where the divider of this child goes. */
    protected abstract Rect dividerBounds(View child, int dividerSize);

    /** Room left for a divider of this size. */
    protected abstract void setOffset(Rect outRect, int dividerSize);
}

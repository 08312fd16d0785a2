/*
 * Dims the whole view with half-transparent black except for a circular hole, and reports touches
 * without consuming them. The dimmed area is rebuilt as a region (view rectangle minus circle)
 * whenever the size changes, and onDraw fills that region rectangle by rectangle.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleNewsGuideBGView extends View {

    private Point center = new Point();
    /**
     * Acts as a diameter: the hole is drawn with radius radius / 2.
     */
    private double radius;

    private Paint paint = new Paint();
    private Region clipRegion = new Region();

    private OnListener listener;

    public CircleNewsGuideBGView(Context context) {
        super(context);
    }

    public CircleNewsGuideBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleNewsGuideBGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both paths are clipped to the view bounds, and subtracting the circle region from the
     * rectangle region leaves the area to darken; center and radius are read only here, so they
     * take effect on the next size change.
     */
    private void updateClipRegion() {
        Path rectPath = new Path();
        rectPath.reset();
        rectPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
        Path circlePath = new Path();
        circlePath.reset();
        circlePath.addCircle(center.x, center.y, (float) (radius / 2), Path.Direction.CCW);
        clipRegion = new Region();
        clipRegion.setPath(rectPath, new Region(0, 0, getWidth(), getHeight()));
        Region circleRegion = new Region();
        circleRegion.setPath(circlePath, new Region(0, 0, getWidth(), getHeight()));
        clipRegion.op(circleRegion, Region.Op.DIFFERENCE);
    }

    /**
     * A Region is held as non-overlapping rectangles, so filling each one covers the region
     * exactly, with no overdraw.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        RegionIterator iterator = new RegionIterator(region);
        Rect r = new Rect();
        while (iterator.next(r)) {
            canvas.drawRect(r, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }

        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        // Alpha 127 of 255, roughly half-transparent black.
        paint.setColor(Color.argb(127, 0, 0, 0));
        drawRegion(canvas, clipRegion, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        updateClipRegion();
    }

    /**
     * Returning false leaves the gesture unclaimed, so the listener is told on its first event,
     * normally the down, and the rest of that gesture does not reach this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onGuideTouched();
        }
        return false;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onGuideTouched();
    }

}

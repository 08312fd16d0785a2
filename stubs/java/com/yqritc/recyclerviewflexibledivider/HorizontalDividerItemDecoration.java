// Stand-in for the recyclerview-flexibledivider library (com.yqritc.recyclerviewflexibledivider),
// which no registry serves: the horizontal divider (a line under each row) and its builder.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder.visibilityProvider, builder.paintProvider, builder.drawableProvider, builder.drawable,
                builder.color, builder.size, builder.marginLeft, builder.marginRight);
    }

    @Override
    protected Rect dividerBounds(View child, int dividerSize) {
        // Spans the child's own left and right edges, ignores its bottom layout margin and always
        // sits below the row; the library spans the list's width inside its padding, adds the
        // horizontal translation, and puts the divider above the row in a reverse layout.
        int top = child.getBottom() + Math.round(child.getTranslationY());
        return new Rect(child.getLeft() + marginLeft, top, child.getRight() - marginRight, top + dividerSize);
    }

    @Override
    protected void setOffset(Rect outRect, int dividerSize) {
        outRect.set(0, 0, 0, dividerSize);
    }

    public static class Builder {
        private final Context context;
        private VisibilityProvider visibilityProvider;
        private PaintProvider paintProvider;
        private DrawableProvider drawableProvider;
        private Drawable drawable;
        private Integer color;
        private Integer size;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return this;
        }

        public Builder paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return this;
        }

        public Builder drawableProvider(DrawableProvider provider) {
            this.drawableProvider = provider;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.marginLeft = leftMargin;
            this.marginRight = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

/*
 * Image view that makes itself square when it gets an exact width but a flexible height. Any other
 * combination of modes falls back to ImageView's normal measuring.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only the case of an exact width and a non-exact height is squared; an exact height is
        // kept as given.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            int squareDim;

            // Under AT_MOST the side is capped by the allowed height, so width 300 with at-most
            // 200 gives 300x200. With an UNSPECIFIED height the full width is used.
            if (heightMode == MeasureSpec.AT_MOST) {
                squareDim = Math.min(widthSize, heightSize);
            } else {
                squareDim = widthSize;
            }

            setMeasuredDimension(widthSize, squareDim);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * RelativeLayout that measures as the largest square fitting the space offered, its side the
 * smaller of the offered width and height.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Offered 300 by 500, it measures 300 by 300; an UNSPECIFIED dimension yields 0 here and
        // collapses the square to 0.
        int dimension = width > height ? height : width;

        int size = View.MeasureSpec.makeMeasureSpec(dimension, View.MeasureSpec.EXACTLY);

        super.onMeasure(size, size);
    }
}

/*
 * RelativeLayout that measures as a square whose side is the width it is offered, ignoring the
 * offered height.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class WidthSquareLayout extends RelativeLayout {

    public WidthSquareLayout(Context context) {
        super(context);
    }

    public WidthSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from getDefaultSize, so an UNSPECIFIED width, as inside a horizontal
        // scroller, gives a 0 by 0 square.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int dimension = width;

        // Offered 360 wide and 800 high, both the layout and its children measure at 360 by 360.
        int size = View.MeasureSpec.makeMeasureSpec(dimension, View.MeasureSpec.EXACTLY);

        super.onMeasure(size, size);
    }
}

/*
 * RelativeLayout that measures as a square whose side is the height it is offered, ignoring the
 * offered width.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class HeightSquareLayout extends RelativeLayout {

    public HeightSquareLayout(Context context) {
        super(context);
    }

    public HeightSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightSquareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 yields the spec size for EXACTLY and AT_MOST and 0
        // for UNSPECIFIED, so an unbounded height gives a 0 by 0 layout.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int dimension = height;

        // Both dimensions get the height as an EXACTLY spec; offered 500 wide and 200 high, the
        // layout and its children measure at 200 by 200.
        int size = View.MeasureSpec.makeMeasureSpec(dimension, View.MeasureSpec.EXACTLY);

        super.onMeasure(size, size);
    }
}

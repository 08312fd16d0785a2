/*
 * An ImageView that measures itself square when only its width is fixed, and draws a circle over
 * its image using its center, radius and paint fields.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainCircleView extends ImageView {
    private float centerX;
    private float centerY;
    private float radius;
    private Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A fixed height, or a width that is not fixed, leaves measuring to ImageView. Otherwise
        // the height copies the width, capped by any AT_MOST limit: width 300 with AT_MOST 200
        // measures 300×200, and with UNSPECIFIED it measures 300×300.
        if (widthMode != MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int desiredHeight = desiredWidth;
            if (heightMode == MeasureSpec.AT_MOST) {
                desiredHeight = Math.min(desiredWidth, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(desiredWidth, desiredHeight);
        }
    }

    public MainCircleView(Context context) {
        super(context);
    }

    public MainCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Text view that can draw a red horizontal line through its middle after the normal text drawing.
 * The line shows only while the public strikeThrough flag is true. onDraw reads the flag, so a
 * change appears on the next redraw.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class StrokeTextView extends AppCompatTextView {
    public boolean strikeThrough = false;
    public Paint paint;

    public StrokeTextView(Context context) {
        super(context);
        initPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED); // Strike-through color
        // Two density-independent pixels, which is 2 px at density 1 and 6 px at density 3.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density); // Strike-through width
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw strike-through if enabled
        if (strikeThrough) {
            // Drawn after super.onDraw so the line sits on top of the text. It spans the full
            // width at half the height, for example at y = 20 in a view 40 px tall.
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        }
    }
}

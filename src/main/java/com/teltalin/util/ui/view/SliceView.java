/*
 * Custom view that draws a filled triangle spanning its bounds, in a colour set through setColor.
 * buildArrowPath computes three corner points from the current width and height for a given
 * direction. onDraw always asks for SOUTH, giving a downward-pointing wedge. The path is rebuilt
 * on every draw, so size changes need no extra handling.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class SliceView extends View {

    public enum Direction{
        NORTH,
        SOUTH,
        EAST,
        WEST
    }

    /**
     * A default Paint fills shapes in opaque black until setColor changes it.
     */
    private Paint paint;

    public SliceView(Context context) {
        super(context);
        paint = new Paint();
    }

    public SliceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    private Path buildArrowPath(Direction direction) {
        Point p1 = new Point();
        p1.x = 0;
        p1.y = 0;

        Path path;

        int w = this.getWidth();
        int h = this.getHeight();

        Point p2 = null;
        Point p3 = null;

        // Points start from the top-left corner (0,0). For SOUTH in a 40 by 20 view they are
        // (0,0), (40,0) and (20,20), a triangle pointing down to the bottom centre.
        if(direction == Direction.NORTH) {
            p2 = new Point(p1.x + w, p1.y);
            p3 = new Point(p1.x +  w/2, p1.y - h);
        }
        if (direction == Direction.SOUTH) {
            p2 = new Point(p1.x + w, p1.y);
            p3 = new Point(p1.x + w/2, p1.y + h);
        }
        else if (direction == Direction.EAST) {
            p2 = new Point(p1.x, p1.y + w);
            p3 = new Point(p1.x - w, p1.y + h/2);
        }
        else if (direction == Direction.WEST) {
            p2 = new Point(p1.x, p1.y + w);
            p3 = new Point(p1.x +w, p1.y + h/2);
        }

        path = new Path();
        // The path is left open; drawing it with a fill style closes it implicitly between the
        // last point and the first.
        path.moveTo(p1.x, p1.y);

        if (p2!=null) {
            path.lineTo(p2.x, p2.y);
        }

        if (p3 != null) {
            path.lineTo(p3.x, p3.y);
        }


        return path;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(buildArrowPath(Direction.SOUTH), paint);
    }

    /**
     * invalidate schedules a redraw so the new colour appears.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

}

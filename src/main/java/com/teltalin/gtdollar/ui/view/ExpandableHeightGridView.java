/*
 * A GridView that can measure to the full height of its content so it can sit inside a scrolling
 * parent, and that lets taps on empty space pass through to the parent.
 */
package com.teltalin.gtdollar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView
{
    public ExpandableHeightGridView(Context context)
    {
        super(context);
    }

    public boolean isExpanded()
    {
        return expanded;
    }
    public ExpandableHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event that lands outside every cell returns false, so the parent receives the
        // gesture. Once a cell is hit, or the gesture is past its down event, normal grid handling
        // applies.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) != INVALID_POSITION || ev.getAction() != MotionEvent.ACTION_DOWN)
            return super.dispatchTouchEvent(ev);
        return false;
    }

    boolean expanded = false;

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // When expanded, measuring against a very large AT_MOST limit makes the grid lay out every
        // row. The measured height is then written into the layout params so the parent allots
        // that height.
        if (isExpanded())
        {
            // Calculate entire height by providing a very large height hint.
            // But do not use the highest 2 bits of this integer; those are
            // reserved for the MeasureSpec mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);

            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();

        }
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

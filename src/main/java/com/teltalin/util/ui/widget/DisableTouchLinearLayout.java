package com.teltalin.util.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that takes no touches itself: every touch passes through to the views below it.
 * Used for a floating header drawn over a list, whose touches the list replays into the real header
 * container.
 */
public class DisableTouchLinearLayout extends LinearLayout {

    public DisableTouchLinearLayout(Context context) {
        super(context);
    }

    public DisableTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

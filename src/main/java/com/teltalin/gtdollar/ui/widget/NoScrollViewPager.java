/*
 * ViewPager whose swiping can be switched off and whose page changes can be forced to jump without
 * animation. When noScroll is set, both touch hooks decline every event, while setCurrentItem
 * still moves pages from code. supportSmoothScroll gates the smooth flag of both setCurrentItem
 * overloads.
 */
package com.teltalin.gtdollar.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    private boolean supportSmoothScroll = true;

    public void setIsSupportSmoothScroll(boolean supportSmoothScroll) {
        this.supportSmoothScroll = supportSmoothScroll;
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Smooth only when both allow it; supportSmoothScroll false with smoothScroll true gives a
        // jump.
        boolean isSmoothScroll = supportSmoothScroll && smoothScroll;
        super.setCurrentItem(item, isSmoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        if (supportSmoothScroll) {
            super.setCurrentItem(item);
        } else {
            super.setCurrentItem(item, false);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves touches to the child pages instead of taking them for a swipe.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming the event means the pager never starts a drag.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

}

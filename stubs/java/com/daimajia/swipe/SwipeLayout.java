// Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe), which no registry serves:
// a row layout whose last child (the surface) is dragged sideways to reveal the first child
// (the bottom view, laid out at the right edge under the surface).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Drags the surface by its translationX, clamped between zero and minus the bottom view's width;
 * moveTo sets or animates that offset and tells listeners only when the open state flips. Only a
 * leftward drag toward a right-hand bottom view is handled, whereas the library also offers other
 * drag edges and show modes.
 */
public class SwipeLayout extends FrameLayout {

    /** Told when the layout has come fully open or fully closed. */
    public interface SwipeListener {
        /**
         * The library's SwipeListener also has onStartOpen, onStartClose, onUpdate and
         * onHandRelease; this stub has only these two.
         */
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close(false);
        }
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /** Closes the layout: the surface slides back over the bottom view (animated when smooth). */
    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    /** Opens the layout, showing the whole bottom view. */
    public void open(boolean smooth) {
        moveTo(-revealWidth(), smooth);
    }

    public boolean isOpen() {
        return open;
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    private View surfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int revealWidth() {
        View bottom = bottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = bottomView();
        if (bottomView != null) {
            int width = right - left;
            int bw = bottomView.getMeasuredWidth();
            bottomView.layout(width - getPaddingRight() - bw, bottomView.getTop(),
                    width - getPaddingRight(), bottomView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || surfaceView() == null || bottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = surfaceView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = surfaceView();
        if (!swipeEnabled || surface == null || bottomView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float target = startTranslation + ev.getX() - downX;
                surface.setTranslationX(Math.max(-revealWidth(), Math.min(0, target)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release ignores fling speed here and opens only past half the reveal width,
                // unlike the library, which also weighs velocity.
                if (-surface.getTranslationX() > revealWidth() / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(final int translation, boolean smooth) {
        View surface = surfaceView();
        final boolean nowOpen = translation != 0;
        if (surface != null) {
            surface.animate().cancel();
            if (smooth && isAttachedToWindow()) {
                surface.animate().translationX(translation).setDuration(200).start();
            } else {
                surface.setTranslationX(translation);
            }
        }
        if (nowOpen != open) {
            open = nowOpen;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                if (nowOpen) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }
}

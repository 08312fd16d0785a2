/*
 * SwipeRefreshLayout that decides whether the pull-to-refresh gesture may start by looking at a
 * chosen set of child views instead of only its direct child. setSwipeableChildren resolves view
 * ids into a list once. canChildScrollUp walks that list on each touch decision, and
 * isViewScrolled tells, per view, whether it has moved away from its top. The constructors also
 * set a four-colour progress scheme.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.teltalin.util.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Null until setSwipeableChildren is called. While null, canChildScrollUp() uses the default behaviour.
     */
    private List<View> swipeableChildren;

    public MultiSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        setupColorScheme();
    }

    public MultiSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupColorScheme();
    }

    /**
     * List views keep scrollY at 0 while scrolling, so position and child offset are used instead.
     * A list counts as scrolled when the first visible item is past index 0, or when the top
     * child's top is above the top padding; an empty list counts as unscrolled. Other views use
     * scrollY.
     */
    private boolean isViewScrolled(@NonNull View view) {
        if (view instanceof AbsListView) {
            final AbsListView listView = (AbsListView) view;

            if (listView.getChildCount() > 0) {
                // The first item is already scrolled out of view.
                if (listView.getFirstVisiblePosition() > 0) {
                    return true;
                }

                View child = listView.getChildAt(0);
                // Get the top of the first item.
                return child.getTop() < listView.getPaddingTop();
            }
            return false;
        }

        return view.getScrollY() > 0;
    }

    private void setupColorScheme() {
        setColorSchemeResources(
                R.color.google_colors_red,
                R.color.google_colors_blue,
                R.color.google_colors_yellow,
                R.color.google_colors_green);
    }

    /**
     *
     * @return true if all swipeable children can be swiped further up.
     */
    @Override
    public boolean canChildScrollUp() {

        // Hidden or null children are skipped, and one shown child at its top returns false, which
        // lets the refresh start. If every entry is skipped, the loop ends and true is returned,
        // so the gesture stays blocked.
        if (swipeableChildren != null) {
            for (View it : swipeableChildren) {
                if (it == null || !it.isShown()) {
                    continue;
                }

                if (!isViewScrolled(it)) {
                    return false;
                }
            }

            return true;
        } else {
            return super.canChildScrollUp();
        }
    }

    /**
     * Looks ids up under this layout, so call it after the children exist. An id that is not found
     * adds null, which canChildScrollUp skips. Each call replaces the previous list.
     */
    public void setSwipeableChildren(@NonNull int... ids) {
        swipeableChildren = new ArrayList<>(ids.length);

        for (int id : ids) {
            View view = findViewById(id);
            swipeableChildren.add(view);
        }
    }
}

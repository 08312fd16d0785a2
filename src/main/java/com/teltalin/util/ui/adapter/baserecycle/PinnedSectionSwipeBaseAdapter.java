/*
 * Adds swipe-to-reveal rows to PinnedSectionBaseAdapter through a SwipeItemRecyclerMangerImpl tied
 * to this adapter. The base class calls onBindSwipe after binding each holder, and only rows
 * accepted by isSwipeable are registered with the manager. The mode and close-all calls go
 * straight to the manager.
 */
package com.teltalin.util.ui.adapter.baserecycle;

import android.content.Context;
import android.view.View;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.teltalin.util.ui.uihelper.ISectionData;

public abstract class PinnedSectionSwipeBaseAdapter<T extends ISectionData> extends PinnedSectionBaseAdapter<T> implements SwipeAdapterInterface, SwipeItemMangerInterface {

    private final SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    protected PinnedSectionSwipeBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindSwipe(View target, int position) {
        if (isSwipeable(position)) {
            swipeManager.bindView(target, position);
        }
    }

    /**
     * Has the same effect as setMode.
     */
    public void setSwipeMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    /**
     * Has the same effect as closeAllItems.
     */
    public void closeAllSwipeItems() {
        swipeManager.closeAllItems();
    }

    /**
     * SwipeItemMangerInterface: single (one row open at a time) or multiple mode.
     */
    @Override
    public void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    /**
     * SwipeItemMangerInterface: closes every open row, as closeAllSwipeItems.
     */
    @Override
    public void closeAllItems() {
        swipeManager.closeAllItems();
    }
}

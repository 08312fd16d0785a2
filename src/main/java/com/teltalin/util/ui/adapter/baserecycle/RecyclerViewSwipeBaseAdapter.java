/*
 * Adds swipe-to-reveal rows to RecyclerViewBaseAdapter through a SwipeItemRecyclerMangerImpl tied
 * to this adapter. onBindSwipe registers a row only when isSwipeable accepts it, and the mode and
 * close calls go straight to the manager.
 */
package com.teltalin.util.ui.adapter.baserecycle;

import android.content.Context;
import android.view.View;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.util.Attributes;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;

public abstract class RecyclerViewSwipeBaseAdapter<T> extends RecyclerViewBaseAdapter<T> implements SwipeAdapterInterface, SwipeItemMangerInterface {

    private final SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    protected RecyclerViewSwipeBaseAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindSwipe(View target, int position) {
        if (isSwipeable(position)) {
            swipeManager.bindView(target, position);
        }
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

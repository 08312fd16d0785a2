/*
 * Connects WalletGTTTradeHistoryActivity's three annotated view fields to views in an inflated
 * layout, and disconnects them again. The constructor finds each view by id, checks its type and
 * assigns it to the activity. unbind clears those fields and can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class WalletGTTTradeHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which serves as the marker that the bindings have already been released.
     */
    private WalletGTTTradeHistoryActivity target;

    @UiThread
    public WalletGTTTradeHistoryActivity_ViewBinding(WalletGTTTradeHistoryActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted field name is used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WalletGTTTradeHistoryActivity target = this.target;
        // A second unbind call is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the views be released while the activity object may still
        // be alive.
        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.rotateHeaderListViewFrame = null;
    }
}

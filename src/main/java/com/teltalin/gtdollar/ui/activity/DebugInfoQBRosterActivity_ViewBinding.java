/*
 * Assigns the activity's three view fields from the source view. If any id is missing or has the
 * wrong type, it fails with an exception naming the field. unbind nulls those fields and the
 * target so the activity no longer holds its views, and a second call throws.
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

public class DebugInfoQBRosterActivity_ViewBinding implements Unbinder {

    private DebugInfoQBRosterActivity target;

    @UiThread
    public DebugInfoQBRosterActivity_ViewBinding(DebugInfoQBRosterActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local first so its fields can still be nulled after this.target is
        // cleared.
        DebugInfoQBRosterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.rotateHeaderListViewFrame = null;
    }
}

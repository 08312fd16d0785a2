package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

/**
 * Binds the result list and its empty view. A missing id throws during construction.
 */
public class BusinessListActivity_ViewBinding implements Unbinder {
    private BusinessListActivity target;

    @UiThread
    public BusinessListActivity_ViewBinding(final BusinessListActivity target, View source) {
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
    }
}

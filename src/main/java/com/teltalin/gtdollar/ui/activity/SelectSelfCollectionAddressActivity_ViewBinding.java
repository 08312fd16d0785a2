/*
 * Assigns SelectSelfCollectionAddressActivity's recyclerView, recyclerViewEmptyView and toolbar
 * from views found by id in the source view, and sets them to null on unbind. Each lookup is
 * required, so a layout missing any of the three ids fails while binding. unbind sets the stored
 * target to null before clearing the fields. A second unbind call therefore throws
 * IllegalStateException instead of clearing the fields again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class SelectSelfCollectionAddressActivity_ViewBinding implements Unbinder {
    private SelectSelfCollectionAddressActivity target;

    @UiThread
    public SelectSelfCollectionAddressActivity_ViewBinding(SelectSelfCollectionAddressActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectSelfCollectionAddressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.toolbar = null;
    }
}

/*
 * Binds ServiceListActivity's list, empty-state view and refresh layout from a given root view
 * into the activity's fields, and sends clicks on the add-service button to createService. The
 * constructor does every lookup at once, so the layout must contain each listed id. unbind then
 * clears those fields and the click listener, and it may run only once per binding.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;

public class ServiceListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call detects that null and throws.
     */
    private ServiceListActivity target;

    private View addServiceButton;

    @UiThread
    public ServiceListActivity_ViewBinding(final ServiceListActivity target, View source) {
        this.target = target;
        // Fails here at bind time if the id is absent or its view has another type; the quoted
        // text names the member in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
        target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
        target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);

        View addServiceButton = Utils.findRequiredView(source, R.id.btn_add_service, "method 'createService'");
        this.addServiceButton = addServiceButton;
        // The debouncing listener drops rapid repeat taps, so one gesture does not call
        // createService twice.
        addServiceButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.createService(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.recyclerViewEmptyView = null;
        target.rotateHeaderListViewFrame = null;

        addServiceButton.setOnClickListener(null);
        this.addServiceButton = null;
    }
}

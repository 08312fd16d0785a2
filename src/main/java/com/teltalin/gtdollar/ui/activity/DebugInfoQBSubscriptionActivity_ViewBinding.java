/*
 * Binds the subscription activity's three annotated view fields to views found by id under the
 * given root, and sets them back to null on unbind.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class DebugInfoQBSubscriptionActivity_ViewBinding implements Unbinder {
  private DebugInfoQBSubscriptionActivity target;

  @UiThread
  public DebugInfoQBSubscriptionActivity_ViewBinding(DebugInfoQBSubscriptionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all three views.
    target.spinnerSubscriptionMode = Utils.findRequiredViewAsType(source, R.id.spinner_subscription_mode, "field 'spinnerSubscriptionMode'", GTSpinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoQBSubscriptionActivity target = this.target;
    // A second unbind fails here, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerSubscriptionMode = null;
    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
  }
}

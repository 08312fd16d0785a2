/*
 * Connects OrderCheckOutActivity's recyclerView field to the GTRecycleView with id recycler_view
 * in an inflated layout, and nulls it on unbind.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class OrderCheckOutActivity_ViewBinding implements Unbinder {
  private OrderCheckOutActivity target;

  @UiThread
  public OrderCheckOutActivity_ViewBinding(OrderCheckOutActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks that id or holds a different view type there.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCheckOutActivity target = this.target;
    // The target is cleared before the field, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Connects MyBusinessActivity's gtRecyclerView field to its view in an inflated layout, and clears
 * it again on unbind.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class MyBusinessActivity_ViewBinding implements Unbinder {
  private MyBusinessActivity target;

  @UiThread
  public MyBusinessActivity_ViewBinding(MyBusinessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a GTRecycleView.
    target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBusinessActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gtRecyclerView = null;
  }
}

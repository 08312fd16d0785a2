/*
 * ButterKnife binding for CircleAddBusinessActivity. The constructor finds the two required views
 * in the source view and assigns them to the activity's fields, throwing if either is missing or
 * of the wrong type. unbind clears both fields and drops the target, so a second unbind throws
 * IllegalStateException.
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

public class CircleAddBusinessActivity_ViewBinding implements Unbinder {
  private CircleAddBusinessActivity target;

  @UiThread
  public CircleAddBusinessActivity_ViewBinding(CircleAddBusinessActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CircleAddBusinessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
  }
}

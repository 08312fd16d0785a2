/*
 * Finds the activity's grid list by id in the given root view, assigns it to gtRecyclerView, and
 * nulls the field on unbind. A missing view or one of the wrong type makes the lookup throw. A
 * second unbind throws because target has already been cleared.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class WalletOperationActivity_ViewBinding implements Unbinder {
  private WalletOperationActivity target;

  @UiThread
  public WalletOperationActivity_ViewBinding(WalletOperationActivity target, View source) {
    this.target = target;

    target.gtRecyclerView = Utils.findRequiredViewAsType(source, R.id.gt_recycler_view, "field 'gtRecyclerView'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOperationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gtRecyclerView = null;
  }
}

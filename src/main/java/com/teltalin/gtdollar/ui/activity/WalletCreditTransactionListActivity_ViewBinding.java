/*
 * Attaches the list activity's recycler view, empty view and refresh layout to its fields when
 * constructed, and sets those fields back to null on unbind.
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

public class WalletCreditTransactionListActivity_ViewBinding implements Unbinder {
  private WalletCreditTransactionListActivity target;

  @UiThread
  public WalletCreditTransactionListActivity_ViewBinding(
      WalletCreditTransactionListActivity target, View source) {
    this.target = target;

    // Each required lookup fails, naming the quoted field, if the view is missing or has another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
  }

  /**
   * A second unbind throws, because the target is dropped before the three fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletCreditTransactionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
  }
}

/*
 * Stores BusinessInsightDetailActivity's list, empty view and refresh layout in its fields,
 * looking each one up in source by id. unbind sets those three fields back to null. No click
 * listeners are attached here, so unbind has nothing else to release.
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

public class BusinessInsightDetailActivity_ViewBinding implements Unbinder {
  private BusinessInsightDetailActivity target;

  @UiThread
  public BusinessInsightDetailActivity_ViewBinding(BusinessInsightDetailActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInsightDetailActivity target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
  }
}

/*
 * Binds the recycler view, its empty view and the swipe-refresh frame of a
 * DebugInfoBlockListActivity by id, throwing an exception if the layout lacks any of them. unbind
 * nulls the three fields and can run only once; a second call throws IllegalStateException because
 * the target reference is cleared first.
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

public class DebugInfoBlockListActivity_ViewBinding implements Unbinder {
  private DebugInfoBlockListActivity target;

  @UiThread
  public DebugInfoBlockListActivity_ViewBinding(DebugInfoBlockListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class, so a layout change to another widget
    // type fails here instead of at first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugInfoBlockListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
  }
}

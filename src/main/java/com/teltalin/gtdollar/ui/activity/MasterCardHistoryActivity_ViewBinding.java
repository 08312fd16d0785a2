/*
 * Binds the history screen's list, its empty view and its refresh layout to the activity's fields
 * by id. The lookup fails if any of these views is missing or has another class. There are no
 * click handlers, so unbind only nulls the three fields, and a second unbind throws.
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

public class MasterCardHistoryActivity_ViewBinding implements Unbinder {
  private MasterCardHistoryActivity target;

  /**
   * Must run on the UI thread with a source that already contains all three ids.
   */
  @UiThread
  public MasterCardHistoryActivity_ViewBinding(MasterCardHistoryActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterCardHistoryActivity target = this.target;
    // A null target means unbind already ran, so this second call throws before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.rotateHeaderListViewFrame = null;
  }
}

/*
 * ButterKnife binding for GroupSelectFragment: the constructor finds each required view by ID in
 * the inflated layout, casts it to its field's type and stores it, failing if a view is missing or
 * of the wrong type. unbind nulls the same fields and drops the target; a second call throws.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class GroupSelectFragment_ViewBinding implements Unbinder {
  private GroupSelectFragment target;

  @UiThread
  public GroupSelectFragment_ViewBinding(GroupSelectFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectFragment target = this.target;
    // A second unbind throws here, which is why callers clear their Unbinder after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.fragmentContainer = null;
  }
}

/*
 * Binds the five view fields of BeeCommerceHoneyBeeFragment to views looked up by id under the
 * given root, and clears them again on unbind. The constructor requires every view to be present
 * with the expected type. unbind may run only once per instance: it drops the target reference
 * first, then nulls the fields, and a second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class BeeCommerceHoneyBeeFragment_ViewBinding implements Unbinder {
  private BeeCommerceHoneyBeeFragment target;

  @UiThread
  public BeeCommerceHoneyBeeFragment_ViewBinding(BeeCommerceHoneyBeeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name identifies the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
    target.rotateHeaderListViewFrame = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'", MultiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeCommerceHoneyBeeFragment target = this.target;
    // A repeat call throws here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so this binding keeps no reference to
    // the fragment afterwards.
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.fastScroller = null;
    target.fastScrollerSectionTitleIndicator = null;
    target.rotateHeaderListViewFrame = null;
  }
}

/*
 * Looks up the four views the contact multi-select fragment needs inside its inflated layout and
 * stores them in its annotated fields, then clears those fields on unbind. Each lookup fails if
 * the id is absent or the view has a different type, and unbind may run only once per binding.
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
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactSystemMultiSelectFragment_ViewBinding implements Unbinder {
  private ContactSystemMultiSelectFragment target;

  @UiThread
  public ContactSystemMultiSelectFragment_ViewBinding(ContactSystemMultiSelectFragment target, View source) {
    this.target = target;

    // Each view must exist under source and have the named class; the field description is used in
    // the error when it does not.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemMultiSelectFragment target = this.target;
    // A second unbind throws instead of passing silently, and the target reference is dropped
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.fastScroller = null;
    target.fastScrollerSectionTitleIndicator = null;
  }
}

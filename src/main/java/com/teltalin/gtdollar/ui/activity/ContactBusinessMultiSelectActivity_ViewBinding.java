/*
 * Connects the four annotated view fields of ContactBusinessMultiSelectActivity to views from its
 * layout, and clears them again on unbind.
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
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class ContactBusinessMultiSelectActivity_ViewBinding implements Unbinder {
  private ContactBusinessMultiSelectActivity target;

  @UiThread
  public ContactBusinessMultiSelectActivity_ViewBinding(ContactBusinessMultiSelectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the layout or the
    // view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field 'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Nulling target before the fields are cleared makes a second unbind throw; after unbind the
    // activity's four view fields are null.
    ContactBusinessMultiSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.fastScroller = null;
    target.fastScrollerSectionTitleIndicator = null;
  }
}

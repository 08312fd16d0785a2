/*
 * Connects ContactSystemFragment to its inflated layout: the constructor finds seven views by id
 * and stores each, checked for type, in the fragment's matching field. unbind nulls those fields
 * so the fragment holds no views after onDestroyView. No click handlers are attached here, since
 * the fragment sets its own listener on tvInviteUser.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.PinnedSectionTitleIndicator;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

@SuppressWarnings("ALL")
public class ContactSystemFragment_ViewBinding implements Unbinder {
  private ContactSystemFragment target;

  @UiThread
  public ContactSystemFragment_ViewBinding(ContactSystemFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type throws IllegalStateException naming the field, so the
    // layout and the fields must stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field " +
        "'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field " +
        "'recyclerViewEmptyView'", EmptyView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field " +
        "'fastScroller'", VerticalRecyclerViewFastScroller.class);
    target.fastScrollerSectionTitleIndicator = Utils.findRequiredViewAsType(source, R.id.fast_scroller_section_title_indicator, "field " +
        "'fastScrollerSectionTitleIndicator'", PinnedSectionTitleIndicator.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field " +
        "'contentLayout'", RelativeLayout.class);
    target.tvInviteUser = Utils.findRequiredViewAsType(source, R.id.tv_invite_user, "field 'tvInviteUser'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemFragment target = this.target;
    // Unbinding twice throws; the fragment avoids this by nulling its Unbinder after the call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, so code that runs after onDestroyView must
    // not touch them.
    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.fastScroller = null;
    target.fastScrollerSectionTitleIndicator = null;
    target.contentLayout = null;
    target.tvInviteUser = null;
    target.bottomLayout = null;
  }
}

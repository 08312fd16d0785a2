/*
 * Connects the group-forward row holder to the views of the business-contact layout and sends
 * clicks on the row root to the holder's onClickItem. Each view is found by id and type and fails
 * loudly if it is absent or has the wrong class. unbind nulls every holder field and detaches the
 * root listener, and it throws if the bindings were already cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class GroupSelectAdapter$GroupForwardRenderer_ViewBinding implements Unbinder {
  private GroupSelectAdapter.GroupForwardRenderer target;

  /**
   * Held so unbind can detach the root's listener independently of the holder's rootLayout field.
   */
  private View viewRootLayout;

  @UiThread
  public GroupSelectAdapter$GroupForwardRenderer_ViewBinding(final GroupSelectAdapter.GroupForwardRenderer target,
      View source) {
    this.target = target;

    View view;
    target.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The root is both a holder field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
    // The listener keeps a reference to the final target until unbind removes it, and it debounces
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
    target.swipeLayoutBusinessContact = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_contact, "field 'swipeLayoutBusinessContact'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectAdapter.GroupForwardRenderer target = this.target;
    // Prevents a second unbind from running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references leaves the holder without pointers into the row's views.
    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    // Detaching the listener breaks the view's link back to the holder.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}

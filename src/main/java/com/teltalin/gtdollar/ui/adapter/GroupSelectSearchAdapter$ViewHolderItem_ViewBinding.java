/*
 * Looks up each view that a GroupSelectSearchAdapter.ViewHolderItem row needs by id, stores it in
 * the holder's fields, and sends clicks on the root layout to the holder's onClickItem. The
 * constructor does every lookup at once, so a layout that lacks one of these ids, or holds a view
 * of another type there, fails when the row is created rather than when it is bound. unbind undoes
 * this by clearing the holder fields and the click listener, and it may be called only once.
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

public class GroupSelectSearchAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private GroupSelectSearchAdapter.ViewHolderItem target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View rootLayoutView;

  @UiThread
  public GroupSelectSearchAdapter$ViewHolderItem_ViewBinding(
      final GroupSelectSearchAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    target.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The root layout is both a field and a click source, so it is fetched as a plain View first
    // and then cast, keeping the uncast reference for the listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not fire
    // onClickItem twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
    target.swipeLayoutBusinessContact = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_contact, "field 'swipeLayoutBusinessContact'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectSearchAdapter.ViewHolderItem target = this.target;
    // A second unbind throws here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    // Detaching the listener means the anonymous class, which holds the holder, is no longer
    // reachable from the view after unbind.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}

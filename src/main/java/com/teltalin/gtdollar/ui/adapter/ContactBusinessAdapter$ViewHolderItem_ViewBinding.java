/*
 * Wires one business-contact row to its view holder. The constructor looks up each required child
 * view by id and casts it into the holder's fields. It also attaches click and long-click
 * listeners that forward to the holder's handler methods. The remove button and the root layout
 * are kept in private fields so unbind can later detach their listeners. unbind may run only once
 * per binding; it clears the holder's fields and listeners so the views no longer point back at
 * the holder.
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

public class ContactBusinessAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ContactBusinessAdapter.ViewHolderItem target;

  private View btnRemoveItemView;
  private View rootLayoutView;

  @UiThread
  public ContactBusinessAdapter$ViewHolderItem_ViewBinding(
      final ContactBusinessAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description if the layout lacks the id, so
    // a missing view shows up when the row is created rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "field 'btnRemoveItem' and method 'onClickEditItem'");
    target.btnRemoveItem = Utils.castView(view, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    btnRemoveItemView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap on the button reaches onClickEditItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditItem(p0);
      }
    });
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The long-click result is passed straight through; the holder returns false, which lets the
    // framework go on to show the context menu the holder has just prepared.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClickItem(p0);
      }
    });
    target.swipeLayoutBusinessContact = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_contact, "field 'swipeLayoutBusinessContact'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactBusinessAdapter.ViewHolderItem target = this.target;
    // Because target was cleared on the first call, any later unbind call fails here instead of
    // touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    // The anonymous listeners hold the holder, so they are removed from the stored views;
    // otherwise the holder would stay reachable through them.
    btnRemoveItemView.setOnClickListener(null);
    btnRemoveItemView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView.setOnLongClickListener(null);
    rootLayoutView = null;
  }
}

/*
 * Connects one business-contact row of ContactBusinessSelectSearchAdapter to its holder's view
 * fields by resource id. It sends taps on the row's root layout to the holder's onClickItem
 * through a debouncing listener. The constructor fills every field once per holder. unbind undoes
 * that work: it clears all seven fields, takes the click listener off the root view, and can
 * succeed only once per binding.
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

public class ContactBusinessSelectSearchAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and that null value marks the
   * binding as cleared.
   */
  private ContactBusinessSelectSearchAdapter.ViewHolderItem target;

  /**
   * Root view that carries the click listener, kept so that unbind can take the listener off
   * again.
   */
  private View viewRootLayout;

  @UiThread
  public ContactBusinessSelectSearchAdapter$ViewHolderItem_ViewBinding(
      final ContactBusinessSelectSearchAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the row or the view has the wrong
    // type; the quoted text names the field in that error.
    target.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // The root layout is both a field and a click source, so it is looked up once as a plain View,
    // then cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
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
    ContactBusinessSelectSearchAdapter.ViewHolderItem target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    // Removing the listener drops the anonymous listener's reference to the holder, along with the
    // field references cleared above.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}

/*
 * Connects the package-group search row holder to the views of the business-contact layout and
 * routes clicks on the row root to the holder's onClickItem. Each field is looked up by id and
 * type, and the lookup throws if a view is missing or has the wrong class. unbind clears the
 * holder's fields and the root listener, and it may be called once.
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

public class GTPackageGroupSearchAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private GTPackageGroupSearchAdapter.ViewHolderItem target;

  /**
   * Kept so unbind can remove the root's click listener after the holder's rootLayout field has
   * been nulled.
   */
  private View viewRootLayout;

  @UiThread
  public GTPackageGroupSearchAdapter$ViewHolderItem_ViewBinding(final GTPackageGroupSearchAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    target.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // This view serves both as a holder field and as a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
    // The anonymous listener holds the final target, and repeated rapid clicks are debounced.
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
    GTPackageGroupSearchAdapter.ViewHolderItem target = this.target;
    // Calling unbind again after the target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The swipe layout and the other views are dropped from the holder so it no longer references
    // the row.
    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    // The listener is detached so the view stops pointing back at the holder.
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}

/*
 * Fills the view fields of a system-contact row from its inflated layout. It attaches debounced
 * click listeners to the share icon, which calls shareToOthers, and to the root layout, which
 * calls onClickItem. Both clickable views are kept in fields so that unbind can take their
 * listeners off. Calling unbind a second time throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactSystemAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private ContactSystemAdapter.ViewHolderItem target;

  /**
   * Share icon view, kept so that unbind can take its click listener off.
   */
  private View viewShare;

  private View viewRootLayout;

  @UiThread
  public ContactSystemAdapter$ViewHolderItem_ViewBinding(
      final ContactSystemAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    // The badge uses the framework id android.R.id.icon, not an app resource id, so the row layout
    // must declare that id.
    target.icon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'icon'", QuickContactBadge.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // The view is looked up once as a View, then cast to ImageView for the field and used
    // unchanged for the listener.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'shareToOthers'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareToOthers(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemAdapter.ViewHolderItem target = this.target;
    // target is set to null on the first unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.tvName = null;
    target.tvPhoneNo = null;
    target.tvEmail = null;
    target.ivShare = null;
    target.rootLayout = null;

    // Each listener is detached before its view reference is dropped, so neither view keeps the
    // holder reachable through the binding.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}

/*
 * Binds a contact row's holder to its views. The constructor finds each required view in the row
 * by id and stores it in the holder's fields. It also puts a click listener on the root layout
 * that calls the holder's onClickItem. unbind reverses this exactly once: it nulls the fields and
 * removes the listener, and a second call throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactSystemMultiSelectAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private ContactSystemMultiSelectAdapter.ViewHolderItem target;

  private View rootView;

  @UiThread
  public ContactSystemMultiSelectAdapter$ViewHolderItem_ViewBinding(ContactSystemMultiSelectAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mIcon = Utils.findRequiredViewAsType(source, android.R.id.icon, "field 'mIcon'", QuickContactBadge.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhoneNo = Utils.findRequiredViewAsType(source, R.id.tv_phone_no, "field 'tvPhoneNo'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    // rootView is kept only so unbind can remove the listener, since the holder has no field for
    // this view.
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSystemMultiSelectAdapter.ViewHolderItem target = this.target;
    // Nulling target first makes the binding single-use, so a repeated unbind throws instead of
    // touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.tvName = null;
    target.tvPhoneNo = null;
    target.tvEmail = null;
    target.ivCheck = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}

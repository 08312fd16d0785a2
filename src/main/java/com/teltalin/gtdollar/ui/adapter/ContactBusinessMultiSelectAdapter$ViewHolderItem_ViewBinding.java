/*
 * Connects a multi-select business row to its holder. The constructor finds the profile image,
 * name text, check mark and root layout by id and stores them in the holder. Debounced taps on the
 * root layout are routed to onClickItem. Only the root layout gets a listener, so it is the one
 * view kept for unbind. unbind nulls the holder's fields and removes that listener, and it throws
 * on a second call.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class ContactBusinessMultiSelectAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private ContactBusinessMultiSelectAdapter.ViewHolderItem target;

  private View rootLayoutView;

  @UiThread
  public ContactBusinessMultiSelectAdapter$ViewHolderItem_ViewBinding(
      final ContactBusinessMultiSelectAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    // The root must be a LinearLayout; castView fails with the quoted description if the layout
    // declares a view of another type under this id.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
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
    ContactBusinessMultiSelectAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.ivCheck = null;
    target.rootLayout = null;

    // Detaching the listener drops the view's reference back to the holder, which the anonymous
    // listener captured.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}

/*
 * Binds the three views of a ViewHolderEmptyItem through ButterKnife and clears them again in
 * unbind. No click listener is attached, because empty cells are only padding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletOperationAdapter$ViewHolderEmptyItem_ViewBinding implements Unbinder {
  private WalletOperationAdapter.ViewHolderEmptyItem target;

  @UiThread
  public WalletOperationAdapter$ViewHolderEmptyItem_ViewBinding(WalletOperationAdapter.ViewHolderEmptyItem target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Each lookup throws if the row layout lacks the id, so both the padding cells and the common
    // items must use a layout that has all three views.
    target.rooterLayout = Utils.findRequiredViewAsType(source, R.id.rooter_layout, "field 'rooterLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOperationAdapter.ViewHolderEmptyItem target = this.target;
    // Unbinding twice throws, since the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rooterLayout = null;
  }
}

/*
 * Looks up the icon, name and root layout views for the operation grid's empty filler cell and
 * nulls them on unbind. No click listener is attached, and the holder itself disables the root
 * layout, so filler cells ignore taps. A second unbind throws because the first one clears target.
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

public class WalletMasterCardOperationAdapter$ViewHolderEmptyItem_ViewBinding implements Unbinder {
  private WalletMasterCardOperationAdapter.ViewHolderEmptyItem target;

  @UiThread
  public WalletMasterCardOperationAdapter$ViewHolderEmptyItem_ViewBinding(
      WalletMasterCardOperationAdapter.ViewHolderEmptyItem target, View source) {
    this.target = target;

    // Each lookup throws if the shared cell layout lacks the id or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The id is rooter_layout, the same id the common cell uses, since both cell kinds share one
    // layout.
    target.rooterLayout = Utils.findRequiredViewAsType(source, R.id.rooter_layout, "field 'rooterLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletMasterCardOperationAdapter.ViewHolderEmptyItem target = this.target;
    // Nulling target before the fields makes a repeat unbind throw instead of clearing a released
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rooterLayout = null;
  }
}

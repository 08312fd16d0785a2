/*
 * Binds the section header holder's single title TextView by id and nulls it on unbind.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletMasterCardOperationAdapter$ViewHolderSectionTitle_ViewBinding implements Unbinder {
  private WalletMasterCardOperationAdapter.ViewHolderSectionTitle target;

  @UiThread
  public WalletMasterCardOperationAdapter$ViewHolderSectionTitle_ViewBinding(
      WalletMasterCardOperationAdapter.ViewHolderSectionTitle target, View source) {
    this.target = target;

    // Throws if the section title layout has no tv_title or that view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletMasterCardOperationAdapter.ViewHolderSectionTitle target = this.target;
    // A second unbind throws here instead of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}

/*
 * Binds the single title TextView of a ViewHolderSectionTitle and clears it in unbind, which may
 * be called only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletOperationAdapter$ViewHolderSectionTitle_ViewBinding implements Unbinder {
  private WalletOperationAdapter.ViewHolderSectionTitle target;

  @UiThread
  public WalletOperationAdapter$ViewHolderSectionTitle_ViewBinding(WalletOperationAdapter.ViewHolderSectionTitle target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletOperationAdapter.ViewHolderSectionTitle target = this.target;
    // A second unbind call fails here because the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}

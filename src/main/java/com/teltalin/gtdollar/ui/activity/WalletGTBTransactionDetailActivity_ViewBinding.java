/*
 * Binds the four text views of the transaction detail screen into the activity's fields when the
 * binding is constructed, and clears those fields again on unbind. The constructor must run on the
 * UI thread. unbind works once only: a second call finds the target already cleared and throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTBTransactionDetailActivity_ViewBinding implements Unbinder {
  private WalletGTBTransactionDetailActivity target;

  @UiThread
  public WalletGTBTransactionDetailActivity_ViewBinding(WalletGTBTransactionDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails fast if the id is missing from the layout or the view is not a TextView.
    // The quoted string names the field in that error message.
    target.tvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'tvTransactionId'", TextView.class);
    target.tvGTTQuantity = Utils.findRequiredViewAsType(source, R.id.tvGTTQuantity, "field 'tvGTTQuantity'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreated, "field 'tvCreated'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTBTransactionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransactionId = null;
    target.tvGTTQuantity = null;
    target.tvFee = null;
    target.tvCreated = null;
  }
}

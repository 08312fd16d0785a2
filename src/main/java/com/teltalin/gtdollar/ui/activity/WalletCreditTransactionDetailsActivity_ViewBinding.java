/*
 * Attaches the details activity's views to its fields. The constructor looks up each view under
 * source by id, checks its type and stores it in the matching field; unbind sets those fields back
 * to null. One instance serves one activity, and unbind can succeed only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletCreditTransactionDetailsActivity_ViewBinding implements Unbinder {
  private WalletCreditTransactionDetailsActivity target;

  @UiThread
  public WalletCreditTransactionDetailsActivity_ViewBinding(
      WalletCreditTransactionDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has another type, and the quoted field name is
    // placed in that error message.
    target.tvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'tvTransactionId'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tvNameTitle, "field 'tvNameTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreated, "field 'tvCreated'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
  }

  /**
   * The target is dropped before the fields are cleared, so a second call throws instead of
   * passing silently. Nulling the fields lets the activity release its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletCreditTransactionDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransactionId = null;
    target.tvType = null;
    target.tvAmount = null;
    target.tvNameTitle = null;
    target.tvName = null;
    target.tvCreated = null;
    target.tvDescription = null;
    target.llDescription = null;
  }
}

/*
 * Links the details activity's annotated fields to views found under the given root view, and
 * sends clicks on the payment button to the activity's onClick. unbind clears every field and
 * removes the click listener, and calling it a second time throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletCreditApplyDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WalletCreditApplyDetailsActivity target;

  /**
   * Kept so that unbind can remove the click listener after the activity field is cleared.
   */
  private View btMakePaymentView;

  @UiThread
  public WalletCreditApplyDetailsActivity_ViewBinding(final WalletCreditApplyDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType throws, and the
    // error names the given field description.
    target.tvApproveAmount = Utils.findRequiredViewAsType(source, R.id.tv_approve_amount, "field 'tvApproveAmount'", TextView.class);
    target.llAmountToPay = Utils.findRequiredViewAsType(source, R.id.ll_amount_to_pay, "field 'llAmountToPay'", LinearLayout.class);
    target.tvApplyAmount = Utils.findRequiredViewAsType(source, R.id.tv_apply_amount, "field 'tvApplyAmount'", TextView.class);
    target.tvCreditCreateAt = Utils.findRequiredViewAsType(source, R.id.tv_credit_create_at, "field 'tvCreditCreateAt'", TextView.class);
    target.tvCreditTransactionId = Utils.findRequiredViewAsType(source, R.id.tv_credit_transaction_id, "field 'tvCreditTransactionId'", TextView.class);
    target.llCreditTransactionId = Utils.findRequiredViewAsType(source, R.id.ll_credit_transaction_id, "field 'llCreditTransactionId'", LinearLayout.class);
    target.tvCreditTransactionStatus = Utils.findRequiredViewAsType(source, R.id.tv_credit_transaction_status, "field 'tvCreditTransactionStatus'", TextView.class);
    target.tvCreditTransactionRemark = Utils.findRequiredViewAsType(source, R.id.tv_credit_transaction_remark, "field 'tvCreditTransactionRemark'", TextView.class);
    // Fetched once as a plain View so that the same instance serves both the field cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_make_payment, "field 'btMakePayment' and method 'onClick'");
    target.btMakePayment = Utils.castView(view, R.id.bt_make_payment, "field 'btMakePayment'", GTButton.class);
    btMakePaymentView = view;
    // The debouncing listener swallows a rapid second tap, so a double tap does not start two
    // payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCreditApplyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApproveAmount = null;
    target.llAmountToPay = null;
    target.tvApplyAmount = null;
    target.tvCreditCreateAt = null;
    target.tvCreditTransactionId = null;
    target.llCreditTransactionId = null;
    target.tvCreditTransactionStatus = null;
    target.tvCreditTransactionRemark = null;
    target.btMakePayment = null;

    // Removes the listener so the button no longer holds a reference to the unbound activity.
    btMakePaymentView.setOnClickListener(null);
    btMakePaymentView = null;
  }
}

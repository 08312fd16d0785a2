/*
 * Wires WalletCashTransactionDetailsActivity to its layout. Each text view and the LinearLayout
 * row around it are found by id and stored in the activity's fields. The refund button fills
 * btnRefund and also calls refundPaymentTransfer on click. unbind clears every field and the
 * listener, after which the activity's view fields are null again.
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

/**
 * Binds the transaction details views and the refund button by id; written from the class's @BindView/@OnClick annotations.
 */
public class WalletCashTransactionDetailsActivity_ViewBinding implements Unbinder {
  private WalletCashTransactionDetailsActivity target;

  private View viewBtnRefund;

  @UiThread
  public WalletCashTransactionDetailsActivity_ViewBinding(WalletCashTransactionDetailsActivity target) {
    // Binding against the window's decor view finds views anywhere in the content, so
    // setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletCashTransactionDetailsActivity_ViewBinding(final WalletCashTransactionDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'tvTransactionId'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    // Each LinearLayout field such as rrAmount holds the whole row around a value, label included,
    // not just the value's text view.
    target.rrAmount = Utils.findRequiredViewAsType(source, R.id.rrAmount, "field 'rrAmount'", LinearLayout.class);
    target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tvCreditAmount, "field 'tvCreditAmount'", TextView.class);
    target.rrCreditAmount = Utils.findRequiredViewAsType(source, R.id.rrCreditAmount, "field 'rrCreditAmount'", LinearLayout.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tvFee, "field 'tvFee'", TextView.class);
    target.rrFee = Utils.findRequiredViewAsType(source, R.id.rrFee, "field 'rrFee'", LinearLayout.class);
    target.tvNameTitle = Utils.findRequiredViewAsType(source, R.id.tvNameTitle, "field 'tvNameTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.rrName = Utils.findRequiredViewAsType(source, R.id.rrName, "field 'rrName'", LinearLayout.class);
    target.tvCreated = Utils.findRequiredViewAsType(source, R.id.tvCreated, "field 'tvCreated'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    // The description names both the field and the method, so an error for a missing btn_refund
    // points at both uses of that id.
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'refundPaymentTransfer'");
    // castView checks that the found view is a GTButton before it is stored in btnRefund.
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", GTButton.class);
    viewBtnRefund = view;
    // Clicks that follow one another too quickly are dropped, so a double tap calls
    // refundPaymentTransfer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refundPaymentTransfer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCashTransactionDetailsActivity target = this.target;
    // A second unbind throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransactionId = null;
    target.tvType = null;
    target.tvAmount = null;
    target.rrAmount = null;
    target.tvCreditAmount = null;
    target.rrCreditAmount = null;
    target.tvFee = null;
    target.rrFee = null;
    target.tvNameTitle = null;
    target.tvName = null;
    target.rrName = null;
    target.tvCreated = null;
    target.tvStatus = null;
    target.tvDescription = null;
    target.llDescription = null;
    target.btnRefund = null;

    // The stored view is needed to remove the listener, because the activity's btnRefund was just
    // set to null.
    viewBtnRefund.setOnClickListener(null);
    viewBtnRefund = null;
  }
}

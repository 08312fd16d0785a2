/*
 * Binds the payment activity's eight view fields to views found by id under the given root and
 * sends taps on the pay button to its onClick method; unbind sets the fields back to null and
 * removes that listener.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class DirectlyPaymentActivity_ViewBinding implements Unbinder {
  private DirectlyPaymentActivity target;

  private View btnPaymentView;

  @UiThread
  public DirectlyPaymentActivity_ViewBinding(final DirectlyPaymentActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvGtdAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtd_amount, "field 'tvGtdAmount'", TextView.class);
    target.tvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'tvActualPayment'", TextView.class);
    target.tvCreditOnly = Utils.findRequiredViewAsType(source, R.id.tv_credit_only, "field 'tvCreditOnly'", TextView.class);
    target.tilInput = Utils.findRequiredViewAsType(source, R.id.til_input, "field 'tilInput'", TextInputLayout.class);
    target.tilGtdAmount = Utils.findRequiredViewAsType(source, R.id.til_gtd_amount, "field 'tilGtdAmount'", TextInputLayout.class);
    target.tilActualPayment = Utils.findRequiredViewAsType(source, R.id.til_actual_payment, "field 'tilActualPayment'", TextInputLayout.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_payment, "method 'onClick'");
    // Kept so unbind can detach the listener, since the activity has no field for the button.
    btnPaymentView = view;
    // The debouncing listener drops taps that follow one another within the same main-thread
    // cycle, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectlyPaymentActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.tvGtdAmount = null;
    target.tvActualPayment = null;
    target.tvCreditOnly = null;
    target.tilInput = null;
    target.tilGtdAmount = null;
    target.tilActualPayment = null;
    target.etDescription = null;

    // Removing the listener stops the button from keeping a reference to the activity through it.
    btnPaymentView.setOnClickListener(null);
    btnPaymentView = null;
  }
}

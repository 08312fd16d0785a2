/*
 * Connects the activity's view fields to the views of an inflated layout and disconnects them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field of the target, failing if a view is missing or has the wrong type. unbind clears
 * those fields and the held target, so it may be called only once per binding.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletQRPayActivity_ViewBinding implements Unbinder {
  private WalletQRPayActivity target;

  @UiThread
  public WalletQRPayActivity_ViewBinding(WalletQRPayActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description, which appears in the error raised when the id is
    // missing or the view has another type.
    target.etProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'etProductName'", EditText.class);
    target.etAmountLayout = Utils.findRequiredViewAsType(source, R.id.et_amount_layout, "field 'etAmountLayout'", TextInputLayout.class);
    target.etProductDiscount = Utils.findRequiredViewAsType(source, R.id.et_product_discount, "field 'etProductDiscount'", EditText.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.llProductDiscount = Utils.findRequiredViewAsType(source, R.id.ll_product_discount, "field 'llProductDiscount'", LinearLayout.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", GTButton.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.tvCreditOnly = Utils.findRequiredViewAsType(source, R.id.tv_credit_only, "field 'tvCreditOnly'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletQRPayActivity target = this.target;
    // A second unbind finds the target already null and throws, so the clearing cannot run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the views from the activity; after this, any access to them
    // through the activity yields null.
    target.etProductName = null;
    target.etAmountLayout = null;
    target.etProductDiscount = null;
    target.seekBar = null;
    target.llProductDiscount = null;
    target.etDescription = null;
    target.btnPay = null;
    target.etAmount = null;
    target.tvCreditOnly = null;
  }
}

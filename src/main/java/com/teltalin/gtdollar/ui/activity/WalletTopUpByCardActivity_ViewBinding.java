/*
 * Connects WalletTopUpByCardActivity's fields to the views in its layout and wires the Continue
 * button to OnContinue. The constructor looks up each view by id and fails if one is missing or of
 * the wrong type. It keeps the button so unbind can detach its listener. unbind nulls every field
 * and the listener, and it can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletTopUpByCardActivity_ViewBinding implements Unbinder {
  private WalletTopUpByCardActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewContinue;

  @UiThread
  public WalletTopUpByCardActivity_ViewBinding(final WalletTopUpByCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", EditText.class);
    target.tvCreditCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCreditCardNumber, "field 'tvCreditCardNumber'", EditText.class);
    target.tvCreditCardExpired = Utils.findRequiredViewAsType(source, R.id.tvCreditCardExpired, "field 'tvCreditCardExpired'", EditText.class);
    target.tvCreditCardCCV = Utils.findRequiredViewAsType(source, R.id.tvCreditCardCCV, "field 'tvCreditCardCCV'", EditText.class);
    target.tvCreditCardFullName = Utils.findRequiredViewAsType(source, R.id.tvCreditCardFullName, "field 'tvCreditCardFullName'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.btnCreditCardContinue, "field 'btnCreditCardContinue' and method 'OnContinue'");
    target.btnCreditCardContinue = Utils.castView(view, R.id.btnCreditCardContinue, "field 'btnCreditCardContinue'", GTButton.class);
    viewContinue = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, which damps double taps on Continue.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnContinue(v);
      }
    });
    target.llCreditCardInput = Utils.findRequiredViewAsType(source, R.id.ll_credit_card_input, "field 'llCreditCardInput'", LinearLayout.class);
    target.tvHotWalletUserName = Utils.findRequiredViewAsType(source, R.id.tvHotWalletUserName, "field 'tvHotWalletUserName'", EditText.class);
    target.tvHotWalletPassword = Utils.findRequiredViewAsType(source, R.id.tvHotWalletPassword, "field 'tvHotWalletPassword'", EditText.class);
    target.llHotWallet = Utils.findRequiredViewAsType(source, R.id.ll_hot_wallet, "field 'llHotWallet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTopUpByCardActivity target = this.target;
    // target doubles as the bound flag: the first unbind clears it, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvCreditCardNumber = null;
    target.tvCreditCardExpired = null;
    target.tvCreditCardCCV = null;
    target.tvCreditCardFullName = null;
    target.etCountry = null;
    target.btnCreditCardContinue = null;
    target.llCreditCardInput = null;
    target.tvHotWalletUserName = null;
    target.tvHotWalletPassword = null;
    target.llHotWallet = null;

    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}

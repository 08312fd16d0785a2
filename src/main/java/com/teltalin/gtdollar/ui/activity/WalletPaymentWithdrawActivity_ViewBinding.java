/*
 * Connects the activity's view fields to views found by id in the given source, and routes taps on
 * the withdraw button to GoWithDraw through a debouncing listener. Every lookup is required, so a
 * missing view or a view of the wrong type makes binding fail. unbind reverses the work: it clears
 * every field and removes the button's click listener, and calling it twice throws.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

public class WalletPaymentWithdrawActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null in unbind so that a second call can be
   * detected.
   */
  private WalletPaymentWithdrawActivity target;

  /**
   * Kept separately so unbind can still remove the click listener after the target's fields are
   * cleared.
   */
  private View walletWithdrawView;

  @UiThread
  public WalletPaymentWithdrawActivity_ViewBinding(WalletPaymentWithdrawActivity target,
      View source) {
    this.target = target;

    // The quoted description names the field in the failure message if the id is missing or the
    // view has another type.
    target.edAmount = Utils.findRequiredViewAsType(source, R.id.edAmount, "field 'edAmount'", EditText.class);
    target.edFees = Utils.findRequiredViewAsType(source, R.id.edFees, "field 'edFees'", EditText.class);
    target.edBankName = Utils.findRequiredViewAsType(source, R.id.edBankName, "field 'edBankName'", EditText.class);
    target.edCountry = Utils.findRequiredViewAsType(source, R.id.edCountry, "field 'edCountry'", EditText.class);
    target.edAccountFullName = Utils.findRequiredViewAsType(source, R.id.edAccountFullName, "field 'edAccountFullName'", EditText.class);
    target.edBankAccount = Utils.findRequiredViewAsType(source, R.id.edBankAccount, "field 'edBankAccount'", EditText.class);
    target.spinnerAccountType = Utils.findRequiredViewAsType(source, R.id.spinnerAccountType, "field 'spinnerAccountType'", GTSpinner.class);
    target.edInsitutionCode = Utils.findRequiredViewAsType(source, R.id.edInsitutionCode, "field 'edInsitutionCode'", EditText.class);
    target.edBankBranch = Utils.findRequiredViewAsType(source, R.id.edBankBranch, "field 'edBankBranch'", EditText.class);
    target.edComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edComment'", EditText.class);
    View view;
    // The button is looked up once as a plain View, because it serves both as the field value and
    // as the source of clicks.
    view = Utils.findRequiredView(source, R.id.btn_wallet_withdraw, "field 'btnWalletWithdraw' and method 'GoWithDraw'");
    target.btnWalletWithdraw = Utils.castView(view, R.id.btn_wallet_withdraw, "field 'btnWalletWithdraw'", GTButton.class);
    walletWithdrawView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts one validation, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.GoWithDraw(clickedView);
      }
    });
    target.edAmountLayout = Utils.findRequiredViewAsType(source, R.id.edAmount_layout, "field 'edAmountLayout'", TextInputLayout.class);
    target.llInstitutionCode = Utils.findRequiredViewAsType(source, R.id.ll_institution_code, "field 'llInstitutionCode'", TextInputLayout.class);
    target.llBankBranch = Utils.findRequiredViewAsType(source, R.id.ll_bank_branch, "field 'llBankBranch'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local, rejects a repeated unbind, and clears the reference before the
    // field-by-field cleanup.
    WalletPaymentWithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edAmount = null;
    target.edFees = null;
    target.edBankName = null;
    target.edCountry = null;
    target.edAccountFullName = null;
    target.edBankAccount = null;
    target.spinnerAccountType = null;
    target.edInsitutionCode = null;
    target.edBankBranch = null;
    target.edComment = null;
    target.btnWalletWithdraw = null;
    target.edAmountLayout = null;
    target.llInstitutionCode = null;
    target.llBankBranch = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // click listener.
    walletWithdrawView.setOnClickListener(null);
    walletWithdrawView = null;
  }
}

/*
 * Lets the user type a GTT amount and shows a QR payment dialog for that amount together with the
 * user's email. A TextWatcher trims the amount to two decimal places as it is typed. The pay
 * button runs Saripaar validation, and the text is parsed and the dialog built only after the
 * non-empty check passes.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import java.util.List;

public class WalletGTTQRPayActivity extends BaseActivity implements Validator.ValidationListener {

  /**
   * Only empty text is rejected here; text that is not a number is caught at parseDouble.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(1)
  @BindView(R.id.et_amount)
  EditText etAmount;

  private Validator validator;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_qr_receipt));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtt_qr_pay);
    ButterKnife.bind(this);

    this.validator = new Validator(this);
    this.validator.setValidationListener(this);
    // IMMEDIATE mode stops at the first failing rule, taken in @Order order, which is why etAmount
    // carries @Order(1).
    this.validator.setValidationMode(Validator.Mode.IMMEDIATE);

    etAmount.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // keep at most two digits after the decimal point
        String inputText = s.toString();
        // Example: "12.345" has its dot at index 2 and three digits after it, so index 5 is
        // deleted, leaving "12.34". Text with no dot (-1) is left alone.
        int condition = inputText.indexOf(".");
        if (condition < 0) {
          return;
        }
        if (inputText.length() - condition - 1 > 2) {
          // Deleting from the Editable fires afterTextChanged again. A pasted "1.23456" therefore
          // loses one digit per pass ("1.2356", then "1.236") until "1.23" remains.
          s.delete(condition + 3, condition + 4);
        }
      }
    });
  }

  @OnClick(R.id.btn_pay)
  public void onButtonClick() {
    validator.validate();
  }

  @Override
  public void onValidationSucceeded() {
    GTUser user = GTAccountManager.getInstance().getCurrentUser();
    double amount;
    try {
      // Text such as "." passes the empty check but fails here, so the field shows an error and no
      // dialog opens.
      amount = Double.parseDouble(etAmount.getText().toString());
    } catch (NumberFormatException e) {
      etAmount.setError(getString(R.string.me_my_wallet_credit_apply_invalid_amount));
      return;
    }
    // The QR data holds the parsed amount and the current user's email; a current user must exist,
    // because it is dereferenced without a check.
    GTScanDataGTTQR qr = new GTScanDataGTTQR(amount, user.getEmail());
    FragmentManager fragmentManager = getSupportFragmentManager();
    QRPayDialog.createGttDialog(qr).show(fragmentManager, "GTT QRPay");
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    UIDialogHelper.showValidationErrors(errors, this);
  }
}

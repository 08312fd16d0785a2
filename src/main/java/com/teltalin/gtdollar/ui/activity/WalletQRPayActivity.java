/*
 * Builds a merchant QR-payment request from a form with product name, amount, description and a
 * discount percentage that is kept in step between a seek bar and a text field. onServicesReady
 * binds the views, sets up validation, loads the merchant's business and payment type, wires the
 * listeners, then fills defaults from the business. A pay click hides the keyboard and runs the
 * validator, and its success callback assembles a GTScanDataQRPay. When the discount rate is
 * positive, the merchant's credit limit is fetched first, and then either a credit-limit alert or
 * the QR pay dialog follows; otherwise the dialog opens directly.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentCreditLimitResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;

public class WalletQRPayActivity extends BaseActivity implements View.OnClickListener,Validator.ValidationListener {
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_product_name)
    EditText etProductName;

    @BindView(R.id.et_amount_layout)
    TextInputLayout etAmountLayout;

    @BindView(R.id.et_product_discount)
    EditText etProductDiscount;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.ll_product_discount)
    LinearLayout llProductDiscount;

    @BindView(R.id.et_description)
    EditText etDescription;

    @BindView(R.id.btn_pay)
    GTButton btnPay;

    /**
     * Within this field, sequence 1 checks that it is not empty before sequence 2 checks that the
     * value lies between 0.01 and 100000000.00, so onValidationSucceeded can parse the text as a
     * double.
     */
    @BindView(R.id.et_amount)
    @Order(2)
    @NotEmpty(sequence = 1,messageResId = R.string.common_zvalidations_empty)
    @GTDecimalRange(sequence = 2,minValue = 0.01,maxValue = 100000000.00)
    EditText etAmount;

    @BindView(R.id.tv_credit_only)
    TextView tvCreditOnly;

    /**
     * Created in onServicesReady once the views are bound; it reports to this activity's
     * onValidationFailed or onValidationSucceeded.
     */
    private Validator validator;
    private Business business;

    /**
     * Copied from the business in onServicesReady; 0 is direct pay with a user-chosen discount,
     * and any other value is handled as credit only, with a fixed 100% rate and currency "GTD".
     */
    private int paymentType = 0;//0:direct pay

    private void setupListeners() {

        // Every progress change, whether from the user or from setProgress in code, rewrites the
        // discount text if it no longer matches.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                syncDiscountFromSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        etProductDiscount.setOnFocusChangeListener((v, hasFocus) -> {
            // Empty or unparseable text reads as -1, which never equals a seek bar progress, so
            // leaving such a field always rewrites it as "<progress>%".
            if (!hasFocus) {
                // Just lost focus; restore the discount text from the seek bar
                syncDiscountFromSeekBar();
            }
        });

        etProductDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence source, int i,
                                      int i1, int i2) {
                String content = source.toString();
                int pctIndex = content.indexOf("%");
                // Example: typing 7 after the sign in "5%" gives "5%7"; the sign is at index 1,
                // not 2, so the text becomes "57%" with the cursor at index 2. setText fires this
                // callback again, but the sign is then last, so the rewrite does not repeat.
                if (pctIndex == -1 || pctIndex != content.length() - 1) { // We always want the "%" to be the LAST character
                    StringBuilder sb = new StringBuilder();
                    sb.append(content.replace("%","")); // Strip out all percent characters
                    sb.append("%"); // Append one at the end of the new numeric string
                    content = sb.toString();
                    etProductDiscount.setText(content);
                    etProductDiscount.setSelection(content.length() - 1); // Put the content cursor before the percent character
                }

                // Runs on every change, including the nested call caused by setText above, and
                // pushes the parsed value into the seek bar.
                syncSeekBarFromDiscount();
            }
        });

    }

    /**
     * Writes the progress into the text field as "<n>%" only when the two differ, which stops the
     * text watcher and the seek bar listener from passing values back and forth without end.
     */
    private void syncDiscountFromSeekBar() {
        int progress = getSeekBarProgress();
        boolean needsUpdate = (getDiscountPercent() != progress);
        if (needsUpdate) {
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(progress));
            sb.append("%");
            etProductDiscount.setText(sb.toString());
            etProductDiscount.setSelection(etProductDiscount.length() - 1); // Put the cursor in front of the percent sign
            // The setText above has already made the watcher sync the seek bar, so this call
            // normally finds nothing to change.
            syncSeekBarFromDiscount();
        }
    }


    /**
     * Counterpart of syncDiscountFromSeekBar; a -1 from an empty or non-numeric field still
     * differs from the progress and is passed to setProgress.
     */
    private void syncSeekBarFromDiscount() {
        int discount = getDiscountPercent();
        boolean needsUpdate = (getSeekBarProgress() != discount);
        if (needsUpdate) {
            seekBar.setProgress(discount);
        }
    }

    private int getSeekBarProgress() {
        return seekBar.getProgress();
    }

    /**
     * Parses the text with any "%" removed, so "15%" gives 15; empty or non-integer text such as
     * "1.5%" gives -1.
     */
    private int getDiscountPercent() {
        String value = etProductDiscount.getText().toString();
        value = value.replace("%",""); // Remove the percent symbol (if any)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    private void bindBusinessData() {
        etProductName.setText(R.string.me_my_wallet_product_qr_code_payment);
        // Moves the cursor to the end of the prefilled default name.
        etProductName.setSelection(etProductName.getText().length());

        // Direct pay labels the amount with the user's currency; otherwise the label uses "GTD",
        // the same currency that goes into the payment data.
        String symbol = "GTD";
        if(paymentType == 0){
            GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
            symbol = gtUser.getCurrencyLabel(false);
        }
        etAmountLayout.setHint(getString(R.string.me_my_wallet_amount) + "(" + symbol + ")");

        if (business.getPaymentType() == 0) {
            tvCreditOnly.setVisibility(View.GONE);
            // The discount is held as a fraction; moving the decimal point two places turns 0.15
            // into 15.0, which becomes progress 15.
            double defaultValue = BigDecimal.valueOf(business.getDirectPayDiscount()).movePointRight(2).doubleValue();
            if (defaultValue < 0) { // A negative discount counts as 0
                defaultValue = 0;
            }
            seekBar.setProgress((int) defaultValue);
            seekBar.setEnabled(true);
            etProductDiscount.setEnabled(true);
        } else {//Credit only
            // Credit only fixes the discount at 100% and disables both discount controls.
            tvCreditOnly.setVisibility(View.VISIBLE);
            seekBar.setProgress(100);
            seekBar.setEnabled(false);
            etProductDiscount.setEnabled(false);
        }
        // setProgress fires the listener only when the progress actually changes, so this explicit
        // call makes the text match even when the seek bar already held the value.
        syncDiscountFromSeekBar();
    }

    private void validateForm() {
        validator.validate();
    }

    @Override
    protected void setupContent(Bundle state) {
        super.setupContent(state);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_virtual_purse_qr_pay);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_wallet_qr_pay);
        ButterKnife.bind(this);

        // The validator reads the annotated view fields, so it is created after ButterKnife.bind;
        // immediate mode relies on the @Order annotations for field order.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // business and paymentType must be set before setupListeners and bindBusinessData, which
        // depend on them.
        business = BusinessManager.getInstance().getMyBusiness();
        paymentType = business.getPaymentType();

        setupListeners();

        btnPay.setOnClickListener(this);

        // Runs after the listeners are attached, so the setProgress calls inside it also update
        // the discount text.
        bindBusinessData();
    }

    @Override
    public void onClick(View view) {
        Utils.hideKeyboard(this, etProductName);
        Utils.hideKeyboard(this, etAmount);
        Utils.hideKeyboard(this, etProductDiscount);
        Utils.hideKeyboard(this, etDescription);

        validateForm();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();

        // Direct pay takes the rate from the seek bar, so progress 15 gives 0.15, and uses the
        // user's currency; otherwise the rate stays 1.0 and the currency "GTD".
        double discountRate = 1.0;
        String currency = "GTD";
        if (paymentType == 0) { // Direct Payment
            discountRate = getSeekBarProgress() / 100.0;
            currency = gtUser.getCurrency();
        }

        // The amount text has passed the non-empty and range rules, so parseDouble receives a
        // number.
        final GTScanDataQRPay qrPayData = new GTScanDataQRPay(etProductName.getText().toString(),
                gtUser.getUserId(),
                currency,
                Double.parseDouble(etAmount.getText().toString()),
                etDescription.getText().toString(), discountRate);

        // Credit Limit check (only needed for a positive discount rate)
        if (discountRate > 0.0) {
            // Fetches the credit limit for the current user's business with login retry and a
            // progress indicator, and binds the subscription to this activity's lifecycle.
            APITranslate.withLoginRetry(ApiManager.getApiService().paymentCreditLimit(GTAccountManager.getInstance().getCurrentUser().getBusinessId()))
                    .compose(Utils.singleWithProgress(this)).compose(bindToLifecycle()).subscribe(new Consumer<PaymentCreditLimitResponse>() {
                @Override
                public void accept(PaymentCreditLimitResponse creditLimitResponse) throws Exception {
                    if (creditLimitResponse.isSuccess()) {
                        boolean openAlert = false;
                        // Example: amount 200 at rate 0.15 needs 30; a limit of 25 triggers the
                        // alert, while a limit of 30 or more opens the pay dialog.
                        if (creditLimitResponse.getCreditLimit() < (qrPayData.getDiscountRate() * qrPayData.getAmount())) {
                            openAlert = true; // Not enough credit
                        }
                        if (openAlert) {
                            GenericAlertDialog.showDialogWithDefaultIcon(WalletQRPayActivity.this, getString(R.string.common_alert_title_info),
                                    getString(R.string.me_my_wallet_qr_credit_limit),
                                    getString(R.string.common_button_ok),
                                    getString(R.string.common_button_cancel), new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialogInterface) {
                                            // Cancelling the alert is handled as a negative
                                            // answer, which does nothing.
                                            onButtonClick(dialogInterface, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialogInterface, boolean positiveAction) {
                                            if (positiveAction) {
                                                // The positive button leads to the credit
                                                // application screen instead of to payment.
                                                Navigator.openWalletCreditApply(WalletQRPayActivity.this);
                                            }
                                        }
                                    });
                        } else {
                            FragmentManager fm = getSupportFragmentManager();
                            QRPayDialog editDialog = QRPayDialog.createAaDialog(qrPayData, null, null);
                            editDialog.show(fm, "QRPay");
                        }
                    } else {
                        // A response marked unsuccessful shows its error message and opens no
                        // dialog.
                        Utils.showSnackbarText(WalletQRPayActivity.this, creditLimitResponse.getErrorMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or other errors show the throwable's message in a snackbar.
                    Utils.showSnackbarText(WalletQRPayActivity.this, throwable.getMessage());
                }
            });

        } else { // Zero discount rate, no credit check needed
            // Opens the same dialog as the sufficient-credit branch, under the tag "QRPay".
            FragmentManager fm = getSupportFragmentManager();
            QRPayDialog editDialog = QRPayDialog.createAaDialog(qrPayData, null, null);
            editDialog.show(fm, "QRPay");
        }
    }

}

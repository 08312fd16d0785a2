/*
 * Lets the user send GTT to a recipient given either as a typed email address or as a business
 * contact picked from another screen. A scanned QR payload can prefill both fields.
 * onServicesReady binds the views, sets up the form validator, asks for a balance refresh and
 * fills the fields. The transfer button runs validation, and on success the code asks for the
 * wallet password and then calls the transfer service. The contact picker returns through
 * onActivityResult with request code 16, and that result both fills the recipient field and sets
 * the contact used as the fallback recipient.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletTransferGTT;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.widget.ChipsMultiAutoCompleteTextView;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import commons.validator.routines.EmailValidator;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class WalletGTTTransferActivity extends BaseActivity implements Validator.ValidationListener {

    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_receiver_email)
    ChipsMultiAutoCompleteTextView etReceiverEmail;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(2)
    @BindView(R.id.et_average_amount)
    EditText etAverageAmount;

    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    @BindView(R.id.tv_gtt_balance)
    TextView tvGTTBalance;

    /**
     * Created in onServicesReady, with this activity as its listener, so validate() ends in either
     * onValidationSucceeded or onValidationFailed.
     */
    private Validator validator;
    /**
     * Set only when the contact picker returns a result. It supplies the recipient id when the
     * typed text is not a valid email.
     */
    private ContactBusiness contact;
    /**
     * Set when this screen is opened from a GTT QR scan. It stays null otherwise, and then no
     * fields are prefilled.
     */
    private GTScanDataGTTQR scanData;

    /**
     * Runs once after binding. It shows the cached balances, installs the amount filter and then
     * applies any scanned values, so the filter also acts on a scanned amount.
     */
    private void populateFields() {
        final PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        final DecimalFormat df = new DecimalFormat("#,##0.00");
        // These placeholders stay on screen when the wallet manager has no cached balance yet.
        String cashBalanceString = "-.--";
        String gttBalanceString = "-.--";
        if (accountBalance != null) {
            cashBalanceString = df.format(accountBalance.getBalance());
            gttBalanceString = df.format(accountBalance.getGttBalance());
        }
        // Only the cash balance gets the currency symbol. The GTT balance is shown as a bare
        // number.
        String symbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        tvCashBalance.setText(symbol + cashBalanceString);
        tvGTTBalance.setText(gttBalanceString);

        etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keep at most two digits after the decimal point
                final String string = editable.toString();
                // Changing the Editable inside afterTextChanged calls the watcher again, so a
                // pasted long fraction is trimmed one digit per call until two remain.
                int idx = string.indexOf(".");
                // Text with no point is left as it is.
                if (idx < 0) return;
                // Counts the characters after the point. For example, in "12.345" the point is at
                // 2, and 6 - 2 - 1 = 3 is more than 2, so the character at index 5 is removed and
                // the text becomes "12.34".
                if (string.length() - idx - 1 > 2) {
                    editable.delete(idx + 3, idx + 4);
                }
            }
        });

        if (this.scanData != null) {
            // Going through BigDecimal.toPlainString avoids exponent notation. If the string form
            // is "1.0E7", the field gets "10000000".
            etAverageAmount.setText(new BigDecimal(String.valueOf(scanData.getAmount())).toPlainString());
            etReceiverEmail.setText(scanData.getObjectId());
        }
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_transfer_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onServicesReady() {
        // setContentView comes before ButterKnife.bind, and binding comes before populateFields,
        // which writes to the bound views.
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtt_transfer);
        ButterKnife.bind(this);
        this.scanData = getIntent().getParcelableExtra("INTENT_EXTRA_SCAN_GTT_QR_PAY");
        this.validator = new Validator(this);
        this.validator.setValidationListener(this);
        // In this mode the validator checks the annotated fields in their @Order sequence and
        // stops at the first failing rule.
        this.validator.setValidationMode(Validator.Mode.IMMEDIATE);
        // Asks for a fresh balance but does not wait for it. populateFields, on the next line,
        // shows whatever balance is already cached.
        EventBus.getDefault().post(new EventRefreshBalance());
        populateFields();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 matches the request code passed to the contact picker in onClickSelectContact.
        // Results for other requests are ignored.
        if (requestCode != 16) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Clears any typed or earlier text so the picked contact's name replaces it instead of
            // being added to it.
            if (!TextUtils.isEmpty(this.etReceiverEmail.getText())) {
                this.etReceiverEmail.setText("");
            }

            contact = data.getParcelableExtra("INTENT_EXTRA_CONTACT_BUSINESS");
            final String businessName = contact.getDisplayName();
            // Tints the recipient field with the accent colour to mark that a contact was picked.
            this.etReceiverEmail.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.SRC_IN);

            String text = "" + businessName;
            this.etReceiverEmail.setText(text);
            this.etReceiverEmail.updateChips();
        }
    }

    /**
     * Starts validation only. The transfer itself happens in onValidationSucceeded, and only if
     * every field passes.
     */
    @OnClick(R.id.btn_transfer)
    public void onButtonClick() {
        validator.validate();
    }

    @OnClick(R.id.dialogBusinssContactSelector)
    public void onClickSelectContact() {
        // Opens the contact picker for a GTT transfer. Its answer returns to onActivityResult
        // under request code 16.
        Navigator.startContactSelectForResult(this, new OperationWalletTransferGTT(), 16);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        // If the trimmed text is a valid email address, it is the recipient. Otherwise the picked
        // contact's business owner id is used, and if no contact was picked the recipient is null.
        final String email = EmailValidator.getInstance(false).isValid(etReceiverEmail.getText().toString().trim())
                ? etReceiverEmail.getText().toString().trim()
                : (contact != null) ? contact.getBusinessOwnerId() : null;

        // The transfer is sent only after the user enters the wallet password in this dialog. The
        // password is passed straight through to the transfer call.
        UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                // The amount is sent as the raw field text, already limited to two decimals by the
                // watcher. Results are handled on the main thread under a progress indicator and
                // tied to the activity's lifecycle.
                GTWalletManager.getInstance()
                        .gttTransfer2(etAverageAmount.getText().toString(), email, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(Utils.<BaseResponse>singleWithProgress(WalletGTTTransferActivity.this))
                        .compose(WalletGTTTransferActivity.this.<BaseResponse>bindToLifecycle())
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                // On success the code asks for a balance refresh, then shows a
                                // dialog that closes this screen whether the dialog is cancelled
                                // or confirmed.
                                if (response.isOk()) {
                                    EventBus.getDefault().post(new EventRefreshBalance());
                                    GenericAlertDialog.showInfoWithListener(WalletGTTTransferActivity.this, getString(R.string.me_my_wallet_gtt_transfer_success), new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean positive) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                                } else {
                                    // A failed response leaves the screen open so the user can
                                    // correct the form and retry.
                                    Utils.showToast(WalletGTTTransferActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or other stream errors only show a toast. The form stays
                                // as it was.
                                Utils.showToast(WalletGTTTransferActivity.this, throwable.getMessage());
                            }
                        });

            }
        });
    }
}

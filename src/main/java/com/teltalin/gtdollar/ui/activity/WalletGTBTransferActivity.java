/*
 * Lets the user send GTB balance to a receiver. The screen is built in onServicesReady and may be
 * prefilled from a scanned QR payload. The receiver can be typed, or picked from a contact list
 * that comes back through onActivityResult. Tapping transfer runs the Saripaar validator. If that
 * passes, the receiver is resolved, the wallet password is asked for, and the transfer request is
 * sent. An OK answer posts a balance refresh and closes the screen. The fields scanData and
 * selectedContact are shared between these steps and decide which receiver value is sent.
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
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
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

import java.text.DecimalFormat;
import java.util.List;

public class WalletGTBTransferActivity extends BaseActivity implements Validator.ValidationListener {
    @BindView(R.id.tv_gtb_balance)
    TextView tvGtbBalance;

    /**
     * Order 1 makes Saripaar check this field before the amount. NotEmpty only rules out blank
     * text; whether the text is a usable receiver is decided later in onValidationSucceeded.
     */
    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_receiver_email)
    ChipsMultiAutoCompleteTextView etReceiverEmail;

    /**
     * The amount is sent to the server as the raw text typed. Only emptiness is validated here,
     * and the watcher in setupViews trims input to two decimal places.
     */
    @Order(2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_average_amount)
    EditText etAverageAmount;

    /**
     * Validator
     */
    private Validator validator;

    /**
     * Parsed QR payload from the launching intent, or null when the screen was opened without a
     * scan. Its object id is accepted as a receiver even when it is not an email.
     */
    private GTScanDataGTBQR scanData;
    /**
     * Contact returned by the selector. It is used only when the receiver text is neither a valid
     * email nor the scanned id.
     */
    private ContactBusiness selectedContact;

    /**
     * Must run after ButterKnife.bind and after scanData is read, because it writes into the bound
     * views.
     */
    private void setupViews() {
        if (scanData != null) {
            etAverageAmount.setText(String.valueOf(scanData.getAmount()));
            etReceiverEmail.setText(scanData.getObjectId());
        }

        PaymentAccountBalance paymentAccountBalance = GTWalletManager.getInstance().getAccountBalance();
        DecimalFormat balanceFormat = new DecimalFormat("#,##0.00");
        // Formats the balance with grouping and exactly two decimals; for example, 1234.5 becomes
        // 1,234.50 in an English locale. A null balance object shows a placeholder instead.
        String gttBalance = paymentAccountBalance != null ? balanceFormat.format(paymentAccountBalance.getPgtbBalance()) : "-.--";
        tvGtbBalance.setText(gttBalance);

        etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newStr = s.toString();
                int decimalIndex = newStr.indexOf(".");
                int maxFilterLength = 2;

                // Returns when there is no dot.
                if (decimalIndex < 0)
                    return;

                // Counts the characters after the first dot. When there are more than two, the
                // character right after the second decimal is deleted. Example: typing 3.145 gives
                // filterLength 3, so index 4 ('5') is removed, leaving 3.14. The delete re-enters
                // afterTextChanged, which then sees two decimals and stops.
                int filterLength = newStr.length() - decimalIndex - 1;
                if (filterLength > maxFilterLength) {
                    s.delete(decimalIndex + maxFilterLength + 1, decimalIndex + maxFilterLength + 2);
                }
            }
        });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // The action bar may be absent, so the title and up navigation are set only when it
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtb_transfer));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Layout and bindings are created only once services are ready, so every bound view stays
        // null until this point.
        setContentView(R.layout.activity_wallet_gtb_transfer);
        ButterKnife.bind(this);

        // Null when the intent carries no scan extra, which leaves both inputs empty.
        scanData = getIntent().getParcelableExtra("INTENT_EXTRA_SCAN_GTB_QR_PAY");

        validator = new Validator(this);
        validator.setValidationListener(this);
        // Immediate mode stops at the first failing field, checked in the sequence given by the
        // Order annotations, so the receiver is reported before the amount.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // Requests a balance refresh over the event bus. setupViews, which runs right after, still
        // reads whatever balance the wallet manager holds at that moment.
        EventBus.getDefault().post(new EventRefreshBalance());

        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 16 matches the one passed in onClickSelectContact. A cancelled pick leaves
        // the receiver as it was.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(etReceiverEmail.getText())) {
                etReceiverEmail.setText("");
            }

            selectedContact = data.getParcelableExtra("INTENT_EXTRA_CONTACT_BUSINESS");
            // Tints the field with the accent colour to mark a picked contact. The text shows the
            // display name, while the business owner id is what gets sent.
            etReceiverEmail.getBackground().setColorFilter(ContextCompat.getColor(this, R.color.accent), PorterDuff.Mode.SRC_IN);
            etReceiverEmail.setText(selectedContact.getDisplayName());
            etReceiverEmail.updateChips();
        }
    }

    @OnClick(R.id.btn_transfer)
    public void onButtonClick() {
        // Results arrive through onValidationFailed or onValidationSucceeded.
        validator.validate();
    }

    @OnClick(R.id.dialogBusinssContactSelector)
    public void onClickSelectContact() {
        // The result returns to onActivityResult under request code 16.
        Navigator.startContactSelectForResult(this, new OperationWalletTransferGTT(), 16);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        EmailValidator emailValidator;
        String receiverEmail;

        emailValidator = EmailValidator.getInstance(false);

        // Text that is a valid email, or the scanned object id left as it was filled in, always
        // wins. Once a contact has been picked, any other text sends to that contact instead.
        String typedReceiver = etReceiverEmail.getText().toString().trim();
        if (emailValidator.isValid(typedReceiver)
                || (scanData != null && typedReceiver.equals(scanData.getObjectId()))) {
            receiverEmail = typedReceiver;
        } else {
            // Example: with no scan and no contact, the text 'bob' fails both tests and the alert
            // appears. With a contact picked, the same text sends to that contact's owner id.
            if (selectedContact == null) {
                GenericAlertDialog.showInfo(this, "This is not valid receiver.");
                return;
            } else {
                receiverEmail = selectedContact.getBusinessOwnerId();
            }
        }

        UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(String walletPassword) {
                // The amount text and resolved receiver are sent with the entered password.
                // Results are delivered on the main thread, a progress indicator shows while
                // pending, and the request is tied to the activity lifecycle.
                GTWalletManager.getInstance().gtbTransfer2(etAverageAmount.getText().toString(), receiverEmail, walletPassword)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(Utils.singleWithProgress(WalletGTBTransferActivity.this))
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<BaseResponse>() {
                            @Override
                            public void accept(BaseResponse response) throws Exception {
                                // Only an OK response refreshes the balance and closes the screen.
                                // Any other response shows the server's error message and keeps
                                // the form for another try.
                                if (response.isOk()) {
                                    // Refresh balance
                                    EventBus.getDefault().post(new EventRefreshBalance());

                                    // Show success message
                                    GenericAlertDialog.showInfoWithListener(WalletGTBTransferActivity.this,
                                            getString(R.string.me_my_wallet_gtt_transfer_success),
                                            new GenericAlertDialog.AlertButtonClickListener() {
                                                // Both cancelling the dialog and pressing its button
                                                // close the screen, so the form is never left open
                                                // after a successful transfer.
                                                @Override
                                                public void onDialogCancelled(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                    finish();
                                                }

                                                @Override
                                                public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                } else {
                                    Utils.showSnackbarText(WalletGTBTransferActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network or other failures show the throwable's message, and the
                                // form stays open.
                                Utils.showSnackbarText(WalletGTBTransferActivity.this, throwable.getMessage());
                            }
                        });
            }
        });
    }
}

/*
 * Screen where the signed-in user withdraws wallet funds to a bank account. Once services are
 * ready it shows the form, binds views and sets up Saripaar validation. It then fetches the
 * withdrawal fee and any saved bank details to prefill the form, and picks a default country from
 * the user's profile. Tapping withdraw runs validation; on success the user enters a payment
 * password, and the field values, the selected country code and the account type code go out in
 * one withdraw request. selectedCountry and selectedAccountTypeCode are shared state: the prefill,
 * the country dialog and the spinner set them, and only the request reads them.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.payment.PaymentWithdrawBankInfo;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentWithdrawFeeResponse;
import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.FourDigiCardFormatWatcher;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class WalletPaymentWithdrawActivity extends BaseActivity implements Validator.ValidationListener {
    private static final String TAG = LogUtil.getTag(WalletPaymentWithdrawActivity.class);

    /**
     * Saripaar checks only the fields carrying NotEmpty, in ascending Order value, so fees,
     * comment and the account type spinner are never checked by the validator.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.edAmount)
    EditText edAmount;

    /**
     * Read-only box filled from the fee response. Its text also acts as a flag: if it is still
     * empty when validation passes, the fee is fetched again instead of submitting.
     */
    @BindView(R.id.edFees)
    EditText edFees;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(2)
    @BindView(R.id.edBankName)
    EditText edBankName;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(3)
    @BindView(R.id.edCountry)
    EditText edCountry;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(4)
    @BindView(R.id.edAccountFullName)
    EditText edAccountFullName;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(5)
    @BindView(R.id.edBankAccount)
    EditText edBankAccount;

    @BindView(R.id.spinnerAccountType)
    GTSpinner spinnerAccountType;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(6)
    @BindView(R.id.edInsitutionCode)
    EditText edInsitutionCode;

    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(7)
    @BindView(R.id.edBankBranch)
    EditText edBankBranch;

    @BindView(R.id.edComment)
    EditText edComment;

    @BindView(R.id.btn_wallet_withdraw)
    GTButton btnWalletWithdraw;
    @BindView(R.id.edAmount_layout)
    TextInputLayout edAmountLayout;
    @BindView(R.id.ll_institution_code)
    TextInputLayout llInstitutionCode;
    @BindView(R.id.ll_bank_branch)
    TextInputLayout llBankBranch;

    /**
     * Country whose code is sent with the withdraw request. It is set by the default selection, by
     * the saved bank info prefill, or by the country dialog, whichever runs last.
     */
    private DBCountry selectedCountry;
    private Validator validator;
    private String[] accountTypes;
    /**
     * Index-aligned with accountTypes, so the spinner label at position i maps to the code at
     * position i.
     */
    private String[] accountTypeCodes;
    /**
     * Account type code sent with the request, written only by the spinner's item-selected
     * listener.
     */
    private String selectedAccountTypeCode;

    /**
     * Only starts validation; the request itself is built in onValidationSucceeded once every rule
     * passes.
     */
    @OnClick(R.id.btn_wallet_withdraw)
    public void GoWithDraw(View v) {
        validator.validate();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_payment_withdraw_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // ButterKnife.bind must come after setContentView, because it looks up the bound views by
        // id in the content that was just set.
        setContentView(R.layout.activity_wallet_payment_withdraw);

        ButterKnife.bind(this);

        // setup Validator and validation rule
        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule in Order sequence, so onValidationFailed
        // receives the errors for one field at a time.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // setup text field formatter
        edBankAccount.addTextChangedListener(new FourDigiCardFormatWatcher());
        // The two arrays are read as parallel lists, label and code at the same index.
        accountTypes = getResources().getStringArray(R.array.account_type);
        accountTypeCodes = getResources().getStringArray(R.array.account_type_code);

        // The fee comes from the server, so the field neither takes focus nor responds to clicks.
        edFees.setFocusable(false);
        edFees.setClickable(false);

        // setup amount text input layout hint
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(false);
        // With a currency label of "SGD", for example, the hint reads as the withdraw amount label
        // followed by " (SGD)".
        edAmountLayout.setHint(getString(R.string.me_payment_withdraw_withdraw_amount) + " (" + currency + ")");

        // The fee response is delivered through the main-thread scheduler, so its prefill arrives
        // after the default country and spinner setup have run, and it overrides their choices.
        loadWithdrawInfo();
        selectDefaultCountry();
        setupAccountTypeSpinner();

    }

    /**
     * Copies saved bank details into the form. For the account type, a code equal to the first
     * entry selects position 0 and any other code selects position 1. The spinner listener then
     * sets selectedAccountTypeCode. If no country code matches, the country chosen earlier stays.
     */
    private void fillBankInfo(PaymentWithdrawBankInfo paymentWithdrawBankInfo) {
        edBankName.setText(paymentWithdrawBankInfo.getBankName());
        edAccountFullName.setText(paymentWithdrawBankInfo.getAccountFullName());
        edBankBranch.setText(paymentWithdrawBankInfo.getBankBranch());
        edBankAccount.setText(paymentWithdrawBankInfo.getBankAccount());
        edInsitutionCode.setText(paymentWithdrawBankInfo.getInstitutionCode());

        if (paymentWithdrawBankInfo.getAccountType().equals(accountTypeCodes[0])) {
            spinnerAccountType.setSelection(0);
        } else {
            spinnerAccountType.setSelection(1);
        }

        // If several countries share the code, the last match wins, because the loop does not
        // break.
        List<DBCountry> countryList = GTCountryManager.getInstance().getCountries();
        for (int i = 0; i < countryList.size(); i++) {
            if (countryList.get(i).getCode().equals(paymentWithdrawBankInfo.getCountryCode())) {
                edCountry.setText(countryList.get(i).getLocalizedName());
                selectedCountry = countryList.get(i);
            }
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, findViewById(android.R.id.content));
        if (edFees.getText().toString().isEmpty()) {
            loadWithdrawInfo();
            return;
        }
        // The password is asked for first. The request is built inside the callback, so it reads
        // the field values as they are when the password is entered.
        UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(String paymentPassword) {
                // Amount and fee are parsed from the field text. The fee text is what
                // String.valueOf wrote, such as "1.5", which parses back to the same value.
                // Results are observed on the main thread before the UI is touched.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentWithDraw(paymentPassword,
                        Double.parseDouble(edAmount.getText().toString()),
                        Double.parseDouble(edFees.getText().toString()),
                        edBankName.getText().toString(),
                        selectedCountry.getCode(),
                        edAccountFullName.getText().toString(),
                        edBankAccount.getText().toString(),
                        selectedAccountTypeCode,
                        edInsitutionCode.getText().toString(),
                        edBankBranch.getText().toString(),
                        edComment.getText().toString()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(WalletPaymentWithdrawActivity.this))
                        .subscribe(new Consumer<PaymentBaseResponse>() {
                            @Override
                            public void accept(final PaymentBaseResponse paymentBaseResponse) throws Exception {
                                // On success, an event is posted so subscribers refresh the news
                                // feed. A confirmation is then shown, and closing it finishes the
                                // activity.
                                if (paymentBaseResponse.isSuccess()) {
                                    EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
                                    GenericAlertDialog.showInfoWithListener(WalletPaymentWithdrawActivity.this, getString(R.string.me_my_wallet_alert_withdrawl_success), new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialogInterface) {
                                            // Dismissing the dialog without a button is routed to
                                            // onButtonClick, so it also finishes the screen.
                                            onButtonClick(dialogInterface, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialogInterface, boolean isPositiveButton) {
                                            finish();
                                        }
                                    });
                                } else {
                                    // On failure the form stays open for another try. A wrong
                                    // password gets its own dialog; any other failure shows the
                                    // server's message.
                                    if (paymentBaseResponse.hasIncorrectPaymentPassword()) {
                                        // if password incorrect alert user
                                        UIDialogHelper.showWalletPasswordIncorrectDialog(WalletPaymentWithdrawActivity.this);
                                    } else {
                                        Utils.showSnackbarText(WalletPaymentWithdrawActivity.this, paymentBaseResponse.getErrorMessage());
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Transport or processing failures surface only as the throwable's
                                // message in a snackbar.
                                Utils.showSnackbarText(WalletPaymentWithdrawActivity.this, throwable.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Fetches the fee and any saved bank details. It is called once at startup and again whenever
     * a valid submission finds the fee field still empty.
     */
    private void loadWithdrawInfo() {

        APITranslate.withLoginRetry(ApiManager.getApiService().paymentWithdrawInfo())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(WalletPaymentWithdrawActivity.this))
                .subscribe(new SingleObserver<PaymentWithdrawFeeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(PaymentWithdrawFeeResponse paymentWithdrawFeeResponse) {
                        // A fee of 2.0 is written as "2.0". Bank info is optional, and when absent
                        // the form keeps the user's entries and defaults.
                        if (paymentWithdrawFeeResponse.isSuccess()) {
                            double fees = paymentWithdrawFeeResponse.getData().getFee();
                            edFees.setText(String.valueOf(fees));
                            if (paymentWithdrawFeeResponse.getData().getBankInfo() != null) {
                                PaymentWithdrawBankInfo paymentWithdrawBankInfo = paymentWithdrawFeeResponse.getData().getBankInfo();
                                fillBankInfo(paymentWithdrawBankInfo);
                            }
                        } else {
                            // An unsuccessful response leaves the fee field as it was, so if it
                            // was empty, the next valid submission retries this fetch.
                            Utils.showSnackbarText(WalletPaymentWithdrawActivity.this, paymentWithdrawFeeResponse.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackbarText(WalletPaymentWithdrawActivity.this, e.getMessage());
                    }
                });

    }

    /**
     * Matches the profile's country code against the stored country list. When nothing matches,
     * selectedCountry falls back to the first list entry, but the country field's text is not
     * changed in that case.
     */
    private void selectDefaultCountry() {
        String defaultCountry = GTAccountManager.getInstance().getCurrentUser().getCountry();
        List<DBCountry> dbCountryList = GTCountryManager.getInstance().getCountries();
        for (int i = 0; i < dbCountryList.size(); i++) {
            if (dbCountryList.get(i).getCode().equals(defaultCountry)) {
                edCountry.setText(dbCountryList.get(i).getLocalizedName());
                selectedCountry = dbCountryList.get(i);
            }
        }

        if (selectedCountry == null) {
            selectedCountry = dbCountryList.get(0);
        }

        // Both a click and a focus gain open the dialog. A first tap on a focusable EditText only
        // gives it focus, and later taps on the focused field arrive as clicks.
        edCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });

        edCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (edCountry.hasFocus()) {
                    showCountryDialog();
                }
            }
        });
    }

    /**
     * A chosen country updates both the visible text and selectedCountry, so the name shown and
     * the code sent stay in step.
     */
    private void showCountryDialog() {
        CountrySelectDialog.show(WalletPaymentWithdrawActivity.this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                edCountry.setText(country.getLocalizedName());
                selectedCountry = country;
            }
        });
    }

    /**
     * The adapter shows the labels from accountTypes. The listener turns the chosen position into
     * a code by index; position 1, for example, stores accountTypeCodes[1].
     */
    private void setupAccountTypeSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, accountTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAccountType.setAdapter(adapter);
        spinnerAccountType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinnerAccountType.setSelection(position);
                selectedAccountTypeCode = accountTypeCodes[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}

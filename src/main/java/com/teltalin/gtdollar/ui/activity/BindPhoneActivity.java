/*
 * Collects a country and a phone number, asks the server to send a code to that number, and then
 * hands off to the verification screen. The country fields are filled only through
 * CountrySelectDialog, which also stores the chosen DBCountry in selectedCountry; requestBindCode
 * takes the country code from there. Submitting first validates the three fields. onActivityResult
 * then passes a RESULT_OK from the verification screen back to this screen's caller.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BindPhoneResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Binds a phone number to the signed-in account: the user picks the country and types the number,
 * the server sends a code to it, and the verification screen (title auth_bind_phone_number, which
 * selects its bind flow) checks the code. RESULT_OK from there closes this screen with RESULT_OK.
 */
public class BindPhoneActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * What the caller asks for, passed as "EXTRA_CHANGE_PHONE_TYPE".
     */
    public enum TPhoneNumberChangeType {
        /**
         * This is the only constant. AccountManagementActivity passes its value, 0, when it opens
         * the phone binding.
         */
        EBindPhone(0);

        private final int value;

        TPhoneNumberChangeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * onActivityResult matches this request code to pick out the verification screen's result.
     */
    private static final int REQUEST_CODE_VERIFY_PHONE = 101;

    /**
     * The fields carry Order 1 to 3, so in IMMEDIATE mode the first empty field in that order is
     * the one reported.
     */
    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_country)
    EditText etCountry;

    @Order(2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_country_phone_code)
    EditText etCountryPhoneCode;

    @Order(3)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    private Validator validator;
    /**
     * Set only by the country dialog's listener, so it stays null until the user picks a country.
     */
    private DBCountry selectedCountry;

    private void requestBindCode(final String phoneNumber) {
        // The country code is read from selectedCountry, not from the text fields. This call
        // therefore relies on the null check in onValidationSucceeded.
        APITranslate.withLoginRetry(ApiManager.getApiService().userBindMobile(selectedCountry.getCode(), phoneNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<BindPhoneResponse>singleWithProgress(this))
                .subscribe(new Consumer<BindPhoneResponse>() {
                    @Override
                    public void accept(BindPhoneResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // The same number and country code go to the verification screen
                            // together with the current user. It is started for a result with
                            // REQUEST_CODE_VERIFY_PHONE, so its outcome comes back to
                            // onActivityResult.
                            Navigator.startSendMobileVerificationForResult(
                                    BindPhoneActivity.this,
                                    R.string.auth_bind_phone_number,
                                    phoneNumber,
                                    selectedCountry.getCode(),
                                    GTAccountManager.getInstance().getCurrentUser(),
                                    REQUEST_CODE_VERIFY_PHONE);
                        } else {
                            Utils.showSnackbarText(BindPhoneActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BindPhoneActivity.this, throwable.getMessage());
                    }
                });
    }

    private void showCountrySelectDialog() {
        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                // The stored country and both texts are set together; for example, a country whose
                // mobile code is 65 shows "+65" in the code field.
                selectedCountry = country;
                etCountry.setText(country.getLocalizedName());
                etCountryPhoneCode.setText("+" + country.getMobileCode());
            }
        }, true);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_bind_phone_number);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @OnClick({R.id.btn_submit, R.id.et_country, R.id.et_country_phone_code})
    public void onClick(View view) {
        // The submit button validates all three fields, while a tap on either country field opens
        // the country picker.
        switch (view.getId()) {
            case R.id.btn_submit:
                Utils.hideKeyboard(this, etPhoneNumber);
                validator.validate();
                break;
            case R.id.et_country:
            case R.id.et_country_phone_code:
                showCountrySelectDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed verification leaves this screen open. Results for any other
        // request code go to the base class.
        if (requestCode == REQUEST_CODE_VERIFY_PHONE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Validation checks only the texts, not selectedCountry, so a missing country object opens
        // the picker again instead of sending a request.
        if (selectedCountry == null) {
            showCountrySelectDialog();
            return;
        }
        // Only the trimmed number is sent; the country code comes from selectedCountry, not from
        // the dialling-code text.
        requestBindCode(etPhoneNumber.getText().toString().trim());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }
}

/*
 * Starts a phone sign-in by text message. The country comes from the intent extra, or else from
 * the telephony lookup with the first known country as fallback, and it fills both displayed
 * country fields. The login button validates the country and number, and a confirmation dialog
 * shows them. Only a positive answer sends the verification request. A successful request opens
 * the verification screen for a result, and this screen finishes only when that screen returns
 * RESULT_OK.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AuthUserSignInSMSActivity extends BaseActivity implements Validator.ValidationListener {

    //region Constants
    private static final String LOG_TAG = LogUtil.getTag(AuthUserSignInSMSActivity.class);
    /**
     * Matches the verification screen's result in onActivityResult; other request codes go to the
     * superclass.
     */
    private static final int REQUEST_CODE_OPEN_VERIFY_PHONE = 101;
    //endregion

    //region UI Controls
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
    //endregion

    //region Variables
    private Validator validator;
    /**
     * Needed by updatePhoneCodeText, the confirmation dialog and sendLoginSms, so it must be set
     * before any of them runs.
     */
    private DBCountry selectedCountry;
    //endregion

    //region Data Loader
    private void sendLoginSms(final String phone_number) {

        // The request uses the country's code, while the confirmation dialog shows its mobile code.
        GTLoginManager.getInstance().verifyMobile(selectedCountry.getCode(), phone_number)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<AuthLoginResponse>() {
                    @Override
                    public void accept(AuthLoginResponse response) throws Exception {

                        // On success the number, country code and returned user go to the
                        // verification screen, started for a result so its outcome comes back to
                        // onActivityResult.
                        if (response.isSuccess()) {
                            Navigator.startSendMobileVerificationForResult(
                                    AuthUserSignInSMSActivity.this,
                                    R.string.auth_signup_login_by_phone_verification,
                                    phone_number,
                                    selectedCountry.getCode(),
                                    response.getUser(),
                                    REQUEST_CODE_OPEN_VERIFY_PHONE);
                        } else {
                            // A failed response shows the server's message and leaves the form as
                            // it was.
                            Utils.showSnackbarText(AuthUserSignInSMSActivity.this, response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Errors with no message are dropped without any snackbar.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            Utils.showSnackbarText(AuthUserSignInSMSActivity.this, throwable.getMessage());
                        }
                    }
                });
    }

    private void loadTelephonyCountry() {

        GetTelephonyCountryObserver.getTelephonyCountry()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<DBCountry>() {
                    @Override
                    public void accept(DBCountry dbCountry) throws Exception {

                        // A null country from a successful lookup leaves the fields as they were.
                        if (dbCountry != null) {
                            etCountry.setText(dbCountry.getLocalizedName());
                            selectedCountry = dbCountry;
                            updatePhoneCodeText();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            LogUtil.debug(LOG_TAG, throwable.getMessage());
                        }


                        // With an empty country list nothing is chosen, and the empty country
                        // fields then stop validation.
                        List<DBCountry> countries = GTCountryManager.getInstance().getCountries();

                        if (!countries.isEmpty()) {

                            DBCountry country = countries.get(0);
                            etCountry.setText(country.getLocalizedName());
                            selectedCountry = country;
                            updatePhoneCodeText();
                        }
                    }
                });
    }
    //endregion

    //region Validation
    private void validateInput() {

        // Only the phone input can hold the keyboard here, since this screen has no password
        // field.
        Utils.hideKeyboard(this, etPhoneNumber);
        validator.validate();
    }
    //endregion

    //region UI Trigger
    private void showCountrySelectDialog() {

        // The picked country replaces the stored country and both displayed fields in one step.
        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override

            public void onCountrySelected(DBCountry country) {
                etCountry.setText(country.getLocalizedName());
                selectedCountry = country;
                updatePhoneCodeText();
            }
        }, true);
    }
    //endregion

    //region Misc
    private void updatePhoneCodeText() {

        // For example, a mobile code of 65 shows "+65".
        String phone_code = "+" + selectedCountry.getMobileCode();
        etCountryPhoneCode.setText(phone_code);
    }
    //endregion

    //region Base Method
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Content is set after the superclass setup, and binding follows setContentView so the
        // layout's views exist.
        super.setupContent(savedInstanceState);

        setContentView(R.layout.activity_auth_user_sign_in_sms);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_signup_login_by_phone_verification);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {

        super.onServicesReady();

        // Obtain local data
        selectedCountry = getIntent().getParcelableExtra("EXTRA_SELECTED_COUNTRY");

        // Setup ui
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Immediate mode stops at the first empty field in @Order sequence, so one error is shown
        // at a time.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        if (selectedCountry != null) {
            etCountry.setText(selectedCountry.getLocalizedName());
            updatePhoneCodeText();
        } else {
            loadTelephonyCountry();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_OPEN_VERIFY_PHONE:

                // Handle bind phone result
                if (resultCode == RESULT_OK) {
                    finish();
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    //endregion

    //region Click Event
    @OnClick({R.id.btn_login, R.id.et_country, R.id.et_country_phone_code})
    public void onClick(View v) {

        // Both country views open the same dialog, and any id not listed is ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                validateInput();
                break;
            case R.id.et_country:
            case R.id.et_country_phone_code:
                showCountrySelectDialog();
                break;
        }
    }
    //endregion

    //region State Persistence
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only the number and country are kept; the displayed country fields are refilled from
        // selectedCountry when services are ready.
        etPhoneNumber.setText(savedInstanceState.getString("EXTRA_SAVE_PHONE_NUMBER"));
        selectedCountry = savedInstanceState.getParcelable("EXTRA_SAVE_COUNTRY");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("EXTRA_SAVE_PHONE_NUMBER", etPhoneNumber.getText().toString());
        outState.putParcelable("EXTRA_SAVE_COUNTRY", selectedCountry);
    }
    //endregion

    //region ValidationListener
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Errors are shown in a dialog and no message is sent.
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {

        // Trimmed and final so the dialog callback can pass the same value on to sendLoginSms.
        final String phone_number = etPhoneNumber.getText().toString().trim();

        // The dialog shows the mobile code, such as "65" for code 65, next to the number so the
        // user can check them before a message is sent.
        UIDialogHelper.showConfirmPhoneNumberDialog(this, String.valueOf(selectedCountry.getMobileCode()), phone_number, new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialog) {

                // Cancelling is routed through onButtonClick as a negative answer, so it sends
                // nothing.
                onButtonClick(dialog, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {

                if (isPositiveButton) {
                    sendLoginSms(phone_number);
                }
            }
        });
    }
    //endregion
}

/*
 * Signs a user in with a phone number and password. Once services are ready, it builds the
 * validator and fills the country fields from a restored country or through loadTelephonyCountry.
 * A country picked later from the dialog replaces it, and every path that sets a country calls
 * updatePhoneCodeText. The login button hides the keyboard and validates; a pass calls
 * onValidationSucceeded, which sends the request and, on success, opens the next screen and
 * finishes. The submitting flag, set while that request is in flight, decides whether login events
 * from the event bus close this screen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.event.EventHalfLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Sign-in with country, phone number and password. The country comes from saved state, then from
 * the telephony lookup, then from the first known country. Its mobile code is shown and sent as the
 * dialling code.
 */
public class AuthUserSignInPhoneActivity extends BaseActivity implements Validator.ValidationListener {

    //region Constants
    private static final String LOG_TAG = LogUtil.getTag(AuthUserSignInPhoneActivity.class);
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

    @Order(4)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_login_sms)
    TextView tvLoginSms;

    @BindView(R.id.tv_login_other)
    TextView tvLoginOther;
    //endregion

    //region Variables
    private boolean submitting = false;
    /**
     * Built in onServicesReady, so validateInput must not run before services are ready.
     */
    private Validator validator;
    /**
     * Feeds both the displayed phone code and the code sent at login. It stays null until a
     * country is restored, detected, picked or defaulted, and updatePhoneCodeText and
     * onValidationSucceeded need it set.
     */
    private DBCountry selectedCountry;
    //endregion

    //region UI Trigger
    private void showCountrySelectDialog() {

        // A picked country overwrites the name field, the stored country and the code field
        // together, so the three never disagree.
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

    //region Data Loader
    private void loadTelephonyCountry() {

        // A lookup that succeeds with null leaves the fields untouched; only an error triggers the
        // fallback below.
        GetTelephonyCountryObserver.getTelephonyCountry()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<DBCountry>() {
                    @Override
                    public void accept(DBCountry dbCountry) throws Exception {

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


                        // If the country list is empty, no country is chosen and the empty country
                        // fields fail validation, so login cannot be sent.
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

        // The keyboard is hidden from both inputs first, so the validation dialog or progress
        // indicator is not hidden behind it.
        Utils.hideKeyboard(this, etPhoneNumber);
        Utils.hideKeyboard(this, etPassword);

        // Runs synchronously and calls back onValidationSucceeded or onValidationFailed on this
        // activity.
        validator.validate();
    }
    //endregion

    //region Misc
    private void updatePhoneCodeText() {

        // For example, a mobile code of 65 shows "+65". The request sends the same number without
        // the "+".
        String phone_code = "+" + selectedCountry.getMobileCode();
        etCountryPhoneCode.setText(phone_code);
    }
    //endregion

    //region Base Method
    @Override
    protected void setupContent(Bundle savedInstanceState) {

        setContentView(R.layout.activity_auth_user_sign_in_phone);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_login_by_phone);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {

        super.onServicesReady();

        // Setup ui
        validator = new Validator(this);
        validator.setValidationListener(this);
        // Immediate mode stops at the first failing field in @Order sequence, so the user is told
        // about one empty input at a time.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);


        // A country restored from saved state is shown again without a new telephony lookup.
        if (selectedCountry != null) {
            etCountry.setText(selectedCountry.getLocalizedName());
            updatePhoneCodeText();
        } else {
            loadTelephonyCountry();
        }
    }

    @Override
    protected boolean usesEventBus() {
        // The onEvent handlers below rely on this returning true.
        return true;
    }
    //endregion

    //region Click Event
    @OnClick({R.id.btn_login, R.id.et_country, R.id.et_country_phone_code, R.id.tv_login_sms, R.id.tv_login_other})
    public void onClick(View v) {

        // Every id in the @OnClick list lands here, and an id not matched below is ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                validateInput();
                break;
            case R.id.et_country:
            case R.id.et_country_phone_code:
                showCountrySelectDialog();
                break;
            case R.id.tv_login_sms:
                // The current country is handed on and may still be null if none has been chosen
                // yet.
                Navigator.openSignInSms(this, selectedCountry);
                break;
            case R.id.tv_login_other:
                Navigator.openSignInOther(this);
                break;
        }
    }
    //endregion

    //region Event Bus Event
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventHalfLoginSuccess event) {
        // When a login success arrives while this screen has no request in flight, the screen
        // closes. During its own request, the result callback below opens the next screen and
        // finishes instead.
        if (!submitting)
            this.finish();
    }

    /**
     * Same rule as the half-login event: only close when this screen is not submitting.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess event) {
        if (!submitting)
            this.finish();
    }
    //endregion

    //region State Persistence
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the typed number, password and country. The country name and code fields are
        // refilled from selectedCountry in onServicesReady.
        etPhoneNumber.setText(savedInstanceState.getString("EXTRA_SAVE_PHONE_NUMBER"));
        etPassword.setText(savedInstanceState.getString("EXTRA_SAVE_PASSWORD"));
        selectedCountry = savedInstanceState.getParcelable("EXTRA_SAVE_COUNTRY");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("EXTRA_SAVE_PHONE_NUMBER", etPhoneNumber.getText().toString());
        // The password is kept with the phone number, so a recreated screen does not make the user
        // retype it.
        outState.putString("EXTRA_SAVE_PASSWORD", etPassword.getText().toString());
        outState.putParcelable("EXTRA_SAVE_COUNTRY", selectedCountry);
    }
    //endregion

    //region ValidationListener
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the errors collected by the validator; nothing is sent.
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {

        // The mobile code is sent bare: a code of 65 becomes "65", while the field shows "+65".
        String country_code = String.valueOf(selectedCountry.getMobileCode());
        String phone_number = etPhoneNumber.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Set before subscribing and cleared in both callbacks, so login events that arrive
        // meanwhile do not close the screen mid-request.
        submitting = true;

        // Email is passed as null because this screen logs in by phone. Results are moved to the
        // main thread before they touch views or the snackbar.
        GTLoginManager.getInstance().loginWithAccount(null, password, country_code, phone_number)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<AuthLoginResponse>() {
                    @Override
                    public void accept(AuthLoginResponse response) throws Exception {

                        // A failed response keeps the screen open and shows the server's message;
                        // only success navigates.
                        if (response.isSuccess()) {
                            GTUser user = response.getUser();

                            //region Firebase Event
                            FireBaseUtils.logEvent(AuthUserSignInPhoneActivity.this, new FireBaseUtils.FireBaseItem.Builder()
                                    .setUserId(user.getUserId())
                                    .setUserEmail(user.getEmail())
                                    .setUserPhone(user.getPhone())
                                    .build("user_sign_in"));
                            //endregion

                            if (TextUtils.isEmpty(user.getCurrency())) {
                                // A user with no currency yet is sent to finish setting a password
                                // and currency; the user's currency value (empty in this branch)
                                // is passed on.
                                Navigator.openSetPasswordAndCurrency(AuthUserSignInPhoneActivity.this, user.getCurrency());
                            } else {
                                Navigator.openMainWithFlags(AuthUserSignInPhoneActivity.this, true);
                            }

                            // Both success branches finish this screen after opening the next one.
                            finish();
                        } else {
                            Utils.showSnackbarText(AuthUserSignInPhoneActivity.this, response.getMessage());
                        }

                        // Reached on success and on a failed response, so the screen reacts to
                        // login events again.
                        submitting = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Network or other errors show the throwable's message and clear the flag,
                        // leaving the form for another try.
                        Utils.showSnackbarText(AuthUserSignInPhoneActivity.this, throwable.getMessage());
                        submitting = false;
                    }
                });
    }
    //endregion
}

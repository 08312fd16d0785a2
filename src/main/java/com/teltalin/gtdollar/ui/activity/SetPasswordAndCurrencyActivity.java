/*
 * Collects a new password, plus a currency when the launching intent has no EXTRA_CURRENCY, and
 * sends both through GTLoginManager.setCurrencyPassword, opening the main screen on success. The
 * continue button starts Saripaar validation of the password field, and the result comes back
 * through onValidationSucceeded or onValidationFailed. The currency spinner lists
 * GTCurrencyTypeManager's supported currencies. Its selection comes from a code saved across
 * recreation, or else from the phone's telephony country, and is held in selectedCurrency for the
 * request. The same EXTRA_CURRENCY check picks the toolbar title, whether the spinner is shown and
 * the message shown on back.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.db.stable.DBGTCurrency;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.model.GTLoginInfo;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SetPasswordAndCurrencyActivity extends BaseActivity implements Validator.ValidationListener {

    private static final String TAG = LogUtil.getTag(SetPasswordAndCurrencyActivity.class);

    @BindView(R.id.et_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(value = 1)
    @Password(min = 8, messageResId = R.string.common_zvalidations_password_too_short, sequence = 2)
    EditText etPassword;

    @BindView(R.id.spinCurrency)
    GTSpinner spinCurrency;

    /**
     * Built in onServicesReady; onClick calls validate on it.
     */
    private Validator validator;
    /**
     * Starts empty and is replaced in onServicesReady; spinner positions index directly into this
     * list.
     */
    private List<DBGTCurrency> currencies = new ArrayList<>();
    /**
     * Currency code restored from saved state; setupCurrencySpinner uses it to preselect a
     * matching row.
     */
    private String selectedCurrencyCode = null;
    /**
     * Currency sent with the password; null unless the spinner listener or the country lookup has
     * set it.
     */
    private DBGTCurrency selectedCurrency = null;

    /**
     * Builds a name array parallel to currencies, so a spinner position is also a list index, then
     * preselects a row. The loop has no break, so the last entry matching the restored code wins.
     * Example: entries with codes A, B, C and restored code B give selectedIndex 1, and
     * setSelection(1) makes the listener store entry B.
     */
    private void setupCurrencySpinner() {
        Integer selectedIndex = null;
        String[] currencyNames = new String[currencies.size()];
        for (int i = 0; i < currencies.size(); i++) {
            currencyNames[i] = currencies.get(i).getLocalizedName(this);
            if (Utils.objectsEqual(selectedCurrencyCode, currencies.get(i).getCode())) {
                selectedIndex = i;
            }
        }
        ArrayAdapter<String> adapterCode = new ArrayAdapter<>(this, R.layout.item_sign_in_currency_spinner, currencyNames);
        adapterCode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCurrency.setAdapter(adapterCode);
        // Attached before setSelection, so a preselection also updates selectedCurrency.
        spinCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                selectedCurrency = currencies.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A restored code that matches no entry leaves selectedIndex null and falls back to the
        // telephony country.
        if (selectedIndex != null) {
            spinCurrency.setSelection(selectedIndex);
        } else {
            selectCountryCurrency();
        }
    }

    /**
     * Asks GetTelephonyCountryObserver for the device's country and selects the currency whose
     * code equals that country's currency code. bindToLifecycle ends the subscription with the
     * activity's lifecycle. A null country or an unmatched code leaves the spinner as it was.
     */
    private void selectCountryCurrency() {
        GetTelephonyCountryObserver
                .getTelephonyCountry()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<DBCountry>() {
                    @Override
                    public void accept(DBCountry country) throws Exception {
                        if (country != null) {
                            for (int i = 0; i < currencies.size(); i++) {
                                if (currencies.get(i).getCode().equals(country.getCurrencyCode())) {
                                    spinCurrency.setSelection(i);
                                    selectedCurrency = currencies.get(i);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, and only when they carry a message; the
                        // spinner keeps its current row.
                        if (!TextUtils.isEmpty(throwable.getMessage()))
                            LogUtil.error(TAG, throwable.getMessage());
                    }
                });

    }

    /**
     * Hides the keyboard, then validates; the outcome arrives through onValidationFailed or
     * onValidationSucceeded.
     */
    @OnClick(R.id.btn_continue)
    public void onClick(View view) {
        Utils.hideKeyboard(this, etPassword);
        validator.validate();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_currency);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            // An absent or empty EXTRA_CURRENCY means a currency must still be chosen, so the
            // title resource covering both password and currency is used.
            if (TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_CURRENCY"))) {
                getSupportActionBar().setTitle(R.string.auth_signup_set_pwd_currency);
            } else {
                getSupportActionBar().setTitle(R.string.auth_signup_set_pwd);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Built here, after setupContent has bound etPassword, because the validator reads the
        // annotated field.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        currencies = GTCurrencyTypeManager.getInstance().getSupportedCurrencies();
        // When EXTRA_CURRENCY is set, the spinner is never filled or shown, so selectedCurrency
        // stays null and the request carries a null currency code.
        if (TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_CURRENCY"))) {
            spinCurrency.setVisibility(View.VISIBLE);
            setupCurrencySpinner();
        }
    }

    /**
     * Back does not call super; it shows a dialog through UIDialogHelper, with the message chosen
     * by the same EXTRA_CURRENCY check.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(getIntent().getStringExtra("EXTRA_CURRENCY"))) {
            UIDialogHelper.showMessageAndFinishDialog(this, R.string.auth_signup_unset_pwd_currency);
        } else {
            UIDialogHelper.showMessageAndFinishDialog(this, R.string.auth_signup_unset_pwd);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved password goes back into the field, while the saved currency code waits in
        // selectedCurrencyCode for setupCurrencySpinner.
        etPassword.setText(savedInstanceState.getString("EXTRA_SAVE_PASSWORD"));
        if (savedInstanceState.containsKey("EXTRA_SAVE_CURRENCY")) {
            selectedCurrencyCode = savedInstanceState.getString("EXTRA_SAVE_CURRENCY");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The password is stored trimmed. The currency key is written only when a currency was
        // chosen, which is why restore checks containsKey.
        outState.putString("EXTRA_SAVE_PASSWORD", etPassword.getText().toString().trim());
        if (selectedCurrency != null) {
            outState.putString("EXTRA_SAVE_CURRENCY", selectedCurrency.getCode());
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        // The password is sent trimmed.
        String password = etPassword.getText().toString().trim();
        String currencyCode = selectedCurrency != null ? selectedCurrency.getCode() : null;

        // The result is observed on the main thread, tied to the activity's lifecycle and wrapped
        // by Utils.singleWithProgress before either callback runs.
        GTLoginManager
                .getInstance()
                .setCurrencyPassword(currencyCode, password)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<AuthLoginResponse>singleWithProgress(this))
                .subscribe(new SingleObserver<AuthLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(AuthLoginResponse response) {
                        // On an ok response, the sign-up event is logged with the user's phone and
                        // the main screen opens. For the social provider value "weichat", the
                        // screen opens with EXTRA_SHOW_WECHAT_ALERT set. finish() then removes
                        // this screen.
                        if (response.isOk()) {
                            GTLoginInfo loginInfo = GTLoginManager.getInstance().getLoginInfo();
                            FireBaseUtils.logEvent(SetPasswordAndCurrencyActivity.this, new FireBaseUtils.FireBaseItem.Builder().setUserPhone(loginInfo.getPhone()).build("user_sign_up"));
                            if (!TextUtils.isEmpty(loginInfo.getSocialProvider()) && "weichat".equals(loginInfo.getSocialProvider())) {
                                Intent main = Navigator.createMainIntent(SetPasswordAndCurrencyActivity.this);
                                main.putExtra("EXTRA_SHOW_WECHAT_ALERT", true);
                                Navigator.startIntentWithFlags(SetPasswordAndCurrencyActivity.this, main, true);
                            } else {
                                Navigator.openMainWithFlags(SetPasswordAndCurrencyActivity.this, true);
                            }
                            finish();
                        } else {
                            // A response that is not ok shows its server error message and leaves
                            // the user on this screen to try again.
                            Utils.showSnackbarText(SetPasswordAndCurrencyActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures show the throwable's message in a snackbar.
                        Utils.showSnackbarText(SetPasswordAndCurrencyActivity.this, e.getMessage());
                    }
                });
    }
}

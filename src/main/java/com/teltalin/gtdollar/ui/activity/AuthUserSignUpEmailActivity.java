/*
 * A sign-up screen where a user enters an email, a password and a currency, then registers.
 * onServicesReady builds the validator, the tappable terms text and the currency spinner. The
 * sign-up button runs validation, and on success the login manager's signUp is called. Its
 * response either opens the main screen, shows a verification-sent dialog, or, for test addresses
 * outside production, offers direct activation and login through activateAndLogin.
 * selectedCurrency is shared state: the spinner listener and the country lookup write it, while
 * saving state and signing up read it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.db.stable.DBGTCurrency;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Saripaar validation listener, so validator.validate() ends in either
 * onValidationFailed or onValidationSucceeded.
 */
public class AuthUserSignUpEmailActivity extends BaseActivity implements Validator.ValidationListener {
    private static final String logTag = LogUtil.getTag(AuthUserSignUpEmailActivity.class);

    @Email(messageResId = R.string.common_zvalidations_not_email, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_email)
    EditText etEmail;

    /**
     * The password must be non-empty and then at least 8 characters long.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Password(min = 8, messageResId = R.string.common_zvalidations_password_too_short, sequence = 2)
    @Order(2)
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.spinCurrency)
    GTSpinner spinCurrency;

    @BindView(R.id.tv_terms)
    TextView tvTerms;

    /**
     * Indexes match spinner positions one to one, because the spinner adapter is built from this
     * list in the same order.
     */
    private List<DBGTCurrency> currencies = new ArrayList<>();

    private Validator validator;

    /**
     * Only used to choose the initial spinner position, and only set from restored instance state.
     */
    private String selectedCurrencyCode = null;
    /**
     * The currency whose code is sent with the sign-up request and saved across recreation.
     */
    private DBGTCurrency selectedCurrency = null;

    /**
     * Binds the annotated views, so the fields used by every later method are non-null from here
     * on.
     */
    @Override
    protected void setupContent(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_user_sign_up_email);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_signup_by_email);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule and relies on the @Order annotations to
        // know the field order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        String agreeT_C_1 = getString(R.string.auth_signup_agree_t_c_1);
        String agreeT_C_2 = getString(R.string.auth_signup_agree_t_c_2);
        SpannableString ss = new SpannableString(agreeT_C_1 + " " + agreeT_C_2);

        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showTermsDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AuthUserSignUpEmailActivity.this, R.color.primary));
            }
        };
        ss.setSpan(termsClickable, agreeT_C_1.length(), agreeT_C_1.length() + agreeT_C_2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTerms.setText(ss);
        // A transparent highlight stops the tapped span from showing a coloured background.
        tvTerms.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        // Without a link movement method, the ClickableSpan would never receive taps.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        currencies = GTCurrencyTypeManager.getInstance().getSupportedCurrencies();
        // This must run after the currency list is loaded, because the adapter and the
        // preselection both read currencies.
        setupCurrencySpinner();
    }

    /**
     * Finishing on the phone link returns to the previous screen; the sign-up button only starts
     * validation.
     */
    @OnClick({R.id.tv_sign_up_phone, R.id.btn_sign_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_up_phone:
                finish();
                break;
            case R.id.btn_sign_up:
                validateForm();
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        etEmail.setText(savedInstanceState.getString("EXTRA_SAVE_EMAIL"));
        etPassword.setText(savedInstanceState.getString("EXTRA_SAVE_PASSWORD"));
        // selectedCurrencyCode stays null unless a code was saved, which sends
        // setupCurrencySpinner to the country-based fallback.
        if (savedInstanceState.containsKey("EXTRA_SAVE_CURRENCY")) {
            selectedCurrencyCode = savedInstanceState.getString("EXTRA_SAVE_CURRENCY");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EXTRA_SAVE_EMAIL", etEmail.getText().toString());
        outState.putString("EXTRA_SAVE_PASSWORD", etPassword.getText().toString());
        // The code is saved only when a currency has been picked, so the restore side checks
        // containsKey.
        if (selectedCurrency != null) {
            outState.putString("EXTRA_SAVE_CURRENCY", selectedCurrency.getCode());
        }
    }

    @Override
    public void onValidationFailed(final List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        // Only the email is trimmed, so leading or trailing spaces in the password are kept and
        // sent.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();
        // Results are delivered on the main thread, tied to the activity lifecycle, and wrapped
        // with a progress indicator.
        GTLoginManager.getInstance().signUp(email, password, selectedCurrency.getCode())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<AuthLoginResponse>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onSuccess(final AuthLoginResponse response) {
                        // There are three outcomes: success opens the main screen and closes this
                        // one, an unverified account leads to a dialog, and any other response
                        // shows the server's error message.
                        if (response.isOk()) {
                            Navigator.openMainWithFlags(AuthUserSignUpEmailActivity.this, true);
                            AuthUserSignUpEmailActivity.this.finish();

                        } else if (response.isNotVerified()) {
                            // Test accounts outside production can be activated directly
                            if (email.endsWith("@signup-test.example") && !GTBuildConfig.isProductionEnv()) {
                                // Only an address with the test suffix, on a non-production build,
                                // is offered direct activation instead of waiting for the email.
                                showAutoVerifyDialog(email, password);
                            } else {
                                showVerificationSentDialog();
                            }

                        } else {
                            Utils.showSnackbarText(AuthUserSignUpEmailActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        Utils.showSnackbarText(AuthUserSignUpEmailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Cancelling the dialog is treated like the negative button, which falls back to the normal
     * verification-sent dialog.
     */
    private void showAutoVerifyDialog(final String email, final String password) {
        GenericAlertDialog.showDialogWithDefaultIcon(this, null, getString(R.string.auth_verify_email_automatically_tip),
                getString(R.string.common_button_ok),
                getString(R.string.common_button_cancel), new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(final DialogInterface dialogInterface) {
                        onButtonClick(dialogInterface, false);
                    }

                    @Override
                    public void onButtonClick(final DialogInterface dialogInterface, final boolean isPositive) {
                        if (isPositive) {
                            // On success, the user goes to the main screen exactly as after a
                            // verified sign-up; any failure message is shown as a snackbar.
                            activateAndLogin(email, password).observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle()).compose(Utils.singleWithProgress(AuthUserSignUpEmailActivity.this))
                                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                        @Override
                                        public void accept(final Boolean success) throws Exception {
                                            Navigator.openMainWithFlags(AuthUserSignUpEmailActivity.this, true);
                                            AuthUserSignUpEmailActivity.this.finish();
                                        }
                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                        @Override
                                        public void accept(final Throwable throwable) throws Exception {
                                            Utils.showSnackbarText(AuthUserSignUpEmailActivity.this, throwable.getMessage());
                                        }
                                    });
                        } else {
                            showVerificationSentDialog();
                        }
                    }
                });
    }

    /**
     * Chains two calls: activating the account by email, then logging in with the same
     * credentials. The outer Single succeeds only when the login response is OK, and fails with
     * the server's message or the underlying error.
     */
    private Single<Boolean> activateAndLogin(final String email, final String password) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().openUserActivate(email))
                        .flatMap(new Function<BaseResponse, SingleSource<?>>() {
                            @Override
                            public SingleSource<?> apply(BaseResponse baseResponse) throws Exception {
                                // A failed activation becomes an error, which skips the login call
                                // and reaches the error consumer below.
                                if (baseResponse.isOk()) {
                                    return GTLoginManager.getInstance().loginWithAccount(email, password, null, null);
                                } else {
                                    return Single.error(new Throwable(baseResponse.getErrorMessage()));
                                }
                            }
                        }).subscribe(new io.reactivex.functions.Consumer<Object>() {
                            @Override
                            public void accept(Object loginResult) throws Exception {
                                // Only an AuthLoginResponse result is turned into success or an
                                // error carrying its message.
                                if (loginResult instanceof AuthLoginResponse) {
                                    AuthLoginResponse authLoginResponse = (AuthLoginResponse) loginResult;
                                    if (authLoginResponse.isOk()) {
                                        emitter.onSuccess(true);
                                        return;
                                    }
                                    emitter.onError(new Throwable(authLoginResponse.getErrorMessage()));
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the OK button closes the sign-up screen. Cancelling just dismisses the dialog and
     * leaves the form in place.
     */
    private void showVerificationSentDialog() {
        GenericAlertDialog.showDialogWithDefaultIcon(this, getString(R.string.auth_verify_email_title),
                getString(R.string.auth_verify_email_send_success_tip),
                getString(R.string.common_button_ok), null,
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(final DialogInterface dialogInterface) {
                        onButtonClick(dialogInterface, false);
                    }

                    @Override
                    public void onButtonClick(final DialogInterface dialogInterface, final boolean isPositive) {
                        if (isPositive) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Hides the keyboard for both fields, then validates; the result arrives through the listener
     * callbacks.
     */
    private void validateForm() {
        Utils.hideKeyboard(this, etEmail);
        Utils.hideKeyboard(this, etPassword);
        validator.validate();
    }

    /**
     * Builds display names in the same order as currencies, so a spinner position maps straight
     * back to a DBGTCurrency.
     */
    private void setupCurrencySpinner() {
        final String[] currencyNames = new String[currencies.size()];
        Integer selectedIndex = null;
        for (int i = 0; i < currencies.size(); i++) {
            currencyNames[i] = currencies.get(i).getDisplayName(this);
            // objectsEqual is used because selectedCurrencyCode may be null when nothing was
            // restored.
            if (Utils.objectsEqual(selectedCurrencyCode, currencies.get(i).getCode())) {
                selectedIndex = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_sign_in_currency_spinner, currencyNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCurrency.setAdapter(adapter);
        spinCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Keeps selectedCurrency in step with whatever the user or setSelection picks.
                selectedCurrency = currencies.get(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
        // A restored code takes priority; otherwise the currency is guessed from the telephony
        // country.
        if (selectedIndex != null) {
            spinCurrency.setSelection(selectedIndex);
        } else {
            selectCurrencyFromCountry();
        }
    }

    /**
     * Selects the spinner entry whose code equals the telephony country's currency code. If
     * several entries match, the last one stays selected.
     */
    private void selectCurrencyFromCountry() {
        GetTelephonyCountryObserver.getTelephonyCountry().compose(bindToLifecycle())
                .subscribe(new io.reactivex.functions.Consumer<DBCountry>() {
                    @Override
                    public void accept(final DBCountry country) throws Exception {
                        if (country != null) {
                            for (int i = 0; i < currencies.size(); i++) {
                                if (currencies.get(i).getCode().equals(country.getCurrencyCode())) {
                                    spinCurrency.setSelection(i);
                                    selectedCurrency = currencies.get(i);
                                }
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        // Lookup failures are only logged, and only when they carry a message; the
                        // spinner keeps its default selection.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            LogUtil.debug(logTag, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the terms in a JavaScript-enabled WebView inside an alert dialog with a single OK
     * button.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showTermsDialog() {
        // Show the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.auth_login_instruction_2);

        WebView webView = new WebView(this);
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // The page address comes from a string resource, passed through the web helper's API URL
        // builder.
        webView.loadUrl(WebCommonHelper.buildApiUrl(getResources().getString(R.string.meta_url_t_and_c)));

        dialogBuilder.setView(webView);

        dialogBuilder.setPositiveButton(R.string.common_button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        dialogBuilder.show();
    }
}

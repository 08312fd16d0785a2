/*
 * Phone-number sign-up screen. The user picks a country, or it is prefilled from the telephony
 * country lookup, falling back to the first known country if that lookup fails. The user then
 * types a number and taps sign up. The button runs the Saripaar validator over the three required
 * fields; on success a confirm dialog shows the dialing code and number, and a positive answer
 * sends the verify-mobile request. A successful response opens the verification screen for a
 * result. A RESULT_OK from that screen, or an EventLoginSuccess from the event bus, closes this
 * screen. selectedCountry is the state that the fill, confirm and request steps all read.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.observer.GetTelephonyCountryObserver;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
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

public class AuthUserSignUpPhoneActivity extends BaseActivity implements Validator.ValidationListener {
    private static final String logTag = LogUtil.getTag(AuthUserSignUpPhoneActivity.class);

    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_country)
    EditText etCountry;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(2)
    @BindView(R.id.et_country_phone_code)
    EditText etCountryPhoneCode;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(3)
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.btn_sign_up)
    GTButton btnSignUp;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_sign_up_email)
    TextView tvSignUpEmail;

    // constants
    private final int REQUEST_VERIFY_PHONE_NUMBER = 102;
    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState to carry the typed number
     * and the chosen country across recreation.
     */
    private static final String EXTRA_SAVE_PHONE_NUMBER = "EXTRA_SAVE_PHONE_NUMBER";
    private static final String EXTRA_SAVE_COUNTRY = "EXTRA_SAVE_COUNTRY";

    // variables
    private Validator validator;

    /**
     * Set in three places: the country picker, the telephony lookup (or its fallback), and state
     * restore. It is null until one of them runs, and fillPhoneCode, onValidationSucceeded and
     * signUpByPhone all dereference it.
     */
    private DBCountry selectedCountry;

    // private methods
    private void signUpByPhone(final String phone) {
        // Sends the country's getCode() with the trimmed number. Results are observed on the main
        // thread and tied to the activity lifecycle, so a response arriving after the screen is
        // gone is not delivered. singleWithProgress shows a progress indicator while the call
        // runs.
        GTLoginManager.getInstance()
                .verifyMobile(selectedCountry.getCode(), phone)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<AuthLoginResponse>singleWithProgress(this))
                .subscribe(new Consumer<AuthLoginResponse>() {
                    @Override
                    public void accept(AuthLoginResponse authLoginResponse) throws Exception {
                        // A response that arrives but is flagged unsuccessful only shows its
                        // message and stays on this screen; no navigation happens.
                        if (!authLoginResponse.isSuccess()) {
                            Utils.showSnackbarText(AuthUserSignUpPhoneActivity.this, authLoginResponse.getMessage());
                            return;
                        }

                        // REQUEST_VERIFY_PHONE_NUMBER is the code that onActivityResult matches
                        // when the verification screen returns, so these two must stay in step.
                        Navigator.startSendMobileVerificationForResult(AuthUserSignUpPhoneActivity.this,
                                R.string.auth_signup_by_phone, phone, selectedCountry.getCode(),
                                authLoginResponse.getUser(), REQUEST_VERIFY_PHONE_NUMBER);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors with no message fall back to the error's own description.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            Utils.showSnackbarText(AuthUserSignUpPhoneActivity.this, throwable.getMessage());
                        } else {
                            Utils.showSnackbarText(AuthUserSignUpPhoneActivity.this, throwable.toString());
                        }
                    }
                });
    }

    /**
     * Fills the country field from the device's telephony country. A null result leaves the field
     * empty without falling back. Only an error falls back to the first entry of the country
     * manager's list.
     */
    private void loadTelephonyCountry() {
        GetTelephonyCountryObserver.getTelephonyCountry()
                .compose(bindToLifecycle())
                .subscribe(new Consumer<DBCountry>() {
                    @Override
                    public void accept(DBCountry dbCountry) throws Exception {
                        if (dbCountry != null) {
                            etCountry.setText(dbCountry.getLocalizedName());
                            selectedCountry = dbCountry;
                            fillPhoneCode();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            LogUtil.error(logTag, throwable.getMessage());
                        }

                        // fall back to the first known country
                        List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
                        // An empty country list leaves the fields blank, so the validator will
                        // later reject the sign-up as empty.
                        if (!countries.isEmpty()) {
                            DBCountry defaultCountry = countries.get(0);
                            etCountry.setText(defaultCountry.getLocalizedName());
                            selectedCountry = defaultCountry;
                            fillPhoneCode();
                        }
                    }
                });
    }

    /**
     * The dialing code comes from getMobileCode() with a "+" in front. Example: a mobile code of 65
     * gives "+65". Every caller sets selectedCountry first.
     */
    private void fillPhoneCode() {
        String phoneCode = "+" + String.valueOf(selectedCountry.getMobileCode());
        etCountryPhoneCode.setText(phoneCode);
    }

    /**
     * The picker's callback updates the country text, selectedCountry and the dialing code
     * together, in the same order as the other two fill paths.
     */
    private void showCountrySelector() {
        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                etCountry.setText(country.getLocalizedName());
                selectedCountry = country;
                fillPhoneCode();
            }
        }, true);
    }

    /**
     * The keyboard is hidden before validation so that error dialogs are not covered. The outcome
     * arrives through onValidationSucceeded or onValidationFailed, not through a return value.
     */
    private void validateAndSubmit() {
        // hide keyboard
        Utils.hideKeyboard(AuthUserSignUpPhoneActivity.this, etPhoneNumber);

        // validate
        validator.validate();
    }

    /**
     * Builds a dialog each time the terms link is tapped. The embedded WebView loads the
     * terms-and-conditions API URL with JavaScript on, and OK only dismisses the dialog.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showTermsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.auth_login_instruction_2);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(WebCommonHelper.buildApiUrl(getResources().getString(R.string.meta_url_t_and_c)));
        builder.setView(webView);

        builder.setPositiveButton(R.string.common_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Only inflates the layout, binds the views and sets up the action bar. The validator, terms
     * text and country are prepared later in onServicesReady.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_user_sign_up_phone);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_signup_by_phone);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * The validator is created here, so sign-up cannot be validated before services are ready.
     * IMMEDIATE mode stops at the first failing field instead of collecting every error.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // init Validator
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // append terms
        String termText1 = getString(R.string.auth_signup_agree_t_c_1);
        String termText2 = getString(R.string.auth_signup_agree_t_c_2);
        // The span starts at termText1.length(), which is the joining space, and runs to the end.
        // For example, with parts of 10 and 5 characters the text is 16 long, and the link covers
        // indices 10 to 16: the space plus the second part.
        SpannableString spanString = new SpannableString(termText1 + " " + termText2);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                showTermsDialog();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(AuthUserSignUpPhoneActivity.this, R.color.primary));
            }
        }, termText1.length(), termText1.length() + termText2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTerms.setText(spanString);
        // The transparent highlight stops the link area from flashing a colour when tapped. The
        // LinkMovementMethod on the next line is what makes the ClickableSpan receive taps at all.
        tvTerms.setHighlightColor(ContextCompat.getColor(this, android.R.color.transparent));
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());

        // load telephony country
        if (selectedCountry != null) {
            etCountry.setText(selectedCountry.getLocalizedName());
            fillPhoneCode();
        } else {
            loadTelephonyCountry();
        }

        // sign up by email
        tvSignUpEmail.setVisibility(GTBuildConfig.isProductionEnv() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returning true registers this activity with the event bus, which onEvent needs in order to
     * receive EventLoginSuccess.
     */
    @Override
    protected boolean usesEventBus() {
        return true;
    }

    // lifecycle
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the verification screen closes this one; a cancel leaves the user
        // here to retry. Any other request code goes to super.
        switch (requestCode) {
            case REQUEST_VERIFY_PHONE_NUMBER:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // event handler
    @OnClick({R.id.et_country, R.id.et_country_phone_code, R.id.tv_sign_up_email, R.id.btn_sign_up})
    public void onClick(View view) {
        // Tapping the country field or the dialing-code field opens the same picker, so the code
        // can only change by choosing a country.
        switch (view.getId()) {
            case R.id.et_country:
            case R.id.et_country_phone_code:
                showCountrySelector();
                break;
            case R.id.tv_sign_up_email:
                Navigator.openSignUpEmail(this);
                break;
            case R.id.btn_sign_up:
                validateAndSubmit();
                break;
        }
    }

    /**
     * Closes the screen on the main thread once a login succeeds anywhere in the app.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess event) {
        finish();
    }

    /**
     * Only the number and selectedCountry are restored here; the country and code fields are
     * filled from selectedCountry in onServicesReady.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // update phone number
        etPhoneNumber.setText(savedInstanceState.getString(EXTRA_SAVE_PHONE_NUMBER));

        // update selected country
        selectedCountry = savedInstanceState.getParcelable(EXTRA_SAVE_COUNTRY);
    }

    /**
     * selectedCountry may be null here if no country was set yet, and it is written to the bundle
     * as it is.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save phone number
        outState.putString(EXTRA_SAVE_PHONE_NUMBER, etPhoneNumber.getText().toString());

        // save selected country
        outState.putParcelable(EXTRA_SAVE_COUNTRY, selectedCountry);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        // The number is trimmed before it is confirmed and sent. The dialog shows getMobileCode as
        // the code, while the request sends getCode. A negative answer or a cancel does nothing.
        final String phone = etPhoneNumber.getText().toString().trim();

        // show confirm phone number dialog
        UIDialogHelper.showConfirmPhoneNumberDialog(this, String.valueOf(selectedCountry.getMobileCode()),
                phone, new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositiveAction) {
                        // Only the positive button sends the request. The phone value captured
                        // before the dialog is the one sent, even if the field changes meanwhile.
                        if (isPositiveAction) {
                            signUpByPhone(phone);
                        }
                    }

                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {

                    }
                });
    }
}

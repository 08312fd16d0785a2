/*
 * Drives a phone-verification screen where the user types a code sent to the phone number passed
 * in the intent. The title resource from the intent picks one of two flows: the change-phone and
 * bind-phone titles use the bind endpoints, and every other title uses the login endpoints.
 * onServicesReady loads the intent extras, sets up the Saripaar validator, shows the phone number
 * and starts a 60-second resend countdown. Tapping the fetch view requests a new code and restarts
 * the countdown on success. Submitting validates the code field, then either binds the phone or
 * logs in.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.BindPhoneResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Implements the validation listener so that validator results come back to this activity as
 * onValidationFailed or onValidationSucceeded.
 */
public class SendMobileVerificationActivity extends BaseActivity
        implements Validator.ValidationListener {

    /**
     * Only the code field has validation rules, so an empty code is the only thing the validator
     * rejects; the phone field is display-only here.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;

    @BindView(R.id.tv_fetch_code)
    TextView tvFetchCode;

    /**
     * Set in setupContent and compared in requestVerificationCode and onValidationSucceeded; if
     * the extra is absent, the default auth_signup_by_phone title selects the login flow.
     */
    private int titleResId;

    // Used for validation
    private Validator validator;

    /**
     * Taken from the intent and used with countryCode only when requesting a new code; both
     * survive recreation through the saved instance state.
     */
    private String mobileNumber;

    private String countryCode;

    /**
     * Source of the displayed phone number and of the mobile code and phone that verifyLogin
     * sends, which can differ from countryCode and mobileNumber.
     */
    private GTUser user;

    /**
     * Confirms the code on the bind flow, with a progress indicator while the request runs and the
     * subscription tied to the activity lifecycle. A failed response or a thrown error shows a
     * snackbar and leaves the screen open for another try.
     */
    private void bindPhone(String verifyCode) {
        GTAccountManager.getInstance().confirmMobile(verifyCode)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BindPhoneResponse>() {
                            @Override
                            public void accept(BindPhoneResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // RESULT_OK and finish happen only when the dialog button is
                                    // pressed, so the caller sees success only after the user
                                    // acknowledges it.
                                    GenericAlertDialog.showInfoWithListener(SendMobileVerificationActivity.this, getString(R.string.auth_bind_phone_number_success), new GenericAlertDialog.AlertButtonClickListener() {
                                        // Cancelling the dialog does nothing, so the activity
                                        // stays open without setting a result.
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean positive) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                } else {
                                    Utils.showSnackbarText(SendMobileVerificationActivity.this, response.getErrorMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(SendMobileVerificationActivity.this, throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Logs in with the user's mobile code and phone plus the typed code; on success it opens the
     * set-password-and-currency screen and closes this one.
     */
    private void verifyLogin(String verifyCode) {
        GTLoginManager.getInstance().loginWithMobile(user.getMobileCode(), user.getPhone(),verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(
                        new Consumer<AuthLoginResponse>() {
                            @Override
                            public void accept(AuthLoginResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    // This local shadows the user field; the field keeps the
                                    // intent value, and only the returned user's currency is
                                    // passed on.
                                    GTUser user = response.getUser();
                                    // The result is set before navigation and finish, so the
                                    // calling screen receives RESULT_OK once this activity closes.
                                    setResult(RESULT_OK);
                                    Navigator.openSetPasswordAndCurrency(SendMobileVerificationActivity.this, user.getCurrency());
                                    SendMobileVerificationActivity.this.finish();
                                } else {
                                    Utils.showSnackbarText(SendMobileVerificationActivity.this, response.getErrorMessage());
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(SendMobileVerificationActivity.this, throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Counts down by calling itself through a one-second post on the fetch view, which runs each
     * tick on the main thread. For example, startCountdown(60) shows the sent label with "(60)",
     * then "(59)", and so on down to "(1)"; the call with 0 re-enables the view and restores its
     * label and primary colour.
     */
    private void startCountdown(final int seconds) {
        if (seconds > 0) {
            // A disabled view takes no clicks, so a new code cannot be requested until the count
            // reaches zero.
            tvFetchCode.setEnabled(false);
            String txt = getString(R.string.auth_signup_have_sent) + "(" + seconds + ")";
            tvFetchCode.setText(txt);
            tvFetchCode.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
            tvFetchCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(seconds - 1);
                }
            }, 1000);
        } else {
            tvFetchCode.setEnabled(true);
            tvFetchCode.setText(R.string.auth_signup_fetch_verification_code);
            tvFetchCode.setTextColor(ContextCompat.getColor(this, R.color.primary));
        }
    }

    /**
     * Validation results arrive through the listener callbacks, not as a return value.
     */
    private void submit() {
        Utils.hideKeyboard(this, etVerifyCode);
        // Throws a NullPointerException if onServicesReady finished early and never created the
        // validator.
        validator.validate();
    }

    /**
     * Builds the request and its two handlers for the chosen flow, then subscribes once at the
     * end. The consumers are declared without type arguments because the bind and login branches
     * handle different response types.
     */
    private void requestVerificationCode() {
        Utils.hideKeyboard(this, etVerifyCode);

        Single<?> request;
        Consumer successConsumer;
        Consumer<Throwable> failConsumer;


        // The me_my_change_phone and auth_bind_phone_number titles request the code through the
        // bind endpoint. Every other title uses the login code request.
        if (titleResId == R.string.me_my_change_phone || titleResId == R.string.auth_bind_phone_number){
            // The bind branch sends countryCode and mobileNumber to userBindMobile through
            // APITranslate.withLoginRetry.
            request = APITranslate.withLoginRetry(ApiManager.getApiService().userBindMobile(countryCode, mobileNumber))
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .observeOn(AndroidSchedulers.mainThread());

            successConsumer = new Consumer<BindPhoneResponse>() {
                @Override
                public void accept(BindPhoneResponse response) throws Exception {
                    if (response.isSuccess()){
                        // A successful resend restarts the same 60-second lock used when the
                        // screen opens.
                        startCountdown(60);
                    }else {
                        Utils.showSnackbarText(SendMobileVerificationActivity.this, response.getErrorMessage());
                    }
                }
            };
            failConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(SendMobileVerificationActivity.this, throwable.getMessage());
                }
            };
        }else {
            request = GTLoginManager.getInstance().verifyMobile(countryCode, mobileNumber)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));

            successConsumer = new Consumer<AuthLoginResponse>() {
                @Override
                public void accept(AuthLoginResponse response) throws Exception {
                    if (response.isSuccess()) {
                        startCountdown(60);
                    } else {
                        Utils.showSnackbarText(SendMobileVerificationActivity.this, response.getErrorMessage());
                    }
                }
            };

            // Unlike the bind branch, an error with an empty or null message is dropped silently
            // here.
            failConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
                        Utils.showSnackbarText(SendMobileVerificationActivity.this, throwable.getMessage());
                    }
                }
            };
        }

        // Nothing is sent before this subscription; both branches only assemble the request until
        // now.
        request.subscribe(successConsumer,failConsumer);
    }

    /**
     * ButterKnife.bind must come after setContentView so the annotated views exist to be looked
     * up.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_mobile_verificaiton);
        ButterKnife.bind(this);

        // The title resource also selects the bind or login flow
        titleResId = getIntent().getIntExtra("EXTRA_TITLE", R.string.auth_signup_by_phone);

        // The action bar can be absent, so the title and up arrow are set only when there is one;
        // the up arrow is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Each of the mobile number, country code and user is required; if any is empty or null, the
     * activity finishes and skips all setup, including the validator.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Extracting parameters from the intent
        mobileNumber = getIntent().getStringExtra("EXTRA_MOBILE_NUMBER");
        countryCode = getIntent().getStringExtra("EXTRA_COUNTRY_CODE");
        user = getIntent().getParcelableExtra("EXTRA_USER");

        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(countryCode) || user == null) {
            finish();
            return;
        }

        validator = new Validator(this);
        validator.setValidationListener(this);
        // In IMMEDIATE mode Saripaar stops at the first failing rule, which is why the code field
        // carries an @Order annotation.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        //set phone number
        String fullPhone = user.getPhone();
        // With a mobile code of "65" and a phone of "91234567", the field shows "+65 91234567";
        // with an empty code it shows only the phone.
        if (!TextUtils.isEmpty(user.getMobileCode())) {
            fullPhone = "+" + user.getMobileCode() + " " + user.getPhone();
        }
        etPhoneNumber.setText(fullPhone);

        // The countdown starts as soon as the screen appears, so the fetch view is locked for the
        // first 60 seconds.
        startCountdown(60);
    }

    /**
     * Back does not close the screen directly; it shows the dismiss-changes dialog from
     * UIDialogHelper.
     */
    @Override
    public void onBackPressed() {
        UIDialogHelper.showMessageAndFinishDialog(this, R.string.common_alert_title_dismiss_changes);
    }

    /**
     * A single handler serves both views and dispatches on the clicked view's id; the click
     * listeners are attached by the binding class.
     */
    @OnClick({R.id.tv_fetch_code, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fetch_code:
                requestVerificationCode();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through the same confirmation dialog as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Restores the three values saved in onSaveInstanceState and redraws the phone field in the
     * same "+code phone" format as onServicesReady. The local mobileNumber shadows the field, so
     * the restored field value is not overwritten.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mobileNumber = savedInstanceState.getString("EXTRA_MOBILE_NUMBER");
        countryCode = savedInstanceState.getString("EXTRA_COUNTRY_CODE");
        user = savedInstanceState.getParcelable("EXTRA_USER");
        if(user != null){
            String mobileNumber = user.getPhone();
            if (!TextUtils.isEmpty(user.getMobileCode())) {
                mobileNumber = "+" + user.getMobileCode() + " " + user.getPhone();
            }
            etPhoneNumber.setText(mobileNumber);
        }
    }

    /**
     * Saves the values that onRestoreInstanceState reads back, under the same keys that the intent
     * extras use.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EXTRA_MOBILE_NUMBER", mobileNumber);
        outState.putString("EXTRA_COUNTRY_CODE", countryCode);
        outState.putParcelable("EXTRA_USER", user);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * The code is trimmed before sending. The same title check as in requestVerificationCode sends
     * the confirmation to the flow that requested the code.
     */
    @Override
    public void onValidationSucceeded() {
        String verifyCode = etVerifyCode.getText().toString().trim();

        if (titleResId == R.string.me_my_change_phone || titleResId == R.string.auth_bind_phone_number){
            bindPhone(verifyCode);
        }else {
            verifyLogin(verifyCode);
        }
    }
}

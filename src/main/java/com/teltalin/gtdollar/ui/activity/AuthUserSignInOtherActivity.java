/*
 * Signs a user in with an email address and password. The login button hides the keyboard and runs
 * the validator, and valid input goes to GTLoginManager.loginWithAccount. The response decides
 * what comes next: currency setup or the main screen on success, a verification dialog for an
 * unverified account, or a snackbar otherwise. Unverified accounts are offered a resend-email path
 * and, outside production for two email domains, an activate-then-login path through chained
 * dialogs. The layout is bound in setupContent, the validator exists only after onServicesReady,
 * and the typed email and password survive recreation through the saved-instance bundle.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class AuthUserSignInOtherActivity extends BaseActivity implements Validator.ValidationListener {

    @BindView(R.id.et_email)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Email(messageResId = R.string.common_zvalidations_not_email, sequence = 2)
    @Order(value = 1)
    EditText etEmail;

    /**
     * Only checked for being non-empty; there is no length rule on this screen.
     */
    @BindView(R.id.et_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(value = 2)
    EditText etPassword;

    /**
     * Built in onServicesReady; attemptLogin depends on it being set.
     */
    private Validator validator;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Binding here makes etEmail and etPassword available as soon as setupContent has run.
        setContentView(R.layout.activity_auth_user_sign_in_other);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_login_by_email);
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
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    /**
     * A single handler serves three views and dispatches by id. The forgot-password link opens
     * that screen, login starts attemptLogin, and tv_login_phone only closes this activity. Any
     * other id does nothing.
     */
    @OnClick({R.id.tv_forget_password, R.id.btn_login, R.id.tv_login_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                Navigator.openForgotPassword(this);
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_login_phone:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Restores both fields from the keys written in onSaveInstanceState. A missing key yields
     * null, and setText(null) leaves the field empty.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        etEmail.setText(savedInstanceState.getString("EXTRA_SAVE_EMAIL"));
        etPassword.setText(savedInstanceState.getString("EXTRA_SAVE_PASSWORD"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The keys must match those read in onRestoreInstanceState, or the restored fields come
        // back empty.
        outState.putString("EXTRA_SAVE_EMAIL", etEmail.getText().toString());
        outState.putString("EXTRA_SAVE_PASSWORD", etPassword.getText().toString());
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        UIDialogHelper.showValidationErrors(list, this);
    }

    @Override
    public void onValidationSucceeded() {

        // The email is trimmed but the password is kept exactly as typed. Both are final so the
        // dialog callbacks below can reuse them for activation, resend and retrying the login.
        final String email = etEmail.getText().toString().trim();
        final String password = etPassword.getText().toString();

        // Progress and lifecycle binding are applied after observeOn, so all callbacks below run
        // on the main thread.
        GTLoginManager.getInstance().loginWithAccount(email, password, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<AuthLoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(AuthLoginResponse response) {
                        GTUser user = response.getUser();
                        if (response.isOk()) {
                            // Logs a user_sign_in event carrying the returned user's id, email and
                            // phone.
                            FireBaseUtils.logEvent(
                                    AuthUserSignInOtherActivity.this,
                                    new FireBaseUtils.FireBaseItem.Builder()
                                            .setUserId(user.getUserId())
                                            .setUserEmail(user.getEmail())
                                            .setUserPhone(user.getPhone())
                                            .build("user_sign_in")
                            );
                            // An empty currency (null or "") opens the set-password-and-currency
                            // screen, and any other value goes straight to the main screen. In
                            // both cases this activity then finishes.
                            if (TextUtils.isEmpty(user.getCurrency())) {
                                Navigator.openSetPasswordAndCurrency(AuthUserSignInOtherActivity.this, user.getCurrency());
                            } else {
                                Navigator.openMainWithFlags(AuthUserSignInOtherActivity.this, true);
                            }
                            finish();
                        } else if (response.isNotVerified()) {

                            // Outside production, test accounts can be activated automatically
                            if (email.endsWith("@test.example") || email.endsWith("@staff.example")) {
                                if (GTBuildConfig.isProductionEnv()) {
                                    showEmailNotVerifiedDialog(email);
                                } else {
                                    showAutoVerifyDialog(email, password);
                                }
                            } else {
                                showEmailNotVerifiedDialog(email);
                            }

                        } else {
                            // Covers every response that is neither OK nor not-verified, showing
                            // the server's message.
                            Utils.showSnackbarText(AuthUserSignInOtherActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        // Transport or other failures show the throwable's message, and the form
                        // keeps its input.
                        Utils.showSnackbarText(AuthUserSignInOtherActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * OK only closes the dialog. The resend button triggers resendVerificationEmail, and so does
     * cancelling the dialog, because onDialogCancelled is routed to onButtonClick(false).
     */
    private void showEmailNotVerifiedDialog(final String email) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                getString(R.string.common_alert_title_info),
                getString(R.string.auth_verify_email_not_verify),
                getString(R.string.common_button_ok),
                getString(R.string.auth_verify_email_resend),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialogInterface) {
                        onButtonClick(dialogInterface, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, boolean affirmative) {
                        if (!affirmative) {
                            resendVerificationEmail(email);
                        }
                    }
                }
        );
    }

    /**
     * OK runs activateAndLogin, and on success opens the main screen and finishes. Cancel or
     * dismissal falls back to the not-verified dialog, so a resend is still possible.
     */
    private void showAutoVerifyDialog(final String email, final String password) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                null,
                getString(R.string.auth_verify_email_automatically_tip),
                getString(R.string.common_button_ok),
                getString(R.string.common_button_cancel),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialogInterface) {
                        onButtonClick(dialogInterface, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, boolean affirmative) {
                        if (affirmative) {
                            activateAndLogin(email, password)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(bindToLifecycle())
                                    .compose(Utils.singleWithProgress(AuthUserSignInOtherActivity.this))
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            // Reached only after both the activation and the login
                                            // succeeded; the Boolean value itself is not checked.
                                            Navigator.openMainWithFlags(AuthUserSignInOtherActivity.this, true);
                                            finish();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Utils.showSnackbarText(AuthUserSignInOtherActivity.this, throwable.getMessage());
                                        }
                                    });
                        } else {
                            showEmailNotVerifiedDialog(email);
                        }
                    }
                }
        );
    }

    /**
     * Wraps a two-step chain in one Single<Boolean>: activate the account by email, then log in
     * with the same credentials. A non-OK activation response becomes an error carrying its
     * message, so the login step is skipped.
     */
    private Single<Boolean> activateAndLogin(final String email, final String password) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                Single<BaseResponse> observable = ApiManager.getApiService().openUserActivate(email);
                observable = APITranslate.withLoginRetry(observable);
                // flatMap returns SingleSource<?>, so the subscriber receives Object and has to
                // check the type before reading the login response.
                Disposable disposable = observable.flatMap(new Function<BaseResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            return GTLoginManager.getInstance().loginWithAccount(email, password, null, null);
                        }
                        return Single.error(new Throwable(baseResponse.getErrorMessage()));
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // A value is emitted only for an AuthLoginResponse. An OK response emits
                        // true, and a failed login becomes an error with the server message.
                        if (result instanceof AuthLoginResponse) {
                            AuthLoginResponse response = (AuthLoginResponse) result;
                            if (response.isOk()) {
                                emitter.onSuccess(true);
                            } else {
                                emitter.onError(new Throwable(response.getErrorMessage()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
                // Registering the inner disposable means that disposing the outer Single, for
                // example through bindToLifecycle, also cancels the activation and login requests.
                emitter.setDisposable(disposable);
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests a new verification email, going through the login-retry wrapper. The outcome is
     * shown as a snackbar: the success tip on OK, otherwise the server message or the throwable's
     * message.
     */
    private void resendVerificationEmail(String email) {
        Single<BaseResponse> observable = ApiManager.getApiService().authResendVerification(email);
        observable = APITranslate.withLoginRetry(observable);
        observable
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            Utils.showSnackbarText(AuthUserSignInOtherActivity.this, getString(R.string.auth_verify_email_send_success_tip));
                        } else {
                            Utils.showSnackbarText(AuthUserSignInOtherActivity.this, baseResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(AuthUserSignInOtherActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * Hides the keyboard for both fields and then validates. The outcome comes back through
     * onValidationSucceeded or onValidationFailed on this activity.
     */
    private void attemptLogin() {
        Utils.hideKeyboard(this, etEmail);
        Utils.hideKeyboard(this, etPassword);

        validator.validate();

    }
}

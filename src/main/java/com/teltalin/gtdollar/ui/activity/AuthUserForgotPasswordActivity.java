/*
 * Asks the server to reset the password for an email address. The single input is checked first
 * for being non-empty and then for email format, and only valid input reaches
 * GTLoginManager.resetPassword. Both a button tap and the keyboard's Done action lead to
 * forgotPWD, which only runs the validator built in onServicesReady. An OK response shows a dialog
 * whose Done button opens the welcome screen. A failed response or an error shows a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class AuthUserForgotPasswordActivity extends BaseActivity implements Validator.ValidationListener {

    private static String logTag = LogUtil.getTag(AuthUserForgotPasswordActivity.class);
    /**
     * Bound to the et_last_name view. Sequence 1 checks for emptiness and sequence 2 checks email
     * format, so an empty field reports only the empty message.
     */
    @BindView(R.id.et_last_name)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Email(messageResId = R.string.common_zvalidations_not_email, sequence = 2)
    @Order(value = 1)
    EditText etEmail;
    /**
     * Kept so the editor-action handler can pass it to forgotPWD as the clicked view.
     */
    @BindView(R.id.btn_forgot_password)
    GTButton btnForgotPassword;
    /**
     * Built in onServicesReady, and must exist before forgotPWD runs.
     */
    private Validator validator;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.auth_login_forgot_password_1);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @OnClick(R.id.btn_forgot_password)
    public void forgotPWD(View btn) {
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_auth_user_forgot_password);
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        // Pressing Done on the keyboard behaves like tapping the button. Returning true consumes
        // that action, while any other action returns false and keeps its default handling.
        etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    forgotPWD(btnForgotPassword);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {

        UIDialogHelper.showValidationErrors(list, this);
    }

    @Override
    public void onValidationSucceeded() {

        Utils.hideKeyboard(this, etEmail);
        // The text is sent as typed, without trimming. Here the lifecycle binding is applied
        // before the progress transformer.
        GTLoginManager.getInstance().resetPassword(etEmail.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<BaseResponse>() {
                    // No disposable is stored here, so cancellation relies on the lifecycle
                    // binding above.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On OK, a dialog with only a Done button reports success; its negative
                        // label is null. Any other response shows the server's error message.
                        if (response.isOk()) {
                            GenericAlertDialog.showDialogWithDefaultIcon(
                                    AuthUserForgotPasswordActivity.this,
                                    getString(R.string.nearby_business_setup_block_title),
                                    getString(R.string.auth_resetPassword_success),
                                    getString(R.string.common_button_done),
                                    null,
                                    new GenericAlertDialog.AlertButtonClickListener() {
                                        // Cancelling counts as a negative press, which does
                                        // nothing, so the user stays on this screen.
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialogInterface) {
                                            onButtonClick(dialogInterface, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialogInterface, boolean affirmative) {
                                            // Only the Done button leaves this screen, opening the
                                            // welcome screen with the flag set to true.
                                            if (affirmative) {
                                                Navigator.openWelcome(AuthUserForgotPasswordActivity.this, true);
                                            }
                                        }
                                    }
                            );
                        } else {
                            Utils.showSnackbarText(AuthUserForgotPasswordActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Transport or other failures show the throwable's message; the email
                        // field keeps its text.
                        Utils.showSnackbarText(AuthUserForgotPasswordActivity.this, throwable.getMessage());
                    }
                });

    }
}

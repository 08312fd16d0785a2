/*
 * Lets a signed-in user change their password, and sends a request only after Saripaar validation
 * of the three password fields passes. onServicesReady inflates the layout, binds the views and
 * builds the validator, so changePassword must not run before it. The request goes through
 * APITranslate.withLoginRetry, shows a progress indicator and is tied to the activity lifecycle.
 * An OK response clears the fields and shows a dialog that finishes the activity when closed. A
 * failed response or an error shows a snackbar instead.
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AuthUserChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    private static final String logTag = LogUtil.getTag(AuthUserChangePasswordActivity.class);
    @BindView(R.id.et_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 1)
    EditText etPassword;
    @BindView(R.id.et_new_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Password(messageResId = R.string.common_zvalidations_password_too_short, min = 8, sequence = 2)
    @Order(value = 2)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @ConfirmPassword(messageResId = R.string.me_change_password_alert_password_mismatch, sequence = 2)
    @Order(value = 3)
    EditText etConfirmPassword;
    /**
     * Created in onServicesReady; until then it is null and a tap on the change button would fail.
     */
    private Validator validator;


    /**
     * Cancelling the dialog is routed to onButtonClick, and every button press calls finish(), so
     * the activity ends however the dialog is closed.
     */
    private void showChangeSuccessDialog() {
        GenericAlertDialog.AlertButtonClickListener listener = new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialogInterface) {
                onButtonClick(dialogInterface, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialogInterface, boolean affirmative) {
                finish();
            }
        };
        GenericAlertDialog.showInfoWithListener(
                this,
                getString(R.string.me_change_password_alert_change_password_success),
                listener
        );
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // getSupportActionBar returns null when the activity has no action bar, so the title and
        // up navigation are set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_change_password_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Only starts validation; the network call happens later in onValidationSucceeded.
     */
    @OnClick(R.id.btn_change_password)
    public void changePassword(View btn) {
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_auth_user_change_password);
        ButterKnife.bind(this);
        // In IMMEDIATE mode the validator stops at the first failing rule, following the @Order
        // values, so onValidationFailed receives the error for one field at a time.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    public void onValidationFailed(List<ValidationError> list) {
        UIDialogHelper.showValidationErrors(list, this);
    }

    @Override
    public void onValidationSucceeded() {

        Utils.hideKeyboard(this, etPassword);
        Utils.hideKeyboard(this, etNewPassword);
        Utils.hideKeyboard(this, etConfirmPassword);

        // The token sent with the request is the getSendGcmToken value, or the getSendXingeToken
        // value when the first is null or empty (TextUtils.isEmpty covers both cases).
        String sendGcmToken = GTDollarSharedPreferences.getSendGcmToken();
        if (TextUtils.isEmpty(sendGcmToken)) {
            sendGcmToken = GTDollarSharedPreferences.getSendXingeToken();
        }

        // The old and new passwords are sent exactly as typed, with no trimming.
        Single<BaseResponse> observable = ApiManager.getApiService().userChangePassword(
                etPassword.getText().toString(),
                etNewPassword.getText().toString(),
                sendGcmToken
        );

        observable = APITranslate.withLoginRetry(observable);
        // observeOn delivers results on the main thread so the callbacks can touch views, and
        // bindToLifecycle disposes the subscription at the matching lifecycle event.
        observable.observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // On an OK response all three fields are emptied before the success dialog
                        // appears. Otherwise the server's error message is shown and the typed
                        // values stay in place.
                        if (response.isOk()) {
                            etNewPassword.setText("");
                            etConfirmPassword.setText("");
                            etPassword.setText("");
                            showChangeSuccessDialog();
                        } else {
                            Utils.showSnackbarText(AuthUserChangePasswordActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Transport or other failures show the throwable's message, and the fields
                        // keep their contents for another attempt.
                        Utils.showSnackbarText(AuthUserChangePasswordActivity.this, throwable.getMessage());

                    }
                });


    }
}

/*
 * Lets the user change the wallet payment password by entering the current password, a new one and
 * a confirmation. Tapping the change button runs the Saripaar Validator over the three fields.
 * Failures are shown through UIDialogHelper. On success the keyboard is hidden and the old and new
 * passwords are sent to GTWalletManager. An OK response clears the fields and shows a success
 * dialog whose dismissal finishes the activity. An error response or thrown error is shown in a
 * snackbar. The validator is created in onServicesReady, right after the fields and button are
 * bound.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class WalletPasswordChangeActivity extends BaseActivity implements Validator.ValidationListener {
    private static final String TAG = LogUtil.getTag(WalletPasswordChangeActivity.class);

    @BindView(R.id.et_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    EditText etPassword;

    @BindView(R.id.et_new_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Password(min = 6, messageResId = R.string.common_zvalidations_unionpay_password_too_short, sequence = 2)
    @Order(2)
    EditText etNewPassword;

    /**
     * Must match etNewPassword's text, or the mismatch message is shown.
     */
    @BindView(R.id.et_confirm_password)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @ConfirmPassword(messageResId = R.string.me_change_password_alert_password_mismatch, sequence = 2)
    @Order(3)
    EditText etConfirmPassword;

    private Validator validator;

    /**
     * Any button, or cancelling the dialog, finishes the activity. onDialogCancelled forwards to
     * onButtonClick, which ignores isPositive.
     */
    private void showSuccessDialog() {
        GenericAlertDialog.AlertButtonClickListener listener = new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialog) {
                onButtonClick(dialog, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                finish();
            }
        };
        GenericAlertDialog.showInfoWithListener(this, getString(R.string.me_change_password_alert_change_password_success), listener);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_payment_password_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @OnClick(R.id.btn_change_password)
    public void changePassword(View v) {
        // The result does not come back as a return value; it arrives through onValidationFailed
        // or onValidationSucceeded.
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_password_change);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule, so the user sees at most one error at a
        // time, in field order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, etPassword);
        Utils.hideKeyboard(this, etNewPassword);
        Utils.hideKeyboard(this, etConfirmPassword);

        // Only the current and new passwords are sent; the confirmation is checked locally by the
        // validator.
        GTWalletManager.getInstance().changePaymentPassword(etPassword.getText().toString(), etNewPassword.getText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            // The fields are cleared before the dialog opens, so no password text
                            // stays in the views after a successful change.
                            etNewPassword.setText("");
                            etConfirmPassword.setText("");
                            etPassword.setText("");
                            showSuccessDialog();
                        } else {
                            Utils.showSnackbarText(WalletPasswordChangeActivity.this, baseResponse
                                    .getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletPasswordChangeActivity.this, throwable
                                .getMessage());
                    }
                });
    }

}

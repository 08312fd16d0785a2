/*
 * Lets the user change the UnionPay card password. Pressing the button runs Saripaar rules over
 * three fields, and only a form that passes is sent through UnionCardManager. The validator is
 * created in onServicesReady, after the layout is set and the views are bound, so changePassword
 * depends on that call having run. Results come back through onValidationFailed, which shows the
 * errors, or onValidationSucceeded, which submits the old and new passwords. On success it clears
 * the fields and shows a dialog, and closing that dialog finishes the activity.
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
import com.teltalin.gtdollar.core.logic.UnionCardManager;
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

public class UnionPayCardChangePasswordActivity extends BaseActivity implements Validator.ValidationListener {

    private static final String TAG = LogUtil.getTag(UnionPayCardChangePasswordActivity.class);

    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_password)
    EditText etPassword;

    /**
     * A 5-character new password passes NotEmpty (sequence 1) but fails Password with min 6
     * (sequence 2), so it shows the too-short message.
     */
    @Order(2)
    @Password(messageResId = R.string.common_zvalidations_unionpay_password_too_short, sequence = 2, min = 6)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_new_password)
    EditText etNewPassword;

    @Order(3)
    @ConfirmPassword(messageResId = R.string.me_change_password_alert_password_mismatch, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    private Validator validator;

    /**
     * Cancelling the dialog goes to the same handler as the button, so either path finishes the
     * activity.
     */
    private void showChangeSuccessDialog() {
        GenericAlertDialog.AlertButtonClickListener alertButtonClickListener = new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialogInterface) {
                onButtonClick(dialogInterface, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialogInterface, boolean b) {
                finish();
            }
        };
        String message = getString(R.string.me_change_password_alert_change_password_success);
        GenericAlertDialog.showInfoWithListener(this, message, alertButtonClickListener);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_change_password_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * The outcome arrives through the ValidationListener callbacks below, not as a return value.
     */
    @OnClick(R.id.btn_change_password)
    public void changePassword(View view) {
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_union_pay_card_change_password);
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failed rule, which is why every field carries @Order
        // and every rule a sequence.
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

        // The values are read before subscribing, so the request carries the text exactly as it
        // stood when validation passed.
        final String originPassword = etPassword.getText().toString();
        final String newPassword = etNewPassword.getText().toString();

        Single<BaseResponse> changePasswordSingle = UnionCardManager.getInstance()
                .changeUnionPayCardPassword(originPassword, newPassword);

        // observeOn moves the callbacks to the UI thread, where they edit the EditTexts and show
        // dialogs or snackbars. bindToLifecycle ties the subscription to the activity's lifecycle.
        changePasswordSingle
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.<BaseResponse>singleWithProgress(this))
                .compose(this.<BaseResponse>bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // An isOk of false is a refusal carried in the response and shows its
                        // error message. The Throwable consumer below handles failures of the
                        // request itself and shows the exception message.
                        if (baseResponse.isOk()) {
                            // The fields are cleared before the dialog appears, so no password
                            // text remains in the form.
                            etNewPassword.setText("");
                            etConfirmPassword.setText("");
                            etPassword.setText("");
                            showChangeSuccessDialog();
                        } else {
                            Utils.showSnackbarText(UnionPayCardChangePasswordActivity.this, baseResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UnionPayCardChangePasswordActivity.this, throwable.getMessage());
                    }
                });
    }
}

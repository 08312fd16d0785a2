/*
 * Lets the user enter an e-mail address and binds it to the current account. setupContent builds a
 * Saripaar Validator for the annotated field. The bind button hides the keyboard and runs
 * validation, and the listener callbacks then either show the errors in a dialog or pass the
 * trimmed address to bindEmail. bindEmail sends the account manager's request, delivers the reply
 * on the main thread and reports the outcome in a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.net.response.BindEmailResponse;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Binds an e-mail address to the signed-in account. The server then sends a verification mail;
 * on success the screen returns RESULT_OK and closes.
 */
public class BindEmailActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * The rules run in sequence order. In IMMEDIATE mode an empty field fails with the empty
     * message and stops there, before the e-mail format check runs.
     */
    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Email(messageResId = R.string.common_zvalidations_not_email, sequence = 2)
    @BindView(R.id.et_email)
    EditText etEmail;

    private Validator validator;

    /**
     * The address arrives here already trimmed by onValidationSucceeded.
     */
    private void bindEmail(String email) {
        GTAccountManager.getInstance().bindEmail(email)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<BindEmailResponse>singleWithProgress(this))
                .subscribe(new Consumer<BindEmailResponse>() {
                    @Override
                    public void accept(BindEmailResponse response) throws Exception {
                        // Only a successful reply sets RESULT_OK and closes the screen. A failed
                        // reply or an error keeps the screen open so the user can try again.
                        if (response.isOk()) {
                            Utils.showSnackbarText(BindEmailActivity.this, getString(R.string.auth_verify_email_send_success_tip));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showSnackbarText(BindEmailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BindEmailActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_bind_email_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops validation at the first failing rule, so at most one error reaches
        // onValidationFailed.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @OnClick(R.id.btn_bind)
    public void onClick(View view) {
        Utils.hideKeyboard(this, etEmail);
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Surrounding spaces are trimmed off the address before it is sent.
        bindEmail(etEmail.getText().toString().trim());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }
}

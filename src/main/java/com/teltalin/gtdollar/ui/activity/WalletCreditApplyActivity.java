/*
 * Checks the amount field with the Saripaar validator and, if it passes, sends the amount and
 * remark as a credit application. The validator is created in onServicesReady after the views are
 * bound. The apply click only starts validation, and the request runs from onValidationSucceeded.
 * On success an info dialog is shown, and every way out of it opens the application list and
 * closes this screen. Failures show a snackbar and keep the form.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentApplyCreditApplicationResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * A business owner applies for GT credit: an amount and a remark are sent to the server, which
 * answers with the new (pending) application. Approved applications are paid from the
 * application list and its details screen.
 */
public class WalletCreditApplyActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Only emptiness is checked here. Whether the text is a number is checked later in
     * onValidationSucceeded.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_amount)
    EditText etAmount;
    /**
     * The remark has no rule, so an empty remark is sent as an empty string.
     */
    @BindView(R.id.et_remark)
    EditText etRemark;

    private Validator validator;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_credit_apply_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_credit_apply);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE makes Saripaar stop at the first failed rule instead of collecting every
        // failure.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
    }

    @OnClick(R.id.btn_apply)
    public void onApplyClick() {
        // Validation then calls back either onValidationSucceeded or onValidationFailed; nothing
        // is sent from here.
        validator.validate();
    }

    @OnClick(R.id.tv_apply_history)
    public void onHistoryClick() {
        Navigator.showWalletCreditApplyList(this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        final double amount;
        try {
            // Text such as "abc" or "1,000" fails to parse and shows the invalid-amount message
            // without any request being made.
            amount = Double.parseDouble(etAmount.getText().toString());
        } catch (NumberFormatException e) {
            Utils.showSnackbarText(this, getString(R.string.me_my_wallet_credit_apply_invalid_amount));
            return;
        }
        // The parsed amount and the remark as typed are sent.
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentApplyCreditApplication(amount, etRemark.getText().toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PaymentApplyCreditApplicationResponse>bindToLifecycle())
                .compose(Utils.<PaymentApplyCreditApplicationResponse>singleWithProgress(this))
                .subscribe(new Consumer<PaymentApplyCreditApplicationResponse>() {
                    @Override
                    public void accept(PaymentApplyCreditApplicationResponse response) throws Exception {
                        // A failed response stops here with its message, and the user stays on the
                        // form to try again.
                        if (!response.isOk()) {
                            Utils.showSnackbarText(WalletCreditApplyActivity.this, response.getErrorMessage());
                            return;
                        }
                        // After the notice the user lands on the application list, where the new
                        // application shows as pending approval.
                        GenericAlertDialog.showInfoWithListener(WalletCreditApplyActivity.this,
                                getString(R.string.me_my_wallet_credit_apply_success),
                                new GenericAlertDialog.AlertButtonClickListener() {
                                    @Override
                                    public void onDialogCancelled(DialogInterface dialog) {
                                        // Dismissing the dialog without pressing a button leads to
                                        // the same place as pressing one.
                                        showListAndFinish();
                                    }

                                    @Override
                                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                                        showListAndFinish();
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletCreditApplyActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * The list is opened before finish, and finishing removes this form so Back from the list does
     * not return to it.
     */
    private void showListAndFinish() {
        Navigator.showWalletCreditApplyList(this);
        finish();
    }
}

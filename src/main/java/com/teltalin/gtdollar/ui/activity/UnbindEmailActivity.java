/*
 * Shows the user's email and, after the user confirms in a dialog, asks GTAccountManager to unbind
 * an email from the current user. onServicesReady inflates the layout, binds the views and fills
 * the field from the INTENT_EXTRA_EMAIL extra. The unbind button opens a confirmation dialog, and
 * its positive button starts the request. On success the activity returns RESULT_OK to its caller
 * and closes; a server-side error message or a failure is shown in a snackbar and the screen stays
 * open.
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
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.BindEmailResponse;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class UnbindEmailActivity extends BaseActivity {
    @BindView(R.id.et_email)
    EditText etEmail;
    /**
     * Used only for display; the unbind request itself is keyed by the current user's id.
     */
    private String email;

    private void unbindEmail() {
        GTUser user = GTAccountManager.getInstance().getCurrentUser();

        // Results are observed on the main thread because both callbacks either touch the UI or
        // finish the activity.
        GTAccountManager.getInstance()
                .unbindEmail(user.getUserId())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BindEmailResponse>() {
                    @Override
                    public void accept(BindEmailResponse bindEmailResponse) throws Exception {
                        // isOk decides between closing with RESULT_OK and staying open to show the
                        // response's error message.
                        if (bindEmailResponse.isOk()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Utils.showSnackbarText(UnbindEmailActivity.this, bindEmailResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(UnbindEmailActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.auth_login_input_email_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Layout and view binding happen here rather than in setupContent, so etEmail is null
        // until services are ready.
        setContentView(R.layout.activity_unbind_email);
        ButterKnife.bind(this);
        email = getIntent().getStringExtra("INTENT_EXTRA_EMAIL");
        etEmail.setText(email);
    }

    @OnClick(R.id.btn_unbind)
    public void onClick(View view) {
        GenericAlertDialog.AlertButtonClickListener listener = new GenericAlertDialog.AlertButtonClickListener() {
            @Override
            public void onDialogCancelled(DialogInterface dialog) {
                // Cancelling the dialog is treated like the negative button, which only dismisses
                // it.
                this.onButtonClick(dialog, false);
            }

            @Override
            public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                if (isPositiveButton) {
                    unbindEmail();
                } else {
                    dialog.dismiss();
                }
            }
        };

        GenericAlertDialog.showDialogWithDefaultIcon(
                this, null, getString(R.string.me_my_email_unbind_confirm),
                getString(R.string.common_button_ok),
                getString(R.string.common_button_cancel),
                listener);
    }
}

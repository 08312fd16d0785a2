/*
 * Looks up another user by email or mobile number and opens that user's profile to add them as a
 * friend. The layout, bindings and validator are set up only in onServicesReady, so etAll and
 * validator stay null until then. Both the search button and the keyboard search action run the
 * validator. Success calls the user lookup API, and an empty field shows the validation errors in
 * a dialog.
 */
package com.teltalin.gtdollar.ui.activity;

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
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Search email or mobile for add friend screen
 */
public class SearchEmailOrMobileForAddFriendActivity extends BaseActivity implements Validator.ValidationListener{

    // region FIELDS
    private Validator validator;
    // endregion FIELDS

    // region BIND WIDGET
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_all)
    EditText etAll;
    // endregion BIND WIDGET

    // region LIFE CYCLE
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.contacts_add_by_email_add_friend));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * The layout, bindings and validator are created here rather than in setupContent, so the form
     * only appears once services are ready.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_search_email_for_add_friend);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule and relies on the @Order annotation on
        // etAll.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        etAll.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action validates; other editor actions return false and
                // fall through to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    validator.validate();
                    return true;
                }
                return false;
            }
        });
    }
    // endregion LIFE CYCLE

    // region INTERFACE
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * Sends the typed text as either email or mobile, never both, and hides the keyboard first.
     */
    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, etAll);
        String email = etAll.getText().toString();
        String mobile = null;
        // Input without '@' is treated as a mobile number
        if (!email.contains("@")){
            mobile = email;
            email = null;
        }
        // The remaining lookup parameters are null or false. Results arrive on the main thread,
        // and the call is bound to the activity's lifecycle.
        APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(null, email, mobile, null, false))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<UserGetSingleResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserGetSingleResponse response) {
                        // An ok response with a user opens the profile and closes this screen, and
                        // an ok response without a user leaves the screen as it is. A response
                        // that is not ok shows the user-not-found alert.
                        if (response.isOk()){
                            if (response.getUser() != null){
                                response.isFlagged();
                                Navigator.openUserProfile(SearchEmailOrMobileForAddFriendActivity.this, response.getUser(), null);
                                finish();
                            }
                        }else{
                            GenericAlertDialog.showInfo(SearchEmailOrMobileForAddFriendActivity.this, getString(R.string.contacts_add_by_email_user_not_exist));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors show their message in a snackbar and keep the screen open
                        // for another try.
                        Utils.showSnackbarText(SearchEmailOrMobileForAddFriendActivity.this, e.getMessage());
                    }
                });
    }
    // endregion INTERFACE

    // region UI ACTION

    @OnClick(R.id.btn_search)
    protected void searchEmail(View view){
        // The button runs the same validation as the keyboard search action.
        validator.validate();
    }

    // endregion UI ACTION
}

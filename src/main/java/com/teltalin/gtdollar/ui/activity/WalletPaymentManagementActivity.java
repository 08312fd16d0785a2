/*
 * Shows the wallet payment-password menu and starts its actions. The visible rows depend on the
 * current user's isPaymentPasswordSet flag. When it is set, the change and forget rows show;
 * otherwise only the set row shows. This is worked out in onServicesReady and again on each
 * EventUserInfoUpdate that carries a value. Clicks open the set or change screens through
 * Navigator, or call resetPaymentPassword, which picks a verified email or phone, asks the wallet
 * manager to reset, and reports on whatever activity the weak reference still holds.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class WalletPaymentManagementActivity extends BaseActivity {
    /**
     * The three menu rows are bound together and also serve as the click sources for onMenuClick.
     */
    @BindView(R.id.ll_set_payment_pwd_container)
    LinearLayout llSetPaymentPwdContainer;
    @BindView(R.id.ll_change_payment_pwd_container)
    LinearLayout llChangePaymentPwdContainer;
    @BindView(R.id.ll_payment_forget_pwd_container)
    LinearLayout llPaymentForgetPwdContainer;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_payment_management);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        setContentView(R.layout.activity_wallet_payment_management);
        ButterKnife.bind(this);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        updatePasswordViews();
    }

    @Override
    public boolean usesEventBus() {
        // Returning true opts this activity into the event bus that onEvent below is registered
        // for.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventUserInfoUpdate event) {
        // Events whose value is null are ignored, and the rows keep their current state.
        if (event.getValue() != null) {
            updatePasswordViews();
        }
    }

    private void updatePasswordViews() {
        // The current user is read without a null check, so a current user must exist whenever the
        // rows are refreshed.
        GTUser user = GTAccountManager.getInstance().getCurrentUser();

        // Exactly one arrangement is shown: set alone, or change plus forget together.
        if (user.isPaymentPasswordSet()) {
            llSetPaymentPwdContainer.setVisibility(View.GONE);
            llChangePaymentPwdContainer.setVisibility(View.VISIBLE);
            llPaymentForgetPwdContainer.setVisibility(View.VISIBLE);
        } else {
            llSetPaymentPwdContainer.setVisibility(View.VISIBLE);
            llChangePaymentPwdContainer.setVisibility(View.GONE);
            llPaymentForgetPwdContainer.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_payment_forget_pwd_container, R.id.ll_set_payment_pwd_container, R.id.ll_change_payment_pwd_container})
    public void onMenuClick(View view) {
        // Dispatches on view id; the three cases match the three ids in the @OnClick list.
        switch (view.getId()) {
            case R.id.ll_change_payment_pwd_container:
                Navigator.openWalletPasswordChange(this);
                break;

            case R.id.ll_set_payment_pwd_container:
                Navigator.openWalletPasswordSet(this);
                break;

            case R.id.ll_payment_forget_pwd_container:
                // Hands over the weak reference from BaseActivity.getInstance() rather than this,
                // so the reset reports on whatever activity that reference holds when the response
                // arrives.
                resetPaymentPassword(BaseActivity.getInstance());
                break;
        }
    }

    /**
     * Static and public, so it needs no instance of this activity; a null reference or an already
     * cleared one returns without doing anything.
     */
    public static void resetPaymentPassword(final WeakReference<BaseActivity> activityRef) {
        if (activityRef == null) {
            return;
        }

        final BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        final GTUser curUser = GTAccountManager.getInstance().getCurrentUser();
        // The flag is true when any one of email, mobile code or phone is non-empty; a user with
        // only a phone number passes it.
        boolean bHasEmail = !TextUtils.isEmpty(curUser.getEmail()) ||
                !TextUtils.isEmpty(curUser.getMobileCode()) ||
                !TextUtils.isEmpty(curUser.getPhone());

        if (!bHasEmail) {
            // With no contact detail at all, the user is sent to bind a phone, and no reset is
            // requested.
            Navigator.openBindPhone((Context) activity, BindPhoneActivity.TPhoneNumberChangeType.EBindPhone.getValue());
            return;
        }

        final String email;
        final String phone;
        final String mobileCode;

        // Prefer the verified email, fall back to the verified phone number
        if (curUser.isEmailVerified()) {
            // A verified email wins even when the phone is also verified; phone and mobile code
            // are then sent empty.
            email = curUser.getEmail();
            phone = "";
            mobileCode = "";
        } else if (curUser.isMobileVerified()) {
            email = "";
            // The user's mobile code is passed through GTCountryManager.getCountryNameById before
            // it is sent.
            mobileCode = GTCountryManager.getInstance().getCountryNameById(curUser.getMobileCode());
            phone = curUser.getPhone();
        } else {
            // Contact details exist but none is verified, for example an unverified email and no
            // phone, so a verification dialog is shown instead of a request.
            UIDialogHelper.showEmailVerificationDialog(activity);
            return;
        }

        // In the email branch phone and mobileCode are empty; in the phone branch email is empty.
        GTWalletManager.getInstance().resetPassword(email, mobileCode, phone)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle())
                .compose(Utils.singleWithProgress(activity))
                .subscribe(new SingleObserver<BaseResponse>() {
                    // Nothing is kept here; the subscription's lifetime is left to the lifecycle
                    // binding.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                        // The reference is read again because the activity may have gone away
                        // while the request was running.
                        BaseActivity currentActivity = activityRef.get();
                        if (currentActivity == null) {
                            return;
                        }

                        if (response.isSuccess()) {
                            int successTextId;
                            // The message follows what was sent: email text when email is
                            // non-empty, phone text when phone is non-empty. If the phone branch
                            // sent an empty phone, the method returns without showing anything.
                            if (!TextUtils.isEmpty(email)) {
                                successTextId = R.string.auth_resetPassword_success;
                            } else if (!TextUtils.isEmpty(phone)) {
                                successTextId = R.string.auth_resetPassword_phone_success;
                            } else {
                                return;
                            }
                            GenericAlertDialog.showInfo(currentActivity, currentActivity.getString(successTextId));
                        } else {
                            Utils.showSnackbarText(currentActivity, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown only if an activity is still reachable; otherwise they
                        // are dropped.
                        BaseActivity currentActivity = activityRef.get();
                        if (currentActivity == null) {
                            return;
                        }
                        Utils.showSnackbarText(currentActivity, e.getMessage());
                    }
                });
    }
}

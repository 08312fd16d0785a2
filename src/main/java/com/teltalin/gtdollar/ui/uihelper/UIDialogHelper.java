/*
 * Static helpers that build the app's notice and confirmation dialogs through GenericAlertDialog
 * and turn each button choice into an action: navigation, finishing the activity, a network call
 * or a callback to the caller. Most helpers attach an anonymous listener whose onDialogCancelled
 * either does nothing or forwards to onButtonClick with false, so dismissing the dialog behaves
 * like the non-positive choice. The helpers share no state and read what they need at call time,
 * such as the current user from GTAccountManager or the current clock. Payment-password checks
 * report back through OnPaymentPasswordListener, and validation errors are shown as EditText
 * errors, snackbars or toasts.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.WalletPaymentManagementActivity;
import com.teltalin.gtdollar.ui.dialogfragment.WalletPasswordCheckDialog;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.List;

public class UIDialogHelper {

    public static void showEmailVerificationDialog(final BaseActivity activity) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                activity.getString(R.string.auth_verify_email_title),
                activity.getString(R.string.auth_verify_email_verification_required),
                activity.getString(R.string.common_button_ok),
                activity.getString(R.string.me_my_profile_congratulations_next_time),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        // Cancelling is treated as the non-positive choice, which leaves the user
                        // where they are.
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        // Only the positive choice leads to account management, where the email
                        // can be verified.
                        if(isPositive){
                            Navigator.openAccountManagement(activity);
                        }
                    }
                });
    }

    public static void showMessageAndFinishDialog(final BaseActivity activity, int messageId) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                "",
                activity.getString(messageId),
                activity.getString(R.string.common_button_back),
                activity.getString(R.string.common_button_cancel),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        // The activity is closed only on the positive choice; the other button and
                        // cancelling keep it open.
                        if(isPositive){
                            activity.finish();
                        }
                    }
                });
    }

    public static void checkWalletPassword(final BaseActivity activity,final OnPaymentPasswordListener listener){
        final GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
        // Without the payment-password flag no check is done and the listener gets null right
        // away, so callers must accept a null password as "no password required".
        if (! gtUser.hasPaymentPasswordFlag()){
            listener.onPasswordEntered(null);

        }else if (gtUser.isPaymentPasswordSet()) {
            WalletPasswordCheckDialog.show(activity,
                    new WalletPasswordCheckDialog.AlertButtonClickListener() {
                        @Override
                        public void onDismissed(DialogInterface dialog) {
                        }

                        @Override
                        public void onPasswordResult(boolean isPositive, String paymentPassword) {
                            // The password is forwarded whatever isPositive is, so the listener
                            // also sees the outcome of a negative or empty entry.
                            if(listener!=null)
                                listener.onPasswordEntered(paymentPassword);
                        }
                    });
        } else {
            // The flag is present but no password is set yet, so the user is sent to set one and
            // the listener is never called on this path.
            Navigator.openWalletPasswordSet(activity);
        }
    }

    public static void confirmAutoEmailVerification(final BaseActivity activity, final String email) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                null,
                activity.getString(R.string.auth_verify_email_automatically_tip),
                activity.getString(R.string.common_button_ok),
                activity.getString(R.string.common_button_cancel),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        if (isPositive) {
                            // Results are observed on the main thread because both consumers touch
                            // the UI, and the chain is bound to the activity lifecycle and wrapped
                            // with a progress indicator before subscribing.
                            GTAccountManager.getInstance().activateAccount(email)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .compose(activity.bindToLifecycle())
                                    .compose(Utils.singleWithProgress(activity))
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                                            // The success snackbar is shown for any emitted
                                            // Boolean; the value itself is not checked.
                                            Utils.showSnackbarText(activity, activity.getString(R.string.auth_verify_email_automatically_success));
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                            // On failure the raw exception message is shown to the
                                            // user.
                                            Utils.showSnackbarText(activity, throwable.getMessage());
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Button handling is left entirely to the caller's listener; this method only formats the
     * number.
     */
    public static void showConfirmPhoneNumberDialog(final BaseActivity activity, String code, final String number,
                                                    GenericAlertDialog.AlertButtonClickListener alertButtonClickListener) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                activity.getString(R.string.auth_signup_confirm_phone_number),
                activity.getString(R.string.auth_signup_send_sms_to) + "\n" + "+" + code + " " + number,
                activity.getString(R.string.common_button_ok),
                activity.getString(R.string.common_button_cancel),
                alertButtonClickListener);
    }

    /**
     * Reports each error once, then focuses the first invalid EditText; an empty list does
     * nothing.
     */
    public static void showValidationErrors(List<ValidationError> errors, Context context) {
        View vBase;
        View vTop = null;
        for (ValidationError error : errors) {
            vBase = error.getView();
            String message = error.getCollatedErrorMessage(context);
            // For a collated message "Required\nToo short" only "Required" is kept.
            message = message.split("\n")[0]; // Just get the first error message and ignore all the rest.
            if (vBase instanceof EditText) {
                EditText edittext = (EditText) vBase;
                edittext.setError(message);
                if (vTop == null) {
                    // Only the first EditText in list order is remembered, so the focus goes to
                    // that field and later ones just show their error.
                    vTop = vBase; // To scroll the very first invalid view into screen
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Utils.showSnackbarText(activity, message);
            } else {
                Utils.showToast(context, message);
            }
        }
        if (vTop != null) {
            // To scroll the very first invalid view into screen
            vTop.requestFocus();
        }
    }

    /**
     * 必须验证，不可取消
     */
    public static void showEmailVerificationWithoutCancelDialog(final BaseActivity activity) {
        // A null negative label and an empty cancel handler leave the positive button as the only
        // way forward.
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                activity.getString(R.string.auth_verify_email_title),
                activity.getString(R.string.auth_verify_email_verification_required),
                activity.getString(R.string.common_button_ok),
                null,
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                    if(isPositive){
                        Navigator.openBindEmail(activity);
                    }
                    }
                });
    }

    /**
     * Receives the typed payment password, or null when the user has no payment-password flag.
     */
    public interface OnPaymentPasswordListener {
        void onPasswordEntered(String paymentPassword);
    }

    /**
     * 钱包密码错误
     */
    public static void showWalletPasswordIncorrectDialog(final BaseActivity activity) {
        // The positive button is labelled as the forgot-password action and the negative as retry;
        // retry does nothing here, leaving the caller to ask again.
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                null,
                activity.getString(R.string.me_my_wallet_password_incorrect),
                activity.getString(R.string.auth_login_forgot_password_1),
                activity.getString(R.string.common_button_retry),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        if(isPositive){
                            // The reset is started with the activity from
                            // BaseActivity.getInstance(), not with the activity argument.
                            WalletPaymentManagementActivity.resetPaymentPassword(BaseActivity.getInstance());
                        }
                    }
                });
    }

    /**
     * 短信延迟
     */
    public static void showSmsLagDialog(final BaseActivity activity) {
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                "",
                activity.getString(R.string.auth_signup_sms_lag_alert),
                activity.getString(R.string.common_button_back),
                activity.getString(R.string.common_button_wait),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        if(isPositive){
                            activity.finish();
                        }
                    }
                });
    }

    /**
     * 多设备登陆提示
     */
    public static void showMultipleDeviceLoginDialog(final BaseActivity activity) {
        // The time shown is the local clock when the dialog is built; at 9:05 the message reads
        // part one, "09:05, ", then part two.
        final Calendar dateTime = Calendar.getInstance();
        String time = TimeFormatterUtil.formatDateTime(dateTime.getTimeInMillis(), "HH:mm");
        String message = activity.getString(R.string.common_alert_multiple_device_login_1) +
                time + ", " +
                activity.getString(R.string.common_alert_multiple_device_login_2);
        GenericAlertDialog.showDialogWithDefaultIcon(
                activity,
                activity.getString(R.string.common_alert_title_info),
                message,
                activity.getString(R.string.common_button_ok),
                activity.getString(R.string.me_change_password_btn_change_password),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {

                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositive) {
                        // The non-positive button carries the change-password label, so only that
                        // choice acts; it shows the email check first when verification is still
                        // required.
                        if(!isPositive){
                            if(GTAccountManager.getInstance().getCurrentUser().isVerificationNeeded()){
                                showEmailVerificationWithoutCancelDialog(activity);
                            }else{
                                Navigator.openChangePassword(activity);
                            }
                        }
                        // Both buttons dismiss the dialog explicitly here, unlike the other
                        // helpers.
                        dialog.dismiss();
                    }
                });
    }

}

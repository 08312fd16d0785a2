/*
 * A form for sending a batch of red packets. The user enters a packet count and a per-packet
 * amount, sees their product as the total credit, may attach a photo, and submits. refreshDisplay
 * recomputes the total and balance texts; it runs on view creation, after each edit of either
 * amount field, after a successful photo upload, and on account-balance events. Send starts
 * Saripaar validation. On success the total is checked against the wallet credits, the wallet
 * password is requested, and the request is sent with login retry, a progress indicator and
 * lifecycle binding, with the result going to the host listener or a snackbar.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentSendCreditResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.GTSaripaar.GTIntRange;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.TaskBaseFragment;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.List;

public class WalletSendCloseHoneyFragment extends TaskBaseFragment implements Validator.ValidationListener {

    // Views
    @BindView(R.id.iv_honey_photo)
    SimpleDraweeView ivHoneyPhoto;
    @BindView(R.id.tv_honey)
    TextView tvHoney;
    // Gt Dollar
    @BindView(R.id.tv_gt_dollar)
    TextView tvGtDollar;
    @BindView(R.id.ll_gt_dollar)
    LinearLayout llGtDollar;
    // Cash Balance
    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    @BindView(R.id.ll_cash_balance)
    LinearLayout llCashBalance;
    // Bonus
    @BindView(R.id.tv_bonus)
    TextView tvBonus;
    @BindView(R.id.ll_bonus)
    LinearLayout llBonus;
    // Red Packet
    @GTIntRange(minValue = 1, maxValue = 100000000, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_redpacket_amount)
    EditText etRedpacketAmount;
    /**
     * Per-packet amount, which must be non-empty and then lie between 0.01 and 1E08.
     */
    @GTDecimalRange(minValue = 0.01, maxValue = 1E08, sequence = 2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(2)
    @BindView(R.id.et_average_amount)
    EditText etAverageAmount;
    /**
     * Display-only total written by refreshDisplay; it carries no validation annotations.
     */
    @BindView(R.id.et_credit_amount)
    EditText etCreditAmount;
    // Send
    @BindView(R.id.btn_send_red_packet)
    GTButton btnSendRedPacket;

    // Variables
    private Validator validator;
    /**
     * Empty means no photo has been uploaded, so refreshDisplay shows the placeholder drawable
     * instead.
     */
    private String photoPath = "";
    private Unbinder unbinder;
    /**
     * Assigned in onAttach, where a failed cast is rethrown, so the host activity must implement
     * this interface.
     */
    private WalletSendSurroundHoneyFragment.OnWalletTransactionRedPacketListener listener;

    public interface OnWalletTransactionRedPacketListener {
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Rebuilds every derived text from the current field values and wallet state, so it is safe to
     * call as often as the watchers and events fire.
     */
    @SuppressLint("SetTextI18n")
    private void refreshDisplay() {
        // Default
        llCashBalance.setVisibility(View.GONE);
        llBonus.setVisibility(View.GONE);

        // Photo
        Uri imageUri = !TextUtils.isEmpty(photoPath) ? new Uri.Builder().scheme(UriUtil.LOCAL_FILE_SCHEME).path(photoPath).build() : null;

        if (imageUri == null) {
            // Fallback image given as a resource-scheme URI whose path is the drawable's resource
            // id.
            imageUri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.btn_addavatar)).build();
        }

        ivHoneyPhoto.setImageURI(imageUri);

        // Red Packet Amount
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        etCreditAmount.setText(decimalFormat.format(0));

        // Example: average "2.5" and count "4" give 2.5 × 4 = 10.0, shown as "10.00". An
        // unparsable value stays 0, so the total shows "0.00"; this includes a count too large for
        // int, such as "9999999999".
        if (!TextUtils.isEmpty(etAverageAmount.getText().toString()) && !TextUtils.isEmpty(etRedpacketAmount.getText().toString())) {
            double averageAmount = 0;
            try {
                averageAmount = Double.valueOf(etAverageAmount.getText().toString());
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            int redPacketAmount = 0;
            try {
                redPacketAmount = Integer.valueOf(etRedpacketAmount.getText().toString());
            }
            catch (NumberFormatException e) {
            }

            double totalCreditAmount = averageAmount * redPacketAmount;

            etCreditAmount.setText(decimalFormat.format(totalCreditAmount));
        }

        // Balance
        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        if (accountBalance != null) {
            tvGtDollar.setText(currencySymbol + decimalFormat.format(accountBalance.getCredits()));
            tvCashBalance.setText(currencySymbol + decimalFormat.format(accountBalance.getBalance()));
        }
        else {
            tvGtDollar.setText(currencySymbol + "-.--");
            tvCashBalance.setText(currencySymbol + "-.--");
        }
    }

    /**
     * On failure the previous photo and text are left as they were.
     */
    @Override
    protected void onPhotoTaskCompleted(boolean isSuccess, String photoPath, String photoId, Long imageSize, Long uniqId, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoTaskCompleted(isSuccess, photoPath, photoId, imageSize, uniqId, photoType);

        if (isSuccess) {
            tvHoney.setText("上传成功，您的蜜糖已经藏好了");

            this.photoPath = photoPath;

            refreshDisplay();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (WalletSendSurroundHoneyFragment.OnWalletTransactionRedPacketListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnWalletTransactionRedPacketListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = layoutInflater.inflate(R.layout.fragment_wallet_send_close_honey, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Each edit recomputes the total, so the credit field follows typing in either amount
        // field.
        etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshDisplay();
            }
        });

        etRedpacketAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshDisplay();
            }
        });

        // Created after binding because Saripaar reads the annotated view fields of this fragment.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        refreshDisplay();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Skips unbinding when no bind happened, and clearing the field prevents a second unbind,
        // which throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Delivered on the main thread because refreshDisplay touches views; usesEventBus returning
     * true opts this fragment into event delivery.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        refreshDisplay();
    }

    @OnClick(R.id.iv_honey_photo)
    public void onClickHoneyImage(View v) {
        // Starts the photo task; its result arrives in onPhotoTaskCompleted.
        processPhoto(GTTaskHelper.TPhotoType.OTHERS);
    }

    @OnClick(R.id.btn_send_red_packet)
    public void sendRedPacket(View v) {
        // The outcome arrives through onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {

        if (!TextUtils.isEmpty(etCreditAmount.getText().toString())) {
            double averageAmount = 0;
            try {
                averageAmount = Double.valueOf(etAverageAmount.getText().toString());
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Parsed without a catch; validation has already run by this point.
            int redPacketAmount = Integer.valueOf(etRedpacketAmount.getText().toString());

            // Recomputed from the raw fields instead of read back from the formatted credit text,
            // e.g. 3 packets × 1.5 = 4.5.
            double totalCreditAmount = averageAmount * redPacketAmount;

            // Final copies so that the anonymous password and observer callbacks can capture them.
            final double totalCredit = totalCreditAmount;
            final int redPacketCount = redPacketAmount;
            final double averageCredit = averageAmount;

            Utils.hideKeyboard(getActivity(), etAverageAmount);
            Utils.hideKeyboard(getActivity(), etCreditAmount);

            // Without a loaded balance, the user sees an error and no request is sent.
            PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
            if (accountBalance == null) {
                Utils.showSnackbarText(getActivity(), getString(R.string.me_my_wallet_get_data_error));
                return;
            }

            // The total is compared with the credits, not the cash balance, e.g. a total of 10.00
            // against 8.00 credits is refused.
            if (totalCredit > accountBalance.getCredits()) {
                final String text = getContext().getString(R.string.me_my_wallet_not_enough_credit);
                Utils.showSnackbarText(getActivity(), text);
                return;
            }

            // The request is sent only after a password has been entered in the dialog.
            UIDialogHelper.checkWalletPassword((BaseActivity) getActivity(), new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    // The server receives the count and the per-packet amount; totalCredit is
                    // passed only to the listener. bindToLifecycle ties the subscription to this
                    // fragment, and results are observed on the main thread before they touch the
                    // UI.
                    APITranslate.withLoginRetry(ApiManager.getApiService().paymentSendRedPacket(password, redPacketCount, averageCredit, true))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(WalletSendCloseHoneyFragment.this.bindToLifecycle())
                            .compose(Utils.singleWithProgress((BaseActivity) WalletSendCloseHoneyFragment.this.getActivity()))
                            .subscribe(new SingleObserver<PaymentSendCreditResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onSuccess(PaymentSendCreditResponse paymentSendCreditResponse) {
                                    // A response can arrive without error and still report
                                    // failure; its own error message is then shown.
                                    if (paymentSendCreditResponse.isSuccess()) {
                                        listener.onRedPacketSent(paymentSendCreditResponse.getTransferResult(), totalCredit, redPacketCount);
                                    }
                                    else {
                                        final String text = paymentSendCreditResponse.getErrorMessage();
                                        Utils.showSnackbarText(WalletSendCloseHoneyFragment.this.getActivity(), text);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Transport and other errors are shown by their exception
                                    // message.
                                    Utils.showSnackbarText(WalletSendCloseHoneyFragment.this.getActivity(), e.getMessage());
                                }
                            });
                }
            });
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // All collected errors are passed to the dialog helper for display.
        UIDialogHelper.showValidationErrors(errors, getActivity());
    }
}

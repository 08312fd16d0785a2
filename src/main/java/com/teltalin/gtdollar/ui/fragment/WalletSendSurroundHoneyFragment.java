/*
 * Collects a red-packet count and a per-packet average, previews their product as the total
 * credit, shows the wallet balances, and on a validated send asks for the wallet password before
 * calling the red-packet API. Edits to either input and balance-update events all lead to
 * updateCreditPreview. The send button runs the Saripaar validator, whose success callback checks
 * the balance before the network call. The hosting activity must implement the listener interface,
 * which receives the result only after a successful response. Views are bound in onCreateView and
 * released in onDestroyView, so code that touches views relies on running between those two.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentSendCreditResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.GTSaripaar.GTIntRange;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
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

public class WalletSendSurroundHoneyFragment extends BaseFragment implements Validator.ValidationListener {

    //--------------------------------------------------------------------------------------------
    // Class - Definition
    //--------------------------------------------------------------------------------------------

    public interface OnWalletTransactionRedPacketListener {
        /**
         * The first argument is the server's transfer result, the second the total credit (average
         * × count), and the third the packet count.
         */
        void onRedPacketSent(PaymentTransferResult transfer,double creditAmount,int sendTo);
    }

    //--------------------------------------------------------------------------------------------
    // Instance Data
    //--------------------------------------------------------------------------------------------

    private OnWalletTransactionRedPacketListener listener;
    /**
     * Set in onCreateView and reset to null after unbinding, so onDestroyView never unbinds twice.
     */
    private Unbinder unbinder;

    //--------------------------------------------------------------------------------------------
    // Instance - Methods/Functions
    //--------------------------------------------------------------------------------------------

    @SuppressLint("SetTextI18n")
    private void updateCreditPreview() {
        // The row holding tvGtDollar is hidden on every refresh, even though its text is still
        // updated below.
        llGtDollar.setVisibility(View.GONE);
        final DecimalFormat dec = new DecimalFormat("#,##0.00");
        // Resetting to 0.00 first means the preview stays at zero whenever either input is empty.
        etCreditAmount.setText(dec.format(0));
        if(!TextUtils.isEmpty(etAverageAmount.getText().toString()) && !TextUtils.isEmpty(etRedpacketAmount.getText().toString()))
        {
            // An unparsable average or count falls back to 0, so the preview shows 0.00 instead of
            // failing; for example "2.5" and "4" give 10.00, and "1234.5" and "2" give "2,469.00".
            double average =0;
            try {
                average=Double.valueOf(etAverageAmount.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int count=0;
            try {
               count=Integer.valueOf(etRedpacketAmount.getText().toString());
            }catch (NumberFormatException ignored){}

            double amount = average*count;
            etCreditAmount.setText(dec.format(amount));
        }
        // The currency symbol is prefixed to every balance and assumes a logged-in user.
        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        if( balance != null ) {
            tvGtDollar.setText( currencySymbol + dec.format(balance.getCredits()) );
            tvCashBalance.setText( currencySymbol + dec.format(balance.getBalance()) );
            tvGTCash.setText( currencySymbol + dec.format(balance.getHongli()) );
        }
        else {
            // Without a balance only these two labels get a placeholder; tvGTCash keeps whatever
            // text it had.
            tvGtDollar.setText( currencySymbol + "-.--" );
            tvCashBalance.setText( currencySymbol + "-.--" );
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast enforces the listener contract at attach time; a non-conforming activity
            // fails here with a message naming it, not later when a send completes.
            listener = (OnWalletTransactionRedPacketListener) activity;

        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnWalletTransactionRedPacketListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallet_send_surround_honey, container, false);
        unbinder   = ButterKnife.bind(this,view);

        // The preview is recomputed after each edit of either input.
        etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCreditPreview();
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
            public void afterTextChanged(Editable editable) {
                updateCreditPreview();
            }
        });

        validator = new Validator(this);
        validator.setValidationListener(this);
        // In IMMEDIATE mode validation stops at the first failing rule, so the user sees one error
        // at a time, checked in @Order and then rule-sequence order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // Fills the preview and balances once before any input or event arrives.
        updateCreditPreview();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // [Butterknife ViewBinding]
        if( unbinder != null ) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Runs on the main thread because the refresh writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent( EventAccountBalanceUpdate event ) {
        updateCreditPreview();
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onValidationFailed(final List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors,getActivity());
    }

    @Override
    public void onValidationSucceeded() {
        // etCreditAmount is always filled by updateCreditPreview, so this only stops if the
        // preview has not run.
        if( TextUtils.isEmpty(etCreditAmount.getText().toString()) ) {
            return;
        }
        double average=0;
        try {
            average=Double.valueOf(etAverageAmount.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Unlike the average, the count is parsed without a fallback; it relies on the count field
        // having passed its integer-range rule.
        int count=Integer.valueOf(etRedpacketAmount.getText().toString());
        // The total is recomputed from the inputs, not read back from the formatted preview text.
        final double creditAmount = average*count;
        // Final copies let the password and network callbacks capture the values.
        final int redPacketCount = count;
        final double averageAmount = average;
        Utils.hideKeyboard(getActivity(),etAverageAmount);
        Utils.hideKeyboard(getActivity(),etCreditAmount);
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        if(balance == null ){
            Utils.showSnackbarText(getActivity(),getString(R.string.me_my_wallet_get_data_error));
            return;
        }

        // Only cash balance plus hongli count toward funding; credits do not. With a balance of 30
        // and hongli of 5, a total of 35 passes and 36 is rejected.
        if(creditAmount > balance.getBalance()+balance.getHongli()){
            Utils.showSnackbarText(getActivity(),getContext().getString(R.string.me_my_wallet_not_enought_balance));
            return;
        }
        UIDialogHelper.checkWalletPassword((BaseActivity) getActivity(), new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(final String paymentPassword) {
                // The API receives the count and the average, not the total; results come back on
                // the main thread because the callbacks touch views and the listener.
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentSendRedPacket(paymentPassword,redPacketCount,averageAmount,true))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                        .subscribe(new SingleObserver<PaymentSendCreditResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(PaymentSendCreditResponse value) {
                                // A response can arrive without error yet still report failure, so
                                // only an ok response notifies the activity.
                                if( value.isOk() ) {
                                    listener.onRedPacketSent(value.getTransferResult(), creditAmount, redPacketCount);
                                } else {
                                    Utils.showSnackbarText(getActivity(), value.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Transport or other stream errors show the throwable's message.
                                Utils.showSnackbarText(getActivity(),e.getMessage());
                            }
                        });
            }
        });
    }

    //--------------------------------------------------------------------------------------------
    // Instance - Validation (Saripaar)
    //--------------------------------------------------------------------------------------------

    @Order(1)
    @GTIntRange(sequence = 2, minValue = 1, maxValue = 100000000)
    @NotEmpty(sequence = 1, messageResId = R.string.common_zvalidations_empty)
    @BindView(R.id.et_redpacket_amount)
    EditText etRedpacketAmount;

    /**
     * Checked after the count field (order 1, integer range 1 to 100000000); NotEmpty runs before
     * the range rule, and the average must lie between 0.01 and 100000000.
     */
    @Order(2)
    @GTDecimalRange(sequence = 2, minValue = 0.01, maxValue = 100000000)
    @NotEmpty(sequence = 1, messageResId = R.string.common_zvalidations_empty)
    @BindView(R.id.et_average_amount)
    EditText etAverageAmount;

    /**
     * Output only: written by updateCreditPreview and read in onValidationSucceeded just to check
     * it is not empty.
     */
    @BindView(R.id.et_credit_amount)
    EditText etCreditAmount;
    @BindView(R.id.tv_gt_dollar)
    TextView tvGtDollar;
    @BindView(R.id.ll_gt_dollar)
    LinearLayout llGtDollar;
    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    @BindView(R.id.ll_cash_balance)
    LinearLayout llCashBalance;
    @BindView(R.id.tv_gt_cash)
    TextView tvGTCash;
    @BindView(R.id.ll_bonus)
    LinearLayout llBonus;
    @BindView(R.id.btn_send_red_packet)
    GTButton btnSendRedPacket;

    /**
     * Created in onCreateView, which also binds the button's click listener, so no click can reach
     * validate before it exists.
     */
    private Validator validator;

    @SuppressWarnings(value = "unused")
    @OnClick(R.id.btn_send_red_packet)
    public void sendRedPacket() {
        // No network call happens here; results arrive through onValidationFailed or
        // onValidationSucceeded.
        validator.validate();
    }
}

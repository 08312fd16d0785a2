/*
 * Lets the user buy or sell GTT for an amount typed into one field, with the cash and GTT balances
 * shown above it. newInstance stores the trade type code in the arguments, and onCreateView reads
 * it back to set the hint and button text. A button click runs the validator, and its success
 * callback sends the order through GTWalletManager. A successful order opens the order detail
 * screen with request code 16, and a RESULT_OK coming back for that code closes the host activity.
 * Balance text is refreshed when the view is created and on each EventAccountBalanceUpdate.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.teltalin.gtdollar.core.model.payment.TGTTTradeType;
import com.teltalin.gtdollar.core.net.response.GTTCreateOrderResponse;
import com.teltalin.gtdollar.ui.Navigator;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;

public class WalletGTTTradeFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Argument key holding the trade type as its integer code; newInstance writes it and
     * onCreateView reads it.
     */
    private final static String INTENT_EXTRA_TRADE_TYPE = "INTENT_EXTRA_TRADE_TYPE";

    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;
    @BindView(R.id.tv_gtt_balance)
    TextView tvGTTBalance;

    /**
     * The only field the validator checks: an empty amount fails with the common empty-field
     * message, and the only other limit on its content is the two-decimal trimming done by the
     * text watcher.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(1)
    @BindView(R.id.et_average_amount)
    EditText etAverageAmount;

    @BindView(R.id.btn_trade)
    GTButton btnTrade;

    private TGTTTradeType tradeType;
    private Validator validator;

    private Unbinder unbinder;

    /**
     * The trade type goes into the arguments as its code, so it comes back when Android recreates
     * the fragment; a null tradeType fails at getCode().
     */
    public static WalletGTTTradeFragment newInstance(TGTTTradeType tradeType) {
        WalletGTTTradeFragment fragment = new WalletGTTTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_EXTRA_TRADE_TYPE, tradeType.getCode());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    /**
     * Formats both balances with grouping and two decimals, so 1234.5 becomes "1,234.50"; when the
     * wallet has no balance yet, both read "-.--". The user's currency symbol goes in front of the
     * cash figure only.
     */
    private void updateBalance() {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

        String cash = "-.--";
        String gtt = "-.--";
        if (balance != null) {
            cash = decimalFormat.format(balance.getBalance());
            gtt = decimalFormat.format(balance.getGttBalance());
        }

        String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
        tvCashBalance.setText(currencySymbol + cash);
        tvGTTBalance.setText(gtt);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // newInstance always sets this key, so tradeType is set before the switch below uses it.
        if (getArguments().containsKey(INTENT_EXTRA_TRADE_TYPE)) {
            this.tradeType = TGTTTradeType.fromCode(getArguments().getInt(INTENT_EXTRA_TRADE_TYPE));
        }

        View view = inflater.inflate(R.layout.fragment_wallet_gtt_trade, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Results come back to onValidationSucceeded or onValidationFailed on this fragment, and
        // IMMEDIATE mode stops checking at the first failed rule.
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keep at most two digits after the decimal point
            @Override
            public void afterTextChanged(final Editable s) {
                final String string = s.toString();
                final int index = string.indexOf(".");
                // Text with no dot is left as it is.
                if (index < 0) {
                    return;
                }
                // Counts the digits after the dot and removes the third by deleting the character
                // at index + 3. Changing s here fires afterTextChanged again, so pasting "1.2345"
                // loses one digit per pass, first "1.235" and then "1.23". Typing 9 right after
                // the dot in "1.23" gives "1.923", which becomes "1.92".
                if (string.length() - index - 1 > 2) {
                    s.delete(index + 3, index + 4);
                }
            }
        });

        // Buy and sell differ here only in hint and button label; the order request maps them to
        // "buy" and "sell".
        switch (tradeType) {
            case ETGTTBuy:
                etAverageAmount.setHint(getString(R.string.me_my_wallet_gtt_buy_amount));
                btnTrade.setText(getString(R.string.me_my_wallet_gtt_buy));
                break;
            case ETGTTSell:
                etAverageAmount.setHint(getString(R.string.me_my_wallet_gtt_sell_amount));
                btnTrade.setText(getString(R.string.me_my_wallet_gtt_sell));
                break;
        }

        // Focuses the amount field and fills in the balances before the view is returned.
        etAverageAmount.requestFocus();
        updateBalance();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called twice, so the binder is dropped after the first call; the
        // bound view fields are null after this.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.btn_trade)
    public void onButtonClick() {
        // Validates the amount field; the result arrives in onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // type stays null for any trade type other than buy or sell.
        String type = null;
        switch (tradeType) {
            case ETGTTBuy:
                type = "buy";
                break;
            case ETGTTSell:
                type = "sell";
                break;
        }
        // Sends the raw amount text with the trade word. Results are handled on the main thread,
        // and a progress indicator is shown on the host activity, which must be a BaseActivity for
        // the cast. bindToLifecycle ties the request to this fragment's lifecycle.
        GTWalletManager.getInstance()
            .createGttOrder(etAverageAmount.getText().toString(), type)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
            .compose(bindToLifecycle())
            .subscribe(new Consumer<GTTCreateOrderResponse>() {
                @Override
                public void accept(GTTCreateOrderResponse response) throws Exception {
                    // A response that is not ok shows its error message; an ok one opens the order
                    // detail screen with request code 16, which onActivityResult checks.
                    if(response.isOk()) {
                        Navigator.startGTTOrderDetailForResult(WalletGTTTradeFragment.this, response.getOrder(), 16);
                    } else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any failure of the request shows the exception message in a snackbar.
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                }
            });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the validator's errors in a dialog built by UIDialogHelper.
        UIDialogHelper.showValidationErrors(errors, getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        // Only an OK result from the order detail screen (request 16) closes the host activity;
        // every other result goes to the superclass.
        if(requestCode == 16 && resultCode == Activity.RESULT_OK) {
            activity.finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventAccountBalanceUpdate eventAccountBalanceUpdate) {
        updateBalance();
    }
}

/*
 * Runs the wallet top-up screen: the user enters an amount, which is checked and then either
 * passed on to the choose screen or charged to a card after a wallet password prompt.
 * `newInstance` stores the top-up type in the arguments, and `onCreateView` reads it back to
 * decide which views show and which flow the top-up button starts. For the two card types,
 * `onCreateView` fetches a fee percentage from the server. `updateFeeHint` then uses that
 * percentage, or a 1.8 percent fallback, for the hints and for a live fee shown as the amount is
 * typed. A tap on the button runs Saripaar validation, and `onValidationSucceeded` dispatches on
 * the type. A successful card top-up posts `EventRefreshBalance` and finishes the activity, and
 * incoming `EventAccountBalanceUpdate` events rebuild the hints.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentGetPayResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTopUpResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletTopUpFragment extends BaseFragment implements Validator.ValidationListener {

    /**
     * Rules run in sequence order, so an empty amount is reported before the range check of 0.01
     * to 100000000.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTDecimalRange(minValue = 0.01, maxValue = 100000000, sequence = 2)
    @Order(1)
    @BindView(R.id.et_amount)
    EditText etAmount;
    /**
     * Shows the fee worked out from the typed amount; its hint carries the fee percentage text.
     */
    @BindView(R.id.et_fee)
    EditText etFee;
    /**
     * Visible and sized to the screen only for the master card type, as set up in `onCreateView`.
     */
    @BindView(R.id.rl_master_card)
    MasterCardView rlMasterCard;

    private Unbinder unbinder;
    /**
     * Set once in `onCreateView` from the arguments; it stays null if the argument key is absent,
     * a case that `onPrepareOptionsMenu` checks for.
     */
    private OperationWalletTopUp.TTopUpType topUpType;
    private Validator validator;
    /**
     * Null until `loadFeePercentage` succeeds; while null, both the hint and the live fee use 1.8
     * percent instead.
     */
    private Double feePercentage;

    /**
     * The type is stored as its int value under `INTENT_EXTRA_TOP_UP_TYPE`, and `onCreateView`
     * turns it back into the enum with `fromValue`.
     */
    public static WalletTopUpFragment newInstance(OperationWalletTopUp.TTopUpType tTopUpType) {
        WalletTopUpFragment walletTopUpFragment = new WalletTopUpFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_EXTRA_TOP_UP_TYPE", tTopUpType.getValue());
        walletTopUpFragment.setArguments(bundle);
        return walletTopUpFragment;
    }

    /**
     * Checks the amount against the cached wallet balance, and returns without any message if no
     * balance has been cached yet. If the balance covers the amount, it asks for the wallet
     * password and sends the request; otherwise it offers to top up the wallet first.
     */
    private void topUpByUnionCard(final double amount) {
        PaymentAccountBalance paymentAccountBalance = GTWalletManager.getInstance().getAccountBalance();
        if (paymentAccountBalance == null) {
            return;
        }
        // The comparison is inclusive: with a balance of 50, an amount of 50 goes ahead, while
        // 50.01 gets the insufficient balance dialog.
        if (amount <= paymentAccountBalance.getBalance()) {
            UIDialogHelper.checkWalletPassword((BaseActivity) getActivity(), new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    Map<String, String> map = new HashMap<>();
                    map.put("payPassword", password);
                    // Sends the amount exactly as typed in the field, not the parsed double passed
                    // to this method.
                    map.put("amount", etAmount.getText().toString());
                    map.put("forUnionPayCard", "true");
                    // `observeOn` brings the result back to the main thread, where the dialogs and
                    // snackbars below are shown; a progress indicator is attached while the
                    // request runs.
                    UnionCardManager.getInstance().topUpUnionCard(map)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(Utils.<PaymentTopUpResponse>singleWithProgress((BaseActivity) getActivity()))
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<PaymentTopUpResponse>() {
                                @Override
                                public void accept(final PaymentTopUpResponse response) throws Exception {
                                    if (response.isSuccess()) {
                                        // Posted before the success dialog, so other subscribers
                                        // can refresh the balance before the activity finishes.
                                        EventBus.getDefault().post(new EventRefreshBalance(true));
                                        GenericAlertDialog.showInfoWithListener((BaseActivity) getActivity(), getString(R.string.me_my_wallet_top_up_successful), new GenericAlertDialog.AlertButtonClickListener() {
                                            @Override
                                            public void onDialogCancelled(DialogInterface dialog) {
                                                // Cancelling the dialog goes through
                                                // `onButtonClick`, so closing it either way finishes
                                                // the activity.
                                                onButtonClick(dialog, false);
                                            }

                                            @Override
                                            public void onButtonClick(DialogInterface dialog, boolean isOk) {
                                                getActivity().finish();
                                            }
                                        });
                                    } else {
                                        // A wrong payment password gets its own dialog, so the
                                        // user can try again; any other server error shows the
                                        // response message in a snackbar.
                                        if (response.hasIncorrectPaymentPassword()) {
                                            UIDialogHelper.showWalletPasswordIncorrectDialog((BaseActivity) getActivity());
                                        } else {
                                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                                }
                            });
                }
            });
        } else {
            // Only OK opens the choose screen, with a union card operation that carries the
            // amount, and then finishes the activity. Cancelling passes `isOk` as false, which
            // leaves the screen open.
            GenericAlertDialog.showInfoWithListener((BaseActivity) getActivity(), getString(R.string.me_my_wallet_not_enought_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean isOk) {
                    if (isOk) {
                        Navigator.openWalletTopUpChoose(getContext(), new OperationWalletTopUp(OperationWalletTopUp.TTopUpType.ETopUpForUnionCard, amount, true));
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Same flow as `topUpByUnionCard`, except the amount is sent under `amountInSGD` with no union
     * pay flag, the request goes to `topUpMasterCard`, and success reports that the application
     * finished rather than that the top-up succeeded.
     */
    private void topUpByMasterCard(final double amount) {
        PaymentAccountBalance paymentAccountBalance = GTWalletManager.getInstance().getAccountBalance();
        if (paymentAccountBalance == null) {
            return;
        }
        if (amount <= paymentAccountBalance.getBalance()) {
            UIDialogHelper.checkWalletPassword((BaseActivity) getActivity(), new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    Map<String, String> map = new HashMap<>();
                    map.put("payPassword", password);
                    map.put("amountInSGD", etAmount.getText().toString());
                    UnionCardManager.getInstance().topUpMasterCard(map)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(Utils.<PaymentTopUpResponse>singleWithProgress((BaseActivity) getActivity()))
                            .compose(bindToLifecycle())
                            .subscribe(new Consumer<PaymentTopUpResponse>() {
                                @Override
                                public void accept(final PaymentTopUpResponse response) throws Exception {
                                    if (response.isSuccess()) {
                                        EventBus.getDefault().post(new EventRefreshBalance(true));
                                        GenericAlertDialog.showInfoWithListener((BaseActivity) getActivity(), getString(R.string.me_my_wallet_top_up_apply_finish), new GenericAlertDialog.AlertButtonClickListener() {
                                            @Override
                                            public void onDialogCancelled(DialogInterface dialog) {
                                                onButtonClick(dialog, false);
                                            }

                                            @Override
                                            public void onButtonClick(DialogInterface dialog, boolean isOk) {
                                                getActivity().finish();
                                            }
                                        });
                                    } else {
                                        if (response.hasIncorrectPaymentPassword()) {
                                            UIDialogHelper.showWalletPasswordIncorrectDialog((BaseActivity) getActivity());
                                        } else {
                                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(final Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                                }
                            });
                }
            });
        } else {
            GenericAlertDialog.showInfoWithListener((BaseActivity) getActivity(), getString(R.string.me_my_wallet_not_enought_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean isOk) {
                    if (isOk) {
                        Navigator.openWalletTopUpChoose(getContext(), new OperationWalletTopUp(OperationWalletTopUp.TTopUpType.ETopUpForMasterCard, amount, true));
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Picks the fee section from the type: any type other than union card maps to `mastercard`,
     * though `onCreateView` calls this only for the two card types. The request is wrapped in
     * `withLoginRetry`.
     */
    private void loadFeePercentage() {
        String section;
        if (topUpType == OperationWalletTopUp.TTopUpType.ETopUpForUnionCard) {
            section = "unionpay";
        } else {
            section = "mastercard";
        }
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentGetFee(section, "topUpPercentage"))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<PaymentGetPayResponse>() {
                    @Override
                    public void accept(final PaymentGetPayResponse response) throws Exception {
                        if (response.isSuccess()) {
                            // Storing the percentage and then rerunning `updateFeeHint` replaces
                            // the 1.8 percent fallback text with the value from the server.
                            feePercentage = response.getPay();
                            updateFeeHint();
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                });
    }

    /**
     * Builds the amount hint from the current user's currency label, and fills the fee hint by
     * turning each "%%" in the tip string into a "%s" placeholder. For example, a `feePercentage`
     * of 2.5 is filled in as "2.5%". Each call also adds another `TextWatcher` to `etAmount`.
     */
    @SuppressLint("SetTextI18n")
    private void updateFeeHint() {
        final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(false);
        etAmount.setHint(getString(R.string.me_my_wallet_union_card_saving_amount) + " (" + currency + ")");

        if (feePercentage != null) {
            etFee.setHint(String.format(getString(R.string.me_my_walllet_top_up_tip).replace("%%", "%s"), feePercentage + "%"));
        } else {
            etFee.setHint(String.format(getString(R.string.me_my_walllet_top_up_tip).replace("%%", "%s"), "1.8%"));
        }

        // Card top ups show the fee.
        if (topUpType == OperationWalletTopUp.TTopUpType.ETopUpForMasterCard ||
                topUpType == OperationWalletTopUp.TTopUpType.ETopUpForUnionCard) {
            // The fee field is made visible only for card types; nothing here hides it for the
            // common type.
            etFee.setVisibility(View.VISIBLE);
        }
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fee is amount × percentage × 0.01, or amount × 0.018 with no percentage. For 200
                // at 2.5 that gives 5.0, shown as currency plus "5.00"; with the fallback it gives
                // 3.6, shown as "3.60". The watcher reads `feePercentage` at each change, so a
                // late server value takes effect without rebinding.
                if (!TextUtils.isEmpty(etAmount.getText().toString())) {
                    double fee;
                    try {
                        fee = feePercentage != null ?
                                Double.valueOf(etAmount.getText().toString()) * feePercentage * 0.01
                                : Double.valueOf(etAmount.getText().toString()) * 0.018;
                    } catch (NumberFormatException e) {
                        // Partial input such as "." fails to parse; the fee is cleared instead of
                        // the exception escaping.
                        etFee.setText("");
                        return;
                    }
                    // Groups thousands and keeps two decimals, so 1234.5 is shown as "1,234.50".
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    etFee.setText(currency + df.format(fee));
                } else {
                    // An emptied amount also clears the fee, so a stale value never stays on
                    // screen.
                    etFee.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.btn_top_up)
    public void onClickTopUp(final View view) {
        // Validation calls back either `onValidationSucceeded` or `onValidationFailed`; no top-up
        // starts until then.
        validator.validate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that `onCreateOptionsMenu` and `onPrepareOptionsMenu` are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_union_card_topup, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (getArguments().containsKey("INTENT_EXTRA_TOP_UP_TYPE")) {
            topUpType = OperationWalletTopUp.TTopUpType.fromValue(getArguments().getInt("INTENT_EXTRA_TOP_UP_TYPE"));
        }
        final View view = inflater.inflate(R.layout.fragment_wallet_top_up, container, false);
        // Views must be bound before the code below touches `rlMasterCard`, `etAmount` and
        // `etFee`.
        unbinder = ButterKnife.bind(this, view);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // In `IMMEDIATE` mode Saripaar stops at the first failing rule, so only one error is shown
        // at a time.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        if (topUpType == OperationWalletTopUp.TTopUpType.ETopUpForMasterCard) {
            rlMasterCard.setVisibility(View.VISIBLE);
        }
        // Fee calculation.
        if (topUpType == OperationWalletTopUp.TTopUpType.ETopUpForUnionCard
                || topUpType == OperationWalletTopUp.TTopUpType.ETopUpForMasterCard) {
            // The request runs asynchronously, so `updateFeeHint` below first shows the fallback,
            // and it runs again when the percentage arrives.
            loadFeePercentage();

            if (topUpType == OperationWalletTopUp.TTopUpType.ETopUpForMasterCard) {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                // Card width is the screen width minus the horizontal margin on both sides: for
                // example, 1080 − 2 × 48 = 984 pixels.
                rlMasterCard.resizeViews(width - 2 * getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin));
                rlMasterCard.updateCard();
            }
        }
        updateFeeHint();
        // Re-preparing the menu here lets `onPrepareOptionsMenu` see the `topUpType` just read.
        getActivity().invalidateOptionsMenu();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Clearing the reference keeps a later call from unbinding twice, which the binding
            // class rejects with an exception.
            unbinder = null;
        }
    }

    @Override
    public boolean usesEventBus() {
        // Opts this fragment into event bus delivery, which `onEvent` needs in order to receive
        // balance updates.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventAccountBalanceUpdate event) {
        // Rebuilds the hints, including the currency label, whenever the account balance changes.
        updateFeeHint();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_view_union_card_top_up_history) {
            Navigator.openUnionPayCardTopUpHistory(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Top-up history is offered only on the union card screen.
        menu.findItem(R.id.menu_view_union_card_top_up_history).setVisible(topUpType != null &&
                topUpType == OperationWalletTopUp.TTopUpType.ETopUpForUnionCard);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(getActivity(), etAmount);
        // Parses the text that has just passed validation; the switch then picks the flow for the
        // type.
        final Double amount = Double.valueOf(etAmount.getText().toString());
        switch (topUpType) {
            case ETopUpCommon:
                // The common type does no balance check and no password prompt; it hands the
                // amount to the choose screen and closes this one.
                Navigator.openWalletTopUpChoose(getContext(), new OperationWalletTopUp(OperationWalletTopUp.TTopUpType.ETopUpCommon, amount, true));
                getActivity().finish();
                break;
            case ETopUpForUnionCard:
                topUpByUnionCard(amount);
                break;
            case ETopUpForMasterCard:
                topUpByMasterCard(amount);
                break;
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // All collected errors are handed to the dialog helper to show.
        UIDialogHelper.showValidationErrors(errors, getContext());
    }
}

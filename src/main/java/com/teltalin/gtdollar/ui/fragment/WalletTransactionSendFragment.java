/*
 * Lets the user send one per-recipient amount of credit, cash or bonus to typed email addresses
 * plus business contacts, then hands the result to the host activity. Arguments from newInstance
 * set the starting contacts, whether more recipients may be picked, and the transaction type;
 * onCreateView reads them, binds the views and attaches text watchers. Each edit of the receiver
 * field re-parses receiverEmails, and each amount edit, balance event or contact pick calls
 * updateBalanceDisplay, which shows the amount times the recipient count and the balance for the
 * active type. The send button runs the Saripaar validator; on success the balance is checked, the
 * wallet password is asked for, and GTWalletManager.transfer runs, with a successful outcome
 * passed to the OnWalletTransactionSendListener the host must implement.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.response.PaymentTransferResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalMin;
import com.teltalin.gtdollar.ui.dialogfragment.ContactMultiSelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.widget.ChipsMultiAutoCompleteTextView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import commons.validator.routines.EmailValidator;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Wallet Transaction Send Credit Fragment
 */
public class WalletTransactionSendFragment extends BaseFragment implements Validator.ValidationListener {
    private static final String tag = LogUtil.getTag(WalletTransactionSendFragment.class);

    // region - Outlet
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

    /**
     * Checked first by the validator, so an empty receiver field fails with the shared empty-field
     * message before the amount is looked at.
     */
    @BindView(R.id.et_receiver_email)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    ChipsMultiAutoCompleteTextView etReceiverEmail;
    @BindView(R.id.dialogBusinssContactSelector)
    ImageView dialogBusinssContactSelector;
    /**
     * Within this field the empty check (sequence 1) runs before the 0.01 minimum (sequence 2), so
     * blank input reports the empty message rather than a range error.
     */
    @BindView(R.id.et_average_amount)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTDecimalMin(minValue = 0.01, sequence = 2)
    @Order(2)
    EditText etAverageAmount;
    /**
     * Shows the computed total, the per-recipient amount times the recipient count, as written by
     * updateBalanceDisplay.
     */
    @BindView(R.id.et_credit_amount)
    EditText etCreditAmount;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.btn_send_credit)
    GTButton btnSendCredit;
    // endregion
    
    private Unbinder unbinder;
    private Validator validator;
    /**
     * Typed addresses parsed from the receiver field or added from the contact dialog;
     * parseReceiverEmails leaves out any address that belongs to a business in contactBusinesses.
     */
    private final ArrayList<String> receiverEmails = new ArrayList<>();
    /**
     * Business contacts chosen for the transfer; each counts as one recipient in the displayed
     * total and in the balance check.
     */
    private final ArrayList<ContactBusiness> contactBusinesses = new ArrayList<>();
    /**
     * Per-recipient amount captured in onValidationSucceeded and passed to transfer and to the
     * listener; updateBalanceDisplay parses its own local value instead.
     */
    private double averageAmount = 0.0d;
    /**
     * When false the contact picker is hidden and the receiver field disabled, so only the
     * contacts passed to newInstance can be recipients.
     */
    private boolean supportSelectMore = true;
    /**
     * Set from the arguments in onCreateView; the switches in updateBalanceDisplay and
     * onCreateView need it to be non-null.
     */
    private TTransactionType transactionType;

    private OnWalletTransactionSendListener listener = null;

    /**
     * Businesses may be null and are then left out of the arguments, while transactionType must be
     * non-null because its code is stored as an int and turned back with
     * TTransactionType.fromCode.
     */
    public static WalletTransactionSendFragment newInstance(ArrayList<ContactBusiness> businesses, boolean isSelectMore, TTransactionType transactionType) {
        WalletTransactionSendFragment fragment = new WalletTransactionSendFragment();
        Bundle args = new Bundle();

        if( businesses != null ) {
            args.putParcelableArrayList("INTENT_EXTRA_CONTACT_BUSINESS", businesses);
        }

        args.putBoolean("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE", isSelectMore);
        args.putInt("INTENT_EXTRA_SEND_CREDIT_TYPE", transactionType.getCode());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Host callback for a successful transfer; it receives the fragment's own recipient lists and
     * the per-recipient amount, not the total.
     */
    public interface OnWalletTransactionSendListener {
        void onTransferSent(TTransactionType transactionType, ArrayList<String> receiverEmails,
                            ArrayList<ContactBusiness> contactBusinesses,
                            PaymentTransferResult paymentTransferResult, double amount);
    }

    /**
     * Linear scan with exact, case-sensitive equals; contacts whose email is null never match,
     * since equals(null) is false.
     */
    private boolean isBusinessEmail(String email) {
        for( ContactBusiness contact : contactBusinesses ) {
            if( email.equals(contact.getEmail()) ) {
                return true;
            }
        }
        return false;
    }

    private void parseReceiverEmails() {
        final List<String> emails = new ArrayList<>();

        if( etReceiverEmail.getText().toString().contains(",") ) {
            String[] recipients = etReceiverEmail.getText().toString().split(",");
            for( String recipient : recipients ) {
                // Empty pieces, as after a trailing comma, are skipped here; pieces of only spaces
                // are trimmed and left to the validator.
                if( !TextUtils.isEmpty(recipient) ) {
                    recipient = recipient.trim();
                    if( EmailValidator.getInstance(false).isValid(recipient) && !emails.contains(recipient) && !isBusinessEmail(recipient) ) {
                        emails.add(recipient);
                    }
                }
            }
        } else {
            final String recipient = etReceiverEmail.getText().toString().trim();
            if( EmailValidator.getInstance(false).isValid(recipient) && !isBusinessEmail(recipient) ) {
                emails.add(recipient);
            }
        }

        // receiverEmails is final, so it is cleared and refilled; afterwards it mirrors only what
        // the current text yields.
        receiverEmails.clear();
        for( String email : emails ) {
            receiverEmails.add(email);
        }
    }

    /**
     * Parses the amount text into a local value that shadows the field, using 0 on blank or
     * unparsable input, then shows only the balance row for the active type and hides the other
     * two.
     */
    @SuppressLint("SetTextI18n")
    private void updateBalanceDisplay() {
        double averageAmount = 0.0;

        if( !TextUtils.isEmpty(etAverageAmount.getText())) {
            try {
                averageAmount = Double.parseDouble(etAverageAmount.getText().toString());
            } catch (NumberFormatException e) {
                averageAmount = 0.0d;
            }
        }


        switch (this.transactionType) {
            case ETransactionCredit:
                llBonus.setVisibility(View.GONE);
                llCashBalance.setVisibility(View.GONE);
                llGtDollar.setVisibility(View.VISIBLE);
                break;

            case ETransferCash:
                llBonus.setVisibility(View.GONE);
                llCashBalance.setVisibility(View.VISIBLE);
                llGtDollar.setVisibility(View.GONE);
                break;

            case ETransferBonus:
                llBonus.setVisibility(View.VISIBLE);
                llCashBalance.setVisibility(View.GONE);
                llGtDollar.setVisibility(View.GONE);
                break;
        }
        double totalAmount;

        // The total is the amount times the recipient count, or the bare amount with no
        // recipients: 2.50 with two emails and one business gives 7.50.
        if( this.contactBusinesses.size() > 0 || this.receiverEmails.size() > 0 ) {
            totalAmount = averageAmount * (this.contactBusinesses.size() + this.receiverEmails.size());
        } else {
            totalAmount = averageAmount;
        }

        // Two fixed decimals with grouping, so 1234.5 is shown as 1,234.50.
        final DecimalFormat df = new DecimalFormat("#,##0.00");
        etCreditAmount.setText(String.valueOf(df.format(totalAmount)));

        final String symbol = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
        final PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();

        // Without a loaded balance all three rows show placeholders; the bonus row also does so
        // when only getHongli is null.
        if( balance != null ) {
            tvGtDollar.setText(symbol + df.format(balance.getCredits()));

            tvCashBalance.setText(symbol + df.format(balance.getBalance()));

            if (balance.getHongli() != null) {
                tvGTCash.setText(symbol + df.format(balance.getHongli()));
            } else {
                tvGTCash.setText(symbol + "_.__");
            }

        } else {
            tvGtDollar.setText(symbol + "-.--");
            
            tvCashBalance.setText(symbol + "-.--");

            tvGTCash.setText(symbol + "_.__");
        }
    }

    private void refreshReceiverField() {
        StringBuilder emailsBuilder = new StringBuilder();
        if( receiverEmails.size() > 0 ) {
            for( String email : receiverEmails ) {
                emailsBuilder.append(email).append(",");
            }
        }
        if( contactBusinesses.size() > 0 ) {
            String value;
            for( ContactBusiness contact : contactBusinesses ) {
                if( !TextUtils.isEmpty(contact.getEmail())) {
                    if( receiverEmails.contains(contact.getEmail())) {
                        continue;
                    }
                    value = contact.getEmail();
                } else {
                    value = contact.getDisplayName();
                }
                emailsBuilder.append(value).append(",");
            }
        }

        // getActivity() must be non-null here, since it supplies the accent colour used to tint
        // the field's background.
        etReceiverEmail.getBackground().setColorFilter(ContextCompat.getColor(this.getActivity(), R.color.accent), PorterDuff.Mode.SRC_IN);
        // Once the watcher from onCreateView is attached, this setText re-runs
        // parseReceiverEmails, which rebuilds receiverEmails from the text and drops business
        // emails and display names.
        etReceiverEmail.setText(emailsBuilder.toString());
        etReceiverEmail.updateChips();
    }

    // region - Fragment Lifecycle
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The host activity must implement OnWalletTransactionSendListener; otherwise attaching
        // fails with a ClassCastException that names the activity.
        try {
            this.listener = (OnWalletTransactionSendListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnWalletTransactionSendListener");
        }
    }

    /**
     * Reads the arguments before inflating, so they must be set, as newInstance does: business
     * contacts are appended to the list, the select-more flag defaults to true, and the type is
     * decoded from its code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        if( this.getArguments().containsKey("INTENT_EXTRA_CONTACT_BUSINESS")) {
            final ArrayList<ContactBusiness> contactBusinesses = this.getArguments().getParcelableArrayList("INTENT_EXTRA_CONTACT_BUSINESS");

            if( contactBusinesses != null ) {
                this.contactBusinesses.addAll(contactBusinesses);
            }
        }

        if( this.getArguments().containsKey("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE")) {
            this.supportSelectMore = this.getArguments().getBoolean("INTENT_EXTRA_IS_SUPPORT_SELECT_MORE", true);
        }

        if( this.getArguments().containsKey("INTENT_EXTRA_SEND_CREDIT_TYPE")) {
            this.transactionType = TTransactionType.fromCode(this.getArguments().getInt("INTENT_EXTRA_SEND_CREDIT_TYPE"));
        }

        View view = inflater.inflate(R.layout.fragment_wallet_transaction_send, container, false);
        unbinder = ButterKnife.bind(this, view);
        
        if( this.supportSelectMore ) {
            dialogBusinssContactSelector.setVisibility(View.VISIBLE);
        } else {
            dialogBusinssContactSelector.setVisibility(View.GONE);
            etReceiverEmail.setEnabled(false);
        }

        // Validator
        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing rule, which is why the fields carry @Order;
        // the listener then gets that single error or onValidationSucceeded.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        // Both run before the watchers are attached, so this first setText on the receiver field
        // does not trigger parseReceiverEmails and receiverEmails stays empty until the user edits
        // the field or picks contacts.
        updateBalanceDisplay();
        refreshReceiverField();

        etReceiverEmail.requestFocus();

        // ETransferBonus has no case and keeps the hint from the layout.
        switch (this.transactionType) {
            case ETransactionCredit:
                etAverageAmount.setHint(R.string.me_payment_transfer_credit_amount_to_send);
                break;

            case ETransferCash:
                etAverageAmount.setHint(R.string.me_payment_transfer_cash_to_send);
                break;
        }

        // This later request takes the focus away from the receiver field requested above.
        etAverageAmount.requestFocus();

        this.etAverageAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Each edit of the amount recomputes the displayed total and balances.
                updateBalanceDisplay();
            }
        });

        etReceiverEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Parsing on every change keeps receiverEmails, and so the recipient count used in
                // the balance check, in step with the text.
                parseReceiverEmails();
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields and removes the click listeners; resetting
        // unbinder keeps a second call from reaching unbind, which would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
    // endregion

    // region - Support BaseFragment

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean usesEventBus() {
        // Returns true so BaseFragment treats the fragment as an EventBus user; onEvent below only
        // fires while the fragment is registered.
        return true;
    }

    // endregion
    
    // region - Public Event Method

    /**
     * Event trigger by EventBus when Bonus/Credit/Cash Balance Updated
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        // Runs on the main thread because it writes to views after a balance change.
        this.updateBalanceDisplay();
    }
    // endregion

    // region - Implements Validator.ValidationListener

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the message of the rule that failed.
        UIDialogHelper.showValidationErrors(errors, this.getActivity());
    }

    @Override
    public void onValidationSucceeded() {
        // averageAmount is reset and then parsed, so unparsable text leaves 0; validation has
        // already required non-empty text of at least 0.01.
        final String textAverage = etAverageAmount.getText().toString();
        if (!TextUtils.isEmpty(textAverage)) {
            averageAmount = 0.0;
            try {
                averageAmount = Double.parseDouble(etAverageAmount.getText().toString());
            } catch (NumberFormatException ignored) {
            }
        }

        final String description = etDescription.getText().toString();

        // The keyboard is hidden from every input field before any snackbar or password dialog
        // appears.
        Utils.hideKeyboard(getActivity(), etReceiverEmail);
        Utils.hideKeyboard(getActivity(), etAverageAmount);
        Utils.hideKeyboard(getActivity(), etCreditAmount);
        Utils.hideKeyboard(getActivity(), etDescription);

        final PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        // Without a loaded balance nothing is sent; the message shown depends on the transaction
        // type.
        if (balance == null) {
            if (this.transactionType == TTransactionType.ETransactionCredit ) {
                Utils.showSnackbarText(this.getActivity(), this.getString(R.string.me_my_wallet_not_enough_credit));
            } else {
                Utils.showSnackbarText(this.getActivity(), this.getString(R.string.me_my_wallet_get_data_error));
            }
            return;
        }

        // At least one recipient, typed or business, is needed.
        if( receiverEmails.size() <= 0 && contactBusinesses.size() <= 0 ) {
            Utils.showSnackbarText(this.getActivity(), this.getString(R.string.me_my_wallet_recipient_empty));
            return;
        }

        // Each type is checked against its own balance for the amount times the recipients: 3
        // recipients at 4.00 need 12.00, so credits of 10.00 stop the send. For bonus, a null
        // getHongli also stops it.
        switch (this.transactionType) {
            case ETransactionCredit:
                if (balance.getCredits() < (averageAmount * (receiverEmails.size() + contactBusinesses.size()))) {
                    Utils.showSnackbarText(this.getActivity(), this.getString(R.string.me_my_wallet_not_enough_credit));
                    return;
                }
                break;

            case ETransferCash:
                if (balance.getBalance() < (averageAmount * (receiverEmails.size() + contactBusinesses.size()))) {
                    Utils.showSnackbarText(this.getActivity(), this.getString(R.string.me_my_wallet_error_alert_low_balance));
                    return;
                }
                break;

            case ETransferBonus:
                if (balance.getHongli() == null || balance.getHongli() < (averageAmount * (receiverEmails.size() + contactBusinesses.size()))) {
                    Utils.showSnackbarText(this.getActivity(), "Not Enough Bonus");
                    return;
                }
                break;
        }

        // The transfer only starts after the wallet password is entered, and that password goes
        // directly into the request.
        UIDialogHelper.checkWalletPassword((BaseActivity) this.getActivity(), new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {

                // observeOn moves the callbacks to the main thread, since they show snackbars and
                // dialogs and call the listener.
                GTWalletManager.getInstance()
                        .transfer(password, receiverEmails, contactBusinesses, description, averageAmount, transactionType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                        .subscribe(new SingleObserver<PaymentTransferResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(PaymentTransferResponse response) {
                                // Success goes to the listener, a wrong password opens its own
                                // dialog, and any other failure shows the response's error
                                // message.
                                if (response.isOk()) {
                                    PaymentTransferResult transferResult = response.getTransferResult();

                                    WalletTransactionSendFragment.this.listener.onTransferSent(transactionType, receiverEmails, contactBusinesses, transferResult, averageAmount);
                                } else if( response.hasIncorrectPaymentPassword()) {
                                    UIDialogHelper.showWalletPasswordIncorrectDialog((BaseActivity)getActivity());
                                } else {
                                    Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                                }

                                // Posted after every response that reaches onSuccess, whether ok
                                // or not, but not from onError.
                                EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures of the request itself show the throwable's message.
                                Utils.showSnackbarText(getActivity(), e.getMessage());
                            }
                        });
            }
        });
    }
    // endregion

    // region - Outlet Method

    @OnClick(R.id.dialogBusinssContactSelector)
    protected void openBusinessContactDialog() {
        // Opens the picker with the current recipients. In onSelected, typed emails also returned
        // by the dialog are removed and then all returned emails appended, so each appears once:
        // [a, b] with returned [b, c] becomes [a, b, c]. Business contacts are replaced wholesale.
        ContactMultiSelectDialog.show((BaseActivity) getActivity(), this.receiverEmails, this.contactBusinesses, ContactMultiSelectDialog.TSelectType.ESelectAll, new ContactMultiSelectDialog.OnContactMultiSelectListener() {
            @Override
            public void onSelected(List<String> emails, List<ContactBusiness> contactBusinesses) {
                // Walks backwards so removing an item does not shift the ones still to be visited.
                for( int i = receiverEmails.size() - 1; i >= 0; i--) {
                    String email = receiverEmails.get(i);
                    if( emails.contains(email)) {
                        receiverEmails.remove(email);
                    }
                }

                WalletTransactionSendFragment.this.contactBusinesses.clear();
                WalletTransactionSendFragment.this.receiverEmails.addAll(emails);
                WalletTransactionSendFragment.this.contactBusinesses.addAll(contactBusinesses);

                // Refreshing the field re-runs parseReceiverEmails through the watcher, which can
                // drop returned emails that match a business contact; the display update then uses
                // the parsed counts.
                WalletTransactionSendFragment.this.refreshReceiverField();
                updateBalanceDisplay();
            }
        });
    }

    @OnClick(R.id.btn_send_credit)
    public void sendCredit(View view) {
        // Results arrive through onValidationFailed or onValidationSucceeded; nothing is sent
        // directly from here.
        validator.validate();
    }

    // endregion
}

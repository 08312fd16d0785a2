/*
 * Collects a wallet top-up amount plus either card or hot-wallet details, validates them, sends a
 * payment top-up request and routes the user by the outcome. The OperationWalletTopUp read from
 * the launching intent drives the flow. Its card type picks which input panel is shown and which
 * request is built. Its top-up type picks extra request flags and where handleTransactionResult
 * navigates. Pressing Continue runs Saripaar validation; on success the form values are copied
 * into the operation's card, then an Rx Single is subscribed on the main thread and its result
 * either hands off to an external payment page or shows the finished transaction. selectedCountry
 * is shared between the country picker and the submit step.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentTopUpResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionGetResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.GTSaripaar.GTMinLength;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.FourDigiCardFormatWatcher;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Saripaar listener for its own annotated fields, so validate() calls back into
 * onValidationSucceeded or onValidationFailed here.
 */
public class WalletTopUpByCardActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Checked first for non-empty, then as a decimal from 0.01 to 100000000; the raw text, not a
     * parsed number, is what both request builders send as the amount.
     */
    @BindView(R.id.tvAmount)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTDecimalRange(sequence = 2, minValue = 0.01, maxValue = 100000000)
    @Order(1)
    EditText tvAmount;

    @BindView(R.id.tvCreditCardNumber)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @Order(2)
    EditText tvCreditCardNumber;

    /**
     * At least six characters are required, but onValidationSucceeded only splits the expiry into
     * month and year when the text is exactly six long.
     */
    @BindView(R.id.tvCreditCardExpired)
    @Order(3)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTMinLength(sequence = 2, value = 6)
    EditText tvCreditCardExpired;

    @BindView(R.id.tvCreditCardCCV)
    @Order(4)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTMinLength(sequence = 2, value = 3)
    EditText tvCreditCardCCV;

    @BindView(R.id.tvCreditCardFullName)
    @Order(5)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    EditText tvCreditCardFullName;

    @BindView(R.id.et_country)
    @Order(6)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    EditText etCountry;

    @BindView(R.id.tvHotWalletUserName)
    @Order(7)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    EditText tvHotWalletUserName;

    /**
     * Blank input fails here, while spaces are already blocked at entry by the filter set in
     * onServicesReady.
     */
    @BindView(R.id.tvHotWalletPassword)
    @Order(8)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    EditText tvHotWalletPassword;

    @BindView(R.id.btnCreditCardContinue)
    GTButton btnCreditCardContinue;

    @BindView(R.id.ll_credit_card_input)
    LinearLayout llCreditCardInput;
    @BindView(R.id.ll_hot_wallet)
    LinearLayout llHotWallet;

    private Validator validator;
    /**
     * Filled with form values on submit; its card type and top-up type steer both request building
     * and navigation, and it is dereferenced without null checks throughout.
     */
    private OperationWalletTopUp topUp;
    /**
     * Its code goes into the card on submit; it starts as the profile country or the first list
     * entry and is replaced by the picker.
     */
    private DBCountry selectedCountry;


    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Every later step dereferences topUp without a null check, so the launching intent must
        // carry this extra.
        topUp = getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION_TOP_UP");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_payment_top_up);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Views and the ButterKnife fields exist only after this inflate and bind, so everything
        // below depends on this order.
        setContentView(R.layout.activity_wallet_topup_by_card);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing field in @Order sequence, which is why every
        // validated field carries an @Order value.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        initAmountField();

        // Card-payment types hide both panels, leaving only amount and country; a hot wallet shows
        // its username and password panel; any other type keeps the layout's default visibility.
        switch (topUp.getCreditCard().getCardType()) {
            case EVisa1:
            case EMastCard1:
            case EUnionPay1:
            case EENets1:
            case EAXS1:
            case EWeChat:
                llCreditCardInput.setVisibility(View.GONE);
                llHotWallet.setVisibility(View.GONE);
                break;
            case EHotWallet:
                llCreditCardInput.setVisibility(View.GONE);
                llHotWallet.setVisibility(View.VISIBLE);
                break;
        }

        tvCreditCardNumber.addTextChangedListener(new FourDigiCardFormatWatcher());

        initCountrySelection();

        // Reject any input that contains whitespace
        tvHotWalletPassword.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Character.isSpaceChar matches Unicode space, line and paragraph separators but
                // not tabs. Returning an empty string drops the whole inserted chunk, so pasting
                // "ab c" inserts nothing rather than "abc"; returning null keeps the input
                // unchanged.
                for (int i = start; i < end; i++) {
                    if (Character.isSpaceChar(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

    @OnClick(R.id.btnCreditCardContinue)
    public void OnContinue(View v) {
        // Triggers onValidationSucceeded or onValidationFailed once the annotated fields are
        // checked.
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {

        Utils.hideKeyboard(this, tvCreditCardNumber);
        Utils.hideKeyboard(this, tvCreditCardExpired);
        Utils.hideKeyboard(this, tvCreditCardCCV);
        Utils.hideKeyboard(this, tvCreditCardFullName);
        Utils.hideKeyboard(this, tvAmount);

        // Strips dashes, so "1234-5678-9012-3456" is stored as "1234567890123456".
        topUp.getCreditCard().setCardNumber(tvCreditCardNumber.getText().toString().replace("-", ""));
        String expiryDate = tvCreditCardExpired.getText().toString();
        // For exactly six characters such as "241012", the year becomes "24" and the month "12",
        // and the middle "10" is ignored; any other length leaves expiry month and year untouched.
        if (!TextUtils.isEmpty(expiryDate) && expiryDate.length() == 6) {
            topUp.getCreditCard().setExpiryMonth(expiryDate.substring(4, 6));
            topUp.getCreditCard().setExpiryYear(expiryDate.substring(0, 2));
        }
        topUp.getCreditCard().setCvv(tvCreditCardCCV.getText().toString());
        topUp.getCreditCard().setCardholderName(tvCreditCardFullName.getText().toString());
        // selectedCountry is set once initCountrySelection has run, because that method falls back
        // to the first country.
        topUp.getCreditCard().setCountryCode(selectedCountry.getCode());

        Single<?> requestSingle;
        Consumer<Object> successConsumer;
        Consumer<Throwable> errorConsumer;

        switch (topUp.getCreditCard().getCardType()) {
            case EVisa1:
            case EMastCard1:
            case EUnionPay1:
            case EENets1:
            case EAXS1:
            case EWeChat:
                // The card request can emit either a top-up response or a transaction response, so
                // the consumer below dispatches by instanceof.
                requestSingle = createCardTopUpRequest().observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle()).compose(Utils.singleWithProgress(this));

                successConsumer = new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result instanceof PaymentTopUpResponse) {
                            PaymentTopUpResponse resp = (PaymentTopUpResponse) result;
                            if (resp.isOk()) {
                                // Only a successful response with a payment URL leaves this
                                // screen. A transaction number hands off to the UnionPay SDK in
                                // the mode taken from resources; otherwise the URL opens a web
                                // payment. The activity finishes either way.
                                if (!TextUtils.isEmpty(resp.getUrl())) {

                                    if (!TextUtils.isEmpty(resp.getTn())) {
                                        UPPayAssistEx.startPay(WalletTopUpByCardActivity.this, null, null, resp.getTn(), getString(R.string.unionpay_mode));
                                    } else {
                                        Navigator.openWebPayTopUp(WalletTopUpByCardActivity.this, resp.getUrl(), topUp);
                                    }
                                    WalletTopUpByCardActivity.this.finish();
                                }
                            } else {
                                Utils.showSnackbarText(WalletTopUpByCardActivity.this, resp.getErrorMessage());
                            }
                        } else if (result instanceof PaymentTransactionGetResponse) {
                            PaymentTransactionGetResponse resp = (PaymentTransactionGetResponse) result;
                            if (resp.isOk()) {
                                handleTransactionResult(resp.getTransaction());
                            } else {
                                Utils.showSnackbarText(WalletTopUpByCardActivity.this, resp.getErrorMessage());
                            }
                        }
                    }
                };

                errorConsumer = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletTopUpByCardActivity.this, throwable.getMessage());
                    }
                };

                break;
            case EHotWallet:
                // The hot-wallet Single already unwraps and checks the transaction, so its success
                // value is a PaymentTransaction and every failure reaches the error consumer.
                requestSingle = createHotWalletTopUpRequest().observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle()).compose(Utils.singleWithProgress(this));

                successConsumer = new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        handleTransactionResult((PaymentTransaction) result);
                    }
                };

                errorConsumer = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletTopUpByCardActivity.this, throwable.getMessage());
                    }
                };

                break;
            // Card types outside both groups send nothing, although the card fields were already
            // updated above.
            default:
                return;
        }

        requestSingle.subscribe(successConsumer, errorConsumer);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    /**
     * Marks the news feed stale, leaves the screen in the way set by the top-up type, then always
     * posts a balance refresh whose flag is true only for ETopUpForUnionCard.
     */
    private void handleTransactionResult(PaymentTransaction transaction) {
        boolean needRefreshBalance = false;
        GTAccountManager.getInstance().getCurrentUser();

        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());

        switch (topUp.getType()) {
            case ETopUpCommon:
                Navigator.openTransactionDetail(this, transaction);
                finish();
                break;
            case ETopUpForUnionCard:
                Navigator.openTransactionDetail(this, transaction);
                finish();
                needRefreshBalance = true;
                break;
            case ETopUpForUnionCardApply:
                Navigator.openUnionPayCardApply(this, true);
                finish();
                break;
            case ETopUpForMasterCardApply:
                Navigator.openMasterCardApply(this);
                finish();
                break;
            case ETopUpPackageSignUp:
                // Package sign-up stays on screen until the success dialog is dismissed or
                // cancelled, and both paths finish the activity.
                GenericAlertDialog.showInfoWithListener(this, getString(R.string.me_payment_top_up_success), new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean isPositiveButtonClicked) {
                        finish();
                    }

                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        finish();
                    }
                });
                break;
        }
        // Posted even for top-up types with no case above, and after navigation has already been
        // started.
        EventBus.getDefault().post(new EventRefreshBalance(needRefreshBalance));
    }

    /**
     * Pre-fills the amount with two decimals and no grouping, so 5 shows "5.00" and 1234.5 shows
     * "1234.50". A locked operation disables editing, and a null amount leaves the field empty and
     * editable.
     */
    private void initAmountField() {
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        if (topUp.getAmount() != null) {
            tvAmount.setText(decimalFormat.format(topUp.getAmount()));
            if (!topUp.isEnabled()) {
                tvAmount.setEnabled(false);
            }
        }
    }

    /**
     * Preselects the user's profile country by code. The loop has no break, so if several entries
     * share the code, the last one wins.
     */
    private void initCountrySelection() {
        String countryName = null;

        String countryCode = GTAccountManager.getInstance().getCurrentUser().getCountry();
        final List<DBCountry> countries = GTCountryManager.getInstance().getCountries();
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCode().equals(countryCode)) {
                countryName = countries.get(i).getLocalizedName();
                etCountry.setText(countryName);
                selectedCountry = countries.get(i);
            }
        }

        // Falls back to the first country without writing its name, so etCountry stays empty and
        // fails @NotEmpty until the user picks one. The country list must not be empty for get(0)
        // to succeed.
        if (selectedCountry == null) {
            selectedCountry = countries.get(0);
        }

        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountrySelectDialog();
            }
        });

        // Gaining focus opens the picker as well as a click does, so the field is never typed into
        // directly.
        etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (etCountry.hasFocus()) {
                    showCountrySelectDialog();
                }
            }
        });
    }

    /**
     * The picked country updates both the shown name and selectedCountry, which
     * onValidationSucceeded reads for the card's country code.
     */
    private void showCountrySelectDialog() {

        CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
            @Override
            public void onCountrySelected(DBCountry country) {
                etCountry.setText(country.getLocalizedName());
                selectedCountry = country;
            }
        });
    }

    /**
     * Builds form parameters from the card and top-up types, then wraps the call in a Single. It
     * emits either the PaymentTopUpResponse or, when no payment step is needed, the fetched
     * PaymentTransactionGetResponse.
     */
    private Single<Object> createCardTopUpRequest() {

        final Map<String, String> params = new HashMap<>();
        params.put("amount", tvAmount.getText().toString());

        // Visa and MasterCard share the dps flag; each other listed card type adds its own single
        // flag.
        switch (topUp.getCreditCard().getCardType()) {
            case EVisa1:
            case EMastCard1:
                params.put("dps", "true");
                break;
            case EUnionPay1:
                params.put("unionPay", "true");
                break;
            case EENets1:
                params.put("enets", "true");
                break;
            case EAXS1:
                params.put("axs", "true");
                break;
            case EWeChat:
                params.put("wechat", "true");
                break;
        }

        // ETopUpCommon adds no extra flag. The union card apply case reads the card id from
        // UnionCardManager directly, so that manager must already hold a card.
        switch (topUp.getType()) {
            case ETopUpForUnionCard:
                params.put("forUnionPayCard", "true");
                break;
            case ETopUpForUnionCardApply:
                final PaymentUnionCard card = UnionCardManager.getInstance().getUnionCard();
                params.put("forUnionPayCard", "false");
                params.put("unionPayCardApplicationId", card.getId());
                break;
            case ETopUpForMasterCardApply:
                params.put("forUnionPayCard", "false");
                break;
            case ETopUpPackageSignUp:
                params.put("forLevelAccountTopUp", "true");
                params.put("levelUp", "true");
                break;
        }

        return Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {
                APITranslate.withLoginRetry(
                        ApiManager.getApiService().paymentTopUp(params)
                ).flatMap(new Function<PaymentTopUpResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(PaymentTopUpResponse paymentTopUpResponse) throws Exception {
                        // Only an ok response with neither a URL nor pay info is followed by a
                        // transaction lookup by its id. Every other response, failures included,
                        // is emitted unchanged for the caller to branch on.
                        if (paymentTopUpResponse.isOk() &&
                                TextUtils.isEmpty(paymentTopUpResponse.getUrl()) &&
                                paymentTopUpResponse.getPayInfo() == null) {
                            return APITranslate.withLoginRetry(
                                    ApiManager.getApiService().paymentTransactionGetByTransactionId(paymentTopUpResponse.getTransactionId())
                            );
                        } else {
                            return Single.just(paymentTopUpResponse);
                        }
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        emitter.onSuccess(o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Rewraps the error as a plain Throwable carrying only the message, so the
                        // caller's snackbar gets the text but the original type and stack trace
                        // are dropped.
                        emitter.onError(new Throwable(throwable.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * Sends the amount and trimmed hot-wallet credentials with no card-type flag, and resolves to
     * the transaction itself. A rejected top-up, a rejected lookup or an unexpected result type
     * all surface as errors.
     */
    private Single<PaymentTransaction> createHotWalletTopUpRequest() {
        final Map<String, String> params = new HashMap<>();
        params.put("amount", tvAmount.getText().toString());

        params.put("hotWalletInfo.hotWalletUsername", tvHotWalletUserName.getText().toString().trim());
        params.put("hotWalletInfo.hotWalletPassword", tvHotWalletPassword.getText().toString().trim());

        // Unlike the card path, there is no ETopUpForMasterCardApply case, so that type sends no
        // forUnionPayCard flag.
        switch (topUp.getType()) {
            case ETopUpForUnionCard:
                params.put("forUnionPayCard", "true");
                break;
            case ETopUpForUnionCardApply:
                final PaymentUnionCard card = UnionCardManager.getInstance().getUnionCard();
                params.put("forUnionPayCard", "false");
                params.put("unionPayCardApplicationId", card.getId());
                break;
            case ETopUpPackageSignUp:
                params.put("forLevelAccountTopUp", "true");
                params.put("levelUp", "true");
                break;
        }

        return Single.create(new SingleOnSubscribe<PaymentTransaction>() {
            @Override
            public void subscribe(final SingleEmitter<PaymentTransaction> emitter) throws Exception {
                APITranslate.withLoginRetry(
                        ApiManager.getApiService().paymentTopUp(params)
                ).flatMap(new Function<PaymentTopUpResponse, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(PaymentTopUpResponse paymentTopUpResponse) throws Exception {
                        // A failed top-up becomes an error carrying the server message instead of
                        // being passed on, so only lookup results reach the consumer below.
                        if (paymentTopUpResponse.isOk()) {
                            return APITranslate.withLoginRetry(
                                    ApiManager.getApiService().paymentTransactionGetByTransactionId(paymentTopUpResponse.getTransactionId())
                            );
                        } else {
                            return Single.error(new Throwable(paymentTopUpResponse.getErrorMessage()));
                        }
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        // Anything other than a transaction response is treated as an error rather
                        // than emitted.
                        if (result instanceof PaymentTransactionGetResponse) {
                            PaymentTransactionGetResponse resp = (PaymentTransactionGetResponse) result;
                            if (resp.isOk()) {
                                emitter.onSuccess(resp.getTransaction());
                            } else {
                                emitter.onError(new Throwable(resp.getErrorMessage()));
                            }
                        } else {
                            emitter.onError(new Throwable("Invalid data format!"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Passed on unchanged, keeping the original type, unlike the card path,
                        // which rewraps it.
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

}

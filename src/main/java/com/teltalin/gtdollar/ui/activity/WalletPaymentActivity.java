/*
 * Takes a user through paying one pending item (an order, a finance order opened from a web view,
 * a credit application, an AA share or a VIP top-up) either from the wallet or through a card
 * channel. setupContent reads the operation from the intent, and onServicesReady builds the
 * screen: it draws the summary, reloads orders from the server, asks for a balance refresh and
 * shows a wallet tab and a card tab. Both tab fragments call back into onCardInfoReady, with or
 * without a card, which picks the pay method for the operation's type. Each pay method checks the
 * cached wallet balance, builds request parameters, asks for the payment password and hands the
 * request to a response handler. The handler opens an external payment step, or refreshes the
 * balance and closes the screen with a result. The mutable operation field is the shared state:
 * the order fetch, card selection and pay responses all write into it, and refreshPaymentView
 * redraws from it and from the cached balance.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.model.payment.PaymentPayWarning;
import com.teltalin.gtdollar.core.model.payment.PaymentVIPDetail;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.OrderGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTopUpResponse;
import com.teltalin.gtdollar.model.operation.OperationWalletPayment;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentAA;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentCreditApplication;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentOrder;
import com.teltalin.gtdollar.model.operation.OperationWalletPaymentVIP;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.WalletPaymentByCardFragment;
import com.teltalin.gtdollar.ui.fragment.WalletPaymentNormalFragment;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Listens to both tab fragments; the wallet tab reaches onPaymentPay and the card tab reaches
 * onCardInfoReady, and both end in the same dispatch on the operation's payment type.
 */
public class WalletPaymentActivity extends BaseActivity implements WalletPaymentByCardFragment.OnPaymentPayListener, WalletPaymentNormalFragment.OnPaymentPayListener {
    public static final String TAG = LogUtil.getTag(WalletPaymentActivity.class);

    /**
     * Holds the two tabs built in setupTabs; index 0 is the wallet tab and index 1 the card tab,
     * which the insufficient-balance alerts select.
     */
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Target of every fragment replace in showFragment; only one tab fragment sits in it at a
     * time.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Shows the hongli amount from the cached balance, or an underscore placeholder when that
     * amount or the whole balance is unknown.
     */
    @BindView(R.id.tv_gt_cash)
    TextView tvGTCash;

    /**
     * Shows the cash balance, the same value the pay methods compare amounts against.
     */
    @BindView(R.id.tv_cash_balance)
    TextView tvCashBalance;

    /**
     * Shows the credits from the cached balance, the value payOrder counts toward the credit part
     * of an order.
     */
    @BindView(R.id.tv_gt_dollar)
    TextView tvGtDollar;

    /**
     * Cash part of the amount due: the order's sender amount, the application or AA amount, or the
     * VIP amount; zero for orders whose payment type is 1.
     */
    @BindView(R.id.tv_payment_balance)
    TextView tvPaymentBalance;

    /**
     * Credit part of the amount due; only orders fill it from data, every other type shows a fixed
     * 0.00.
     */
    @BindView(R.id.tv_payment_g_credit)
    TextView tvPaymentGCredit;

    @BindView(R.id.ll_gt_dollar)
    LinearLayout llGtDollar;

    /**
     * Made visible only for orders of payment type 1, where the amount is shown in the receiver's
     * currency.
     */
    @BindView(R.id.ll_pay_at_store)
    LinearLayout llPayAtStore;

    /**
     * Turned visible when the order has a delivery; refreshPaymentView does not hide it again on
     * later calls.
     */
    @BindView(R.id.ll_shipping_fee)
    LinearLayout llShippingFee;

    @BindView(R.id.ll_cash_balance)
    LinearLayout llCashBalance;

    @BindView(R.id.ll_bonus)
    LinearLayout llBonus;

    /**
     * Hidden for AA shares and VIP top-ups, which have no bill number to show.
     */
    @BindView(R.id.ll_bill_number)
    LinearLayout llBillNumber;

    @BindView(R.id.tv_pay_at_store)
    TextView tvPayAtStore;

    @BindView(R.id.tv_shipping_fee)
    TextView tvShippingFee;

    /**
     * Shows the business name for orders, the current user's display name for credit applications,
     * the AA name, or the VIP type.
     */
    @BindView(R.id.tv_business_name)
    TextView tvBusinessName;

    /**
     * Shows the order or credit application id; AA and VIP hide its row instead.
     */
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;

    /**
     * The payment being made. Its concrete class must match getPaymentType(), since every switch
     * here casts it by that type; queryOrder, onCardInfoReady and handlePayResponse all change it
     * in place.
     */
    private OperationWalletPayment operation;

    /**
     * Filled in onServicesReady before setupTabs reads it; setupTabs reads entries 0 and 1, so the
     * array needs at least two titles.
     */
    private String[] tabTitles;

    private final int requestCode = 100;

    @Override
    protected void setupContent(final Bundle savedState) {
        // Runs the base setup first, then loads the operation that every later step reads.
        super.setupContent(savedState);

        // The operation arrives as a parcelable extra and is cast to the base payment type; the
        // dispatches later narrow it by payment type.
        operation = (OperationWalletPayment) getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION_WALLET_PAYMENT");

        // A launch flagged as coming from a web view is treated as a finance order, whatever type
        // was stored; the operation must then be an order operation, because later dispatches cast
        // it that way.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_WEB_VIEW", false)) {
            // Finance orders share the order pay path, but handlePayResponse closes them with a
            // transaction id result instead of showing the order pay result dialog.
            operation.setPaymentType(OperationWalletPayment.TPaymentType.EPaymentOrderFinance);
        }
    }

    @Override
    public void onCardInfoReady(CreditCardInfo creditCardInfo) {
        operation.setCreditCard(creditCardInfo);

        switch (operation.getPaymentType()) {
            case EPaymentOrderFinance:
            case EPaymentOrder:
                payOrder((OperationWalletPaymentOrder) operation);
                break;
            case EPaymentCreditApplication:
                payCreditApplication((OperationWalletPaymentCreditApplication) operation);
                break;
            case EPaymentAA:
                payAA((OperationWalletPaymentAA) operation);
                break;
            case ETopUpVIP:
                topUpVIP((OperationWalletPaymentVIP) operation);
                break;
        }
    }

    /**
     * Wraps a reload of the operation's order into a Single that emits true on success. Nothing is
     * fetched until the Single is subscribed, because Single.create runs this body per subscriber.
     * A response that is not ok becomes an error carrying the server's message, and transport
     * errors pass through unchanged, so the subscriber in onServicesReady handles both the same
     * way.
     */
    private Single<Boolean> queryOrder(final OperationWalletPaymentOrder operationOrderPayment) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final Single<OrderGetResponse> single = ApiManager.getApiService().orderGet(operationOrderPayment.getOrder().getMid());
                // The order fetch is passed through APITranslate.withLoginRetry before
                // subscribing, like every request on this screen.
                APITranslate.withLoginRetry(single)
                        .subscribe(new Consumer<OrderGetResponse>() {
                            @Override
                            public void accept(OrderGetResponse response) throws Exception {
                                if (response.isOk()) {
                                    // The server copy of the order replaces the old one before
                                    // success is emitted, so the refreshPaymentView that follows
                                    // shows the fresh amounts.
                                    operationOrderPayment.setOrder(response.getOrder());
                                    emitter.onSuccess(true);
                                } else {
                                    emitter.onError(new Throwable(response.getErrorMessage()));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * Only the cash balance counts for an AA share: the unit amount must be no more than
     * getBalance(). A balance not loaded yet counts as too little, as in payOrder. With no card
     * there are two outcomes: enough balance asks for the payment password, and too little shows
     * the insufficient-balance alert. With a card, a channel flag is added and the password is
     * then asked. No request is sent without a password in any branch.
     */
    private void payAA(OperationWalletPaymentAA operation) {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        PaymentAADetail detail = operation.getDetail();

        boolean enough = false;

        // For example, a unit amount of 30 against a balance of 25 leaves enough false, so without
        // a card the user sees the insufficient-balance alert.
        if (balance != null && detail.getUnitAmount() <= balance.getBalance()) {
            enough = true;
        }

        // The map is filled in stages: id and type now, a channel flag in the card branch, and the
        // password only inside the password callback, so the request is built just before sending.
        final Map<String, String> params = new HashMap<>();
        params.put("applicationId", detail.getAaId());
        // The type sent is the numeric value of the AA payment type, written as a string.
        params.put("type", String.valueOf(OperationWalletPayment.TPaymentType.EPaymentAA.getValue()));

        if(enough && operation.getCreditCard() == null){
            UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(final String payPassword) {
                    params.put("payPassword", payPassword);
                    final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                    handlePayResponse(APITranslate.withLoginRetry(single));
                }
            });
        }else if( operation.getCreditCard() == null){
            // The alert offers no other choice: its button and a cancel both move the user to the
            // card tab.
            GenericAlertDialog.showInfoWithListener(this, getString(R.string.common_error_alert_insufficient_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, final boolean positive) {
                    // getTabAt returns null when the tab does not exist, so the card tab is
                    // selected only if setupTabs has built it.
                    TabLayout.Tab credit = tabLayout.getTabAt(1);
                    if(credit != null){
                        credit.select();
                    }
                }
            });
        }else {
            // Each card type adds one channel key; for EHotWallet, the card's expiry date and
            // security code fields fill the hotWalletInfo username and password keys. A card type
            // not listed adds nothing and the request goes out with only the id, type and
            // password.
            switch (operation.getCreditCard().getCardType()) {
                case EUnionPay1:
                    params.put("unionPay", "true");
                    break;
                case EHotWallet:
                    params.put("hotWalletInfo.hotWalletUsername", operation.getCreditCard().getExpiryDate());
                    params.put("hotWalletInfo.hotWalletPassword", operation.getCreditCard().getSecurityCode());
                    break;
                case EVisa1:
                case EMastCard1:
                    params.put("dps", "true");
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
            // In the card branch the balance is not checked; once the password is entered the
            // request is sent with the channel flag.
            UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(final String payPassword) {
                    params.put("payPassword", payPassword);
                    final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                    handlePayResponse(APITranslate.withLoginRetry(single));
                }
            });
        }
    }

    /**
     * Pays a credit application the same way payAA pays a share, comparing the application's
     * amount to pay with the cash balance only. For example, an amount of 100 against a balance of
     * 120 is enough and goes straight to the password prompt. A balance not loaded yet counts as
     * too little. A card skips the balance check, adds a channel flag and then asks for the
     * password.
     */
    private void payCreditApplication(OperationWalletPaymentCreditApplication operation) {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        PaymentCreditApplication application = operation.getApplication();

        boolean enough = false;

        if (balance != null && application.getAmountToPay() <= balance.getBalance()) {
            enough = true;
        }

        final Map<String, String> params = new HashMap<>();
        // The application's mid is sent under the applicationId key.
        params.put("applicationId", application.getMid());
        params.put("type", String.valueOf(OperationWalletPayment.TPaymentType.EPaymentCreditApplication.getValue()));

        if(enough && operation.getCreditCard() == null){
            UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(final String payPassword) {
                    params.put("payPassword", payPassword);
                    final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                    handlePayResponse(APITranslate.withLoginRetry(single));
                }
            });
        } else if(operation.getCreditCard() == null) {
            // Wallet short of funds: the alert's button or a cancel switches to the card tab
            // instead of sending anything.
            GenericAlertDialog.showInfoWithListener(this, getString(R.string.common_error_alert_insufficient_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, final boolean positive) {
                    TabLayout.Tab credit = tabLayout.getTabAt(1);
                    if(credit != null){
                        credit.select();
                    }
                }
            });
        }else{
            // Channel flags match the other pay methods; unlisted card types add no key.
            switch (operation.getCreditCard().getCardType()){
                case EUnionPay1:
                    params.put("unionPay","true");
                    break;
                case EHotWallet:
                    params.put("hotWalletInfo.hotWalletUsername",operation.getCreditCard().getExpiryDate());
                    params.put("hotWalletInfo.hotWalletPassword",operation.getCreditCard().getSecurityCode());
                    break;
                case EVisa1:
                case EMastCard1:
                    params.put("dps", "true");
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
            UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                @Override
                public void onPasswordEntered(final String payPassword) {
                    params.put("payPassword", payPassword);
                    final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                    handlePayResponse(APITranslate.withLoginRetry(single));
                }
            });
        }
    }

    /**
     * Shows the outcome of an order paid inside the app and then opens My Invoices and closes this
     * screen. When the business payment type is 1, the server warning's title and content are used
     * if there is a warning. Otherwise the text depends on the order: shopping orders with a
     * delivery of type 0 get the self-collection text, any other delivery type gets the delivery
     * text, and non-shopping orders or orders without a delivery get the not-shopping text.
     */
    private void showPayResult(OperationWalletPaymentOrder operation, final PaymentPayWarning warning) {
        final Order order = operation.getOrder();

        String title = null;
        String content = null;

        // Business payment type 1 with no warning leaves content null, which skips the dialog
        // below.
        if (order.getBusiness().getPaymentType() == 1) {
            if (warning != null) {
                title = warning.getTitle();
                content = warning.getContent();
            }
        } else {
            title = getString(R.string.common_alert_title_info);

            if (order.getBusiness().getCategoryType() == TGTCategoryType.EShopping && order.getDelivery() != null) {
                if (order.getDelivery().getType() == 0) {
                    content = getString(R.string.me_payment_alert_pay_online_self_collection);
                } else {
                    content = getString(R.string.me_payment_alert_pay_online_delivery);
                }
            } else {
                content = getString(R.string.me_payment_alert_pay_online_not_shopping);
            }
        }

        // With no content, the user goes straight to My Invoices and this screen closes without a
        // dialog.
        if (!TextUtils.isEmpty(content)) {
            // Only the OK button text is given; a cancel and a positive click both lead to My
            // Invoices and close the screen, while a negative click does nothing.
            GenericAlertDialog.showDialogWithDefaultIcon(this, title, content, getString(R.string.common_button_ok), null, new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    Navigator.openOrderList(WalletPaymentActivity.this, OrderListActivity.TCurrentType.EMyInvoices);
                    finish();
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean positive) {
                    if (positive) {
                        Navigator.openOrderList(WalletPaymentActivity.this, OrderListActivity.TCurrentType.EMyInvoices);
                        finish();
                    }
                }
            });
        } else {
            Navigator.openOrderList(WalletPaymentActivity.this, OrderListActivity.TCurrentType.EMyInvoices);
            finish();
        }

    }

    /**
     * Checks whether the wallet covers an order, then either asks for the password, warns about
     * short credits, sends the user to the card tab, or adds a card channel flag. How the balance
     * is checked depends on the business payment type. A missing business or another payment type
     * leaves enough false, so the wallet path shows the insufficient-balance alert.
     */
    private void payOrder(final OperationWalletPaymentOrder operation) {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        final Order order = operation.getOrder();

        // False until one of the payment-type cases below proves the balance covers the order.
        boolean enough = false;

        // Checks whether cash balance, bonus (if enabled) and credits cover the order
        if (balance != null) {

            // Whether this order lets the bonus balance (getHongli on the balance) count toward
            // the cash part. An unknown bonus (null) counts as none.
            boolean enabledHongli = order.getHongli() && balance.getHongli() != null;

            // A null business skips both checks, so enough stays false.
            if (order.getBusiness() != null) {
                switch (order.getBusiness().getPaymentType()) {
                    // Type 0 splits the order into a cash part and a credit part. Example: balance
                    // 50, hongli 10 counted, sender amount 40, sender credit 15, credits 10. Cash:
                    // 40 <= 60 holds. Credit: 15 <= 60 - 40 + 10 = 30 holds, so enough is true.
                    // Cash left after the cash part can also cover credit.
                    case 0:
                        if (order.getDisplaySenderAmount() <= (
                                balance.getBalance() + (enabledHongli ? balance.getHongli() : 0))
                                && order.getDisplaySenderCredit() <= (
                                balance.getBalance() +
                                        (enabledHongli ? balance.getHongli() : 0)
                                        - order.getDisplaySenderAmount()
                                        + balance.getCredits()
                        )) {
                            enough = true;
                        }
                        break;
                    // Type 1 has no separate cash check; the credit part may use cash, counted
                    // hongli and credits together. Example: credit 70 against 50 + 10 + 10 = 70 is
                    // enough.
                    case 1:
                        if (order.getDisplaySenderCredit() <= (
                                balance.getBalance()
                                        + (enabledHongli ? balance.getHongli() : 0)
                                        + balance.getCredits()
                        )) {
                            enough = true;
                        }
                        break;
                }
            }
        }

        // Id and type go in first; the channel flag and password are added later in the branches.
        final Map<String, String> params = new HashMap<>();
        params.put("applicationId", order.getMid());
        params.put("type", String.valueOf(OperationWalletPayment.TPaymentType.EPaymentOrder.getValue()));

        // enough can only be true when balance is non-null, so balance.getCredits() below is read
        // from a loaded balance.
        if(enough && operation.getCreditCard() == null){
            // Credits below the credit part means some of the credit part would come from cash or
            // hongli, so the user must confirm before the password is asked. Example: credits 10
            // and sender credit 15 triggers the confirmation.
            if(balance.getCredits()<order.getDisplaySenderCredit()){
                GenericAlertDialog.showDialogWithDefaultIcon(this,
                        getString(R.string.common_alert_title_info),
                        getString(R.string.common_alert_not_enough_gtd),
                        getString(R.string.common_button_ok),
                        getString(R.string.common_button_cancel),
                        new GenericAlertDialog.AlertButtonClickListener() {
                            // A cancelled confirmation sends nothing and leaves the user on this
                            // screen.
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                            }

                            @SuppressWarnings("UnusedParameters")
                            @Override
                            public void onButtonClick(DialogInterface dialog, final boolean positive) {
                                // Only the positive button leads to the password prompt and the
                                // request; the negative button just dismisses.
                                if (positive) {
                                    UIDialogHelper.checkWalletPassword(WalletPaymentActivity.this, new UIDialogHelper.OnPaymentPasswordListener() {
                                        @Override
                                        public void onPasswordEntered(final String payPassword) {
                                            params.put("payPassword", payPassword);
                                            final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                                            handlePayResponse(APITranslate.withLoginRetry(single));
                                        }
                                    });
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }else {
                // Credits cover the credit part, so no confirmation is needed before the password.
                UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                    @Override
                    public void onPasswordEntered(final String payPassword) {
                        params.put("payPassword", payPassword);
                        final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                        handlePayResponse(APITranslate.withLoginRetry(single));
                    }
                });
            }
        }else if(operation.getCreditCard() == null){
            // Wallet short and no card: the alert's button or a cancel selects the card tab so the
            // user can pay another way.
            GenericAlertDialog.showInfoWithListener(this, getString(R.string.common_error_alert_insufficient_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, final boolean positive) {
                    TabLayout.Tab credit = tabLayout.getTabAt(1);
                    if(credit != null){
                        credit.select();
                    }
                }
            });
        }else{
            // The card branch runs whether or not the balance was enough; each card type adds its
            // channel key before the credit check below.
            switch (operation.getCreditCard().getCardType()){
                case EUnionPay1:
                    params.put("unionPay","true");
                    break;
                case EHotWallet:
                    params.put("hotWalletInfo.hotWalletUsername",operation.getCreditCard().getExpiryDate());
                    params.put("hotWalletInfo.hotWalletPassword",operation.getCreditCard().getSecurityCode());
                    break;
                case EVisa1:
                case EMastCard1:
                    params.put("dps", "true");
                    break;
                case EENets1:
                    params.put("enets", "true");
                    break;
                case EAXS1:
                    params.put("axs", "true");
                    break;
                case EWeChat:
                    params.put("wechat","true");
                    break;
            }
            // The same credit shortfall confirmation applies on the card path, after the channel
            // flag is set. A balance not loaded yet has no credits to count.
            if((balance == null ? 0 : balance.getCredits())<order.getDisplaySenderCredit()){
                GenericAlertDialog.showDialogWithDefaultIcon(this,
                        getString(R.string.common_alert_title_info),
                        getString(R.string.common_alert_not_enough_gtd),
                        getString(R.string.common_button_ok),
                        getString(R.string.common_button_cancel),
                        new GenericAlertDialog.AlertButtonClickListener() {
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                            }

                            @SuppressWarnings("UnusedParameters")
                            @Override
                            public void onButtonClick(DialogInterface dialog, final boolean positive) {
                                if (positive) {
                                    UIDialogHelper.checkWalletPassword(WalletPaymentActivity.this, new UIDialogHelper.OnPaymentPasswordListener() {
                                        @Override
                                        public void onPasswordEntered(final String payPassword) {
                                            params.put("payPassword", payPassword);
                                            final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                                            handlePayResponse(APITranslate.withLoginRetry(single));
                                        }
                                    });
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
            }else {
                UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
                    @Override
                    public void onPasswordEntered(final String payPassword) {
                        params.put("payPassword", payPassword);
                        final Single<PaymentPayResponse> single = ApiManager.getApiService().paymentPay(params);
                        handlePayResponse(APITranslate.withLoginRetry(single));
                    }
                });
            }
        }
    }

    /**
     * Tops up VIP from the cash balance or through a card. The VIP amount is compared only with
     * the cash balance: an amount of 100 against a balance of 80 is not enough, so without a card
     * the insufficient-balance alert is shown. With a card, the balance result is not used and the
     * password is asked after the channel flag is added.
     */
    private void topUpVIP(OperationWalletPaymentVIP operation) {
        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
        boolean enough = false;

        // The cash balance is read without a null check here, unlike the other pay methods.
        if (operation.getVipDetail().getAmount() <= balance.getBalance()) {
            enough = true;
        }

        final Map<String, String> params = new HashMap<>();
        // The top-up sends the amount as a string, and the hongli key is set to true on every
        // top-up.
        params.put("amount", String.valueOf(operation.getVipDetail().getAmount()));
        params.put("hongli", "true");
        // Both the wallet and the card branch send the top-up once the payment password is entered.
        final UIDialogHelper.OnPaymentPasswordListener topUpWithPassword = new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(final String payPassword) {
                params.put("payPassword", payPassword);
                final Single<PaymentTopUpResponse> single = ApiManager.getApiService().paymentTopUp(params);
                handleTopUpResponse(APITranslate.withLoginRetry(single));
            }
        };

        // Enough balance and no card: straight to the password prompt.
        if (enough && operation.getCreditCard() == null) {
            UIDialogHelper.checkWalletPassword(this, topUpWithPassword);
        }else if(operation.getCreditCard()!=null){
            // Same card-type flags as the pay methods; an unlisted type adds no key.
            switch (operation.getCreditCard().getCardType()){
                case EUnionPay1:
                    params.put("unionPay","true");
                    break;
                case EHotWallet:
                    params.put("hotWalletInfo.hotWalletUsername",operation.getCreditCard().getExpiryDate());
                    params.put("hotWalletInfo.hotWalletPassword",operation.getCreditCard().getSecurityCode());
                    break;
                case EVisa1:
                case EMastCard1:
                    params.put("dps","true");
                    break;
                case EENets1:
                    params.put("enets", "true");
                    break;
                case EAXS1:
                    params.put("axs", "true");
                    break;
                case EWeChat:
                    params.put("wechat","true");
                    break;
            }
            UIDialogHelper.checkWalletPassword(WalletPaymentActivity.this, topUpWithPassword);
        }else {
            // Neither enough balance nor a card: the alert leads to the card tab, and nothing is
            // sent.
            GenericAlertDialog.showInfoWithListener(this, getString(R.string.common_error_alert_insufficient_balance), new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, final boolean positive) {
                    TabLayout.Tab credit = tabLayout.getTabAt(1);
                    if(credit != null){
                        credit.select();
                    }
                }
            });
        }
    }

    /**
     * Runs the pay request and acts on the result on the main thread. bindToLifecycle ties the
     * subscription to this activity, and singleWithProgress wraps it with a progress indicator. An
     * ok response either starts an external payment step, when it carries a URL, or finishes in
     * the app. A response that is not ok shows the incorrect-password dialog or the server
     * message.
     */
    private void handlePayResponse(final Single<? extends PaymentPayResponse> single) {

        single.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<PaymentPayResponse>singleWithProgress(this))
                .subscribe(new Consumer<PaymentPayResponse>() {

                    @Override
                    public void accept(final PaymentPayResponse response) throws Exception {

                        if (response.isOk()) {

                            // Only regular orders copy back the amounts the server charged;
                            // finance orders and other types skip this step.
                            switch (operation.getPaymentType()) {
                                case EPaymentOrder:

                                    OperationWalletPaymentOrder operationOrderPayment = (OperationWalletPaymentOrder) operation;

                                    // The server's sender amount and credit overwrite the order's
                                    // values before the screen is redrawn, so the summary shows
                                    // what was actually charged.
                                    operationOrderPayment.getOrder().setDisplaySenderAmount(response.getPay().getDisplaySenderAmount());
                                    operationOrderPayment.getOrder().setDisplaySenderCredit(response.getPay().getDisplaySenderCredit());
                                    refreshPaymentView();
                                    break;
                            }

                            // A URL means the payment continues outside this screen, which stays
                            // open: a tn starts the UnionPay SDK, and its result returns through
                            // onActivityResult.
                            if (!TextUtils.isEmpty(response.getPay().getUrl())) {
                                if (!TextUtils.isEmpty(response.getPay().getTn())) {

                                    // The SDK receives the tn and the unionpay_mode string
                                    // resource; the two null arguments are passed as they are.
                                    UPPayAssistEx.startPay(WalletPaymentActivity.this,null,null,
                                            response.getPay().getTn(),getString(R.string.unionpay_mode));
                                } else {
                                    // Without a tn, the URL opens in the web payment screen
                                    // together with the operation.
                                    Navigator.openWebPayPayment(WalletPaymentActivity.this, response.getPay().getUrl(), operation);
                                }
                            } else {

                                // The payment settled inside the app, so listeners are told to
                                // reload the balance and the news feed before the screen closes.
                                EventBus.getDefault().post(new EventRefreshBalance());
                                EventBus.getDefault().post(new EventNeedRefreshNewsFeed());


                                switch (operation.getPaymentType()) {
                                    case EPaymentOrder:
                                        // Order payments go to showPayResult, which closes the
                                        // screen itself; the return skips the finish below.
                                        showPayResult((OperationWalletPaymentOrder) operation, response.getWarning());
                                        return;
                                    case EPaymentOrderFinance:
                                        Intent intent = new Intent();
                                        // Finance orders hand the transaction id back to the
                                        // caller under the code extra.
                                        intent.putExtra("code", response.getPay().getTransactionId());
                                        setResult(RESULT_OK, intent);
                                        break;
                                    case EPaymentCreditApplication:
                                    case EPaymentAA:
                                        setResult(RESULT_OK);
                                        break;
                                    // Any other type, such as a VIP top-up, neither sets a result
                                    // nor finishes here.
                                    default:
                                        return;
                                }

                                finish();

                            }
                        } else {
                            // A wrong password gets its own dialog; every other server error is
                            // shown as a snackbar with the server's message.
                            if (response.hasIncorrectPaymentPassword()) {
                                UIDialogHelper.showWalletPasswordIncorrectDialog(WalletPaymentActivity.this);
                            } else {
                                Utils.showSnackbarText(WalletPaymentActivity.this, response.getErrorMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport and other errors show their message in a snackbar and leave
                        // the screen open for another try.
                        Utils.showSnackbarText(WalletPaymentActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Runs the top-up request with the same threading, lifecycle binding and progress as
     * handlePayResponse. A URL in the response opens the web payment screen. Otherwise it posts
     * balance and news feed refresh events, and for a VIP top-up shows a success notice.
     */
    private void handleTopUpResponse(final Single<? extends PaymentTopUpResponse> single) {

        single.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.<PaymentTopUpResponse>singleWithProgress(this))
                .subscribe(new Consumer<PaymentTopUpResponse>() {

                    @Override
                    public void accept(final PaymentTopUpResponse response) throws Exception {

                        if (response.isOk()) {

                            if (!TextUtils.isEmpty(response.getUrl())) {
                                Navigator.openWebPayPayment(WalletPaymentActivity.this, response.getUrl(), operation);
                            } else {
                                // The top-up posts EventRefreshBalance with false, unlike the pay
                                // path, which uses the no-argument form.
                                EventBus.getDefault().post(new EventRefreshBalance(false));
                                EventBus.getDefault().post(new EventNeedRefreshNewsFeed());


                                switch (operation.getPaymentType()) {
                                    case ETopUpVIP:
                                        // The OK button and a cancel of the success notice both
                                        // set RESULT_OK and close the screen.
                                        GenericAlertDialog.showInfoWithListener(WalletPaymentActivity.this, getString(R.string.me_payment_top_up_success), new GenericAlertDialog.AlertButtonClickListener() {
                                            @Override
                                            public void onDialogCancelled(DialogInterface dialog) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }

                                            @Override
                                            public void onButtonClick(DialogInterface dialog, final boolean positive) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                                        break;
                                    default:
                                        // Types other than ETopUpVIP return here and the screen
                                        // stays open.
                                        return;
                                }

                            }
                        } else {
                            // Errors are handled the same way as on the pay path: a dedicated
                            // dialog for a wrong password, a snackbar otherwise.
                            if (response.hasIncorrectPaymentPassword()) {
                                UIDialogHelper.showWalletPasswordIncorrectDialog(WalletPaymentActivity.this);
                            } else {
                                Utils.showSnackbarText(WalletPaymentActivity.this, response.getErrorMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletPaymentActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The layout must be set before ButterKnife.bind, since binding looks the annotated ids up
        // in it.
        setContentView(R.layout.activity_wallet_payment);
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.nearby_order_placed_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Titles must be loaded before setupTabs, which reads entries 0 and 1.
        tabTitles = getResources().getStringArray(R.array.tab_payment_type);

        switch (operation.getPaymentType()) {
            case EPaymentOrderFinance:
            case EPaymentOrder:
                // Draws the cached order at once, so the screen is filled while the fresh copy
                // loads.
                refreshPaymentView();
                // The fetch is tied to this activity's lifecycle and shows progress; results are
                // delivered on the main thread because the callbacks touch views.
                queryOrder((OperationWalletPaymentOrder) operation)
                        .compose(bindToLifecycle())
                        .compose(Utils.<Boolean>singleWithProgress(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                OperationWalletPaymentOrder operationOrderPayment = (OperationWalletPaymentOrder) operation;

                                // Business payment type 1 gets a notice, matching the type 1 rule
                                // in payOrder that checks only the credit part.
                                if (operationOrderPayment.getOrder().getBusiness() != null) {
                                    if (operationOrderPayment.getOrder().getBusiness().getPaymentType() == 1) {
                                        GenericAlertDialog.showInfo(WalletPaymentActivity.this, getString(R.string.common_error_alert_credit_payment_only));
                                    }
                                }

                                refreshPaymentView();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed reload leaves the cached order on screen and shows the
                                // error as a snackbar.
                                Utils.showSnackbarText(WalletPaymentActivity.this, throwable.getMessage());
                            }
                        });
                break;
            case EPaymentCreditApplication:
            case EPaymentAA:
            case ETopUpVIP:
                // These types have nothing to reload; the summary comes straight from the
                // operation.
                refreshPaymentView();
                break;
        }
        // Requests a fresh balance; when an EventAccountBalanceUpdate arrives, onEvent redraws the
        // summary.
        EventBus.getDefault().post(new EventRefreshBalance());
        // setupTabs selects tab 0 but adds its listener only after the tabs exist, so that
        // selection shows no fragment; the explicit showFragment(0) below fills the container.
        setupTabs();

        showFragment(0);
    }

    /**
     * Position 0 shows the wallet fragment and any other position shows the card fragment. A new
     * instance with an empty arguments bundle is made on each call, and replace leaves one
     * fragment, tagged by its class name, in the container.
     */
    private void showFragment(int position) {
        Fragment fragment;

        switch (position) {
            case 0: {
                fragment = new WalletPaymentNormalFragment();
                break;
            }
            default:
                fragment = new WalletPaymentByCardFragment();

        }

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getName());
        // commit is used as is; the transaction runs asynchronously after this call returns.
        transaction.commit();
    }

    /**
     * Only a new selection swaps fragments; reselecting the current tab keeps the fragment and its
     * input.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            showFragment(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Builds exactly two tabs with a custom view each; the divider shows after the first tab and
     * is hidden on the second and last.
     */
    private void setupTabs() {
        for (int counter = 0; counter < 2; counter++) {

            TabLayout.Tab newTab = tabLayout.newTab();
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.tab_layout_with_divider, tabLayout, false);

            TextView tvTab = (TextView) view.findViewById(R.id.tab_title);
            View divider = view.findViewById(R.id.tab_divider);

            tvTab.setText(tabTitles[counter]);

            if (counter == 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            newTab.setCustomView(view);

            // The first tab is added as selected; the listener is attached after the loop, so this
            // selection is not reported to it.
            tabLayout.addTab(newTab, counter == 0);
        }

        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @SuppressLint("SetTextI18n")
    private void refreshPaymentView() {
        // The label comes from the current user and prefixes every amount, until an order with
        // payment type 1 switches it to the store's currency.
        String currencyLabel = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
        DecimalFormat format = new DecimalFormat("#,##0.00");

        PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();

        if (balance != null) {
            tvGtDollar.setText(currencyLabel + format.format(balance.getCredits()));
            tvCashBalance.setText(currencyLabel + format.format(balance.getBalance()));

            if (balance.getHongli() != null) {
                tvGTCash.setText(currencyLabel + format.format(balance.getHongli()));
            } else {
                tvGTCash.setText(currencyLabel + "_.__");
            }
        } else {
            tvGtDollar.setText(currencyLabel + "-.--");
            tvCashBalance.setText(currencyLabel + "-.--");
            tvGTCash.setText(currencyLabel + "_.__");
        }

        switch (operation.getPaymentType()) {
            case EPaymentOrderFinance:
            case EPaymentOrder:
                // The order may be null before it is loaded; in that case only the balances are
                // redrawn.
                Order order = ((OperationWalletPaymentOrder) operation).getOrder();

                if (order != null) {
                    tvBusinessName.setText(order.getBusinessName());
                    tvOrderNumber.setText(order.getMid());
                    // The credit part is shown in the user's currency before any switch to the
                    // store's currency.
                    tvPaymentGCredit.setText(currencyLabel + format.format(order.getDisplaySenderCredit()));

                    // This reads the payment type on the order itself, while payOrder and
                    // showPayResult read it from the order's business.
                    if (order.getPaymentType() == 1) {
                        llPayAtStore.setVisibility(View.VISIBLE);
                        // For payment type 1 no cash part is charged here; the whole amount shows
                        // in the pay-at-store row in the receiver's currency.
                        tvPaymentBalance.setText(currencyLabel + format.format(0));

                        // From here on the store's currency is used, including for the shipping fee
                        currencyLabel = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, order.getDisplayReceiverCurrency());
                        tvPayAtStore.setText(currencyLabel + format.format(order.getDisplayReceiverAmount()));
                    } else {
                        llPayAtStore.setVisibility(View.GONE);
                        // Other payment types show the sender amount as the cash part and hide the
                        // pay-at-store row.
                        tvPaymentBalance.setText(currencyLabel + format.format(order.getDisplaySenderAmount()));
                    }

                    if (order.getDelivery() != null) {
                        llShippingFee.setVisibility(View.VISIBLE);
                        // The fee uses whichever label is current, the store's currency for
                        // payment type 1 orders.
                        tvShippingFee.setText(currencyLabel + format.format(order.getDelivery().getDisplayPrice()));
                    }
                }
                break;
            case EPaymentCreditApplication:
                PaymentCreditApplication application = ((OperationWalletPaymentCreditApplication) operation).getApplication();

                if (application != null) {
                    GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
                    // Credit applications have no business, so the name row shows the current
                    // user's display name, or nothing if no user is found.
                    tvBusinessName.setText(currentUser != null ? currentUser.getDisplayName() : "");
                    tvOrderNumber.setText(application.getMid());
                    // Non-order types show a fixed zero credit part; only the cash amount applies.
                    tvPaymentGCredit.setText(currencyLabel + "0.00");
                    tvPaymentBalance.setText(currencyLabel + format.format(application.getAmountToPay()));


                }
                break;
            case EPaymentAA:
                PaymentAADetail detail = ((OperationWalletPaymentAA) operation).getDetail();

                if (detail != null) {
                    tvBusinessName.setText(detail.getName());
                    llBillNumber.setVisibility(View.GONE);
                    tvPaymentGCredit.setText(currencyLabel + "0.00");
                    // The AA share amount, the same value payAA compares with the cash balance.
                    tvPaymentBalance.setText(currencyLabel + format.format(detail.getUnitAmount()));

                }
                break;
            case ETopUpVIP:
                PaymentVIPDetail vipDetail = ((OperationWalletPaymentVIP) operation).getVipDetail();
                if (vipDetail != null) {
                    // For a VIP top-up the name row shows the VIP type, and the amount is the one
                    // topUpVIP sends.
                    tvBusinessName.setText(vipDetail.getType());
                    llBillNumber.setVisibility(View.GONE);
                    tvPaymentGCredit.setText(currencyLabel + "0.00");
                    tvPaymentBalance.setText(currencyLabel + format.format(vipDetail.getAmount()));
                }
        }
    }

    @Override
    public void onPaymentPay(){
        onCardInfoReady(null);
    }


    /**
     * Receives the UnionPay SDK result. Results without data are ignored. Otherwise the result
     * text is shown, and both the OK button and cancelling the dialog (back or a tap outside) lead
     * to My Invoices and close this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String resultMessage = null;
        if (data == null) {
            return;
        }
        // 获得控件传递的银联支付结果
        String msg = data.getExtras().getString("pay_result");
        // A result other than success, fail or cancel leaves resultMessage null, and the dialog is
        // shown without a message.
        if (msg.equalsIgnoreCase("success")) {
            resultMessage = getString(R.string.me_payment_alert_pay_success);
        } else if (msg.equalsIgnoreCase("fail")) {
            resultMessage = getString(R.string.me_payment_alert_pay_fail);
        } else if (msg.equalsIgnoreCase("cancel")) {
            resultMessage = getString(R.string.me_payment_alert_pay_cancel);

        }

        // A platform AlertDialog shows the SDK result; closing it either way leads to My Invoices
        // and closes this screen.
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(getString(R.string.common_alert_title_info));
        mAlertDialog.setMessage(resultMessage);
        mAlertDialog.setInverseBackgroundForced(true);
        mAlertDialog.setNegativeButton(getString(R.string.common_button_ok),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Navigator.openOrderList(WalletPaymentActivity.this, OrderListActivity.TCurrentType.EMyInvoices);
                        finish();
                    }
                });
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Navigator.openOrderList(WalletPaymentActivity.this, OrderListActivity.TCurrentType.EMyInvoices);
                finish();
            }
        });
        mAlertDialog.create().show();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        refreshPaymentView();
    }
}

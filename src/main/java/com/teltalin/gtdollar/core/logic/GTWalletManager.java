package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventPingSuccess;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.event.EventSignUpCredit;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTTCreateOrderResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAccountBalanceResponse;
import com.teltalin.gtdollar.core.net.response.PaymentSetPaymentPasswordResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransferResponse;
import com.teltalin.gtdollar.core.net.response.SignUpCreditResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide wallet of the signed-in user: keeps the last known account balance (memory and
 * preferences), sets, changes and resets the payment password, sends credit, cash and bonus
 * transfers, GTB and GTT transfers and GTT orders, and claims the sign-up credit once.
 * Requests run on an io thread; callers choose their own observeOn.
 */
public class GTWalletManager {

    private static final String TAG = LogUtil.getTag(GTWalletManager.class);
    private static GTWalletManager instance;

    /**
     * Type value of /auth/reset-password for the payment password (0 is the login password).
     */
    private static final int RESET_TYPE_PAYMENT_PASSWORD = 1;

    private PaymentAccountBalance accountBalance = null;

    private GTWalletManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    public static synchronized GTWalletManager getInstance() {
        if (instance == null) {
            instance = new GTWalletManager();
        }
        return instance;
    }

    /**
     * Loads the balance saved by the last successful fetch. Always emits true.
     */
    public Single<Boolean> init() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                accountBalance = GTDollarSharedPreferences.getPaymentBalance();
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * The last known balance, or null before the first fetch.
     */
    public PaymentAccountBalance getAccountBalance() {
        return accountBalance;
    }

    /**
     * Fetches the balance after delayMillis. On an ok response the cache and the preferences are
     * replaced and an EventAccountBalanceUpdate is posted before the response is emitted.
     */
    public Single<PaymentAccountBalanceResponse> fetchAccountBalance(final boolean unionPay, int delayMillis) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().paymentAccountBalance(unionPay))
                .doOnSuccess(new Consumer<PaymentAccountBalanceResponse>() {
                    @Override
                    public void accept(PaymentAccountBalanceResponse response) throws Exception {
                        if (response.isOk() && response.getAccountBalance() != null) {
                            accountBalance = response.getAccountBalance();
                            GTDollarSharedPreferences.savePaymentBalance(accountBalance);
                            EventBus.getDefault().post(new EventAccountBalanceUpdate(accountBalance));
                        }
                    }
                })
                .delaySubscription(delayMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * On success the user returned by the server (now with a payment password) replaces the
     * current user.
     */
    public Single<PaymentSetPaymentPasswordResponse> setPassword(String password) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().paymentSetPaymentPassword(password))
                .doOnSuccess(new Consumer<PaymentSetPaymentPasswordResponse>() {
                    @Override
                    public void accept(PaymentSetPaymentPasswordResponse response) throws Exception {
                        if (response.isOk() && response.getUser() != null) {
                            EventBus.getDefault().post(new EventUserInfoUpdate(Collections.singletonList(response.getUser())));
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Single<BaseResponse> changePaymentPassword(String oldPassword, String newPassword) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().paymentChangePaymentPassword(oldPassword, newPassword))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Asks the server to reset the payment password, by e-mail or, when the e-mail is empty, by
     * the phone number with its country. Empty values are left out of the request.
     */
    public Single<BaseResponse> resetPassword(String email, String mobileCode, String phone) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().authResetPassword(
                TextUtils.isEmpty(email) ? null : email,
                TextUtils.isEmpty(mobileCode) ? null : mobileCode,
                TextUtils.isEmpty(phone) ? null : phone,
                RESET_TYPE_PAYMENT_PASSWORD))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends amount to every e-mail and every contact: credit through /payment/send-credit, cash
     * through /payment/transfer, bonus through /payment/send-bonus. Contacts whose e-mail is
     * already in the list are sent to once. An ok response triggers a balance refresh.
     */
    public Single<PaymentTransferResponse> transfer(String password, List<String> emails, List<ContactBusiness> contacts,
                                                    String description, double amount, TTransactionType type) {
        List<String> receivers = new ArrayList<>();
        if (emails != null) {
            receivers.addAll(emails);
        }
        List<String> userIds = new ArrayList<>();
        if (contacts != null) {
            for (ContactBusiness contact : contacts) {
                if (!TextUtils.isEmpty(contact.getEmail()) && receivers.contains(contact.getEmail())) {
                    continue;
                }
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    receivers.add(contact.getEmail());
                } else if (!TextUtils.isEmpty(contact.getBusinessOwnerId())) {
                    userIds.add(contact.getBusinessOwnerId());
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("payPassword", password);
        params.put("amount", String.valueOf(amount));
        params.put("emails", TextUtils.join(",", receivers));
        if (!userIds.isEmpty()) {
            params.put("userIds", TextUtils.join(",", userIds));
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
        }

        Single<PaymentTransferResponse> single;
        switch (type) {
            case ETransferCash:
                single = ApiManager.getApiService().paymentTransfer(params);
                break;
            case ETransferBonus:
                single = ApiManager.getApiService().paymentSendBonus(params);
                break;
            case ETransactionCredit:
            default:
                single = ApiManager.getApiService().paymentSendCredit(params);
                break;
        }
        return APITranslate.withLoginRetry(single)
                .doOnSuccess(new Consumer<PaymentTransferResponse>() {
                    @Override
                    public void accept(PaymentTransferResponse response) throws Exception {
                        if (response.isOk()) {
                            refreshBalance();
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public Single<BaseResponse> gtbTransfer2(String quantity, String emailOrUserId, String password) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().gtbTransfer(quantity, emailOrUserId, password))
                .subscribeOn(Schedulers.io());
    }

    public Single<BaseResponse> gttTransfer2(String quantity, String emailOrUserId, String password) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().gttTransfer(quantity, emailOrUserId, password))
                .subscribeOn(Schedulers.io());
    }

    /**
     * type is "buy" or "sell".
     */
    public Single<GTTCreateOrderResponse> createGttOrder(String quantity, String type) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().gttCreateOrder(quantity, type))
                .subscribeOn(Schedulers.io());
    }

    public Single<BaseResponse> processGttOrder(String orderId, String password) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().gttProcessOrder(orderId, password))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Claims the sign-up credit once for a signed-in user who has not claimed it yet. On an ok
     * response the user is marked as claimed, an EventSignUpCredit with the amount is posted and
     * the balance is refreshed. Errors are only logged.
     */
    public void claimSignUpCreditIfNeeded() {
        final GTUser user = GTAccountManager.getInstance().getCurrentUser();
        if (user == null || user.isSignUpCreditClaimed()) {
            return;
        }
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentClaimSignUpCredit())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<SignUpCreditResponse>() {
                    @Override
                    public void accept(SignUpCreditResponse response) throws Exception {
                        if (response.isOk()) {
                            user.setSignUpCreditClaimed(true);
                            GTDollarSharedPreferences.saveUser(user);
                            double amount = response.getSignUpCredit() != null ? response.getSignUpCredit().getAmount() : 0;
                            EventBus.getDefault().post(new EventSignUpCredit(amount));
                            refreshBalance();
                        } else {
                            LogUtil.error(TAG, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * An activated account can hold money: the balance is fetched again.
     */
    public void onAccountActivated() {
        refreshBalance();
    }

    /**
     * Called once a login has succeeded: tells the other payment managers (EventPingSuccess) and
     * fetches the balance.
     */
    public void notifyPingSuccess() {
        EventBus.getDefault().post(new EventPingSuccess());
        refreshBalance();
    }

    private void refreshBalance() {
        fetchAccountBalance(false, 0).subscribe(new Consumer<PaymentAccountBalanceResponse>() {
            @Override
            public void accept(PaymentAccountBalanceResponse response) throws Exception {
                if (!response.isOk()) {
                    LogUtil.error(TAG, response.getErrorMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventRefreshBalance event) {
        refreshBalance();
    }

    /**
     * Clears the memory copy; the preferences are cleared by the logout itself.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess event) {
        accountBalance = null;
    }
}

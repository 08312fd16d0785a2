/*
 * Shows one payment transaction, lets the user open a chat with the other party, and offers a
 * refund when the record allows it. The record arrives either as a parcelable in the intent or
 * only as an id. In both cases onServicesReady renders what is known and then reloads the record
 * from the server by id, replacing the transaction field on success. A refund sends the refund
 * request, reads the transaction again, re-renders and posts a news feed refresh event. Leaving
 * through back or the home button hands the current transaction to the caller as the activity
 * result.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionGetResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;

public class WalletCashTransactionDetailsActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(WalletCashTransactionDetailsActivity.class);

    @BindView(R.id.tvTransactionId)
    TextView tvTransactionId;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.rrAmount)
    LinearLayout rrAmount;
    @BindView(R.id.tvCreditAmount)
    TextView tvCreditAmount;
    @BindView(R.id.rrCreditAmount)
    LinearLayout rrCreditAmount;
    @BindView(R.id.tvFee)
    TextView tvFee;
    @BindView(R.id.rrFee)
    LinearLayout rrFee;
    @BindView(R.id.tvNameTitle)
    TextView tvNameTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rrName)
    LinearLayout rrName;
    @BindView(R.id.tvCreated)
    TextView tvCreated;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    /**
     * Shown only when the current record says it is refundable, and hidden whenever there is no
     * record.
     */
    @BindView(R.id.btn_refund)
    GTButton btnRefund;
    /**
     * Current record. It starts from the intent extra and is replaced by each successful reload or
     * refund, so the result returned to the caller is the latest copy held.
     */
    private PaymentTransaction transaction;
    /**
     * Id used only when no record was passed; if a record is present, onServicesReady loads by the
     * record's own id and ignores this one.
     */
    private String transactionId = null;

    /**
     * Renders the current record and can be called while it is still null, which happens on the
     * id-only path before the first reload; in that case it only hides the refund button. The
     * views must already be bound.
     */
    @SuppressLint("SetTextI18n")
    private void showTransactionDetails() {
        if (transaction != null) {

            String currencyUnit = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

            tvTransactionId.setText(transaction.getTransactionId());
            tvType.setText(transaction.getType());

            // A null or non-numeric string makes parseDouble throw; the empty catch keeps 0, so
            // that field shows 0.00.
            double amount = 0;
            double creditAmount = 0;
            double fee = 0;
            try {
                amount = Double.parseDouble(transaction.getAmount());
            } catch (Exception e) {
            }
            try {
                creditAmount = Double.parseDouble(transaction.getCreditAmount());
            } catch (Exception e) {
            }
            try {
                fee = Double.parseDouble(transaction.getFee());
            } catch (Exception e) {
            }
            // Two decimals with grouping in the default locale, e.g. 98765.432 becomes 98,765.43
            // in an English locale.
            final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

            tvAmount.setText(currencyUnit + decimalFormat.format(amount));
            tvCreditAmount.setText("GTD " + decimalFormat.format(creditAmount));
            tvFee.setText(currencyUnit + decimalFormat.format(fee));

            // the name shown is the other party of the transaction
            if (transaction.isSender()) {
                tvNameTitle.setText(getString(R.string.me_transaction_receiver));
            } else {
                tvNameTitle.setText(getString(R.string.me_transaction_sender));
            }

            tvName.setText(transaction.getUserName());
            tvCreated.setText(transaction.getCreated());
            tvStatus.setText(transaction.getStatus());

            if (!TextUtils.isEmpty(transaction.getDescription())) {
                tvDescription.setText(transaction.getDescription());
                llDescription.setVisibility(View.VISIBLE);
            } else {
                llDescription.setVisibility(View.GONE);
            }

            // Re-checked on every render, so the button follows the refundable flag of whichever
            // record is current, including the one fetched after a refund.
            btnRefund.setVisibility(transaction.isRefundable() ? View.VISIBLE : View.GONE);
        } else {
            btnRefund.setVisibility(View.GONE);
        }
        // Rebuilds the options menu so the chat item tracks the current record.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_RECORD")) {
            transaction = getIntent().getParcelableExtra("INTENT_EXTRA_TRANSACTION_RECORD");
        }

        // Both extras may be present; onServicesReady then prefers the record over this id.
        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_ID")) {
            transactionId = getIntent().getStringExtra("INTENT_EXTRA_TRANSACTION_ID");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.me_transaction_title);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // Views are inflated and bound only here, so showTransactionDetails must not run before
        // this.
        setContentView(R.layout.activity_wallet_cash_transaction_details);
        ButterKnife.bind(this);

        // Branch order: a passed record is shown at once and then refreshed by its own id. An id
        // alone gives an empty screen, with the refund button hidden, until the reload fills it.
        // With neither, only a snackbar appears and nothing is loaded.
        if (transaction != null) {
            showTransactionDetails();
            loadTransactionById(transaction.getTransactionId());
        } else if (!TextUtils.isEmpty(transactionId)) {
            showTransactionDetails();
            loadTransactionById(transactionId);
        } else {
            Utils.showSnackbarText(this, "can not find the data");
        }
    }

    /**
     * Get transaction from server
     *
     * @param id -- the transaction id
     */
    private void loadTransactionById(String id) {
        // The request goes through APITranslate.withLoginRetry, is delivered on the main thread,
        // is cut off with the activity lifecycle and shows a progress indicator. On success the
        // field is replaced and the screen re-rendered; a failed response keeps the earlier record
        // on screen and shows the server message.
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentTransactionGetByTransactionId(id))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<PaymentTransactionGetResponse>() {
                    @Override
                    public void accept(PaymentTransactionGetResponse paymentTransactionResponse) throws Exception {
                        if (paymentTransactionResponse.isSuccess()) {
                            WalletCashTransactionDetailsActivity.this.transaction = paymentTransactionResponse.getTransaction();
                            WalletCashTransactionDetailsActivity.this.showTransactionDetails();
                        } else {
                            Utils.showSnackbarText(WalletCashTransactionDetailsActivity.this, paymentTransactionResponse.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletCashTransactionDetailsActivity.this,
                                throwable.getMessage());
                    }
                });
    }

    /**
     * The result is set before the default back handling, so the caller receives the record as it
     * stands now, which may be null.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    /**
     * Puts the current record under EXTRA_RESULT_TRANSACTION_RECORD_DATA with RESULT_OK and
     * finishes. The caller gets the refreshed copy if a reload or a refund replaced the original.
     */
    private void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("EXTRA_RESULT_TRANSACTION_RECORD_DATA", transaction);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared before inflating, because supportInvalidateOptionsMenu rebuilds the menu after
        // each render.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_records, menu);

        // show the chat option only when there is a user to chat with
        if (transaction != null && !TextUtils.isEmpty(transaction.getUserId())) {
            menu.findItem(R.id.menu_chat).setVisible(true);
        } else {
            menu.findItem(R.id.menu_chat).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation also goes through finishWithResult, so it returns the same result as back;
        // it then still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        } else if (item.getItemId() == R.id.menu_chat) {

            // Without a user id there is no one to fetch, so the tap is consumed with no effect.
            if (transaction != null && !TextUtils.isEmpty(transaction.getUserId())) {

                // The user is fetched from the server first because the chat session is built from
                // the returned user object.
                GTUserManager.getInstance().fetchUserRemote(transaction.getUserId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindToLifecycle())
                        .compose(Utils.singleWithProgress(this))
                        .subscribe(new Consumer<UserGetSingleResponse>() {
                            @Override
                            public void accept(UserGetSingleResponse userGetSingleResponse) throws Exception {
                                // A failed response shows the server message here, while a thrown
                                // error goes to the throwable handler below.
                                if (userGetSingleResponse.isSuccess()) {
                                    NewsFeedChatSessionPrivate nfcsp = NewsFeedChatSessionManager.getInstance()
                                            .getPrivateSessionForUser(userGetSingleResponse.getUser());
                                    Navigator.openChatSession(WalletCashTransactionDetailsActivity.this, nfcsp);
                                } else {
                                    Utils.showSnackbarText(WalletCashTransactionDetailsActivity.this, userGetSingleResponse.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(WalletCashTransactionDetailsActivity.this,
                                        throwable.getMessage());
                            }
                        });
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Bound to the refund button. With no record it does nothing. Otherwise it runs the refund
     * chain with a progress indicator; on success it adopts the refreshed record, re-renders and
     * posts EventNeedRefreshNewsFeed on the default EventBus.
     */
    @OnClick(R.id.btn_refund)
    public void refundPaymentTransfer() {

        if (transaction == null) {
            return;
        }

        buildRefundSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<PaymentTransaction>() {
                    @Override
                    public void accept(PaymentTransaction paymentTransactionResponse) throws Exception {
                        // The record from buildRefundSingle replaces the old one, so back or home
                        // returns it to the caller.
                        transaction = paymentTransactionResponse;
                        WalletCashTransactionDetailsActivity.this.showTransactionDetails();
                        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Covers a refused refund, a failed reload, an unexpected payload and
                        // network errors, each arriving as a Throwable with a message.
                        Utils.showSnackbarText(WalletCashTransactionDetailsActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Chains two requests into one Single of the refreshed transaction: the refund call first, and
     * then, only if it reports success, a fresh read of the same transaction by id. The
     * transaction field is read at subscription time, so the caller must check it for null first,
     * as refundPaymentTransfer does.
     */
    private Single<PaymentTransaction> buildRefundSingle() {
        // Turns the untyped inner chain, whose flatMap yields SingleSource<?>, into a typed Single
        // by feeding the emitter by hand.
        return Single.create(new SingleOnSubscribe<PaymentTransaction>() {
            // The inner subscription is handed to setDisposable, so disposing the outer Single,
            // for example through bindToLifecycle, also cancels an in-flight refund or reload.
            @Override
            public void subscribe(final SingleEmitter<PaymentTransaction> emitter) throws Exception {
                // refund payment
                emitter.setDisposable(APITranslate.withLoginRetry(ApiManager.getApiService().paymentRefund(transaction.getTransactionId(), null))
                        .flatMap(new Function<BaseResponse, SingleSource<?>>() {
                            @Override
                            public SingleSource<?> apply(BaseResponse baseResponse) throws Exception {
                                if (baseResponse.isSuccess()) {
                                    // get latest transaction
                                    return APITranslate.withLoginRetry(ApiManager.getApiService().paymentTransactionGetByTransactionId(transaction.getTransactionId()));
                                } else {
                                    // A refused refund becomes an error, so the reload is skipped
                                    // and the message reaches the error consumer below.
                                    return Single.error(new Throwable(baseResponse.getErrorMessage()));
                                }

                            }
                        })
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object object) throws Exception {
                                // The flatMap output is typed as Object, so only a
                                // PaymentTransactionGetResponse is accepted; any other value ends
                                // as an "Invalid data format!" error.
                                if (object instanceof PaymentTransactionGetResponse) {
                                    PaymentTransactionGetResponse response = (PaymentTransactionGetResponse) object;
                                    if (response.isSuccess()) {
                                        emitter.onSuccess(response.getTransaction());
                                    } else {
                                        emitter.onError(new Throwable(response.getErrorMessage()));
                                    }
                                } else {
                                    emitter.onError(new Throwable("Invalid data format!"));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from either request, including the refusal built above,
                                // pass straight to the outer subscriber.
                                emitter.onError(throwable);
                            }
                        }));
            }
        });
    }
}

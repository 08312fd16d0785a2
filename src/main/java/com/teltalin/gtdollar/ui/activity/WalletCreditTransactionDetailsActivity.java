/*
 * Shows a single wallet credit transaction (its id, amount, counterparty, type, creation time and
 * optional description) and offers a chat action with the counterparty. setupContent reads a
 * transaction object and/or a transaction id from the launching intent. onServicesReady then
 * inflates and binds the views, shows any object that came in, and fetches the transaction again
 * by id from the API. Each successful fetch replaces the transaction field and is shown again by
 * showTransaction. showTransaction also invalidates the options menu, so the chat item's
 * visibility follows the current transaction's user name.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentCreditTransactionGetResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletCreditTransactionDetailsActivity extends BaseActivity {

    private static final String LOG_TAG = LogUtil.getTag(WalletCreditTransactionDetailsActivity.class);

    @BindView(R.id.ll_description)
    LinearLayout llDescription;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.tvCreated)
    TextView tvCreated;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvNameTitle)
    TextView tvNameTitle;
    @BindView(R.id.tvTransactionId)
    TextView tvTransactionId;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    /**
     * The transaction currently on screen. It starts as the intent's parcelable, if one was
     * passed, and each successful fetch replaces it. The menu callbacks also read it to decide on
     * and start the chat action.
     */
    private PaymentCreditTransaction transaction;
    /**
     * Id taken from the intent. It is used for the fetch only when no transaction object was
     * passed.
     */
    private String creditTransactionId;

    /**
     * Fetches the transaction by id and shows it. Results are observed on the main thread because
     * the handlers touch views. bindToLifecycle ties the request to this activity's lifecycle, and
     * singleWithProgress wraps it with a progress indicator. Neither failure path changes what is
     * already displayed; each only shows a snackbar message.
     */
    private void loadTransaction(String transactionId) {
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentCreditTransactionGet(transactionId))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PaymentCreditTransactionGetResponse>bindToLifecycle())
                .compose(Utils.<PaymentCreditTransactionGetResponse>singleWithProgress(this))
                .subscribe(new SingleObserver<PaymentCreditTransactionGetResponse>() {
                               @Override
                               public void onSubscribe(Disposable d) {
                               }

                               @Override
                               public void onSuccess(
                                       PaymentCreditTransactionGetResponse response) {
                                   // When the request reached the server but was refused, the
                                   // current transaction stays as it is and the server's error
                                   // message is shown instead.
                                   if (response.isSuccess()) {

                                       transaction = response.getCreditTransaction();

                                       showTransaction();
                                   } else {
                                       Utils.showSnackbarText(
                                               WalletCreditTransactionDetailsActivity.this,
                                               response.getErrorMessage());
                                   }
                               }

                               @Override
                               public void onError(
                                       Throwable error) {
                                   Utils.showSnackbarText(
                                           WalletCreditTransactionDetailsActivity.this,
                                           error.getMessage());
                               }
                           }
                );
    }

    /**
     * Copies the current transaction into the bound views. A null transaction leaves every view
     * untouched, which is what happens on an id-only launch before the fetch returns.
     */
    @SuppressLint("SetTextI18n")
    private void showTransaction() {
        if (transaction == null) {
            return;
        }
        tvTransactionId.setText(transaction.getTransactionId());
        // Starts at 0, so any exception while parsing the amount leaves the display at GTD 0.00
        // instead of failing the whole screen.
        double amount = 0;
        try {
            amount = Double.valueOf(transaction.getAmount());
        } catch (Exception ignore) {
        }
        // Fixed two decimals with digit grouping, so an amount of 1234.5 becomes GTD 1,234.50. The
        // grouping and decimal symbols follow the default locale.
        DecimalFormat format = new DecimalFormat("#,##0.00");
        tvAmount.setText("GTD " + format.format(amount));

        // The label above the name depends on direction: the receiver label when isReceiver is
        // true, the sender label otherwise.
        tvNameTitle.setText(getString(transaction.isReceiver()
                ? R.string.me_transaction_receiver
                : R.string.me_transaction_sender));
        tvName.setText(transaction.getName());
        tvType.setText(transaction.getType());
        tvCreated.setText(transaction.getCreated());
        // A null or empty description hides the whole description row, label included, rather than
        // leaving an empty text field visible.
        if (!TextUtils.isEmpty(transaction.getDescription())) {
            tvDescription.setText(transaction.getDescription());
            llDescription.setVisibility(View.VISIBLE);
        } else {
            llDescription.setVisibility(View.GONE);
        }


        // Makes onCreateOptionsMenu run again, so the chat item matches the transaction that was
        // just shown.
        supportInvalidateOptionsMenu();
    }

    /**
     * Runs before onServicesReady and only reads state, because no views are bound yet. Either
     * extra may be absent. The action bar title and up navigation are set here.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_CREDIT_RECORD")) {
            transaction = getIntent().getParcelableExtra("INTENT_EXTRA_TRANSACTION_CREDIT_RECORD");
        }
        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_CREDIT_ID")) {
            creditTransactionId = getIntent().getStringExtra("INTENT_EXTRA_TRANSACTION_CREDIT_ID");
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

        // Views become available only here, so showTransaction and loadTransaction must not run
        // before these two lines.
        setContentView(R.layout.activity_wallet_credit_transaction_details);
        ButterKnife.bind(this);
        final String transactionId;
        // If an object was passed, it is shown at once and then refreshed using its own id. With
        // only an id, transaction is still null, so the screen stays empty until the fetch
        // returns. With neither, a message is shown and nothing is fetched.
        if (transaction != null) {
            showTransaction();
            transactionId = transaction.getTransactionId();
        } else if (!TextUtils.isEmpty(creditTransactionId)) {
            showTransaction();
            transactionId = creditTransactionId;
        } else {
            Utils.showSnackbarText(
                    WalletCreditTransactionDetailsActivity.this,
                    "can not find the data");
            return;
        }

        loadTransaction(transactionId);
    }

    /**
     * The menu is cleared before inflating so that repeated invalidations don't add the items
     * twice. The chat item is visible only when the current transaction carries a non-empty user
     * name.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_records, menu);
        if (transaction != null && !TextUtils.isEmpty(transaction.getUserName())) {
            menu.findItem(R.id.menu_chat).setVisible(true);
        } else {
            menu.findItem(R.id.menu_chat).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The chat item looks up the counterparty by user name, obtains the private chat session for
     * that user and opens it. A refused response or an error shows a snackbar. The event counts as
     * handled even when there is no user name to act on. All other items, such as the up button,
     * go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.menu_chat) {
            if (transaction == null || TextUtils.isEmpty(transaction.getUserName())) {
                return true;
            }
            GTUserManager.getInstance().
                    fetchUserByName(transaction.getUserName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<UserGetSingleResponse>bindToLifecycle())
                    .compose(Utils.<UserGetSingleResponse>singleWithProgress(this))
                    .subscribe(new Consumer<UserGetSingleResponse>() {
                                   @Override
                                   public void accept(UserGetSingleResponse response) throws Exception {
                                       if (response.isSuccess()) {
                                           NewsFeedChatSessionPrivate nfcsp =
                                                   NewsFeedChatSessionManager.getInstance()
                                                           .getPrivateSessionForUser(response.getUser());
                                           Navigator.openChatSession(
                                                   WalletCreditTransactionDetailsActivity.this, nfcsp);
                                       } else {
                                           Utils.showSnackbarText(
                                                   WalletCreditTransactionDetailsActivity.this,
                                                   response.getErrorMessage());
                                       }
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(
                                            WalletCreditTransactionDetailsActivity.this,
                                            throwable.getMessage());
                                }
                            }
                    );
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Displays one payment transaction passed in the launching intent as a read-only detail screen,
 * and lets the user open a private chat with the other party. setupContent copies the parcelable
 * record into the transaction field. onServicesReady inflates the layout, binds the views and
 * renders them through showTransactionDetails. Rendering ends by invalidating the options menu, so
 * onCreateOptionsMenu runs again and shows the chat item only when the record carries a user id.
 * Choosing that item fetches the user from the server and opens the matching chat session on the
 * main thread.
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
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletBonusTransactionDetailsActivity extends BaseActivity {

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
     * Record taken from the intent; it stays null when the extra is absent, and every method that
     * reads it checks for null first.
     */
    private PaymentTransaction transaction;

    /**
     * Copies the record into the bound views, so ButterKnife.bind must already have run, because
     * the view fields are null before that. With a null record no view is written, but the menu is
     * still refreshed.
     */
    @SuppressLint("SetTextI18n")
    private void showTransactionDetails() {
        if (transaction != null) {

            String currencyUnit = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

            tvTransactionId.setText(transaction.getTransactionId());
            tvType.setText(transaction.getType());

            // Each value defaults to 0. A null string makes Double.parseDouble throw
            // NullPointerException and a non-numeric one throws NumberFormatException; the empty
            // catch keeps the default, so the field shows 0.00 instead of crashing the screen.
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
            // Always two decimals with digit grouping, using the default locale's separators:
            // 1234.5 becomes 1,234.50 and 0 becomes 0.00 in an English locale.
            final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

            // Amount and fee get the current user's currency label, while the credit amount below
            // gets the fixed GTD prefix.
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

            // TextUtils.isEmpty treats null and the empty string alike, so in either case the
            // whole description row is hidden rather than shown blank.
            if (!TextUtils.isEmpty(transaction.getDescription())) {
                tvDescription.setText(transaction.getDescription());
                llDescription.setVisibility(View.VISIBLE);
            } else {
                llDescription.setVisibility(View.GONE);
            }
        }
        // Makes onCreateOptionsMenu run again so the chat item's visibility matches the record now
        // on screen.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // The key must match the one the caller used when putting the parcelable; without it
        // transaction stays null and the screen shows only a snackbar.
        if (getIntent().hasExtra("INTENT_EXTRA_TRANSACTION_RECORD")) {
            transaction = getIntent().getParcelableExtra("INTENT_EXTRA_TRANSACTION_RECORD");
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
        // The layout is inflated and bound here, so any access to the view fields must come after
        // this point.
        setContentView(R.layout.activity_wallet_bonus_transaction_details);
        ButterKnife.bind(this);

        if (transaction != null) {
            showTransactionDetails();
        } else {
            Utils.showSnackbarText(this, "can not find the data");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first avoids duplicate items, because the menu is rebuilt after every
        // supportInvalidateOptionsMenu.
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


        // The chat item is consumed here even when no user id is present; every other item,
        // including home, goes to the superclass.
        if (item.getItemId() == R.id.menu_chat) {

            if (transaction != null && !TextUtils.isEmpty(transaction.getUserId())) {

                // Fetches the user remotely, delivers the result on the main thread, is disposed
                // with the activity lifecycle and shows a progress indicator while pending. The
                // chat session is built from the returned user object, not from the id.
                GTUserManager.getInstance().fetchUserRemote(transaction.getUserId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindToLifecycle())
                        .compose(Utils.singleWithProgress(this))
                        .subscribe(new Consumer<UserGetSingleResponse>() {
                            @Override
                            public void accept(UserGetSingleResponse userGetSingleResponse) throws Exception {
                                // A response can arrive without a thrown error and still report
                                // failure, so isSuccess decides between opening the chat and
                                // showing the server's error message.
                                if (userGetSingleResponse.isSuccess()) {
                                    NewsFeedChatSessionPrivate nfcsp = NewsFeedChatSessionManager.getInstance()
                                            .getPrivateSessionForUser(userGetSingleResponse.getUser());
                                    Navigator.openChatSession(WalletBonusTransactionDetailsActivity.this, nfcsp);
                                } else {
                                    Utils.showSnackbarText(WalletBonusTransactionDetailsActivity.this, userGetSingleResponse.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Network and other stream errors end here and show the
                                // throwable's message in a snackbar.
                                Utils.showSnackbarText(WalletBonusTransactionDetailsActivity.this,
                                        throwable.getMessage());
                            }
                        });
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

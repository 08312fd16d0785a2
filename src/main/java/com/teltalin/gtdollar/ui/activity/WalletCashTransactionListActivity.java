/*
 * Shows a list of payment transactions for the type chosen in the intent. setupContent resolves
 * the type before any view exists. onServicesReady binds the list, its empty view, the divider and
 * swipe-to-refresh, then loads with a progress dialog; pull refreshes reload without one. The
 * type's getUnusedCode and getStatusCode values are sent with each request, and a successful
 * response replaces the adapter's items. The adapter reports row taps through onTransactionClick.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentTransactionListResponse;
import com.teltalin.gtdollar.model.payment.TPaymentTransactionType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletTransactionListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Lists the user's cash transactions of one kind (all, completed, charged back, refunding,
 * refund), chosen by the label in "extra_transaction_type". Tapping a row opens the details
 * screen; the record it hands back (after a refund, say) replaces the row.
 */
public class WalletCashTransactionListActivity extends BaseActivity
        implements WalletTransactionListAdapter.OnWalletTransactionListAdapterListener {

    /**
     * Matches the details screen's result in onActivityResult.
     */
    private static final int REQUEST_CODE_TRANSACTION_DETAILS = 1;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    private WalletTransactionListAdapter adapter;
    /**
     * Starts as ALL and is replaced in setupContent by whatever fromLabel returns for the intent's
     * label.
     */
    private TPaymentTransactionType transactionType = TPaymentTransactionType.WALLET_TRANSACTION_TYPE_ALL;

    /**
     * Only the first load shows the progress dialog; a swipe refresh has its own spinner.
     */
    private void loadTransactions(boolean withProgress) {
        // Each call builds a new request, so a refresh sends the codes of the type chosen in
        // setupContent.
        Single<PaymentTransactionListResponse> call = APITranslate.withLoginRetry(ApiManager.getApiService()
                .paymentTransactionList(transactionType.getUnusedCode(), transactionType.getStatusCode()));
        // The progress transformer is added only for the first load. Refreshes rely on the swipe
        // layout's indicator, which onSuccess and onError both turn off.
        if (withProgress) {
            call = call.compose(Utils.<PaymentTransactionListResponse>singleWithProgress(this));
        }

        call.observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PaymentTransactionListResponse>bindToLifecycle())
                .subscribe(new SingleObserver<PaymentTransactionListResponse>() {
                    // Nothing is kept from onSubscribe; ending the subscription is left to
                    // bindToLifecycle.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PaymentTransactionListResponse response) {
                        // On a failed response the old items stay in the adapter and only the
                        // message is shown.
                        if (response.isSuccess()) {
                            adapter.setItems(response.getTransactions());
                        } else {
                            Utils.showSnackbarText(WalletCashTransactionListActivity.this, response.getErrorMessage());
                        }
                        // The empty view's text is set only after a response arrives, and an error
                        // leaves it unchanged.
                        recyclerViewEmptyView.setText(R.string.common_no_result_found);
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // An error leaves the list and the empty text as they were. The spinner
                        // must still be stopped, or a pull refresh would keep showing it.
                        Utils.showSnackbarText(WalletCashTransactionListActivity.this, error.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // The type has to be known here, before the title is set and before loadTransactions
        // builds its request.
        transactionType = TPaymentTransactionType.fromLabel(getIntent().getStringExtra("extra_transaction_type"));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(transactionType.getLabel());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_wallet_cash_transaction_list);
        ButterKnife.bind(this);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletTransactionListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The adapter is the divider's visibility provider, so the adapter decides which rows skip
        // the divider.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration
                        .Builder(this)
                        .visibilityProvider(adapter)
                        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                        .build());

        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransactions(false);
            }
        });

        loadTransactions(true);
    }

    @Override
    public void onTransactionClick(PaymentTransaction transaction) {
        // The tapped record goes to the details screen. It may hand back an updated copy under
        // this request code.
        Navigator.showWalletCashTransactionDetails(this, transaction, REQUEST_CODE_TRANSACTION_DETAILS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen hands back its (possibly refunded) record, which replaces the row.
        if (requestCode == REQUEST_CODE_TRANSACTION_DETAILS && resultCode == Activity.RESULT_OK && data != null) {
            PaymentTransaction transaction = data.getParcelableExtra("EXTRA_RESULT_TRANSACTION_RECORD_DATA");
            // adapter is null if a result arrives before onServicesReady has built it, and the
            // check keeps the update from failing then.
            if (transaction != null && adapter != null) {
                adapter.updateTransaction(transaction);
            }
        }
    }
}

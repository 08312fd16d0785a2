/*
 * Lists the user's wallet credit transactions in a swipe-to-refresh recycler view and opens the
 * details screen when an item is tapped. onServicesReady inflates and binds the layout, wires up
 * the adapter, the divider and the refresh listener, then makes the first request with a progress
 * indicator. Each later swipe makes the same request without one. Successful responses hand their
 * transactions to the adapter, and the refresh spinner is stopped on both success and error.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentCreditTransactionListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletCreditTransactionListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WalletCreditTransactionListActivity extends BaseActivity
        implements
        WalletCreditTransactionListAdapter.OnWalletCreditTransactionListAdapterListener {

    private static final String LOG_TAG = LogUtil.getTag(WalletCreditTransactionListActivity.class);

    /**
     * Created in onServicesReady. It reports item clicks back to this activity and decides where
     * dividers are drawn.
     */
    private WalletCreditTransactionListAdapter adapter;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /**
     * withProgress is true only for the first load, because swipe refreshes already show the
     * layout's own spinner. The progress wrapper is composed before observeOn, and the result is
     * bound to the activity's lifecycle.
     */
    private void loadTransactions(boolean withProgress) {
        Single<PaymentCreditTransactionListResponse> call =
                APITranslate.withLoginRetry(ApiManager.getApiService().paymentCreditTransactionList());
        if (withProgress) {
            call = call.compose(Utils.<PaymentCreditTransactionListResponse>singleWithProgress(this));
        }

        call.observeOn(AndroidSchedulers.mainThread())
                .compose(this.<PaymentCreditTransactionListResponse>bindToLifecycle())
                .subscribe(new SingleObserver<PaymentCreditTransactionListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(
                            PaymentCreditTransactionListResponse response) {
                        if (response.isSuccess()) {
                            adapter.setItems(response.getCreditTransactions());
                        } else {
                            Utils.showSnackbarText(WalletCreditTransactionListActivity.this,
                                    response.getErrorMessage());
                        }
                        // The empty view gets its no-result text once a successful response
                        // arrives, whether or not the server accepted the request.
                        recyclerViewEmptyView.setText(R.string.common_no_result_found);

                        // Ends the swipe spinner here and on the error path; without this, the
                        // spinner would keep turning after a pull-to-refresh.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Utils.showSnackbarText(WalletCreditTransactionListActivity.this,
                                error.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_virtual_purse_records);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Called by the adapter for a tapped row. It passes that row's transaction to the details
     * screen.
     */
    @Override
    public void onItemClick(PaymentCreditTransaction transaction) {
        Navigator.openCreditTransactionDetails(this, transaction);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_wallet_credit_transaction_list);
        ButterKnife.bind(this);

        // The recycler view gets its empty view, a vertical linear layout, the adapter, and a
        // divider drawable whose per-item visibility the adapter decides.
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletCreditTransactionListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration
                        .Builder(this)
                        .visibilityProvider(adapter)
                        .drawable(
                                ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                        .build());

        // Registers both the list and the empty view as swipeable children, so refresh is set up
        // for the filled state and the empty state alike.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransactions(false);
            }
        });


        // The first load shows the progress indicator; swipe refreshes pass false.
        loadTransactions(true);
    }
}

/*
 * Shows the signed-in user's GTT trade history as a pull-to-refresh list and opens a detail screen
 * when a row is tapped. onServicesReady inflates the layout, binds the views, wires the list,
 * adapter and divider, and then runs the first load. loadTransactionList requests the "trade"
 * transaction list, hands the result to the adapter on the main thread and stops the refresh
 * spinner. The adapter calls back into onTradeSelected, which passes the tapped transaction to the
 * detail screen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionHistory;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTTTransactionListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletGTTTradeListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The activity acts as the adapter's listener, so taps on list rows arrive at onTradeSelected.
 */
public class WalletGTTTradeHistoryActivity extends BaseActivity implements WalletGTTTradeListAdapter.OnWalletGTTTradeListAdapterListener {

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    /**
     * Created in onServicesReady before the first load, which loadTransactionList relies on when
     * it calls setItems.
     */
    private WalletGTTTradeListAdapter adapter;

    /**
     * Used for both the first load and every pull-to-refresh, so each call replaces the adapter's
     * items rather than appending to them.
     */
    private void loadTransactionList() {
        // The "trade" argument selects which kind of transactions the service returns. The call is
        // wrapped by withLoginRetry and then switched to the main thread, so the callbacks below
        // can touch views.
        APITranslate.withLoginRetry(ApiManager.getApiService().gttTransactionList("trade"))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<GTTTransactionListResponse>bindToLifecycle())
                .compose(Utils.<GTTTransactionListResponse>singleWithProgress(this))
                .subscribe(new SingleObserver<GTTTransactionListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(GTTTransactionListResponse gttTransactionListResponse) {
                        // A response can arrive without failing and still report an error, so isOk
                        // decides between filling the list and showing the server's message.
                        if (gttTransactionListResponse.isOk()) {
                            adapter.setItems(gttTransactionListResponse.getTransactionContent().getTransactions());
                            // The "no records" text is set only after a successful load, so the
                            // empty view shows it only once the server has actually returned an
                            // empty list.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
                        } else {
                            Utils.showToast(WalletGTTTradeHistoryActivity.this, gttTransactionListResponse.getErrorMessage());
                        }
                        // Runs on both the success and error paths. Without it the spinner from a
                        // pull-to-refresh would keep turning.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showToast(WalletGTTTradeHistoryActivity.this, e.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_trade_history));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onTradeSelected(GTTTransactionHistory transaction) {
        // Hands the tapped row's transaction to the navigator, which opens
        // WalletGTTTransactionDetailActivity.
        Navigator.openGTTTransactionDetail(this, transaction);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // setContentView must come before ButterKnife.bind, because binding looks up the views in
        // the inflated layout and fails if they are missing.
        setContentView(R.layout.activity_wallet_gtt_trade_history);
        ButterKnife.bind(this);
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter receives this activity twice: once as its context and once as its
        // row-selection listener.
        adapter = new WalletGTTTradeListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // The adapter also serves as the divider's visibility provider, so it decides which rows
        // get a divider drawn.
        final HorizontalDividerItemDecoration decor = new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build();
        recyclerView.addItemDecoration(decor);

        // Passes the ids of both the list and its empty view to the refresh layout, so the swipe
        // gesture is tied to whichever of the two is shown.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTransactionList();
            }
        });

        // Starts the first fetch without waiting for a swipe. The progress wrapper in
        // loadTransactionList shows loading feedback during it.
        loadTransactionList();
    }
}

/*
 * Shows a list of transfer transactions with pull-to-refresh. onServicesReady inflates the layout,
 * binds the views, attaches the adapter and divider to the list, then starts the first load. Each
 * later swipe calls the same loadTransactionList. That method requests the "transfer" transaction
 * list and handles the result on the main thread: the transactions go to the adapter, or the error
 * message goes to a snackbar. Both outcomes stop the refresh spinner, so a failed load does not
 * leave it spinning.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTTTransactionListResponse;
import com.teltalin.gtdollar.ui.adapter.WalletGTTTransferListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WalletGTTTransferHistoryActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onServicesReady fills these fields, so they are null before that call
     * and must not be used earlier, for example in setupContent.
     */
    @BindView(R.id.recycler_view) GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame) MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /**
     * Created in onServicesReady. It is also passed to the divider as its visibility provider, so
     * it has a say in which rows get a divider.
     */
    private WalletGTTTransferListAdapter adapter;

    /**
     * Runs more than once: once for the initial load and again on every swipe. Each call passes
     * the full list from the response to the adapter through setItems.
     */
    private void loadTransactionList() {
        // The "transfer" argument selects which kind of transaction is requested. Results are
        // observed on the main thread because both callbacks touch views. The single is composed
        // with the activity's lifecycle binding and a progress indicator.
        APITranslate.withLoginRetry(ApiManager.getApiService().gttTransactionList("transfer"))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).compose(Utils.singleWithProgress(this)).subscribe(new SingleObserver<GTTTransactionListResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(GTTTransactionListResponse gttTransactionListResponse) {
                if (gttTransactionListResponse.isOk()) {
                    WalletGTTTransferHistoryActivity.this.adapter.setItems(gttTransactionListResponse.getTransactionContent().getTransactions());
                    // The "no records" text is set only after a successful response, so the empty
                    // view shows it once a load has actually returned. Before that it keeps
                    // whatever the layout defines.
                    recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
                } else {
                    Utils.showSnackbarText(WalletGTTTransferHistoryActivity.this, gttTransactionListResponse.getErrorMessage());
                }
                // Runs for both OK and non-OK responses, so the swipe spinner stops either way.
                rotateHeaderListViewFrame.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                // Failures such as network errors arrive here instead of onSuccess. The message
                // goes to a snackbar and the spinner is stopped the same way as on success.
                Utils.showSnackbarText(WalletGTTTransferHistoryActivity.this, e.getMessage());
                rotateHeaderListViewFrame.setRefreshing(false);
            }
        });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // getSupportActionBar returns null when the activity has no action bar, hence the guard
        // before every call on it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_transfer_history));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtt_transfer_history);
        ButterKnife.bind(this);

        {
            recyclerView.setEmptyView(recyclerViewEmptyView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new WalletGTTTransferListAdapter(this);
            recyclerView.setAdapter(adapter);

            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                    .visibilityProvider(adapter)
                    .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable)).build());
        }

        {
            // Both the list and its empty view are registered as swipeable children, so the pull
            // gesture is tied to whichever of them is showing.
            rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
            rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadTransactionList();
                }
            });
            // The first load happens only after the adapter has been created above; a response
            // handled earlier would reach a null adapter.
            loadTransactionList();
        }
    }
}

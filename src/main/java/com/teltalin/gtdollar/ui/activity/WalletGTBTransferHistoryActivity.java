/*
 * Shows the user's GTB transaction history in a pull-to-refresh list. onServicesReady builds the
 * list, adapter and divider, then triggers the first load. Each pull calls the same loader, which
 * fetches the list with login retry and fills the adapter on an OK response. The loader stops the
 * refresh spinner whatever the outcome. Tapping a row opens its detail screen through Navigator.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.gtb.GTBTransactionHistory;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.GTBTransactionListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletGTBTransferListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WalletGTBTransferHistoryActivity extends BaseActivity implements WalletGTBTransferListAdapter.OnWalletGTBTransactionListAdapterListener {
  @BindView(R.id.rotate_header_list_view_frame) MultiSwipeRefreshLayout rotateHeaderListViewFrame;
  @BindView(R.id.recycler_view) GTRecycleView recyclerView;
  @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;

  /**
   * Created in onServicesReady. loadTransactionHistory must not run before then, or setItems would
   * hit a null adapter.
   */
  private WalletGTBTransferListAdapter adapter;
  private void loadTransactionHistory() {
    // The request is wrapped with login retry, delivered on the main thread, bound to the activity
    // lifecycle, and shows a progress indicator while pending.
    APITranslate.withLoginRetry(ApiManager.getApiService().gtbTransactionList())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .compose(Utils.<GTBTransactionListResponse>singleWithProgress(this))
        .subscribe(new SingleObserver<GTBTransactionListResponse>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(GTBTransactionListResponse transactionListResponse) {
            if (transactionListResponse.isOk()) {
              // A successful response replaces the adapter's rows. The no-records text is applied
              // only after a successful load, so until then the empty view keeps its layout text.
              adapter.setItems(transactionListResponse.getTransactionContent().getTransactions());
              recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
            } else {
              // An error response keeps the previous rows and shows the server message.
              Utils.showSnackbarText(WalletGTBTransferHistoryActivity.this, transactionListResponse.getErrorMessage());
            }
            // Stops the pull spinner on both OK and error responses, so a rejected refresh does
            // not leave it spinning.
            rotateHeaderListViewFrame.setRefreshing(false);
          }

          @Override
          public void onError(Throwable e) {
            Utils.showSnackbarText(WalletGTBTransferHistoryActivity.this, e.getMessage());
            // Same as the success path, so a failed pull does not leave the spinner running.
            rotateHeaderListViewFrame.setRefreshing(false);
          }
        });
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_transfer_history));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  public void onItemClick(GTBTransactionHistory transactionHistory) {
    // Called by the adapter, which received this activity as its listener in onServicesReady.
    Navigator.openGTBTransactionDetail(this, transactionHistory);
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtb_transfer_history);
    ButterKnife.bind(this);

    recyclerView.setEmptyView(recyclerViewEmptyView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new WalletGTBTransferListAdapter(this, this);
    recyclerView.setAdapter(adapter);
    // The adapter also decides which rows get a divider, through visibilityProvider.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .visibilityProvider(adapter)
        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
        .build());

    // Set RecycleViewHeader Frame
    rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
    // Each pull reloads the whole list. The swipeable children set above let a pull start from the
    // empty view as well, when there are no rows.
    rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadTransactionHistory();
      }
    });

    // The initial load runs without the pull spinner, showing only the progress indicator.
    loadTransactionHistory();
  }
}

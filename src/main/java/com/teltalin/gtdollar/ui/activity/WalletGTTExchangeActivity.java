/*
 * Lists GTT exchange rates in a pull-to-refresh list with no row clicks. onServicesReady sets the
 * layout, binds the views, attaches the adapter and divider, and starts the first load. Each pull
 * repeats loadExchangeRates. On an OK response it replaces the adapter's rows, and in every
 * outcome it stops the refresh spinner.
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
import com.teltalin.gtdollar.core.net.response.GTTExchangeRateResponse;
import com.teltalin.gtdollar.ui.adapter.WalletGTTExchangeRateAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class WalletGTTExchangeActivity extends BaseActivity {
  @BindView(R.id.rotate_header_list_view_frame) MultiSwipeRefreshLayout rotateHeaderListViewFrame;
  @BindView(R.id.recycler_view) GTRecycleView recyclerView;
  @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;

  /**
   * Null until onServicesReady, and the loader relies on it being set.
   */
  private WalletGTTExchangeRateAdapter adapter;

  private void loadExchangeRates() {
    // Fetches the rates with login retry, delivers them on the main thread, ties the request to
    // the activity lifecycle, and shows a progress indicator while it runs.
    APITranslate.withLoginRetry(ApiManager.getApiService().gttExchangeRate())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .compose(Utils.<GTTExchangeRateResponse>singleWithProgress(this))
        .subscribe(new SingleObserver<GTTExchangeRateResponse>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(GTTExchangeRateResponse exchangeRateListResponse) {
            if (exchangeRateListResponse.isOk()) {
              adapter.setItems(exchangeRateListResponse.getExchangeRates());
              // The no-records text is applied only after a successful load. An empty rate list
              // therefore shows it, while a failed first load leaves the view's default text.
              recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
            } else {
              // On an error response, the old rows stay and the server message is shown.
              Utils.showSnackbarText(WalletGTTExchangeActivity.this, exchangeRateListResponse.getErrorMessage());
            }
            // Reached on both OK and error responses, so the pull spinner does not stay on.
            rotateHeaderListViewFrame.setRefreshing(false);
          }

          @Override
          public void onError(Throwable e) {
            Utils.showSnackbarText(WalletGTTExchangeActivity.this, e.getMessage());
            // The failure path stops the spinner too.
            rotateHeaderListViewFrame.setRefreshing(false);
          }
        });
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_exchange_rate));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtt_exchange);
    ButterKnife.bind(this);

    recyclerView.setEmptyView(recyclerViewEmptyView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter takes no click listener, so the rows are display-only.
    adapter = new WalletGTTExchangeRateAdapter(this);
    recyclerView.setAdapter(adapter);
    // Divider visibility per row is left to the adapter.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .visibilityProvider(adapter)
        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
        .build());

    // Set RecycleViewHeader Frame
    rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
    // A pull reloads all rates. The swipeable children set above let a pull start from the empty
    // view as well.
    rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadExchangeRates();
      }
    });

    // First load when the screen opens.
    loadExchangeRates();
  }
}

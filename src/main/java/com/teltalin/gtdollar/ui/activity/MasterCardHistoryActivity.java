/*
 * Lists the card's transaction history as a paged list, with the card drawn in a header above it.
 * onServicesReady builds the header, adapter, divider, load-more and pull-to-refresh hooks, then
 * makes the first load with a progress dialog. Every load goes through loadHistory, which either
 * replaces the list with page 1 or appends the next page, and keeps pageIndex and hasMorePages in
 * step with what is shown. The load-more listener reports hasMorePages back to the list. Each
 * result, success or failure, ends the refresh animation.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.net.response.MasterCardHistoryResponse;
import com.teltalin.gtdollar.ui.adapter.MasterCardHistoryAdapter;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MasterCardHistoryActivity extends BaseActivity {

  /**
   * Created in onServicesReady before any load starts; loadHistory writes into it without a null
   * check.
   */
  private MasterCardHistoryAdapter historyAdapter;

  /*
   ************************* Bind View
   */
  @BindView(R.id.recycler_view) GTRecycleView recyclerView;
  @BindView(R.id.recycler_view_empty_view) EmptyView recyclerViewEmptyView;
  @BindView(R.id.rotate_header_list_view_frame) MultiSwipeRefreshLayout rotateHeaderListViewFrame;

  /*
   ************************* Member Variable
   */
  private int pageIndex = 1;
  /**
   * Stays false until a load succeeds, and becomes true only when the returned page holds at least
   * 10 items.
   */
  private boolean hasMorePages = false;

  /*
   ************************* Get Data
   */
  private void loadHistory(boolean showProgress, final boolean loadMore) {
    Single<MasterCardHistoryResponse> single =
        UnionCardManager.getInstance().getMasterCardHistory(!loadMore ? 1 : pageIndex + 1);
    if (showProgress) {
      single = single.compose(Utils.singleWithProgress(this));
    }

    single
        .observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new Consumer<MasterCardHistoryResponse>() {
              @Override
              public void accept(MasterCardHistoryResponse transactionsResponse) throws Exception {
                if (transactionsResponse.isOk()) {
                  // The no-records text is set only after a successful response; a failure leaves
                  // the empty view's text unchanged.
                  recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);

                  if (!loadMore) {
                    historyAdapter.setItems(transactionsResponse.getHistory());
                  } else {
                    historyAdapter.addItems(transactionsResponse.getHistory(), true);
                  }

                  // A page of fewer than 10 items is treated as the last one. For example, 10
                  // items allows another load-more, while 7 does not.
                  hasMorePages =
                      transactionsResponse.getHistory().size() >= 10;
                  // Example: after a refresh pageIndex is 1; the next load-more requests page 2
                  // and, on success, sets pageIndex to 2. A refresh resets it to 1.
                  if (loadMore) {
                    ++pageIndex;
                  } else {
                    pageIndex = 1;
                  }

                  // Only load-more results touch setLoadMoreEnd: true when the page brought items,
                  // false when it came back empty.
                  if (loadMore) {
                    if (transactionsResponse.getHistory().size() > 0) {
                      recyclerView.setLoadMoreEnd(true);
                    } else {
                      recyclerView.setLoadMoreEnd(false);
                    }
                  }
                } else {
                  Utils.showSnackbarText(MasterCardHistoryActivity.this,
                      transactionsResponse.getErrorMessage());
                  // A failed load-more passes false to setLoadMoreEnd, the same value as an empty
                  // page.
                  if (loadMore) {
                    recyclerView.setLoadMoreEnd(false);
                  }
                }
                // Runs after every successful response, whether or not the server accepted it, and
                // the error handler below does the same, so the refresh spinner stops in all
                // cases.
                rotateHeaderListViewFrame.setRefreshing(false);
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(MasterCardHistoryActivity.this,
                    throwable.getMessage());

                if (loadMore) {
                  recyclerView.setLoadMoreEnd(false);
                }
                rotateHeaderListViewFrame.setRefreshing(false);
              }
            });
  }

  /*
   ************************* Header
   */
  public class HeaderView {
    private final View rootView;

    HeaderView() {
      // Inflated without a parent, so layout_ attributes on the root of the header's XML are not
      // applied.
      @SuppressLint("InflateParams") View rootView =
          LayoutInflater.from(MasterCardHistoryActivity.this)
              .inflate(R.layout.include_master_card_history_header, null, false);
      this.rootView = rootView;
    }

    View getRoot() {
      return rootView;
    }
  }

  /*
   ************************* Life Cycle
   */
  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_master_card));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    setContentView(R.layout.activity_master_card_history);
    ButterKnife.bind(this);


    HeaderView headerView = new HeaderView();
    recyclerView.addHeaderView(headerView.getRoot());

    // Real width in pixel
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    int realWidth = displayMetrics.widthPixels
        - 2 * getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);

    // The card view sits in the header, not in the activity layout, so it is found through the
    // header root and not bound by ButterKnife. Its width is the screen width minus both side
    // margins.
    MasterCardView masterCardView = (MasterCardView) headerView.getRoot().findViewById(R.id.rl_master_card);
    masterCardView.resizeViews(realWidth);
    masterCardView.updateCard();

    recyclerView.setEmptyView(recyclerViewEmptyView);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    historyAdapter = new MasterCardHistoryAdapter(MasterCardHistoryActivity.this);
    recyclerView.setAdapter(historyAdapter);

    // Divider
    HorizontalDividerItemDecoration dividerItemDecoration =
        new HorizontalDividerItemDecoration.Builder(MasterCardHistoryActivity.this)
            .visibilityProvider(historyAdapter)
            .drawable(ContextCompat.getDrawable(MasterCardHistoryActivity.this, R.drawable.divider_padding_common_drawable))
            .build();
    recyclerView.addItemDecoration(dividerItemDecoration);

    // Load-more always asks for the next page without a progress dialog, and hasMoreData passes
    // hasMorePages to the list.
    recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadHistory(false, true);
      }

      @Override
      public boolean hasMoreData() {
        return hasMorePages;
      }
    });

    // Refresh View
    rotateHeaderListViewFrame.setSwipeableChildren(
        R.id.recycler_view,
        R.id.recycler_view_empty_view);
    // A pull reloads page 1 without a progress dialog and replaces the current items.
    rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadHistory(false, false);
      }
    });

    // The first load starts at page 1 and is the one call in this class that shows the progress
    // dialog.
    loadHistory(true, false);
  }
}

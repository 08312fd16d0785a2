/*
 * Shows a paged list of the users who followed or liked one business; an int extra in the intent
 * picks which. setupContent reads the business id, an optional BusinessInsight with counts, and
 * the type, then sets the action bar title. onServicesReady inflates the layout, binds the views,
 * and wires the adapter, the load-more listener and swipe-to-refresh. It then starts the first
 * load with a progress indicator. loadBusinessInsights requests 20 users per page and either
 * replaces or appends the items. It keeps page and hasMore up to date, and the load-more listener
 * reads them.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessSocialActionResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.BusinessInsightAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class BusinessInsightDetailActivity extends BaseActivity implements
    BusinessInsightAdapter.OnBusinessInsightAdapterListener {

  /**
   * Maps the int code carried in the intent to the action name sent to the API.
   */
  public enum TType {
    EFollow(0),
    ELike(1);

    private int value = 0;

    TType(int value) {
      this.value = value;
    }

    /**
     * Null and unknown codes both fall back to EFollow. For example, fromValue(1) gives ELike and
     * fromValue(7) gives EFollow. The null check comes first because the comparison below unboxes
     * value.
     */
    public static TType fromValue(Integer value) {
      if (value == null) {
        return EFollow;
      }
      TType[] types = values();
      for (TType type : types) {
        if (type.value == value) {
          return type;
        }
      }
      return TType.EFollow;
    }

    public int getValue() {
      return value;
    }

    /**
     * Any constant other than EFollow maps to "like".
     */
    public String getApiName() {
      switch (this) {
        case EFollow:
          return "follow";
        case ELike:
        default:
          return "like";
      }
    }
  }

  @BindView(R.id.recycler_view)
  GTRecycleView recyclerView;
  @BindView(R.id.recycler_view_empty_view)
  EmptyView recyclerViewEmptyView;
  @BindView(R.id.rotate_header_list_view_frame)
  MultiSwipeRefreshLayout rotateHeaderListViewFrame;
  private BusinessInsightAdapter adapter;
  private String businessId;
  private TType insightType;
  /**
   * 1-based number of the last page shown. It only advances after a successful load-more, so a
   * failed one asks for the same page again.
   */
  private int page = 1;
  /**
   * Stays false until a full page arrives, so the load-more listener does not fire before the
   * first response.
   */
  private boolean hasMore = false;

  /**
   * A refresh or first load asks for page 1; a load-more asks for page + 1. For example, after
   * pages 1 and 2, page is 2 and the next request is for page 3.
   */
  private void loadBusinessInsights(boolean showProgress, final boolean loadMore) {
    Single<BusinessSocialActionResponse> single = APITranslate
        .withLoginRetry(ApiManager.getApiService().businessSocialAction(businessId, insightType.getApiName(),
            20, loadMore ? page + 1 : 1));

    // Only the first load in onServicesReady asks for progress; swipe refresh and load-more show
    // their own indicators.
    if (showProgress) {
      single = single.compose(Utils.singleWithProgress(this));
    }
    // The callbacks touch views, so results are delivered on the main thread.
    single.observeOn(AndroidSchedulers.mainThread())
        .compose(bindToLifecycle())
        .subscribe(new Consumer<BusinessSocialActionResponse>() {
          @Override
          public void accept(BusinessSocialActionResponse response) throws Exception {
            if (response.isOk()) {
              // The empty-view text is set only once a successful response arrives, so the empty
              // view does not show the no-records message before a reply.
              recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
              if (!loadMore) {
                adapter.setItems(response.getUsers());
              } else {
                adapter.addItems(response.getUsers(), true);
              }
              // A page of 20 or more counts as possibly having more. With 45 users the pages hold
              // 20, 20 and 5, so hasMore goes true, true, false. With exactly 40 users, one extra
              // request returns 0 and ends paging.
              hasMore = response.getUsers().size() >= 20;
              if (loadMore) {
                page++;
              } else {
                page = 1;
              }
              if (loadMore) {
                // Passing whether any users came back; on failure false is passed below.
                recyclerView.setLoadMoreEnd(response.getUsers().size() > 0);
              }
            } else {
              Utils.showSnackbarText(BusinessInsightDetailActivity.this,
                  response.getErrorMessage());
              if (loadMore) {
                recyclerView.setLoadMoreEnd(false);
              }
            }
            // The refresh spinner is stopped after every outcome, here and in the error consumer.
            rotateHeaderListViewFrame.setRefreshing(false);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showSnackbarText(BusinessInsightDetailActivity.this, throwable.getMessage());
            if (loadMore) {
              recyclerView.setLoadMoreEnd(false);
            }
            rotateHeaderListViewFrame.setRefreshing(false);
          }
        });
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    // businessInsight may be absent; the title code below checks it for null.
    businessId = getIntent().getStringExtra("EXTRA_BUSINESS_ID");
    final BusinessInsight businessInsight = getIntent()
        .getParcelableExtra("EXTRA_BUSINESS_INSIGHT");
    // When the extra is missing, ELike's code is used, so the list defaults to likes even though
    // fromValue falls back to EFollow.
    insightType = TType.fromValue(
        getIntent().getIntExtra("EXTRA_BUSINESS_INSIGHT_TYPE", TType.ELike.getValue()));
    if (getSupportActionBar() != null) {
      // Starts as the likes string; only EFollow replaces it.
      int resName = R.string.nearby_business_likes;
      String title;
      switch (insightType) {
        case EFollow:
          resName = R.string.nearby_business_followers;
          if (businessInsight != null && businessInsight.getFollowerCount() > 0) {
            // The count is added in brackets only when it is positive. For example, 12 followers
            // gives the followers string followed by "(12)", while 0 gives the bare string.
            title = getString(resName) + "(" + businessInsight.getFollowerCount() + ")" + "";
          } else {
            title = getString(resName);
          }
          break;
        case ELike:
        default:
          if (businessInsight != null && businessInsight.getLikeCount() > 0) {
            title = getString(resName) + "(" + businessInsight.getLikeCount() + ")" + "";
          } else {
            title = getString(resName);
          }
          break;
      }
      getSupportActionBar().setTitle(title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @Override
  public void onUserClick(GTUser user) {
    Navigator.openUserProfile(this, user, false);
  }

  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_business_insight_detail);

    ButterKnife.bind(this);
    recyclerView.setEmptyView(recyclerViewEmptyView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is also passed to the divider builder as its visibility provider, so it decides
    // which rows get a divider.
    adapter = new BusinessInsightAdapter(this, this);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
        .visibilityProvider(adapter)
        .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
        .build());
    // GTRecycleView asks hasMoreData, which returns the hasMore value set by the last successful
    // load.
    recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        loadBusinessInsights(false, true);
      }

      @Override
      public boolean hasMoreData() {
        return hasMore;
      }
    });
    // Both the list and the empty view are marked as swipeable, so pull-to-refresh still works
    // while the empty view is showing.
    rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
    rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadBusinessInsights(false, false);
      }
    });
    // The first load shows the progress dialog.
    loadBusinessInsights(true, false);
  }
}

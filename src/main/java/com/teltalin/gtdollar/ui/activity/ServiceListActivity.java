/*
 * Shows the current user's business services as a paged list with swipe-to-refresh, delete, edit
 * and create. onServicesReady sets up the layout, adapter, divider, pager and refresh listener,
 * and starts the first load. fetchServices is the single path to the server: it requests pages of
 * 20, updates the adapter and the shared pageIndex and hasMoreData state, and ends the refresh
 * indicator. Deletes, refreshes, load-more requests and create or update events all go back
 * through fetchServices. An empty first page can open the create screen instead of an empty list.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventServiceCreate;
import com.teltalin.gtdollar.core.event.EventServiceUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServicesListResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ServiceListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements ServiceListAdapter.OnServiceListAdapterListener {

    private static final String TAG = LogUtil.getTag(ServiceListActivity.class);

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /**
     * Created in onServicesReady. fetchServices reads it only inside callbacks delivered after
     * that method has returned.
     */
    private ServiceListAdapter adapter;

    /**
     * Owner whose services are listed, captured once when services become ready.
     */
    private String userId;
    /**
     * Last page successfully loaded. A load-more requests pageIndex + 1, and a full reload resets
     * it to 1.
     */
    private int pageIndex = 0;
    /**
     * Whether the last page came back full, meaning another page may exist. The load-more listener
     * reports this value.
     */
    private boolean hasMoreData = false;

    //region LifeCycle
    @Override
    protected boolean usesEventBus() {
        // Opts in to the event bus, so the onEvent methods below receive create and update
        // notifications.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //endregion

    //region LifeCycle
    @Override
    protected void setupContent(Bundle state) {
        // The action bar can be null depending on the theme, so it is configured only when
        // present.
        super.setupContent(state);
        //region actionbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_service_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        //endregion
    }
    //endregion


    //region ServiceListAdapterListener


    @Override
    public void onRemoveItem(BusinessService serviceItem) {
        // Deletes on the server by the item's mid, repeating the call after a login if needed. The
        // reply is handled on the main thread, is tied to the activity lifecycle, and shows a
        // progress dialog meanwhile.
        APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceDelete(serviceItem.getMid()))
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindToLifecycle())
        .compose(Utils.singleWithProgress(this))
        .subscribe(new SingleObserver<BaseResponse>() {
            // No Disposable is kept. Cancellation relies on the lifecycle binding above.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.isOk()) {
                    Utils.showSnackbarText(ServiceListActivity.this, getString(R.string.meta_text_item_deleted));
                    // After a delete, the first page is reloaded with progress shown and
                    // auto-create disabled, so deleting the last service shows an empty list
                    // rather than opening the create screen.
                    fetchServices(true, false, false);
                } else {
                    Utils.showSnackbarText(ServiceListActivity.this, response.getErrorMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Utils.showSnackbarText(ServiceListActivity.this, e.getMessage());
            }
        });
    }

    @Override
    public void onEditItem(BusinessService serviceItem) {
        Navigator.openServiceEdit(this, serviceItem);
    }

    @Override
    public void onItemClick(BusinessService serviceItem) {
        // Unlike onEditItem, a click with a null item is ignored here.
        if (null != serviceItem) {
            Navigator.openServiceEdit(this, serviceItem);
        }
    }

    //endregion

    @OnClick(R.id.btn_create_service)
    public void createService(View v) {
        Navigator.openServiceCreate(ServiceListActivity.this);
    }

    //region Lifecycle

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The layout is inflated and bound only once services are ready, so the view fields stay
        // null before this point.
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Assumes a signed-in user. Every later fetch uses this id.
        userId = GTAccountManager.getInstance().getCurrentUser().getUserId();

        // The request starts before the adapter exists. This works because the result is delivered
        // through observeOn(mainThread) and so runs only after this method has finished.
        loadServices(true, false);

        //region RecycleData
        adapter = new ServiceListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        // The adapter doubles as the divider visibility provider, so it decides which rows get a
        // divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        recyclerView.setOnLoadMoreListener(loadMoreListener);
        //endregion

        //region Refreshable
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe reloads page 1 without a progress dialog, because the swipe
                        // indicator already shows activity.
                        loadServices(false, false);
                    }
                });
        //endregion


        //Tracker
        GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(GoogleAnalyticsData.TActionBusiness.getCategoryLabel())
                .setAction(GoogleAnalyticsData.TActionBusiness.EEditOrCreateService.getLabel())
                .build());
    }

    /**
     * Always allows auto-create. For example, if the first fetch returns zero services, the create
     * screen opens instead of an empty list.
     */
    private void loadServices(boolean isShowProgress, boolean isLoadMore) {
        fetchServices(isShowProgress, isLoadMore, true);
    }
    //endregion

    //region Businesss Logic
    private void fetchServices(boolean isShowProgress, boolean isLoadMore, boolean isCreateServiceIfCountIs0) {
        // Page size is 20. For example, after the first page pageIndex is 1, so a load-more asks
        // for page 2, while any other load asks for page 1.
        Single<BusinessServicesListResponse> single = APITranslate.withLoginRetry(ApiManager.getApiService().businessServicesList(userId, 20, (isLoadMore) ? (pageIndex + 1) : 1));
        if (isShowProgress) {
            single = single.compose(Utils.singleWithProgress(this));
        }
        // Disposed on DESTROY, so a late reply does not touch views after the activity is gone.
        single.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BusinessServicesListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(BusinessServicesListResponse response) {
                        if (response.isOk()) {
                            // The no-services text is set only after a successful reply, so a
                            // failure leaves the empty view's previous text.
                            recyclerViewEmptyView.setText(R.string.me_my_service_text_no_service_yet);

                            List<BusinessService> list = response.getServices();
                            if ((list != null) && (list.size() > 0)) {
                                if (!isLoadMore) {
                                    adapter.setItems(list);
                                } else {
                                    adapter.addItems(list, true);
                                }
                                // For example, 20 items keeps paging on and 19 items ends it. A
                                // final page of exactly 20 leads to one more request that comes
                                // back empty.
                                hasMoreData = (list.size() >= 20);
                                if (isLoadMore) {
                                    ++pageIndex;
                                } else {
                                    pageIndex = 1;
                                }
                            } else {
                                // An empty load-more reply leaves the items, pageIndex and
                                // hasMoreData unchanged. It is reported only through
                                // setLoadMoreEnd(false) below.
                                if (!isLoadMore) {
                                    if (isCreateServiceIfCountIs0) {
                                        Navigator.openServiceCreate(ServiceListActivity.this);
                                    } else {
                                        adapter.setItems(new ArrayList<>());
                                    }
                                }
                            }
                            if (isLoadMore) {
                                // Tells the list whether this load-more added rows, which ends its
                                // loading-more state.
                                recyclerView.setLoadMoreEnd((list != null) && (list.size() > 0));
                            }
                        } else {
                            Utils.showSnackbarText(ServiceListActivity.this, response.getErrorMessage());
                            if (isLoadMore) {
                                recyclerView.setLoadMoreEnd(false);
                            }
                        }
                        // Every completed reply stops the swipe indicator, whether it was a
                        // success or a server error.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show the exception message and release any
                        // pending load-more.
                        Utils.showSnackbarText(ServiceListActivity.this, e.getMessage());
                        if (isLoadMore) {
                            recyclerView.setLoadMoreEnd(false);
                        }
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }


    /**
     * The list calls onLoadMore to fetch the next page without a progress dialog, and checks
     * hasMoreData to decide whether to ask.
     */
    private final GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadServices(false, true);
        }

        @Override
        public boolean hasMoreData() {
            return hasMoreData;
        }
    };
    //endregion


    //region EventBus
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventServiceCreate event) {
        // A create or update elsewhere reloads page 1. Auto-create stays enabled, so a list that
        // is still empty would reopen the create screen.
        loadServices(false, false);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventServiceUpdate event) {
        loadServices(false, false);
    }
    //endregion
}

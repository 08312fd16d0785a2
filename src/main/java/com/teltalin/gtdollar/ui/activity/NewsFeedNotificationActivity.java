/*
 * Lists the notifications of one group, chosen by an intent extra, with pull-to-refresh, paging,
 * deletion and tap handling. onServicesReady shows the manager's cached notifications at once,
 * then loadNotifications fetches page 1. Swipe refresh reloads page 1, and the recycler view's
 * load-more listener fetches the next page. loadNotifications is the only method that updates the
 * shared paging state, page and hasMore, which the load-more listener reads. Adapter callbacks
 * delete an item on the server before removing it locally, or set a tapped item's status to 1
 * after passing it to NotificationClickHelper.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.net.response.NotificationDeleteResponse;
import com.teltalin.gtdollar.core.net.response.NotificationListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.NewsFeedListAdapter;
import com.teltalin.gtdollar.ui.uihelper.NotificationClickHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NewsFeedNotificationActivity extends BaseActivity implements NewsFeedListAdapter.OnNewsFeedListAdapterListener {

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    private NewsFeedListAdapter adapter;
    /**
     * Read from the intent in setupContent; onServicesReady, loadNotifications and
     * onCreateOptionsMenu all depend on it.
     */
    private TNewsFeedNotificationGroupType groupType;
    /**
     * Last page loaded successfully: 0 before any response, 1 after a refresh, then one higher for
     * each successful load-more.
     */
    private int page = 0;
    /**
     * Starts false, so no extra page is requested before the first response arrives.
     */
    private boolean hasMore = false;

    /**
     * showProgress wraps the request in the shared progress indicator. loadMore chooses between
     * appending the next page and replacing the list with page 1. Example: with page at 2, a
     * load-more requests page 3 and a refresh requests page 1.
     */
    private void loadNotifications(boolean showProgress, final boolean loadMore) {
        Single<NotificationListResponse> work = NewsFeedNotificationManager.getInstance().
                fetchNotifications(groupType, loadMore ? page + 1 : 1);
        if (showProgress) {
            work = work.compose(Utils.singleWithProgress(this));
        }
        // bindToLifecycle ties the subscription to the activity's lifecycle.
        work.observeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Consumer<NotificationListResponse>() {
            @Override
            public void accept(NotificationListResponse response) throws Exception {
                List<NewsFeedNotification> notifications = response.
                        getNotifications(groupType);
                // Set only after a successful response, so the empty view shows this text only
                // once a request has succeeded.
                recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
                List<NewsFeedBase> items = new ArrayList<>();
                for (NewsFeedBase item : notifications) {
                    items.add(item);
                }
                // A refresh replaces every item, while a load-more appends the new ones after the
                // existing list.
                if (!loadMore) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items, true);
                }
                // A full page is taken as 20 items. If 20 or more come back, another page may
                // exist; if only 13 come back, paging stops until the next refresh.
                hasMore = notifications.size() >= 20;
                // page moves only on success, so a failed load-more leaves it unchanged and the
                // next attempt asks for the same page again.
                if (loadMore) {
                    page++;
                } else {
                    page = 1;
                }
                if (loadMore) {
                    // Tells the recycler view whether the appended page had any items, so an empty
                    // page passes false.
                    recyclerView.setLoadMoreEnd(items.size() > 0);
                }
                // Stops the swipe indicator in both outcomes, whether or not a swipe started this
                // load.
                rotateHeaderListViewFrame.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Errors show the exception message in a snackbar and leave the items, page and
                // hasMore unchanged.
                Utils.showSnackbarText(
                        NewsFeedNotificationActivity.this, e.getMessage());
                if (loadMore) {
                    recyclerView.setLoadMoreEnd(false);
                }
                rotateHeaderListViewFrame.setRefreshing(false);
            }
        });
    }

    /**
     * GTRecycleView checks hasMoreData and calls onLoadMore, which fetches the next page without
     * the progress indicator.
     */
    private final GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            loadNotifications(false, true);
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }
    };

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        groupType = TNewsFeedNotificationGroupType.fromValue(getIntent().getIntExtra(
                "EXTRA_NEWS_FEED_NOTIFICATION_GROUP_TYPE", 0));
        if (getSupportActionBar() != null) {
            // Each of the six group types sets its own title string.
            switch (groupType) {
                case ENewsFeedNotificationOrder:
                    getSupportActionBar().setTitle(getString(
                            R.string.newsFeed_newsfeed_order));
                    break;
                case ENewsFeedNotificationCircle:
                    getSupportActionBar().setTitle(getString(
                            R.string.newsFeed_newsfeed_circle));
                    break;
                case ENewsFeedNotificationPayment:
                    getSupportActionBar().setTitle(getString(
                            R.string.newsFeed_newsfeed_payment));
                    break;
                case ENewsFeedNotificationWalletUpdate:
                    getSupportActionBar().setTitle(getString(
                            R.string.newsFeed_newsfeed_wallet_update));
                    break;
                case ENewsFeedNotificationNews:
                    getSupportActionBar().setTitle(getString(
                            R.string.newsFeed_newsfeed_system_newsfeed));
                    break;
                case ENewsFeedNotificationOther:
                    getSupportActionBar().setTitle(getString(
                            R.string.me_payment_package_other));
                    break;
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onRemoveItem(NewsFeedBase newsFeedBase) {
        // Only NewsFeedNotification items can be deleted; other NewsFeedBase types are ignored.
        if (newsFeedBase instanceof NewsFeedNotification) {
            final NewsFeedNotification notification = (NewsFeedNotification) newsFeedBase;
            NewsFeedNotificationManager.getInstance().
                    deleteNotification(notification)
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .subscribe(new Consumer<NotificationDeleteResponse>() {
                @Override
                public void accept(NotificationDeleteResponse response) throws Exception {
                    // The item is removed locally only after the server reports success. A failed
                    // response or an error keeps the item and shows a snackbar message.
                    if (!response.isSuccess()) {
                        Utils.showSnackbarText(
                                NewsFeedNotificationActivity.this, response.getErrorMessage());
                        return;
                    }
                    adapter.removeItem(notification);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(
                            NewsFeedNotificationActivity.this, throwable.getMessage());
                }
            });
        }
    }

    @Override
    public void onItemClick(NewsFeedBase newsFeedBase) {
        if (newsFeedBase instanceof NewsFeedNotification) {
            NewsFeedNotification notification = (NewsFeedNotification) newsFeedBase;
            // After the click is handled, status 1 is set on the local object and its row is
            // redrawn; no request is made here.
            NotificationClickHelper.handleClick(notification, null, this);
            notification.setStatus(1);
            adapter.updateItem(notification);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_newsfeed_notification);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setEmptyView(recyclerViewEmptyView);
        // The manager's cached notifications are shown at once, so the list is not blank while
        // page 1 loads.
        ArrayList<NewsFeedBase> items = new ArrayList<>();
        for (NewsFeedNotification item : NewsFeedNotificationManager.getInstance().getNotifications(groupType)) {
            items.add(item);
        }
        adapter = new NewsFeedListAdapter(this, this);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());
        recyclerView.setOnLoadMoreListener(loadMoreListener);
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view,
                R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads page 1 without the progress indicator, since the swipe spinner
                // is already showing.
                loadNotifications(false, false);
            }
        });
        // The first load shows the progress indicator and replaces the cached items with page 1.
        loadNotifications(true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_newsfeed_notification, menu);
        MenuItem menuWallet = menu.findItem(R.id.menu_wallet);
        // The wallet entry is shown for the order, payment and wallet-update groups and hidden for
        // the circle, news and other groups.
        switch (groupType) {
            case ENewsFeedNotificationOrder:
            case ENewsFeedNotificationPayment:
            case ENewsFeedNotificationWalletUpdate:
                menuWallet.setVisible(true);
                break;
            case ENewsFeedNotificationCircle:
            case ENewsFeedNotificationNews:
            case ENewsFeedNotificationOther:
                menuWallet.setVisible(false);
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_wallet:
                // Opens the main screen at index 5 and consumes the selection.
                Navigator.openMainAtIndex(this, true, 5);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

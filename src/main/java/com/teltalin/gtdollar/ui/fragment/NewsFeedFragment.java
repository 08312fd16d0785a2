/*
 * Rebuilds the chat list from the session and notification managers whenever the view is first
 * ready and on every list-update event, and hands the sorted rows to a NewsFeedListAdapter. The
 * adapter calls back into onItemClick and onRemoveItem. The pull-to-refresh and session-delete
 * requests come back as reactive results that are observed on the main thread and tied to the
 * fragment's lifecycle. The views and the adapter exist only after onCreateView, so reloadList
 * returns early until then.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNewsFeedListUpdate;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotificationGroup;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.NewsFeedListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * The chat tab of MainActivity: the chat sessions and one row per notification group (news,
 * circle, order, payment, wallet, other), newest first. A session opens its chat and is marked
 * read; a group opens NewsFeedNotificationActivity. A session can be swiped away (deleted); a pull
 * refreshes the notifications from the server. The list redraws on every EventNewsFeedListUpdate.
 * Its menu opens the contacts and the contact picker for a new group chat.
 */
public class NewsFeedFragment extends BaseFragment implements NewsFeedListAdapter.OnNewsFeedListAdapterListener {

    /**
     * Assigned by findViewById in onCreateView, so these are null until the first view is created.
     */
    GTRecycleView recyclerView;
    EmptyView recyclerViewEmptyView;
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    Toolbar toolbar;

    /**
     * Created in onCreateView; reloadList checks it because an event can arrive before any view
     * exists.
     */
    private NewsFeedListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_news_feed, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the click; any other id falls through to the
        // base class.
        if (item.getItemId() == R.id.action_contacts) {
            Navigator.showContacts(getContext());
            return true;
        } else if (item.getItemId() == R.id.action_create_group) {
            Navigator.showCreateGroupContactSelect(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_news_feed, container, false);
        recyclerView = (GTRecycleView) view.findViewById(R.id.recycler_view);
        recyclerViewEmptyView = (EmptyView) view.findViewById(R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame = (MultiSwipeRefreshLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.me_my_chat_title);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        // The list gets the empty view here, and the empty view's text is set just before.
        recyclerView.setEmptyView(recyclerViewEmptyView);
        adapter = new NewsFeedListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // With the adapter as visibility provider, the adapter decides row by row whether a
        // divider is drawn.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
        // Both the list and the empty view start a swipe, so refresh works on an empty list too.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotifications();
            }
        });
        return view;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The first fill waits for view initialization, when the adapter is guaranteed to exist.
        reloadList();
    }

    @Override
    protected boolean usesEventBus() {
        // Returning true opts this fragment into the event bus, so onEvent below receives
        // EventNewsFeedListUpdate.
        return true;
    }

    /**
     * Delivered on the main thread because reloadList changes the adapter, which must happen on
     * the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedListUpdate event) {
        reloadList();
    }

    /**
     * Sessions and non-empty notification groups, newest first. A group row stands for its newest
     * notification and carries the unread count of the whole group.
     */
    private void reloadList() {
        if (adapter == null) {
            return;
        }
        // Sessions are added before the groups, and groups follow in enum order; the stable sort
        // below keeps that order for equal sort times.
        List<NewsFeedBase> items = new ArrayList<>();
        items.addAll(NewsFeedChatSessionManager.getInstance().getAllSessions());
        for (TNewsFeedNotificationGroupType groupType : TNewsFeedNotificationGroupType.values()) {
            List<NewsFeedNotification> notifications = NewsFeedNotificationManager.getInstance().getNotifications(groupType);
            // A null or empty group adds no row, so the list has at most one row per group type.
            if (notifications == null || notifications.isEmpty()) {
                continue;
            }
            NewsFeedNotification newest = null;
            int unreadCount = 0;
            for (NewsFeedNotification notification : notifications) {
                // The strict comparison keeps the first of equal times: for sort times 5, 9, 9 the
                // first 9 becomes the newest.
                if (newest == null || notification.getSortTime() > newest.getSortTime()) {
                    newest = notification;
                }
                // Every notification counts, not just the newest one: unread counts 2, 0 and 3
                // give a group count of 5.
                unreadCount += notification.getUnreadCount();
            }
            NewsFeedNotificationGroup group = new NewsFeedNotificationGroup(groupType, newest);
            group.setUnreadCount(unreadCount);
            items.add(group);
        }
        Collections.sort(items, new Comparator<NewsFeedBase>() {
            @Override
            public int compare(NewsFeedBase lhs, NewsFeedBase rhs) {
                long left = lhs.getSortTime();
                long right = rhs.getSortTime();
                // Sorts in descending order. With left 10 and right 20 the result is 1, so 20
                // comes first. Comparing explicitly avoids casting a long difference to int, which
                // could overflow.
                return left < right ? 1 : (left == right ? 0 : -1);
            }
        });
        // Replaces the whole list on every reload instead of patching single rows.
        adapter.setItems(items);
    }

    /**
     * The notification manager posts its list update when the new page arrives, which redraws the
     * list; this only ends the pull and reports a failure.
     */
    private void refreshNotifications() {
        // Results are observed on the main thread because both callbacks touch the refresh view.
        // Binding to the lifecycle stops delivery once the fragment ends.
        NewsFeedNotificationManager.getInstance().refreshNotifications()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ok) throws Exception {
                        // The Boolean is ignored: the spinner stops whether the refresh reported
                        // true or false.
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        rotateHeaderListViewFrame.setRefreshing(false);
                        // The activity can be gone by the time the error arrives, so the snackbar
                        // is skipped then.
                        if (getActivity() != null) {
                            Utils.showSnackbarText(getActivity(), throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onRemoveItem(NewsFeedBase bean) {
        // Only sessions can be swiped (the adapter keeps groups fixed); the row goes once the
        // session is deleted.
        if (bean instanceof NewsFeedChatSessionBase) {
            // Final so the success callback can remove this exact session from the adapter.
            final NewsFeedChatSessionBase session = (NewsFeedChatSessionBase) bean;
            // The cast to BaseActivity for the progress wrapper requires a BaseActivity host,
            // otherwise it throws ClassCastException.
            NewsFeedChatSessionManager.getInstance().deleteSession(session)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Boolean>bindToLifecycle())
                    .compose(Utils.<Boolean>singleWithProgress((BaseActivity) getActivity()))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                            // The row is removed only after the delete succeeds. On failure it
                            // stays and the error message is shown instead.
                            adapter.removeItem(session);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (getActivity() != null) {
                                Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(NewsFeedBase bean) {
        if (bean instanceof NewsFeedChatSessionBase) {
            NewsFeedChatSessionBase session = (NewsFeedChatSessionBase) bean;
            // Started without waiting for it: there is no main-thread observation and no lifecycle
            // binding, and an error is only printed to the log.
            NewsFeedManager.getInstance().markAsRead(session)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            // The chat opens at once, before the mark-as-read request has finished.
            Navigator.openChatSession(getContext(), session);
        } else if (bean instanceof NewsFeedNotificationGroup) {
            // A group row opens by its group type alone. A row that is neither a session nor a
            // group does nothing.
            Navigator.showNewsFeedNotification(getContext(), ((NewsFeedNotificationGroup) bean).getGroupType());
        }
    }
}

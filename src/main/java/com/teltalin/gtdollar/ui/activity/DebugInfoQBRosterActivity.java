/*
 * A debug screen that lists QuickBlox roster entries and shows the chat connection status in a
 * custom action-bar title. onServicesReady fills the list from the cached roster. It then fetches
 * user details for any QB ids not yet in users, a map the adapter reads through
 * adapterListener.resolveUser. Swipe-to-refresh calls loadRoster, which fetches the roster again
 * and repeats the missing-user fetch. Event-bus handlers update the status label, redraw rows on
 * presence changes, and reload the cached roster. Row callbacks add or remove contacts, start
 * audio or video calls once permissions are granted, and open a user's detail screen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBQBRosterData;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventQBPresenceStatusChange;
import com.teltalin.gtdollar.core.event.EventQBRosterListChanged;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.TQBWebRTCCallDirectionType;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.QBRosterListAdapter;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoQBRosterActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(DebugInfoQBRosterActivity.class);

    /**
     * Inflated lazily by getCustomTitleView, which sets the two text views below at the same time.
     * Until then all three are null.
     */
    private View customTitleView = null;
    private TextView titleTextView = null;
    private TextView statusTextView = null;

    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    private QBRosterListAdapter adapter = null;

    /**
     * Holds the pending user fetch so that a later loadUsers call can dispose it first.
     */
    private Disposable rosterDisposable = null;
    /**
     * Keyed by QB user id. Only loadUsers adds to it and nothing removes from it, so fetched users
     * stay cached while the activity lives.
     */
    private SparseArray<GTUser> users = new SparseArray<>();

    /**
     * Callbacks from adapter rows. Each receives the row's roster entry and works from its QB user
     * id.
     */
    private final QBRosterListAdapter.OnQBRosterListAdapterListener adapterListener = new QBRosterListAdapter.OnQBRosterListAdapterListener() {
        @Override
        public GTUser resolveUser(final DBQBRosterData rosterData) {

            // Returns null for an id that loadUsers has not fetched yet. Once the fetch lands,
            // notifyDataSetChanged makes the adapter ask again.
            return users.get(rosterData.getQbUserId());
        }

        @Override
        public void onSubscriptionClick(final DBQBRosterData rosterData) {
            // Tied to the activity lifecycle and shown with a progress indicator. Any emitted
            // value shows the success text, and an error shows its message.
            QBRosterManager.getInstance()
                    .addContact(rosterData.getQbUserId())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(DebugInfoQBRosterActivity.this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Subscription user success!");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Subscription user failed: " + throwable.getMessage());
                        }
                    });
        }

        @Override
        public void onRemoveClick(final DBQBRosterData rosterData) {
            // Follows the same pattern as onSubscriptionClick, with removeContact in place of
            // addContact.
            QBRosterManager.getInstance()
                    .removeContact(rosterData.getQbUserId())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(DebugInfoQBRosterActivity.this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Remove user from QB roster success!");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Failed to remove user from QB roster: " + throwable.getMessage());
                        }
                    });

        }

        @Override
        public void onAudioCallClick(final DBQBRosterData rosterData) {
            startCall(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO, rosterData);
        }

        @Override
        public void onVideoCallClick(final DBQBRosterData rosterData) {
            startCall(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, rosterData);
        }

        @Override
        public void onItemClick(final DBQBRosterData rosterData) {
            // Opens the cached user at once if present. Otherwise it fetches the user by id and
            // opens the detail screen on the main thread, or shows the error message.
            final GTUser user = users.get(rosterData.getQbUserId());
            if (user != null) {
                Navigator.openDebugInfoUser(DebugInfoQBRosterActivity.this, user);
            } else {
                GTUserManager.getInstance().fetchUserById(rosterData.getQbUserId())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(DebugInfoQBRosterActivity.this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<GTUser>() {
                                    @Override
                                    public void accept(GTUser gtUser) throws Exception {
                                        Navigator.openDebugInfoUser(DebugInfoQBRosterActivity.this, gtUser);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Utils.showSnackbarText(DebugInfoQBRosterActivity.this, throwable.getMessage());
                                    }
                                }
                        );
            }
        }
    };

    /**
     * Requests the permissions the call type needs: microphone for audio, camera plus microphone
     * for video. If they are granted, it starts an outgoing call to the contact's private chat
     * session. This happens only when the network is up and the chat service is logged in;
     * otherwise a snackbar says which check failed.
     */
    private void startCall(final QBRTCTypes.QBConferenceType type, final DBQBRosterData rosterData) {
        String rationale = "";
        String[] permissions = null;
        switch (type) {
            case QB_CONFERENCE_TYPE_AUDIO:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                rationale = getString(R.string.common_permission_access_microphone);
                break;
            case QB_CONFERENCE_TYPE_VIDEO:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
                rationale = getString(R.string.common_permission_access_camera_microphone);
                break;
            default:
                break;
        }
        // Stays subscribed until the activity is destroyed, so the permission result is still
        // handled if it arrives while the activity is paused or stopped.
        RequestPermissionsObserver.requestPermissions(permissions, rationale)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The session is looked up before the checks but is used only in the
                            // last branch, where RTCCallActivity receives it.
                            NewsFeedChatSessionPrivate chatSessionPrivate = NewsFeedChatSessionManager.getInstance().getPrivateSessionByUserId(rosterData.getQbUserId());
                            // The network check comes first, so an offline device gets the
                            // no-connection message and not the chat-login one.
                            if (NetworkStateController.getInstance().isNetworkConnected() == false) {
                                Utils.showSnackbar(DebugInfoQBRosterActivity.this, R.string.common_no_internet_connection);
                            } else if (QBChatService.getInstance().isLoggedIn() == false) {
                                Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Initializing in chat, please wait...");
                            } else {
                                if (QBChatService.getInstance().isLoggedIn()) {

                                    RTCCallActivity.startCall(DebugInfoQBRosterActivity.this, type, chatSessionPrivate,
                                            TQBWebRTCCallDirectionType.OUTGOING);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Fetches GTUser details for the given QB ids, merges them into users and redraws the list. An
     * empty list returns at once and leaves any pending fetch running. Otherwise the earlier fetch
     * is disposed, so only the newest request's results are merged. For example, calling with [5,
     * 9] while a fetch for [3] is pending cancels it, and only users 5 and 9 are added.
     */
    private void loadUsers(final List<Integer> missingUserIds) {

        if (missingUserIds.size() <= 0) {
            return;
        }

        if (rosterDisposable != null) {
            rosterDisposable.dispose();
            rosterDisposable = null;
        }

        rosterDisposable = GTUserManager.getInstance().fetchUsers(missingUserIds)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<SparseArray<GTUser>>() {
                            @Override
                            public void accept(final SparseArray<GTUser> users) throws Exception {
                                // The fetched users are merged into the map that resolveUser and
                                // onItemClick read from.
                                for (int i = 0; i < users.size(); i++) {
                                    DebugInfoQBRosterActivity.this.users.put(users.keyAt(i), users.valueAt(i));
                                }
                                // A full redraw lets every row re-resolve its user through
                                // resolveUser.
                                adapter.notifyDataSetChanged();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) throws Exception {
                                Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Failed to get user info: " + throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * Inflates the title layout once, with a null parent because it is given to the action bar as
     * a custom view, and caches its two text views. Later calls return the same view.
     */
    @SuppressLint("InflateParams")
    private View getCustomTitleView() {
        if (customTitleView == null) {
            customTitleView = getLayoutInflater().inflate(R.layout.qb_status_custom_title, null);
            titleTextView = (TextView) customTitleView.findViewById(R.id.title_text_view);
            statusTextView = (TextView) customTitleView.findViewById(R.id.status_text_view);
        }
        return customTitleView;
    }

    /**
     * Sets a fixed title and maps the chat connection status to a label. EQBConnecting gives
     * "connecting" and EConnected gives "connected". EOfferLine and ELostConnect both give
     * "offline", and any other status leaves the label empty. It runs at startup and on every
     * EventChatQBConnectStatusUpdate.
     */
    @SuppressLint("SetTextI18n")
    private void updateTitleView() {
        // setupContent calls getCustomTitleView only when an action bar exists, so this call keeps
        // the text views below from being null.
        if (customTitleView == null) {
            customTitleView = getCustomTitleView();
        }

        titleTextView.setText("QB Roster Manager");
        String statusTips = "";

        switch (QBChatManager.getInstance().getConnectStatus()) {
            case EQBConnecting:
                statusTips = "connecting";
                break;
            case EConnected:
                statusTips = "connected";
                break;
            case EOfferLine:
            case ELostConnect:
                statusTips = "offline";
                break;
            default:
                break;
        }

        statusTextView.setText(statusTips);
    }

    /**
     * Fetches the roster from the roster manager and stops the refresh spinner whether it succeeds
     * or fails. On success it replaces the adapter's items and requests details for ids not yet in
     * users.
     */
    private void loadRoster() {
        QBRosterManager.getInstance().fetchRoster()
                .compose(bindToLifecycle())
                .subscribe(
                        new Consumer<List<DBQBRosterData>>() {
                            @Override
                            public void accept(final List<DBQBRosterData> rosterDataList) throws Exception {
                                rotateHeaderListViewFrame.setRefreshing(false);
                                adapter.setItems(rosterDataList);
                                adapter.notifyDataSetChanged();
                                // The empty view gets its text only after a successful fetch, so
                                // "No Data" appears once a load has actually completed.
                                recyclerViewEmptyView.setText("No Data");

                                // Only ids missing from users are requested. For example, with
                                // users {3} and roster ids [3, 5, 9], loadUsers receives [5, 9].
                                final List<Integer> missingUserIds = new ArrayList<>();

                                for (final DBQBRosterData rosterData : rosterDataList) {
                                    if (users.get(rosterData.getQbUserId()) == null) {
                                        missingUserIds.add(rosterData.getQbUserId());
                                    }
                                }

                                loadUsers(missingUserIds);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(final Throwable throwable) throws Exception {
                                rotateHeaderListViewFrame.setRefreshing(false);
                                Utils.showSnackbarText(DebugInfoQBRosterActivity.this, "Failed to get QB roster: " + throwable.getMessage());
                            }
                        }
                );
    }

    /**
     * The custom view replaces the default title so the status label can sit beside it. The null
     * check covers activities without a support action bar.
     */
    @Override
    protected void setupContent(final Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(getCustomTitleView());
        }
    }

    /**
     * Everything here depends on the layout, so it runs after setContentView and binding. The list
     * is first drawn from the cached roster without waiting for the network, and user details
     * follow in the background.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_debug_info_qb_roster);
        ButterKnife.bind(this);
        updateTitleView();

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Allows the swipe gesture to start from the list or the empty view, so a refresh still
        // works when the roster is empty.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRoster();
            }
        });

        final List<DBQBRosterData> rosterDataList = QBRosterManager.getInstance().getRosterList();

        // loadRoster, loadUsers and the event handlers all call this adapter, so it is created
        // here before the user fetch is started.
        adapter = new QBRosterListAdapter(this, adapterListener);
        adapter.setItems(rosterDataList);
        recyclerView.setAdapter(adapter);

        // The adapter also serves as the divider's visibility provider, so it decides which rows
        // get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        // Same missing-id filter as in loadRoster, applied to the cached list.
        final List<Integer> missingUserIds = new ArrayList<>();

        for (final DBQBRosterData rosterData : rosterDataList) {
            if (users.get(rosterData.getQbUserId()) == null) {
                missingUserIds.add(rosterData.getQbUserId());
            }
        }

        loadUsers(missingUserIds);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Clearing first prevents duplicate items if the menu is built again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_debug_info_qb_roster, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventChatQBConnectStatusUpdate event) {
        updateTitleView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventQBPresenceStatusChange event) {
        // A presence change leaves the item list unchanged, so redrawing the rows is enough.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EventQBRosterListChanged event) {
        // Rereads the cached roster instead of fetching it. Unlike loadRoster, it does not request
        // details for new ids.
        final List<DBQBRosterData> rosterDataList = QBRosterManager.getInstance().getRosterList();
        adapter.setItems(rosterDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();

        // Scan opens the QR scanner through its permission flow and the presence item opens the
        // presence editor. Any other item falls through to the base handling.
        if (itemId == R.id.menu_view_scan) {
            Navigator.openScanQRWithPermission(this);
            return true;
        } else if (item.getItemId() == R.id.item_qb_edit_presence) {
            Navigator.openDebugInfoQBPresence(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

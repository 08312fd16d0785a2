/*
 * Shows the chat roster's subscription list with confirm and reject actions, a spinner that reads
 * and sets the roster manager's subscription mode, and an action-bar title showing the chat
 * connection status. Setup runs in two stages: setupContent installs the title view, then
 * onServicesReady inflates the layout, binds views, fills the list and starts a bulk user fetch.
 * Fetched users go into the users cache, which the adapter reads through adapterListener. Two
 * event-bus handlers redraw the status label and reload the list when the chat layer reports
 * changes.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.user.DBQBSubscriptionData;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventQBSubscriptionListChanged;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.QBSubscriptionListAdapter;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.QBRoster;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DebugInfoQBSubscriptionActivity extends BaseActivity {

    private static final String TAG = LogUtil.getTag(DebugInfoQBSubscriptionActivity.class);

    /**
     * Custom title view and its two text views, created together by getCustomTitleView; the text
     * views stay null until it first runs.
     */
    private View customTitleView = null;
    private TextView titleTextView = null;
    private TextView statusTextView = null;

    @BindView(R.id.spinner_subscription_mode)
    GTSpinner spinnerSubscriptionMode;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    /**
     * Assigned in onServicesReady, which must run before the list-change handler or the fetch
     * callback use it.
     */
    private QBSubscriptionListAdapter subscriptionListAdapter = null;
    /**
     * Handle to the latest bulk user fetch, kept so a newer fetch can cancel an older one still
     * running.
     */
    private Disposable disposable = null;
    /**
     * User details keyed by roster user id, empty at first; loadUserInfo replaces the whole array
     * with each fetch result rather than merging, and lookups return null for ids not yet fetched.
     */
    private SparseArray<GTUser> users = new SparseArray<>();

    /**
     * Inflates the title layout once and caches it with its two text views, so the action bar and
     * updateStatusText share the same instances.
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

    @SuppressLint("SetTextI18n")
    private void updateStatusText() {
        // Makes sure titleTextView and statusTextView are set before they are written.
        if (customTitleView == null) {
            customTitleView = getCustomTitleView();
        }
        titleTextView.setText("QB Roster Manager");

        // Both lost-connection and offline states read "offline", and any state not listed leaves
        // the label empty.
        String status = "";
        switch (QBChatManager.getInstance().getConnectStatus()) {
            case ELostConnect:
            case EOfferLine:
                status = "offline";
                break;
            case EQBConnecting:
                status = "connecting";
                break;
            case EConnected:
                status = "connected";
                break;
        }
        statusTextView.setText(status);
    }

    /**
     * Lists every mode in declaration order, so a row's position equals that mode's ordinal; both
     * the listener and the initial selection rely on this.
     */
    private void setupSubscriptionModeSpinner() {
        List<String> data = new ArrayList<>();
        for (QBRoster.SubscriptionMode mode : QBRoster.SubscriptionMode.values()) {
            data.add(mode.toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, data.toArray(new String[data.size()]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerSubscriptionMode.setAdapter(adapter);
        spinnerSubscriptionMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picks the mode whose ordinal matches the row; for example row 1 selects the
                // second declared mode, which is then applied to the roster manager.
                QBRoster.SubscriptionMode[] modes = QBRoster.SubscriptionMode.values();
                for (QBRoster.SubscriptionMode mode : modes) {
                    if (mode.ordinal() == position) {
                        QBRosterManager.getInstance().setSubscriptionMode(mode);
                        break;
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects the manager's current mode so the spinner starts in step with it.
        QBRoster.SubscriptionMode current = QBRosterManager.getInstance().getSubscriptionMode();
        spinnerSubscriptionMode.setSelection(current.ordinal());
    }

    /**
     * Shows the back arrow and the custom title instead of the default one; nothing is changed
     * when there is no action bar.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setCustomView(getCustomTitleView());
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_debug_info_qb_subscription);
        ButterKnife.bind(this);

        updateStatusText();
        setupSubscriptionModeSpinner();

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<DBQBSubscriptionData> items = QBRosterManager.getInstance().getSubscriptionList();
        subscriptionListAdapter = new QBSubscriptionListAdapter(this, adapterListener);
        subscriptionListAdapter.setItems(items);
        recyclerView.setAdapter(subscriptionListAdapter);

        FlexibleDividerDecoration decor = new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(subscriptionListAdapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build();
        recyclerView.addItemDecoration(decor);

        // The cache starts empty, so on first run every entry's id is added, once per entry even
        // when an id repeats.
        List<Integer> ids = new ArrayList<>();
        for (DBQBSubscriptionData data : items) {
            if ( users.get(data.getQbUserId()) == null ) {
                ids.add(data.getQbUserId());
            }
        }
        loadUserInfo(ids);
    }

    /**
     * Fetches users for the given ids, stores the result as the whole cache, and redraws the list
     * so resolveUser can return them. An empty list returns at once and leaves the cache and any
     * running fetch as they are. A running fetch is disposed first, so only the latest result
     * replaces the cache; a failure only shows a snackbar.
     */
    private void loadUserInfo(final List<Integer> ids) {
        if (ids.size() <= 0) {
            return;
        }

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // Results are observed on the main thread because the callback replaces the cache and
        // updates the adapter.
        disposable = GTUserManager.getInstance().fetchUsers(ids)
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<GTUser>>() {
                    @Override
                    public void accept(SparseArray<GTUser> gtUsers) throws Exception {
                        users = gtUsers;
                        subscriptionListAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(DebugInfoQBSubscriptionActivity.this,
                                "Failed to get user info: " + throwable.getMessage());
                    }
                });
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatQBConnectStatusUpdate event) {
        updateStatusText();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventQBSubscriptionListChanged event) {
        // The items are reloaded from the manager. If any item's user is not cached, all items'
        // users are fetched, since the fetch result replaces the whole cache.
        List<DBQBSubscriptionData> items = QBRosterManager.getInstance().getSubscriptionList();
        subscriptionListAdapter.setItems(items);
        subscriptionListAdapter.notifyDataSetChanged();

        // For example, with users 1 and 2 cached and items for 1, 2 and 3, ids becomes [1, 2, 3]
        // and all three are fetched again; with items 1 and 2 only, no fetch runs.
        List<Integer> ids = new ArrayList<>();
        boolean missing = false;
        for (DBQBSubscriptionData data : items) {
            ids.add(data.getQbUserId());
            if ( users.get(data.getQbUserId()) == null ) {
                missing = true;
            }
        }
        if (missing) {
            loadUserInfo(ids);
        }
    }

    /**
     * Reads the users field at call time, so it sees whichever array the latest fetch stored.
     */
    private final QBSubscriptionListAdapter.OnQBSubscriptionListAdapterListener adapterListener =
            new QBSubscriptionListAdapter.OnQBSubscriptionListAdapterListener() {

        // Returns null until the entry's user has been fetched.
        @Override
        public GTUser resolveUser(DBQBSubscriptionData data) {
            return users.get(data.getQbUserId());
        }

        // Confirms the subscription with a progress indicator and reports the outcome in a
        // snackbar; this method does not reload the list.
        @Override
        public void onConfirmClick(DBQBSubscriptionData data) {
            QBRosterManager.getInstance()
                    .confirmSubscription(data.getQbUserId())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(DebugInfoQBSubscriptionActivity.this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Utils.showSnackbarText(
                                    DebugInfoQBSubscriptionActivity.this, "Confirm add request success!");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(
                                    DebugInfoQBSubscriptionActivity.this, "Failed to add request: " + throwable.getMessage());
                        }
                    });
        }

        // Same flow as onConfirmClick, but rejects the subscription.
        @Override
        public void onRejectClick(DBQBSubscriptionData data) {
            QBRosterManager.getInstance()
                    .rejectSubscription(data.getQbUserId())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(DebugInfoQBSubscriptionActivity.this))
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            Utils.showSnackbarText(
                                    DebugInfoQBSubscriptionActivity.this, "Reject add request success!");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(
                                    DebugInfoQBSubscriptionActivity.this, "Failed to reject request: " + throwable.getMessage());
                        }
                    });
        }

        // Opens the user screen from the cache when possible, otherwise fetches that one user
        // first; the fetched user is passed on but not added to the cache.
        @Override
        public void onItemClick(DBQBSubscriptionData data) {
            GTUser user = users.get(data.getQbUserId());
            if ( user != null ) {
                Navigator.openDebugInfoUser(DebugInfoQBSubscriptionActivity.this, user);
            } else {
                GTUserManager.getInstance()
                        .fetchUserById(data.getQbUserId())
                        .compose(bindToLifecycle()).compose(Utils.singleWithProgress(DebugInfoQBSubscriptionActivity.this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<GTUser>() {
                            @Override
                            public void accept(GTUser gtUser) throws Exception {
                                Navigator.openDebugInfoUser(DebugInfoQBSubscriptionActivity.this, gtUser);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(DebugInfoQBSubscriptionActivity.this, throwable.getMessage());
                            }
                        });
            }
        }
    };
}

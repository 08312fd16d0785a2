/*
 * Runs a search screen that filters local data as the user types and sends submitted queries to a
 * remote business list. Each query change from the toolbar SearchView goes to two places. It goes
 * to the history helper, whose results fill the suggestion dropdown through onHistoryLoaded, and
 * to performSearch, which scans notifications, contacts, group chats and circles on an IO thread
 * and fills five section adapters combined by one SearchAdapter. Row taps come back through
 * resultAdapterListener, which opens the matching detail, chat or list screen. searchView,
 * suggestAdapter and the history helper are only built when the options menu is created.
 */
package com.teltalin.gtdollar.ui.activity;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FilterQueryProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNode;
import com.teltalin.gtdollar.model.search.SearchResultBusiness;
import com.teltalin.gtdollar.model.search.SearchResultCircle;
import com.teltalin.gtdollar.model.search.SearchResultContactBusiness;
import com.teltalin.gtdollar.model.search.SearchResultGroup;
import com.teltalin.gtdollar.model.search.SearchResultNewsFeed;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.SearchViewSuggestAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultBusinessAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultCircleAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultContactBusinessAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultGroupAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultNewsFeedAdapter;
import com.teltalin.gtdollar.ui.adapter.search.TSearchResultType;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.gtdollar.ui.uihelper.NotificationClickHelper;
import com.teltalin.gtdollar.ui.uihelper.SearchHistoryHelper;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity
                            implements SearchView.OnQueryTextListener,
                                       SearchHistoryHelper.OnSearchHistoryHelperListener {

    /**
     * Shows every result section through searchAdapter; it is null until ButterKnife.bind runs in
     * setupContent.
     */
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    /**
     * Taken from the menu's action view in onCreateOptionsMenu, so it is null before the menu
     * exists; setupSuggestions dereferences it and must run after it is set.
     */
    private SearchView searchView;

    /**
     * Kept so the nearby icon can be swapped when nearbyEnabled is toggled.
     */
    private MenuItem locationMenuItem;
    /**
     * Ties the search field to the screen's life: collapsing the expanded action view closes the
     * whole activity.
     */
    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Returning false vetoes the collapse itself, since the activity is finishing anyway.
            finish();
            return false;
        }
    };

    /**
     * Each section adapter holds one result type; all five are handed to searchAdapter, which
     * renders them as a single list.
     */
    private SearchResultBusinessAdapter businessAdapter;
    private SearchResultNewsFeedAdapter newsFeedAdapter;
    private SearchResultContactBusinessAdapter contactBusinessAdapter;
    private SearchResultGroupAdapter groupAdapter;
    private SearchResultCircleAdapter circleAdapter;
    private SearchAdapter searchAdapter;

    /**
     * Feeds past queries to the SearchView dropdown; its cursor is swapped in onHistoryLoaded and
     * set to null in onDestroy.
     */
    private SearchViewSuggestAdapter suggestAdapter;
    private SearchHistoryHelper searchHistoryHelper;
    /**
     * Last loaded history list, guarded by its own monitor because the filter query provider reads
     * it while onHistoryLoaded replaces its contents.
     */
    private final List<SearchHistory> searchHistories = new ArrayList<>();

    /**
     * The pending local search; it is disposed before each new one so a slower earlier query
     * cannot overwrite newer results.
     */
    private Disposable searchDisposable;

    /**
     * Whether submitted searches ask for nearby businesses; it starts off, is toggled by the
     * location menu item and is read only by openSearchCommand.
     */
    private boolean nearbyEnabled = false;

    /**
     * Wraps the keyword in a business search command and opens the business list. The current
     * device location is attached when known, otherwise the node gets a null location.
     */
    private void openSearchCommand(String keyword) {
        Location location = GTLocationController.getInstance().getLocation();
        GTLocation gtLocation = null;
        if (location != null) {
            gtLocation = new GTLocation(location.getLatitude(), location.getLongitude());
        }
        BusinessSearchCMDNode businessNode = new BusinessSearchCMDNode(null, gtLocation, nearbyEnabled, keyword);
        SearchCMD searchCMD = new SearchCMD(businessNode);
        Navigator.openBusinessList(this, searchCMD);
    }

    /**
     * Filters locally cached data by keyword and fills the section adapters. Matching is a
     * lowercase substring test, so the keyword "Caf" matches a circle named "My cafe".
     */
    private void performSearch(final String keyword) {
        // Cancel any in-flight search first, even when the new keyword is empty, so cleared
        // sections are not refilled by a late result.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Null or zero-length text clears every section at once and skips the background work; a
        // keyword of only spaces is not empty and is searched.
        if (TextUtils.isEmpty(keyword)) {
            this.businessAdapter.clearItems();
            this.newsFeedAdapter.clearItems();
            this.contactBusinessAdapter.clearItems();
            this.groupAdapter.clearItems();
            this.circleAdapter.clearItems();
            this.searchAdapter.refreshAdapters();
            return;
        }
        searchDisposable = Single.create(new SingleOnSubscribe<SearchResult>() {
            @Override
            public void subscribe(SingleEmitter<SearchResult> e) throws Exception {
                SearchResult result = new SearchResult();
                // The business section always gets exactly one entry carrying the keyword,
                // whatever it matches; tapping it runs the remote business search.
                SearchResultBusiness searchResultBusiness = new SearchResultBusiness(keyword);
                result.businessResults.add(searchResultBusiness);
                // A notification matches if its subject or summary contains the keyword, ignoring
                // case; an empty subject or summary is skipped by the isEmpty checks.
                List<NewsFeedNotification> notifications = NewsFeedNotificationManager.getInstance().getAllNotifications();
                for (NewsFeedNotification notification: notifications) {
                    if ((!TextUtils.isEmpty(notification.getSubject()) && notification.getSubject().toLowerCase().contains(keyword.toLowerCase())) ||
                            (!TextUtils.isEmpty(notification.getSummary()) && notification.getSummary().toLowerCase().contains(keyword.toLowerCase()))){
                        result.newsFeedResults.add(new SearchResultNewsFeed(notification));
                    }
                }

                // Contacts match on display name, group chats on title and circles on name, each
                // compared in lowercase.
                List<ContactBusiness> contacts = ContactBusinessManager.getInstance().getContacts();
                for (ContactBusiness contact: contacts) {
                    if (contact.getDisplayName().toLowerCase().contains(keyword.toLowerCase())) {
                        result.contactBusinessResults.add(new SearchResultContactBusiness(contact));
                    }
                }

                List<NewsFeedChatSessionGroup> groupSessions = NewsFeedChatSessionManager.getInstance().getGroupSessions();
                for (NewsFeedChatSessionGroup group: groupSessions) {
                    if (group.getTitle().toLowerCase().contains(keyword.toLowerCase())) {
                        result.groupResults.add(new SearchResultGroup(group));
                    }
                }

                List<Circle> circles = CircleManager.getInstance().getCircles();
                for (Circle circle: circles) {
                    if (circle.getName().toLowerCase().contains(keyword.toLowerCase())){
                        result.circleResults.add(new SearchResultCircle(circle));
                    }
                }

                // Emits one result holding all five lists; a section with no matches gets an empty
                // list, not null.
                e.onSuccess(result);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult result) throws Exception {
                        // Runs on the main thread: each adapter receives the keyword with its
                        // list, then searchAdapter rebuilds the combined rows once.
                        businessAdapter.setData(keyword, result.businessResults);
                        newsFeedAdapter.setData(keyword, result.newsFeedResults);
                        contactBusinessAdapter.setData(keyword, result.contactBusinessResults);
                        groupAdapter.setData(keyword, result.groupResults);
                        circleAdapter.setData(keyword, result.circleResults);
                        searchAdapter.refreshAdapters();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only printed, so the sections keep showing the previous
                        // results.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Wires the history dropdown. The adapter starts on an empty cursor with the SearchHistory
     * columns and is refilled by onHistoryLoaded, so it must exist before any history arrives.
     */
    private void setupSuggestions() {
        // The activity is passed as the listener, so loaded history arrives in onHistoryLoaded.
        searchHistoryHelper = new SearchHistoryHelper(null, this);
        MatrixCursor cursor = new MatrixCursor(SearchHistory.COLUMN_NAMES);
        suggestAdapter = new SearchViewSuggestAdapter(this, cursor);
        suggestAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence charSequence) {
                // Filters the last loaded history by case-sensitive substring: typing "pi" keeps
                // "pizza" but drops "Pizza".
                MatrixCursor cursor = new MatrixCursor(SearchHistory.COLUMN_NAMES);
                synchronized (searchHistories) {
                    for (SearchHistory history : searchHistories) {
                        if (history.getQuery().contains(charSequence)) {
                            cursor.addRow(history.toRowValues());
                        }
                    }
                }
                return cursor;
            }
        });
        searchView.setSuggestionsAdapter(suggestAdapter);
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int i) {
                // Returning false leaves selection handling to the SearchView.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int i) {
                // Reads the clicked row back into a SearchHistory and sets its query with submit
                // set to true, so it goes through onQueryTextSubmit to the business list.
                SearchHistory history = SearchHistory.fromCursor((MatrixCursor) suggestAdapter.getItem(i));
                searchView.setQuery(history.getQuery(), true);
                return true;
            }
        });
    }

    /**
     * Builds the result list: five section adapters sharing resultAdapterListener are combined
     * into one SearchAdapter. The SearchView is not part of this layout; it arrives with the
     * options menu.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle(R.string.nearby_home_title);
        }
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Any scroll state change hides the keyboard.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        businessAdapter = new SearchResultBusinessAdapter(this, true, resultAdapterListener);
        newsFeedAdapter = new SearchResultNewsFeedAdapter(this, true, resultAdapterListener);
        contactBusinessAdapter = new SearchResultContactBusinessAdapter(this, true, resultAdapterListener);
        groupAdapter = new SearchResultGroupAdapter(this, true, resultAdapterListener);
        circleAdapter = new SearchResultCircleAdapter(this, true, resultAdapterListener);
        List<SearchResultAdapterBase> searchResultAdapters = new ArrayList<>();
        searchResultAdapters.add(businessAdapter);
        searchResultAdapters.add(newsFeedAdapter);
        searchResultAdapters.add(contactBusinessAdapter);
        searchResultAdapters.add(groupAdapter);
        searchResultAdapters.add(circleAdapter);

        searchAdapter = new SearchAdapter(this, searchResultAdapters);
        recyclerView.setAdapter(searchAdapter);
        // SearchAdapter decides which rows get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(searchAdapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
    }

    /**
     * Builds the search field from the menu and expands it straight away, so the screen opens
     * ready for typing. The location icon is set from nearbyEnabled, which keeps it correct when
     * the menu is rebuilt.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first avoids duplicate items when the menu is inflated again.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_common_search, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        locationMenuItem = menu.findItem(R.id.action_location_status);

        searchView = (SearchView) menuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        String hintText = getString(R.string.meta_text_search_keyword);
        searchView.setQueryHint(hintText);
        // Depends on searchView being set just above.
        setupSuggestions();

        locationMenuItem.setVisible(true);
        if (nearbyEnabled) {
            locationMenuItem.setIcon(R.drawable.nav_nearby);
        } else {
            locationMenuItem.setIcon(R.drawable.nav_nearby_disable);
        }

        // The listener is attached before expanding, so any later collapse finishes the activity.
        MenuItemCompat.setOnActionExpandListener(menuItem, actionExpandListener);
        MenuItemCompat.expandActionView(menuItem);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Detaches the scroll listener, drops the suggestion cursor, releases the history helper and
     * refreshes searchAdapter. The helper is nulled so it is released only once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        suggestAdapter.changeCursor(null);
        if (searchHistoryHelper != null) {
            searchHistoryHelper.release();
            searchHistoryHelper = null;
        }
        if (searchAdapter != null) {
            searchAdapter.refresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_location_status) {
            // Each tap flips the flag; only later submissions use it, and current local results
            // stay unchanged. The analytics event records the new state as value 1 for on and 0
            // for off.
            nearbyEnabled = !nearbyEnabled;
            if (nearbyEnabled) {
                locationMenuItem.setIcon(R.drawable.nav_nearby);
                Utils.showSnackbarText(this, getString(R.string.common_success_alert_location_enabled));
                GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(GoogleAnalyticsData.TActionSearch.getCategoryLabel())
                        .setAction(GoogleAnalyticsData.TActionSearch.ELocation.getLabel())
                        .setValue(1)
                        .build());
            } else {
                locationMenuItem.setIcon(R.drawable.nav_nearby_disable);
                Utils.showSnackbarText(this, getString(R.string.common_success_alert_location_disabled));
                GTDApplication.getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(GoogleAnalyticsData.TActionSearch.getCategoryLabel())
                        .setAction(GoogleAnalyticsData.TActionSearch.ELocation.getLabel())
                        .setValue(0)
                        .build());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives taps from all five section adapters. onShowMore opens a full list of one result
     * type, and onShowMoreWithExtra opens the single tapped item.
     */
    private SearchResultAdapterBase.SearchResultAdapterListener resultAdapterListener = new SearchResultAdapterBase.SearchResultAdapterListener() {
        @Override
        public void onShowMore(TSearchResultType searchResultType, String keyword) {
            List searchResultItems;
            // Copies the adapter's current items into a new list for the list screen; the
            // all-results and business types pass an empty list.
            ArrayList items = new ArrayList();
            switch (searchResultType) {
                case EAllResult:
                    break;
                case EBusiness:
                    break;
                case EContactBusiness:
                    searchResultItems = contactBusinessAdapter.getItems();
                    items.addAll(searchResultItems);
                    break;
                case ENewsFeed:
                    searchResultItems = newsFeedAdapter.getItems();
                    items.addAll(searchResultItems);
                    break;
                case EGroup:
                    searchResultItems = groupAdapter.getItems();
                    items.addAll(searchResultItems);
                    break;
                case ECircle:
                    searchResultItems = circleAdapter.getItems();
                    items.addAll(searchResultItems);
                    break;
            }
            Navigator.openSearchList(SearchActivity.this, searchResultType, keyword, items);
        }

        @Override
        public void onShowMoreWithExtra(TSearchResultType searchResultType, String keyword, Object extra) {
            switch (searchResultType) {
                case EAllResult:
                    break;
                case EBusiness:
                    // The business entry starts the remote business search for its name rather
                    // than opening a local list.
                    SearchResultBusiness searchResultBusiness = (SearchResultBusiness)extra;
                    openSearchCommand(searchResultBusiness.getBusinessName());
                    break;
                case EGroup:
                    NewsFeedChatSessionGroup groupSession = ((SearchResultGroup)extra).getGroup();
                    // Marking as read is fire-and-forget and bound to the activity's lifecycle;
                    // the chat opens without waiting for it.
                    if (groupSession.getUnreadMessageCount() > 0) {
                        NewsFeedManager.getInstance().markAsRead(groupSession).compose(bindToLifecycle()).subscribe();
                    }
                    Navigator.openChatSession(SearchActivity.this, groupSession);
                    break;
                case ECircle:
                    SearchResultCircle searchResultCircle = (SearchResultCircle)extra;
                    Circle circle = searchResultCircle.getCircle();
                    Navigator.openCircleDetail(SearchActivity.this, circle);
                    break;
                case ENewsFeed:
                    SearchResultNewsFeed searchResultNewsFeed = (SearchResultNewsFeed)extra;
                    NewsFeedNotification notification = searchResultNewsFeed.getNotification();
                    NotificationClickHelper.handleClick(notification, null, SearchActivity.this);
                    break;
                case EContactBusiness:
                    SearchResultContactBusiness searchContactBusiness = (SearchResultContactBusiness)extra;
                    ContactBusiness contactBusiness = searchContactBusiness.getContactBusiness();
                    // Contacts with a chat id open the chat, otherwise the business or user profile
                    if (contactBusiness.getQbId() > 0) {
                        // If no private session exists for the contact, the tap does nothing.
                        NewsFeedChatSessionBase tempChatSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contactBusiness);
                        if (tempChatSession != null) {
                            Navigator.openChatSession(SearchActivity.this, tempChatSession);
                        }
                    } else {
                        // A non-empty mid opens the business detail screen with a refresh;
                        // otherwise the contact is shown as a user profile.
                        if (!TextUtils.isEmpty(contactBusiness.toBusiness().getMid())) {
                            Navigator.openBusinessDetailWithRefresh(SearchActivity.this, contactBusiness.toBusiness(), true);
                        } else {
                            GTUser user = contactBusiness.toUser();
                            Navigator.openUserProfile(SearchActivity.this, user, contactBusiness.toBusiness());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Hides the keyboard on every scroll state change, such as a drag starting, so it does not
     * cover the results.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Utils.hideKeyboard(SearchActivity.this, searchView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Replaces the cached history and lists all of it in the dropdown; the query argument is not
     * used here, and narrowing happens later in the provider set up in setupSuggestions.
     */
    @Override
    public void onHistoryLoaded(String query, List<SearchHistory> searchHistoryList) {
        MatrixCursor cursor = new MatrixCursor(SearchHistory.COLUMN_NAMES);
        synchronized (searchHistories) {
            searchHistories.clear();
            searchHistories.addAll(searchHistoryList);
            for (SearchHistory history: searchHistories) {
                cursor.addRow(history.toRowValues());
            }
        }
        // CursorAdapter.changeCursor closes the previous cursor.
        suggestAdapter.changeCursor(cursor);
        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Submitting goes straight to the remote business list with the nearby flag and location;
     * returning true stops the SearchView's default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        openSearchCommand(query);
        return true;
    }

    /**
     * Every keystroke both refreshes the history suggestions and reruns the local search.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        searchHistoryHelper.search(newText);
        performSearch(newText);
        return true;
    }

    /**
     * Plain holder filled on the IO thread and read once on the main thread.
     */
    class SearchResult {
        final List<SearchResultBusiness> businessResults = new ArrayList<>();
        final List<SearchResultNewsFeed> newsFeedResults = new ArrayList<>();
        final List<SearchResultContactBusiness> contactBusinessResults = new ArrayList<>();
        final List<SearchResultGroup> groupResults = new ArrayList<>();
        final List<SearchResultCircle> circleResults = new ArrayList<>();
    }
}

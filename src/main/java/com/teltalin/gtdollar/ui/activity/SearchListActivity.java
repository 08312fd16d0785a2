/*
 * An Android screen that filters one locally held category (circles, contacts and businesses,
 * group chats or news-feed notifications) by the typed text and shows the matches in one list
 * built from five sub-adapters. The launching intent fixes the category through SEARCH_RESULT_TYPE
 * and may preload a keyword and a parcelled result list. Each query change runs search, which
 * cancels the previous run, filters on a background thread and hands the lists to the sub-adapters
 * on the main thread. Adapters exist only after onServicesReady, so every method that touches them
 * checks searchAdapter first. Taps on results go through adapterListener, which opens a chat,
 * profile, business, circle or notification.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.model.search.SearchResultBusiness;
import com.teltalin.gtdollar.model.search.SearchResultCircle;
import com.teltalin.gtdollar.model.search.SearchResultContactBusiness;
import com.teltalin.gtdollar.model.search.SearchResultGroup;
import com.teltalin.gtdollar.model.search.SearchResultNewsFeed;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.search.SearchAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultBusinessAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultCircleAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultContactBusinessAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultGroupAdapter;
import com.teltalin.gtdollar.ui.adapter.search.SearchResultNewsFeedAdapter;
import com.teltalin.gtdollar.ui.adapter.search.TSearchResultType;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.gtdollar.ui.uihelper.NotificationClickHelper;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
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

/**
 * Registers itself as the SearchView's query listener in onCreateOptionsMenu, so each edit of the
 * search text reaches onQueryTextChange.
 */
public class SearchListActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    private SearchView searchView;
    /**
     * Set once from the intent in setupContent; it decides both which category search filters and
     * which sub-adapter restoreResults fills.
     */
    private TSearchResultType searchResultType;
    private SearchAdapter searchAdapter;
    private SearchResultBusinessAdapter businessAdapter;
    private SearchResultNewsFeedAdapter newsFeedAdapter;
    private SearchResultContactBusinessAdapter contactBusinessAdapter;
    private SearchResultGroupAdapter groupAdapter;
    private SearchResultCircleAdapter circleAdapter;
    /**
     * Initial keyword from the intent. onCreateOptionsMenu uses it once and then sets it to null,
     * so a rebuilt menu doesn't restore the intent's results again.
     */
    private String keyword;
    /**
     * Handle of the latest search run. Disposing it before each new run stops an older, slower
     * filter from overwriting the rows of a newer query.
     */
    private Disposable searchDisposable;
    /**
     * Collapsing the search action view closes the whole screen, because onCreateOptionsMenu
     * expands it as soon as the menu exists and the screen has no other content to return to.
     */
    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            // Search View Expanded
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Search View Collapsed
            finish();
            return false;
        }
    };
    /**
     * The tapped result arrives as extra, and its class must match searchResultType for the casts
     * below to succeed. onShowMore is deliberately left empty.
     */
    private SearchResultAdapterBase.SearchResultAdapterListener adapterListener = new SearchResultAdapterBase.SearchResultAdapterListener() {
        @Override
        public void onShowMore(TSearchResultType searchResultType, String keyword) {
            // no action
        }

        @Override
        public void onShowMoreWithExtra(TSearchResultType searchResultType, String keyword, Object extra) {
            NewsFeedChatSessionBase chatSession;
            // Cases that navigate on their own return at once. Only a contact with a positive QB
            // id and a group break out of the switch with chatSession set, which leads to
            // openChatSession at the end.
            switch (searchResultType) {
                case ENewsFeed:
                    NewsFeedNotification newsFeedNotification = ((SearchResultNewsFeed) extra).getNotification();
                    NotificationClickHelper.handleClick(newsFeedNotification, null, SearchListActivity.this);
                    return;
                case EContactBusiness:
                    ContactBusiness contactBusiness = ((SearchResultContactBusiness) extra).getContactBusiness();
                    // A positive QB id looks up the private chat, and nothing opens if none
                    // exists. Otherwise a non-empty mid opens the business page with refresh, and
                    // with neither, for example qbId 0 and an empty mid, the user profile opens.
                    if (contactBusiness.getQbId() > 0) { // individual
                        chatSession = NewsFeedChatSessionManager.getInstance().getPrivateSessionForContact(contactBusiness);
                        if (chatSession == null) {
                            return;
                        }
                    } else if (!TextUtils.isEmpty(contactBusiness.toBusiness().getMid())) { // business
                        Navigator.openBusinessDetailWithRefresh(SearchListActivity.this, contactBusiness.toBusiness(), true);
                        return;
                    } else {
                        GTUser user = contactBusiness.toUser();
                        Navigator.openUserProfile(SearchListActivity.this, user, contactBusiness.toBusiness());
                        return;
                    }
                    break;
                case EGroup:
                    chatSession = ((SearchResultGroup) extra).getGroup();
                    // The read request is sent only when unread messages exist. The chat opens
                    // right away without waiting for that request to finish.
                    if (chatSession.getUnreadMessageCount() > 0) {
                        NewsFeedManager.getInstance().markAsRead(chatSession).compose(bindToLifecycle()).subscribe();
                    }
                    break;
                case ECircle:
                    SearchResultCircle searchResultCircle = (SearchResultCircle) extra;
                    Navigator.openCircleDetail(SearchListActivity.this, searchResultCircle.getCircle());
                    return;
                case EBusiness:
                    return;
                case EAllResult:
                    return;
                default:
                    return;
            }
            // Reached only from the two cases above that break out of the switch.
            Navigator.openChatSession(SearchListActivity.this, chatSession);

        }
    };

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // A missing extra falls back to code 0, which fromCode maps to a type.
        searchResultType = TSearchResultType.fromCode(getIntent().getIntExtra("SEARCH_RESULT_TYPE", 0));
        keyword = getIntent().getStringExtra("SEARCH_KEYWORD");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(R.string.nearby_home_title);
        }
    }

    /**
     * Returns false so the SearchView keeps its default submit handling. Results already follow
     * every keystroke, and the submit button is disabled.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    /**
     * Every change, including clearing the field, goes through search. An empty query clears the
     * list.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        search(query);
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout is set and bound here, not in setupContent, so recyclerView and the adapters
        // stay null until services are ready.
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);
        recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // All five sub-adapters are created, but one search fills only the one matching
        // searchResultType. The others receive empty lists.
        businessAdapter = new SearchResultBusinessAdapter(this, false, adapterListener);
        newsFeedAdapter = new SearchResultNewsFeedAdapter(this, false, adapterListener);
        contactBusinessAdapter = new SearchResultContactBusinessAdapter(this, false, adapterListener);
        groupAdapter = new SearchResultGroupAdapter(this, false, adapterListener);
        circleAdapter = new SearchResultCircleAdapter(this, false, adapterListener);

        List<SearchResultAdapterBase> subAdapters = new ArrayList<>();
        subAdapters.add(businessAdapter);
        subAdapters.add(newsFeedAdapter);
        subAdapters.add(contactBusinessAdapter);
        subAdapters.add(groupAdapter);
        subAdapters.add(circleAdapter);
        searchAdapter = new SearchAdapter(this, subAdapters);

        recyclerView.setAdapter(searchAdapter);
        // searchAdapter also serves as the divider's visibility provider, so the adapter decides
        // which rows show a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(searchAdapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        // Any change of scroll state hides the keyboard, so dragging the list puts the soft
        // keyboard away.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Utils.hideKeyboard(SearchListActivity.this, searchView);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search_list, menu);

        MenuItem searchViewMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchViewMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));
        MenuItemCompat.setOnActionExpandListener(searchViewMenuItem, this.actionExpandListener);
        // The search field opens already expanded. clearFocus then takes the focus off the query
        // text right after the expansion.
        MenuItemCompat.expandActionView(searchViewMenuItem);
        searchView.clearFocus();

        // If this runs before onServicesReady, restoreResults returns early while keyword is still
        // cleared, so the preloaded results are dropped.
        if (!TextUtils.isEmpty(keyword)) {
            searchView.setQuery(keyword, false);
            restoreResults();
            keyword = null;
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen without any other cleanup.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties every sub-adapter and redraws the list.
     */
    private void clearResults() {
        // Before onServicesReady no adapters exist, so clearing is skipped.
        if (searchAdapter != null) {
            businessAdapter.clearItems();
            newsFeedAdapter.clearItems();
            contactBusinessAdapter.clearItems();
            groupAdapter.clearItems();
            circleAdapter.clearItems();
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter hides the keyword field, so inside this method keyword is the current query.
     * Disposal comes before the empty check, so even clearing the field cancels a pending run that
     * would otherwise fill the list again.
     */
    private void search(String keyword) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // An empty query clears the list and starts no background work.
        if (TextUtils.isEmpty(keyword)) {
            clearResults();
            return;
        }

        // Filtering runs on Schedulers.io() and results are delivered on the main thread. Matching
        // is a case-insensitive substring test in the default locale, so "tea" matches "Green Tea
        // House". The businesses list is never filled here, so businessAdapter always receives an
        // empty list.
        searchDisposable = Single.create(new SingleOnSubscribe<SearchResult>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull SingleEmitter<SearchResult> emitter) throws Exception {
                SearchResult searchResult = new SearchResult();
                // Only the category matching searchResultType is scanned. Other types, such as
                // EBusiness or EAllResult, produce all-empty lists, so the list is cleared.
                switch (searchResultType) {
                    case ECircle:
                        List<Circle> circles = CircleManager.getInstance().getCircles();
                        for (Circle circle : circles) {
                            // A null name makes toLowerCase throw. The error consumer prints
                            // the stack trace and clears the earlier results.
                            if (circle.getName().toLowerCase().contains(keyword.toLowerCase())) {
                                searchResult.circles.add(new SearchResultCircle(circle));
                            }
                        }
                        break;
                    case EContactBusiness:
                        List<ContactBusiness> contactBusinesses = ContactBusinessManager.getInstance().getContacts();
                        for (ContactBusiness contactBusiness : contactBusinesses) {
                            // Contacts are matched on their display name with the same
                            // case-insensitive substring test.
                            if (contactBusiness.getDisplayName().toLowerCase().contains(keyword.toLowerCase())) {
                                searchResult.contactBusinesses.add(new SearchResultContactBusiness(contactBusiness));
                            }
                        }
                        break;
                    case EGroup:
                        List<NewsFeedChatSessionGroup> groups = NewsFeedChatSessionManager.getInstance().getGroupSessions();
                        for (NewsFeedChatSessionGroup group : groups) {
                            if (group.getName().toLowerCase().contains(keyword.toLowerCase())) {
                                searchResult.groups.add(new SearchResultGroup(group));
                            }
                        }
                        break;
                    case ENewsFeed:
                        List<NewsFeedNotification> newsFeedNotifications = NewsFeedNotificationManager.getInstance().getAllNotifications();
                        for (NewsFeedNotification newsFeedNotification : newsFeedNotifications) {
                            // A notification matches if either its subject or its summary contains
                            // the keyword, and empty fields are skipped. For example, a null
                            // subject with the summary "Tea time" still matches "tea".
                            if ((!TextUtils.isEmpty(newsFeedNotification.getSubject()) && newsFeedNotification.getSubject().toLowerCase().contains(keyword.toLowerCase()))
                                    || (!TextUtils.isEmpty(newsFeedNotification.getSummary()) && newsFeedNotification.getSummary().toLowerCase().contains(keyword.toLowerCase()))) {
                                searchResult.newsFeeds.add(new SearchResultNewsFeed(newsFeedNotification));
                            }
                        }
                        break;
                }
                // The result is emitted even when every list is empty, so a query with no matches
                // replaces the earlier rows with empty sections.
                emitter.onSuccess(searchResult);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle()).subscribe(new Consumer<SearchResult>() {

            @Override
            public void accept(@io.reactivex.annotations.NonNull SearchResult searchResult) throws Exception {
                // Each sub-adapter receives the query along with its list. setData on all five
                // replaces the previous run's rows in every section.
                if (searchAdapter != null) {
                    businessAdapter.setData(keyword, searchResult.businesses);
                    newsFeedAdapter.setData(keyword, searchResult.newsFeeds);
                    contactBusinessAdapter.setData(keyword, searchResult.contactBusinesses);
                    groupAdapter.setData(keyword, searchResult.groups);
                    circleAdapter.setData(keyword, searchResult.circles);
                    searchAdapter.notifyDataSetChanged();
                }
            }

        }, new Consumer<Throwable>() {

            @Override
            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                // On any failure the stack trace is printed and the list is emptied, so no results
                // from a previous query are left showing.
                throwable.printStackTrace();
                clearResults();
            }

        });
    }

    /**
     * Fills only the sub-adapter matching searchResultType from the intent's
     * SEARCH_RESULT_BASE_LIST, casting each element to that category's result class. It runs
     * before keyword is cleared, so the adapter receives the intent's keyword.
     */
    private void restoreResults() {
        if (searchAdapter == null) {
            return;
        }
        List<SearchResultBase> searchResultBaseList = getIntent().getParcelableArrayListExtra("SEARCH_RESULT_BASE_LIST");
        switch (searchResultType) {
            case ECircle:
                List<SearchResultCircle> searchResultCircleList = new ArrayList<>();
                for (SearchResultBase searchResultBase : searchResultBaseList) {
                    searchResultCircleList.add((SearchResultCircle) searchResultBase);
                }
                circleAdapter.setData(keyword, searchResultCircleList);
                break;
            case EContactBusiness:
                List<SearchResultContactBusiness> searchResultBusinessList = new ArrayList<>();
                for (SearchResultBase searchResultBase : searchResultBaseList) {
                    searchResultBusinessList.add((SearchResultContactBusiness) searchResultBase);
                }
                contactBusinessAdapter.setData(keyword, searchResultBusinessList);
                break;
            case EGroup:
                List<SearchResultGroup> searchResultGroupList = new ArrayList<>();
                for (SearchResultBase searchResultBase : searchResultBaseList) {
                    searchResultGroupList.add((SearchResultGroup) searchResultBase);
                }
                groupAdapter.setData(keyword, searchResultGroupList);
                break;
            case ENewsFeed:
                List<SearchResultNewsFeed> searchResultNewsFeedList = new ArrayList<>();
                for (SearchResultBase searchResultBase : searchResultBaseList) {
                    searchResultNewsFeedList.add((SearchResultNewsFeed) searchResultBase);
                }
                newsFeedAdapter.setData(keyword, searchResultNewsFeedList);
                break;
            // For other types no adapter is filled, but the list is still redrawn.
            default:
                break;
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Carries one run's matches from the background filter to the main-thread consumer. A new
     * instance is made per run, so results from two queries never mix.
     */
    class SearchResult {
        final List<SearchResultBusiness> businesses = new ArrayList<>();
        final List<SearchResultNewsFeed> newsFeeds = new ArrayList<>();
        final List<SearchResultContactBusiness> contactBusinesses = new ArrayList<>();
        final List<SearchResultGroup> groups = new ArrayList<>();
        final List<SearchResultCircle> circles = new ArrayList<>();
    }
}

/*
 * Shows business search results so the user can add them one at a time to a circle passed in the
 * intent. A SearchCMD from the intent drives BusinessSearchManager. Results become
 * CircleAddBusinessSelect rows, pre-marked selected when the circle already holds a business with
 * the same mid. Tapping an unselected row marks it at once, records it in pendingSelects and calls
 * the circle edit API, and a failure reverts the mark. The toolbar search view reruns the search
 * with a new SearchCMD on submit or location toggle. Leaving by up, back or collapsing the search
 * returns whether any add succeeded.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.circle.CircleAddBusinessSelect;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.adapter.CircleAddBusinessListAdapter;
import com.teltalin.gtdollar.ui.adapter.SearchViewSuggestAdapter;
import com.teltalin.gtdollar.ui.uihelper.SearchHistoryHelper;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleAddBusinessActivity extends BaseActivity implements
        SearchView.OnQueryTextListener,
        CircleAddBusinessListAdapter.OnCircleAddBusinessListAdapterListener,
        SearchHistoryHelper.OnSearchHistoryHelperListener {
    private static final String logTag = LogUtil.getTag(CircleAddBusinessActivity.class);


    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;

    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    // - Data
    private Circle circle;

    private SearchView searchView;

    private SearchHistoryHelper searchHistoryHelper;

    private SearchViewSuggestAdapter suggestAdapter;

    /**
     * Latest history list delivered by SearchHistoryHelper. The suggestion filter scans this list
     * rather than querying the helper, so it only sees entries already delivered through
     * onHistoryLoaded.
     */
    private final List<SearchHistory> searchHistories = new ArrayList<>();

    private CircleAddBusinessListAdapter listAdapter;

    /**
     * Current search parameters. performSearch replaces them, while load-more calls
     * searchBusiness(false) and keeps reusing the same instance.
     */
    private SearchCMD searchCmd;

    /**
     * Set only after the server confirms an add, and returned to the caller as
     * EXT_IS_ADD_NEW_BUSINESS.
     */
    private boolean addedNewBusiness = false;

    /**
     * Rows marked selected before the server has answered, keyed by business mid. A success
     * removes the entry and keeps the mark; a failure removes the entry and unmarks the row. A
     * second tap on the same row sends nothing, because onBusinessSelected ignores rows already
     * selected.
     */
    private final Map<String, CircleAddBusinessSelect> pendingSelects = new HashMap<>();

    /**
     * Handle of the running search. A new search disposes it first, so a slower earlier response
     * cannot overwrite newer results.
     */
    private Disposable searchDisposable = null;

    /**
     * Location flag copied into each new SearchCMD built by performSearch. It starts from the
     * intent's command, the menu item flips it, and collapsing the search clears it.
     */
    private boolean locationEnabled = false;

    /**
     * Null until onCreateOptionsMenu runs. updateLocationMenuIcon and the toggle handler both
     * dereference it, so they rely on the menu having been created.
     */
    private MenuItem locationMenuItem = null;

    /**
     * The location menu item is visible only while this is true.
     */
    private boolean searchExpanded = false;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Both extras are needed. searchCmd is dereferenced later in this method and circle on the
        // first result, so a missing extra ends in a NullPointerException.
        searchCmd = getIntent().getParcelableExtra("INTENT_EXTRA_SEARCH_PARAMETER");
        circle = getIntent().getParcelableExtra("INTENT_EXTRA_CIRCLE_ID");


        setContentView(R.layout.activity_circle_add_business);
        ButterKnife.bind(this);

        // Seeds the toggle from the incoming search so the menu icon matches the first results.
        locationEnabled = searchCmd.isLocationEnabled();

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        listAdapter = new CircleAddBusinessListAdapter(this, this);
        // The adapter receives the location known at creation. This class does not update it
        // afterwards.
        listAdapter.setCurrentLocation(GTLocationController.getInstance().getLocation());
        recyclerView.setAdapter(listAdapter);

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(listAdapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build();
        recyclerView.addItemDecoration(divider);

        // Load-more pages through the same searchCmd without the blocking progress indicator.
        recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchBusiness(false);
            }

            @Override
            public boolean hasMoreData() {
                return searchCmd.isCurrentNodeFinished();
            }
        });

        // Any scroll state change hides the keyboard and drops search focus so the list is not
        // covered while browsing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Utils.hideKeyboard(CircleAddBusinessActivity.this, searchView);
                searchView.clearFocus();
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Search Result");
        }

        // The first search uses the intent's parameters and shows a progress indicator.
        searchBusiness(true);
    }

    /**
     * Keeps only business nodes and builds one row per business. If the result clears old data,
     * the rows replace the list and it scrolls to the top. Otherwise they are appended, and
     * setLoadMoreEnd is told whether this page produced any rows. Example: the circle holds mids A
     * and B and the result returns A and C, giving rows A (selected) and C (unselected).
     */
    private void updateSearchResult(SearchResult searchResult) {
        List<CircleAddBusinessSelect> list = new ArrayList<>();

        List<Business> allBusinesses = new ArrayList<>(circle.getBusinesses());

        for (SearchResultNodeBase base : searchResult.getNodes()) {
            if (base instanceof SearchResultNodeBusiness) {
                SearchResultNodeBusiness nodeBusiness = (SearchResultNodeBusiness)base;
                CircleAddBusinessSelect businessSelect = new CircleAddBusinessSelect(nodeBusiness.getBusiness(), false);

                // - Check is it already in circle
                for (Business business : allBusinesses) {
                    // Matching is by mid. The first match marks the row selected, so the row shows
                    // as already added and a tap on it sends no request.
                    if (nodeBusiness.getBusiness().getMid().equals(business.getMid())) {
                        businessSelect = new CircleAddBusinessSelect(nodeBusiness.getBusiness(), true);
                        break;
                    }
                }

                list.add(businessSelect);
            }
        }

        if (searchResult.isClearOldData()) {
            recyclerView.scrollToPosition(0);
            listAdapter.setItems(list);
        } else {
            listAdapter.addItems(list,true);
            recyclerView.setLoadMoreEnd(list.size() > 0);
        }

        // The no-result text is set only after a search has answered, so the empty view does not
        // show it before then.
        recyclerViewEmptyView.setText(R.string.nearby_search_result_search_no_result_message);
    }

    /**
     * Removes the pending entry and unmarks its row. If the id is no longer pending, nothing
     * changes.
     */
    private void revertSelect(String businessId) {
        CircleAddBusinessSelect select = pendingSelects.remove(businessId);
        if (select != null) {
            select.setSelected(false);
            listAdapter.updateItem(select);
        }
    }

    /**
     * Sends the edit request for this circle's mid and the business id. The result is handled on
     * the main thread, bound to the lifecycle and shown with progress. An ok response flags
     * addedNewBusiness and drops the pending entry, leaving the row selected. A not-ok response or
     * a thrown error reverts the row and shows the message.
     */
    private void addBusinessToCircle(final String businessId) {
        APITranslate.withLoginRetry(ApiManager.getApiService().circleEditBusiness(
                circle.getMid(),
                businessId,
                0
        ))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            Utils.showSnackbarText(
                                    CircleAddBusinessActivity.this
                                    , getString(R.string.me_my_circle_alert_add_to_circle)
                            );
                            addedNewBusiness = true;
                            pendingSelects.remove(businessId);
                        } else {
                            revertSelect(businessId);
                            Utils.showSnackbarText(CircleAddBusinessActivity.this, baseResponse.getErrorMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        revertSelect(businessId);
                        Utils.showSnackbarText(CircleAddBusinessActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * showProgress is true for new searches and false for load-more. Disposing the old
     * subscription first means only the latest searchCmd's results reach updateSearchResult. On
     * error, setLoadMoreEnd receives false and the message is shown.
     */
    private void searchBusiness(boolean showProgress) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
            searchDisposable = null;
        }

        // Passes the current searchCmd object, so a load-more sends the same instance the previous
        // page used.
        Single<SearchResult> searchResultSingle = BusinessSearchManager.getInstance().search(searchCmd);
        if (showProgress)
            searchResultSingle = searchResultSingle.compose(Utils.singleWithProgress(this));

        // bindUntilEvent(DESTROY) ends the stream on destroy, so results never update views of a
        // destroyed activity.
        searchDisposable = searchResultSingle.compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        updateSearchResult(searchResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        recyclerView.setLoadMoreEnd(false);
                        Utils.showSnackbarText(CircleAddBusinessActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Must run after searchView is assigned, because it installs the adapter and listener on it.
     * The history helper gets the incoming command's category, which may be null. The adapter
     * starts with an empty cursor whose columns match SearchHistory rows.
     */
    private void setupSearchView() {
        TGTCategoryType categoryType = null;
        if (searchCmd.getCategoryType() != null)
            categoryType = searchCmd.getCategoryType();

        // - History
        searchHistoryHelper = new SearchHistoryHelper(categoryType, this);

        // - SearchView
        MatrixCursor matrixCursor= new MatrixCursor(SearchHistory.COLUMN_NAMES);
        suggestAdapter = new SearchViewSuggestAdapter(this, matrixCursor);
        suggestAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Rebuilds a cursor from the cached histories with a case-sensitive substring
                // match. Example: histories "cafe latte" and "tea" with the constraint "caf" yield
                // only "cafe latte".
                MatrixCursor result = new MatrixCursor(SearchHistory.COLUMN_NAMES);
                for (SearchHistory searchHistory : searchHistories)
                {
                    if (searchHistory.getQuery().contains(constraint))
                        result.addRow(searchHistory.toRowValues());
                }
                return result;
            }
        });

        searchView.setSuggestionsAdapter(suggestAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false keeps the SearchView's default handling when a suggestion is
                // only highlighted.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Rebuilds the SearchHistory from the clicked row and submits its query. Because
                // the submit flag is true, this goes through onQueryTextSubmit and performSearch.
                // Returning true tells the SearchView the click was handled.
                MatrixCursor cursor = (MatrixCursor) suggestAdapter.getItem(position);
                SearchHistory searchHistory = SearchHistory.fromCursor(cursor);

                searchView.setQuery(searchHistory.getQuery(), true);
                return true;
            }
        });

    }

    /**
     * The icon reflects locationEnabled, and the item is shown only while the search is expanded.
     */
    private void updateLocationMenuIcon() {
        locationMenuItem.setIcon(locationEnabled ? R.drawable.nav_nearby : R.drawable.nav_nearby_disable);
        locationMenuItem.setVisible(searchExpanded);
    }

    /**
     * Only sets the result. Every caller calls finish itself afterwards.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("EXT_IS_ADD_NEW_BUSINESS", addedNewBusiness);
        setResult(RESULT_OK, intent);
    }

    /** Search Method **/

    private void performSearch() {
        // The keyword is trimmed, so " pizza " searches "pizza". An empty or whitespace-only query
        // does nothing. The new command carries the current location, or null when none is known,
        // plus the current location flag.
        String keyword = searchView.getQuery().toString().trim();

        if (!TextUtils.isEmpty(keyword)) {
            Location location = GTLocationController.getInstance().getLocation();
            GTLocation gtLocation = null;
            if (location != null) {
                gtLocation = new GTLocation(location.getLatitude(), location.getLongitude());
            }
            searchCmd = new SearchCMD(null
                    , gtLocation
                    , locationEnabled
                    , keyword
            );

            searchBusiness(true);

            Utils.hideKeyboard(this, searchView);
            searchView.clearFocus();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        performSearch();

        // Returning true tells the SearchView the submit was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change asks the history helper for matches, which arrive later through
        // onHistoryLoaded. Returning false lets the SearchView continue its default handling.
        searchHistoryHelper.search(newText);

        return false;
    }

    /**
     * Replaces the cached histories and hands the adapter a fresh cursor holding every entry. The
     * same list then backs later filtering.
     */
    @Override
    public void onHistoryLoaded(String name, List<SearchHistory> histories) {
        searchHistories.clear();
        searchHistories.addAll(histories);

        MatrixCursor matrixCursor= new MatrixCursor(SearchHistory.COLUMN_NAMES);
        for (SearchHistory searchHistory : searchHistories)
        {
            matrixCursor.addRow(searchHistory.toRowValues());
        }

        // changeCursor closes the adapter's previous cursor, so the old one is not left open.
        suggestAdapter.changeCursor(matrixCursor);
        suggestAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchMenuItem;
        String keyword;

        // Clearing first keeps a rebuilt menu from duplicating items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_circle_add_business, menu);

        searchMenuItem = menu.findItem(R.id.action_search);

        locationMenuItem = menu.findItem(R.id.action_location_status);

        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));
        // Called only after searchView is assigned and configured, since setupSearchView installs
        // its adapter and suggestion listener on it.
        setupSearchView();

        updateLocationMenuIcon();

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, actionExpandListener);
        // The expand listener is registered before expanding. Expanding therefore runs
        // onMenuItemActionExpand, which sets searchExpanded and shows the location item.
        MenuItemCompat.expandActionView(searchMenuItem);

        // Prefills the incoming keyword without submitting, so no second search starts. clearFocus
        // keeps the keyboard closed.
        keyword = searchCmd.getKeyword();
        searchView.setQuery(keyword, false);
        searchView.clearFocus();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a destroy that happens before the menu was created.
        if (searchHistoryHelper != null)
        {
            searchHistoryHelper.release();
            searchHistoryHelper = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up returns the same result as back before finishing.
        if (id == android.R.id.home) {
            returnResult();
            finish();
            return true;
        } else if (id == R.id.action_location_status) {
            // Flips the flag and icon, shows a confirmation, then reruns the current query. With
            // an empty query performSearch does nothing, so the flag then only affects the next
            // search.
            locationEnabled = !locationEnabled;

            int msg;
            if (locationEnabled) {
                locationMenuItem.setIcon(R.drawable.nav_nearby);
                msg = R.string.common_success_alert_location_enabled;
            } else {
                locationMenuItem.setIcon(R.drawable.nav_nearby_disable);
                msg = R.string.common_success_alert_location_disabled;
            }
            Utils.showSnackbarText(this, getString(msg));

            performSearch();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        returnResult();
        super.onBackPressed();
    }

    /**
     * Expanding shows the location item. Collapsing ends the screen: it resets the location flag,
     * sets the result and finishes. Returning false suppresses the collapse itself while the
     * activity closes.
     */
    private final MenuItemCompat.OnActionExpandListener actionExpandListener = new MenuItemCompat.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            searchExpanded = true;
            updateLocationMenuIcon();

            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            searchExpanded = false;
            locationEnabled = false;

            returnResult();
            finish();

            return false;
        }
    };

    /**
     * Only an unselected row starts an add. It is recorded in pendingSelects before the request is
     * sent, so revertSelect can find it when a failure comes back. Rows already selected, whether
     * in the circle or pending, only get their view refreshed.
     */
    @Override
    public void onBusinessSelected(CircleAddBusinessSelect addBusinessSelect) {
        if (!addBusinessSelect.isSelected()) {
            pendingSelects.put(addBusinessSelect.getBusiness().getMid(), addBusinessSelect);
            addBusinessToCircle(addBusinessSelect.getBusiness().getMid());

            addBusinessSelect.setSelected(true);
        }

        listAdapter.updateItem(addBusinessSelect);
    }
}

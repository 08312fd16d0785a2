/*
 * Shows shopping services in a two-column grid, driven by a search command passed in the intent,
 * and lets the user narrow it by category, sort order and keyword. Every change copies the single
 * shopping node through its Builder with one field altered, stores a new command in searchCmd and
 * calls loadResults. loadResults runs search on an io thread, which delivers an array of the
 * primary result plus an optional fallback result. When a fresh keyword search finds nothing, a
 * keyword-free search is run as well and its results are shown under a header view. The search
 * view and its history suggestions are created in onCreateOptionsMenu, and onDestroy releases the
 * history helper and the header bindings.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByShopping;
import com.teltalin.gtdollar.core.model.search.search_node.TSortType;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.SearchViewSuggestAdapter;
import com.teltalin.gtdollar.ui.adapter.ShoppingItemAdapter;
import com.teltalin.gtdollar.ui.uihelper.SearchHistoryHelper;
import com.teltalin.gtdollar.ui.uihelper.SubTypeHelper;
import com.teltalin.gtdollar.ui.widget.gtpop.ITypeSelectData;
import com.teltalin.gtdollar.ui.widget.gtpop.OnTypeSelectListener;
import com.teltalin.gtdollar.ui.widget.gtpop.TypeSelectView;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity of shopping search by category
 *
 */
public class ShoppingCategoryActivity extends BaseActivity implements
        SearchView.OnQueryTextListener,
        ShoppingItemAdapter.OnShoppingItemAdapterListener,
        SearchHistoryHelper.OnSearchHistoryHelperListener {



    @BindView(R.id.iv_divider)
    ImageView ivDivider;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.view_category_select)
    TypeSelectView viewCategorySelect;
    @BindView(R.id.view_sort_select)
    TypeSelectView viewSortSelect;
    @BindView(R.id.rl_shopping_filter)
    LinearLayout rlShoppingFilter;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    /**
     * The active command, first read from the intent extra. It is replaced rather than edited on
     * each filter or keyword change, so the load-more listener and later filter changes always
     * read the latest one.
     */
    private SearchCMD searchCmd;
    private ShoppingItemAdapter itemAdapter;
    private HeaderView headerView;
    private SearchView searchView;
    private SearchHistoryHelper searchHistoryHelper;
    /**
     * Guarded by locking on the list itself, because onHistoryLoaded rewrites it while the
     * suggestion filter reads it, and a cursor adapter's filter query runs on a worker thread.
     */
    private final List<SearchHistory> searchHistories = new ArrayList<>();
    private SearchViewSuggestAdapter suggestAdapter;

    /**
     * Holder for the header shown above the grid only while fallback results are displayed. It is
     * created once and its single view is added and removed on each load.
     */
    public class HeaderView {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.tv_empty)
        TextView tvEmpty;

        private final View view;
        private Unbinder unbinder;

        @SuppressLint("InflateParams")
        public HeaderView() {
            // The view of header
            this.view = LayoutInflater.from(ShoppingCategoryActivity.this)
                    .inflate(R.layout.include_search_shopping_header, null, false);
            // The unbinder is kept so that onDestroy can clear the bound fields through unbind.
            unbinder = ButterKnife.bind(this, view);
        }

        public View getView() {
            return view;
        }

        /**
         * onDestroy calls this once and then drops the holder; a second call would reach the
         * binding's unbind after its target was cleared, which throws.
         */
        void unbind() {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
    }

    /**
     * Wraps the manager's search in a Single that emits Object[]{result, fallbackResult}, where
     * the second slot is null when no fallback ran or it failed. Only an error from the primary
     * search reaches the subscriber as an error.
     */
    private Single<Object> search(final SearchCMD searchCmd) {
        return Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {
                BusinessSearchManager.getInstance()
                        .search(searchCmd)
                        .subscribe(new Consumer<SearchResult>() {
                            @Override
                            public void accept(final SearchResult result) throws Exception {

                                // If the result is empty && user entered keyword,
                                // will clear the keyword and re-search it again.
                                if (result.isClearOldData() && result.getNodes().size() <= 0 &&
                                        !TextUtils.isEmpty(searchCmd.getKeyword())) {

                                    ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getCurrentNode();

                                    // The Builder copies every field of the current node and only
                                    // the keyword is cleared, so category and sort still apply to
                                    // the fallback.
                                    ServiceSearchCMDNodeByShopping fallbackNode = new ServiceSearchCMDNodeByShopping
                                            .Builder(currentNode)
                                            .setKeyword(null)
                                            .build();
                                    SearchCMD fallbackCmd = new SearchCMD(fallbackNode);


                                    BusinessSearchManager
                                            .getInstance()
                                            .search(fallbackCmd)
                                            .subscribe(new Consumer<SearchResult>() {
                                                @Override
                                                public void accept(SearchResult fallbackResult) throws Exception {
                                                    emitter.onSuccess(new Object[]{result, fallbackResult});
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // A failed fallback is reported as success with a
                                                    // null fallback, so the empty primary result is
                                                    // shown instead of an error.
                                                    emitter.onSuccess(new Object[]{result, null});
                                                }
                                            });

                                } else {
                                    emitter.onSuccess(new Object[]{result, null});
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }


        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Progress is requested for user-triggered reloads and skipped for load-more pages. The
     * subscription is bound until DESTROY so a late response cannot touch views of a destroyed
     * activity.
     */
    private void loadResults(boolean showProgress) {
        Single<Object> single = this.search(this.searchCmd);
        if (showProgress) {
            single = single.compose(Utils.singleWithProgress(this));
        }

        // Set the result of searching to gird view
        single.compose(this.<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Object[] results = (Object[]) o;
                        SearchResult result = (SearchResult) results[0];
                        SearchResult fallbackResult = (SearchResult) results[1];

                        // The empty view gets its no-result text only once a response or error has
                        // arrived.
                        recyclerViewEmptyView.setText(R.string.common_no_result_found);

                        if (fallbackResult != null) {
                            // Removing before adding keeps the header from being inserted twice
                            // when consecutive loads both return a fallback.
                            recyclerView.removeHeaderView(headerView.getView());
                            recyclerView.addHeaderView(headerView.getView());
                        } else {
                            recyclerView.removeHeaderView(headerView.getView());
                        }

                        // If the fallback result exist, only the fallback result displays
                        if (fallbackResult != null) {
                            // Fallback results replace the whole list and the method returns
                            // early, so the empty primary result and the load-more handling are
                            // skipped.
                            List<BusinessService> dataList = new ArrayList<>();
                            for (SearchResultNodeBase resultNode : fallbackResult.getNodes()) {
                                if (resultNode.getDataType() == SearchResultNodeBase.TDataType.EBusinessService) {
                                    dataList.add((BusinessService) resultNode.getData());
                                }
                            }

                            itemAdapter.setItems(dataList);
                            return;
                        }

                        List<BusinessService> dataList = new ArrayList<>();
                        // Only nodes of type EBusinessService are kept; nodes of any other data
                        // type are dropped.
                        for (SearchResultNodeBase resultNode : result.getNodes()) {
                            if (resultNode.getDataType() == SearchResultNodeBase.TDataType.EBusinessService) {
                                dataList.add((BusinessService) resultNode.getData());
                            }
                        }

                        // clearOldData marks a new result set, which replaces the list; otherwise
                        // the services are appended as the next page, and setLoadMoreEnd is told
                        // whether that page had any services.
                        if (result.isClearOldData()) {
                            // Re-create the adapter data
                            itemAdapter.setItems(dataList);
                        } else {
                            // Append data to view and updates the data source

                            itemAdapter.addItems(dataList, true);
                            recyclerView.setLoadMoreEnd(dataList.size() > 0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        recyclerViewEmptyView.setText(R.string.common_no_result_found);

                        // Error
                        Utils.showSnackbarText(ShoppingCategoryActivity.this, throwable.getMessage());
                        // On error the load-more state is closed with false, whatever page was
                        // being loaded.
                        recyclerView.setLoadMoreEnd(false);
                    }
                });
    }

    /**
     * Installs the category listener, then fills the selector and preselects the entries that
     * match the current node's subType1 and subType2.
     */
    private void setupCategorySelect() {
        viewCategorySelect.setOnTypeSelectListener(new OnTypeSelectListener() {
            @Override
            public void onTypeSelected(ITypeSelectData parent, ITypeSelectData item) {
                Integer categoryId = null;
                Integer subTypeId = null;
                if (parent instanceof SubType) {
                    categoryId = parent.getTypeCode();
                }
                if (item instanceof SubType) {
                    // The item whose name equals the "others" string is sent as sub-type 0 rather
                    // than its own type code.
                    if (item.getName().equals(getString(R.string.meta_shopping_baby_others))) {
                        subTypeId = 0;
                    } else {
                        subTypeId = item.getTypeCode();
                    }
                }

                // Negative codes become null before they are put into the node. For example, a
                // parent code of -1 gives setSubType1(null), while 3 gives setSubType1(3).
                if (categoryId != null && categoryId < 0) {
                    categoryId = null;
                }
                if (subTypeId != null && subTypeId < 0) {
                    subTypeId = null;
                }

                // Update the cmd
                ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getNodes().get(0);
                ServiceSearchCMDNodeByShopping finalNode = new ServiceSearchCMDNodeByShopping
                        .Builder(currentNode)
                        .setSubType1(categoryId)
                        .setSubType2(subTypeId)
                        .build();

                // Update the command
                searchCmd = new SearchCMD(finalNode);
                loadResults(true);
            }
        });

        // The first match on type code wins; Utils.objectsEqual is used because the node's
        // sub-types are Integer values that may be null.
        List<SubType> categories = SubTypeHelper.getShoppingTypes(this, true);
        this.viewCategorySelect.setData(categories);
        {
            //Selects the category
            SubType selectedType = null;
            ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getNodes().get(0);
            for (SubType t : categories) {
                if (Utils.objectsEqual(t.getTypeCode(), currentNode.getSubType1())) {
                    selectedType = t;
                    break;
                }
            }

            //Sub type
            SubType selectedSubType = null;
            if (selectedType != null && selectedType.getSubItems() != null) {
                for (SubType t : selectedType.getSubItems()) {
                    if (Utils.objectsEqual(t.getTypeCode(), currentNode.getSubType2())) {
                        selectedSubType = t;
                        break;
                    }
                }
            }

            // Selects the default
            if (selectedType == null) {
                // Assumes the category list is not empty and that the chosen category has at least
                // one sub-item, since both fall back to index 0.
                selectedType = categories.get(0);
            }

            if (selectedSubType == null) {
                selectedSubType = selectedType.getSubItems().get(0);
            }

            this.viewCategorySelect.setSelection(selectedType, selectedSubType);
        }
    }

    /**
     * Sort codes 0 to 3 map to distance, price ascending, price descending and popularity. Any
     * other code leaves sortType null, and null is written into the node.
     */
    private void setupSortSelect() {
        viewSortSelect.setOnTypeSelectListener(new OnTypeSelectListener() {
            @Override
            public void onTypeSelected(ITypeSelectData parent, ITypeSelectData child) {
                TSortType sortType = null;
                if (child instanceof SubType) {
                    switch (child.getTypeCode()) {
                        case 0:
                            sortType = TSortType.EByDistance;
                            break;
                        case 1:
                            sortType = TSortType.EByPriceAsc;
                            break;
                        case 2:
                            sortType = TSortType.EByPriceDesc;
                            break;
                        case 3:
                            sortType = TSortType.EByPopularity;
                            break;
                    }
                }

                // Update the cmd
                ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getNodes().get(0);
                ServiceSearchCMDNodeByShopping finalNode = new ServiceSearchCMDNodeByShopping
                        .Builder(currentNode)
                        .setSortType(sortType)
                        .build();

                // Update the command
                searchCmd = new SearchCMD(finalNode);
                loadResults(true);
            }
        });

        List<SubType> items = SubTypeHelper.getSortSubTypes(this);
        this.viewSortSelect.setData(items);
        {
            // Selects the sort item
            SubType selectedSubType = null;
            ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getNodes().get(0);
            for (SubType t : items) {
                // Reads getValue() on the node's sort type, so the incoming command must carry a
                // sort type.
                if (Utils.objectsEqual(t.getTypeCode(), currentNode.getSortType().getValue())) {
                    selectedSubType = t;
                    break;
                }
            }

            // Selects the default
            if (selectedSubType == null) {
                selectedSubType = items.get(0);
            }

            // The sort list is flat, so no parent is passed.
            this.viewSortSelect.setSelection(null, selectedSubType);
        }
    }

    /**
     * Sets up the search suggestion
     */
    private void setupSearchSuggestions() {
        // The helper is scoped to the shopping category and reports matches back through
        // onHistoryLoaded.
        this.searchHistoryHelper = new SearchHistoryHelper(TGTCategoryType.EShopping, this);

        // The adapter starts with an empty cursor that uses the history column layout; real rows
        // arrive through changeCursor.
        MatrixCursor cursor = new MatrixCursor(SearchHistory.COLUMN_NAMES);
        this.suggestAdapter = new SearchViewSuggestAdapter(this, cursor);
        this.suggestAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                MatrixCursor cursor = new MatrixCursor(SearchHistory.COLUMN_NAMES);
                // The filter uses a case-sensitive substring test. For example, with histories
                // "Shoes" and "shoe rack", the constraint "shoe" keeps only "shoe rack".
                synchronized (searchHistories) {
                    for (SearchHistory item : searchHistories) {
                        if (item.getQuery().contains(constraint)) {
                            cursor.addRow(item.toRowValues());
                        }
                    }
                }

                return cursor;
            }
        });
        this.searchView.setSuggestionsAdapter(this.suggestAdapter);
        this.searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves selection by keyboard or trackball to the default
                // handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // getItem returns the cursor moved to the clicked row, and fromCursor reads that
                // row. setQuery with submit true goes through onQueryTextSubmit, so the click
                // starts a search.
                SearchHistory item = SearchHistory.fromCursor((MatrixCursor) ShoppingCategoryActivity.this.suggestAdapter.getItem(position));
                searchView.setQuery(item.getQuery(), true);
                return true;
            }
        });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Every later method dereferences searchCmd, so the activity cannot run without this
        // extra.
        this.searchCmd = getIntent().getParcelableExtra("INTENT_EXTRA_SEARCH_PARAMETER");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.meta_business_type_shopping));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onServiceClicked(BusinessService service) {
        Navigator.openShoppingServiceDetail(this, service);
    }

    @Override
    public void onHistoryLoaded(String keyword, List<SearchHistory> data) {
        MatrixCursor c = new MatrixCursor(SearchHistory.COLUMN_NAMES);
        synchronized (ShoppingCategoryActivity.this.searchHistories) {
            ShoppingCategoryActivity.this.searchHistories.clear();
            ShoppingCategoryActivity.this.searchHistories.addAll(data);

            // Updates the UI
            for (SearchHistory item : ShoppingCategoryActivity.this.searchHistories) {
                c.addRow(item.toRowValues());
            }
        }

        ShoppingCategoryActivity.this.suggestAdapter.changeCursor(c);
        ShoppingCategoryActivity.this.suggestAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Update keyword
        String keyword = searchView.getQuery().toString().trim();

        ServiceSearchCMDNodeByShopping currentNode = (ServiceSearchCMDNodeByShopping) searchCmd.getCurrentNode();
        ServiceSearchCMDNodeByShopping finalNode = new ServiceSearchCMDNodeByShopping
                .Builder(currentNode)
                .setKeyword(keyword) //Only changes the keyword
                .build();

        // Update the command
        this.searchCmd = new SearchCMD(finalNode);
        loadResults(true);

        Utils.hideKeyboard(this, searchView);
        searchView.clearFocus();

        // Returning true tells SearchView the submit was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each edit asks the history helper for matches, which come back through onHistoryLoaded.
        // This needs the helper that setupSearchSuggestions creates in onCreateOptionsMenu.
        this.searchHistoryHelper.search(newText);
        return false;
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Sets the view
        setContentView(R.layout.activity_shopping_category);
        ButterKnife.bind(this);

        // Creates the header view
        this.headerView = new HeaderView();

        itemAdapter = new ShoppingItemAdapter(this, this);
        // The location is read once here, so later position changes do not reach the adapter.
        itemAdapter.setLocation(GTLocationController.getInstance().getLocation()); // Sets location

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(itemAdapter);

        // Load more
        recyclerView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
            @Override
            public boolean hasMoreData() {
                return searchCmd.isCurrentNodeFinished();
            }

            @Override
            public void onLoadMore() {
                // Reruns search with the same command and no progress; its results are appended
                // only when the response has clearOldData false.
                loadResults(false);
            }
        });

        // Loads the results
        loadResults(true);

        // Update the category select
        setupCategorySelect();

        // Update the sort select
        setupSortSelect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from being duplicated when the menu is built again.
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_shopping_category, menu);

        // Setup search view
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint(getString(R.string.meta_text_search_keyword));

        // Must follow the assignment of searchView, since setupSearchSuggestions attaches the
        // adapter and listener to it.
        setupSearchSuggestions();

        if (!TextUtils.isEmpty(searchCmd.getKeyword())) {
            MenuItemCompat.expandActionView(searchItem);
            searchView.clearFocus();
            // A keyword passed in the intent is shown in the expanded search view; submit is false
            // so this does not start a second load.
            searchView.setQuery(searchCmd.getKeyword(), false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both fields may still be null if the activity is destroyed before onServicesReady or
        // onCreateOptionsMenu ran, hence the checks; nulling them keeps the cleanup from
        // repeating.
        if (this.searchHistoryHelper != null) {
            this.searchHistoryHelper.release();
            this.searchHistoryHelper = null;
        }

        if (this.headerView != null) {
            this.headerView.unbind();
            this.headerView = null;
        }
    }

}

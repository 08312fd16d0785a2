/*
 * Shows a list of businesses and services near a location, with a header tab strip that switches
 * between a recommendation search and a bonus-business search. When the view is ready,
 * onViewInitialized installs the load-more listener and calls restartSearch. restartSearch clears
 * old results, picks a location (fragment argument, then the location controller, then an
 * asynchronous request through MainActivity), builds searchCmd for the selected dataType and calls
 * runSearch. runSearch subscribes to the search manager and hands each result to showResult, which
 * turns nodes into adapter rows and either replaces or appends them. Selecting a tab changes
 * dataType and restarts the search, while later pages reuse the same searchCmd.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeBySpecialType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.MainActivity;
import com.teltalin.gtdollar.ui.adapter.BusinessListAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecommendFragment extends HeaderRecyclerViewBaseFragment {

    /**
     * Declaration order matters: initTabs adds one tab per constant in this order, and the tab
     * listener maps the selected position straight to values()[position], so ERecommend is tab 0
     * and EBonusBusiness is tab 1.
     */
    private enum TRecommendDataType {
        ERecommend(0),
        EBonusBusiness(1);

        private int code = 0;

        private TRecommendDataType(int code) {
            this.code = code;
        }

        /**
         * Resolves the tab title; every constant other than ERecommend falls through to the
         * bonus-business title by the shared default branch.
         */
        private String getTitle(Context context) {
            int resId;
            switch (this) {
                case ERecommend:
                    resId = R.string.me_my_recommendation_title;
                    break;
                case EBonusBusiness:
                default:
                    resId = R.string.me_my_bonus_business_title;
            }
            return context.getString(resId);
        }
    }

    /**
     * Null until restartSearch builds it, and replaced on each restart. runSearch, showResult and
     * the search error handler all dereference it, so none of them may run before it is set.
     */
    private SearchCMD searchCmd = null;
    /**
     * Holds in-flight search subscriptions so that restartSearch can cancel them with clear()
     * before new results arrive; after clear() the container still accepts further add calls.
     */
    private final CompositeDisposable searchDisposables = new CompositeDisposable();
    private BusinessListAdapter businessAdapter;
    /**
     * Opens a detail screen for a tapped row. Business rows go to business detail together with
     * their originating command node, and service rows go to service detail; a null node or any
     * other data type does nothing.
     */
    private BusinessListAdapter.OnBusinessListAdapterListener adapterListener = new BusinessListAdapter.OnBusinessListAdapterListener() {
        @Override
        public void onItemClick(BusinessListAdapter.DataNodeBase node) {
            if (node != null) {
                switch (node.getDataType()) {
                    case EBusiness:
                        BusinessListAdapter.DataNodeBusiness nodeBusiness = (BusinessListAdapter.DataNodeBusiness) node;
                        Navigator.openBusinessDetail(getContext(), nodeBusiness.getBusiness(), nodeBusiness.getCommandNode(), true, false);
                        break;
                    case EBusinessService:
                        BusinessListAdapter.DataNodeBusinessService nodeService = (BusinessListAdapter.DataNodeBusinessService) node;
                        Navigator.openServiceDetail(getContext(), nodeService.getService());
                        break;
                    default:
                        break;
                }
            }
        }
    };
    private HeaderView headerView;
    /**
     * onLoadMore() reuses the current searchCmd, so it depends on restartSearch() having
     * built one first.
     */
    private final GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            runSearch();
        }

        @Override
        public boolean hasMoreData() {
            // Reports more data only when a command exists and its current node is finished, so
            // before the first restartSearch no load-more is attempted.
            return searchCmd != null && searchCmd.isCurrentNodeFinished();
        }
    };
    /**
     * Starts as ERecommend, which initTabs uses to preselect the first tab; only tab selection
     * changes it afterwards.
     */
    private TRecommendDataType dataType = TRecommendDataType.ERecommend;


    /**
     * Begins a fresh search for the current dataType: it cancels pending searches, empties the
     * rows and the empty text, chooses a location in order of preference, builds a new searchCmd
     * and runs it.
     */
    private void restartSearch() {
        // step1: clean old data
        searchDisposables.clear();
        // A load-more cut off here never ends its row, so it is hidden now.
        recycleView.setLoadMoreEnd(true);
        businessAdapter.clearItems();
        // The empty text stays blank while loading, so a no-result message appears only once a
        // search has answered.
        emptyView.setText("");

        // A location passed in the arguments under INTENT_EXTRA_LOCATION takes priority over the
        // controller's current location for the search.
        GTLocation location = null;
        if (getArguments() != null) {
            location = getArguments().getParcelable("INTENT_EXTRA_LOCATION");
        }

        // The adapter receives the device location whenever one is known, even when the search
        // itself uses the argument location.
        if (GTLocationController.getInstance().getLocation() != null) businessAdapter.setLocation(GTLocationController.getInstance().getLocation());

        if (location != null) {
            SearchCMDNodeBase searchNode = null;
            // Both branches pass the same arguments; only the node class differs between
            // recommendations and bonus businesses.
            switch (dataType) {
                case ERecommend:
                    searchNode = new BusinessSearchCMDNode(null, location, true, null);
                    break;
                case EBonusBusiness:
                    searchNode = new BusinessSearchCMDNodeBySpecialType(null, location, true, null);
                    break;
            }
            searchCmd = new SearchCMD(searchNode);
        } else {
            // No location anywhere: the search can only start from the asynchronous callback
            // below, hence the early return instead of falling through to runSearch().
            if (GTLocationController.getInstance().getLocation() == null) {
                // Only MainActivity can request a location here; any other host shows the
                // no-address message and no search runs.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).requestLocation()
                        .compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new Consumer<Location>() {
                            @Override
                            public void accept(Location location) throws Exception {
                                // The received Location is handed to the adapter and decides
                                // between a snackbar and a search, but the search node is built
                                // from the controller's GTLocation.
                                if (location != null) businessAdapter.setLocation(location);
                                if (location == null)
                                    Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
                                else {
                                    SearchCMDNodeBase searchNode = null;
                                    switch (dataType) {
                                        case ERecommend:
                                            searchNode = new BusinessSearchCMDNode(null, GTLocationController.getInstance().getGTLocation(), true, null);
                                            break;
                                        case EBonusBusiness:
                                            searchNode = new BusinessSearchCMDNodeBySpecialType(null, GTLocationController.getInstance().getGTLocation(), true, null);
                                            break;
                                    }
                                    searchCmd = new SearchCMD(searchNode);
                                    runSearch();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A location error surfaces as a snackbar carrying the exception
                                // message, and the list stays empty.
                                Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            }
                        });
                } else {
                    Utils.showSnackbarText(getActivity(), getString(R.string.common_location_no_address_found));
                }
                return;
            } else {
                // The controller already knows a location, so the command is built from its
                // GTLocation form.
                SearchCMDNodeBase searchNode = null;
                switch (dataType) {
                    case ERecommend:
                        searchNode = new BusinessSearchCMDNode(null, GTLocationController.getInstance().getGTLocation(), true, null);
                        break;
                    case EBonusBusiness:
                        searchNode = new BusinessSearchCMDNodeBySpecialType(null, GTLocationController.getInstance().getGTLocation(), true, null);
                        break;
                }
                searchCmd = new SearchCMD(searchNode);
            }
        }

        runSearch();
    }

    /**
     * Issues one search with the current searchCmd, both for the first page and for load-more.
     * Results and errors are handled on the main thread, the subscription ends at fragment
     * destroy, and it is tracked in searchDisposables so that restartSearch can cancel it.
     */
    private void runSearch() {
        searchDisposables.add(BusinessSearchManager.getInstance()
            .search(searchCmd)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<SearchResult>() {
                @Override
                public void accept(SearchResult searchResult) throws Exception {
                    showResult(searchResult);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Ends the load-more row with false, the same value showResult uses when a
                    // page brings no rows, and then sets the empty text for the command's
                    // category.
                    recycleView.setLoadMoreEnd(false);
                    if (searchCmd.getCategoryType() != null && searchCmd.getCategoryType() == TGTCategoryType.ERedPacket)
                        emptyView.setText(R.string.me_redpacket_no_left);
                    else
                        emptyView.setText(R.string.nearby_search_result_search_no_result_message);
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                }
            }));
    }

    /**
     * Converts each result node into an adapter row. Service nodes become pick-up rows when their
     * category is EDriver and service rows otherwise, business nodes become business rows, and
     * nodes of any other type are dropped, so dataList can be shorter than the result.
     */
    private void showResult(SearchResult searchResult) {
        List<BusinessListAdapter.DataNodeBase> dataList = new ArrayList<>();
        for (SearchResultNodeBase node : searchResult.getNodes()) {
            if (node.getDataType() == SearchResultNodeBase.TDataType.EBusinessService) {
                SearchResultNodeService nodeService = (SearchResultNodeService) node;
                BusinessListAdapter.DataNodeBase dataNode = null;
                if (nodeService.getData().getCategoryType() == TGTCategoryType.EDriver)
                    dataNode = new BusinessListAdapter.DataNodeBusinessPickUp(nodeService);
                else
                    dataNode = new BusinessListAdapter.DataNodeBusinessService(nodeService);
                dataList.add(dataNode);
            } else if (node.getDataType() == SearchResultNodeBase.TDataType.EBusiness) {
                SearchResultNodeBusiness nodeBusiness = (SearchResultNodeBusiness) node;
                BusinessListAdapter.DataNodeBusiness dataNode = new BusinessListAdapter.DataNodeBusiness(nodeBusiness);
                dataList.add(dataNode);
            }
        }
        // A result that clears old data replaces every row and scrolls to the top. Otherwise the
        // rows are appended and the load-more row is ended with true when the page had rows and
        // false when it was empty; for example, 10 new rows give true and 0 rows give false.
        if (searchResult.isClearOldData()) {
            businessAdapter.setItems(dataList);
            recycleView.scrollToPosition(0);
        } else {
            businessAdapter.addItems(dataList, true);
            recycleView.setLoadMoreEnd(dataList.size() > 0);
        }
        // ERedPacket commands get the no-red-packets-left text; any other category, or none, gets
        // the general no-result text.
        if (searchCmd.getCategoryType() != null && searchCmd.getCategoryType() == TGTCategoryType.ERedPacket)
            emptyView.setText(R.string.me_redpacket_no_left);
        else
            emptyView.setText(R.string.nearby_search_result_search_no_result_message);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void setupRecyclerView(GTRecycleView v, HeaderRecyclerViewAdapter adapter) {
        // Divider visibility for each row is delegated to the adapter passed in, which acts as the
        // visibility provider.
        v.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return businessAdapter;
    }

    @Override
    protected List<View> getExtraHeaderViews() {
        List<View> views = new ArrayList<>();
        // The tab strip is the single extra header placed above the list.
        views.add(headerView.getRootView());
        return views;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createAdapter and getExtraHeaderViews read these two fields, so both are created before
        // the base class sets up its views.
        businessAdapter = new BusinessListAdapter(getContext(), adapterListener);
        headerView = new HeaderView();

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Pull-to-refresh is turned off, so searches start only from onViewInitialized, tab
        // changes and load-more.
        swipeRefreshLayout.setEnabled(false);

        emptyView.setText("");

        return v;
    }

    @Override
    public void onDestroyView() {
        // Detaches the tab listener and unbinds the header before the base view is torn down.
        if (headerView != null) headerView.release();
        super.onDestroyView();
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // The listener is installed before the first restartSearch, so paging is already wired
        // when the first results arrive.
        recycleView.setOnLoadMoreListener(loadMoreListener);
        restartSearch();
    }

    /**
     * Tab strip placed above the list. As an inner class it can set the fragment's dataType and
     * restart its search when a tab is selected. It is created in onCreateView and released in
     * onDestroyView.
     */
    public class HeaderView {
        private final View rootView;
        @BindView(R.id.tab_layout)
        TabLayout tabLayout;
        private Unbinder unbinder;
        private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to ERecommend and position 1 to EBonusBusiness, which is the
                // order in which initTabs added the tabs.
                dataType = TRecommendDataType.values()[tabLayout.getSelectedTabPosition()];
                restartSearch();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };


        @SuppressLint("InflateParams")
        public HeaderView() {
            // Inflated without a parent so that the base fragment can insert it as a list header.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.include_business_recommend_header, null, false);
            unbinder = ButterKnife.bind(this, rootView);
            initTabs();
        }

        /**
         * Adds one custom tab per data type, each with its title and with a divider hidden only on
         * the last tab. It selects the tab matching dataType and attaches the listener only after
         * every tab exists.
         */
        private void initTabs() {
            for (int i = 0; i < TRecommendDataType.values().length; i++) {
                TRecommendDataType category = TRecommendDataType.values()[i];
                TabLayout.Tab tab = tabLayout.newTab();
                RelativeLayout tabView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_with_divider, tabLayout, false);
                TextView tabTitle = (TextView) tabView.findViewById(R.id.tab_title);
                View tabDivider = tabView.findViewById(R.id.tab_divider);
                tabTitle.setText(category.getTitle(getContext()));
                if (i == TRecommendDataType.values().length - 1)
                    tabDivider.setVisibility(View.GONE);
                else
                    tabDivider.setVisibility(View.VISIBLE);
                tab.setCustomView(tabView);
                // The selected tab is added before the listener is attached, so this preselection
                // does not trigger restartSearch; the first search comes from onViewInitialized.
                tabLayout.addTab(tab, category == dataType);
            }
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Removes the listener before unbinding, because unbinding sets tabLayout to null.
         */
        void release() {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            if (unbinder != null) unbinder.unbind();
        }
    }

}

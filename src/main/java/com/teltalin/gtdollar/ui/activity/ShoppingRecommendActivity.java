/*
 * Shows one fixed recommendation list of shopping services in a two-column grid from a search
 * command passed in the intent. The title and the rank badges depend on the sort type of the
 * command's first node: popularity gets best-seller title and ranks, distance gets the
 * nearby-deals title. onServicesReady builds the layout and adapter and then runs a single search;
 * only business-service nodes are shown and tapping one opens its detail.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByShopping;
import com.teltalin.gtdollar.core.model.search.search_node.TSortType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.ShoppingItemAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ShoppingRecommendActivity extends BaseActivity {
    /**
     * Read in setupContent and used unchanged afterwards; this activity never edits or replaces
     * it.
     */
    private SearchCMD searchCmd;

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    private ShoppingItemAdapter itemAdapter;

    private void showResults(SearchResult searchResult) {
        List<BusinessService> items = new ArrayList<>();
        for (SearchResultNodeBase node : searchResult.getNodes()) {
            if (node.getDataType() == SearchResultNodeBase.TDataType.EBusinessService) {
                // Nodes of type EBusinessService are cast to SearchResultNodeService to reach
                // their data; any other node type is skipped.
                items.add(((SearchResultNodeService) node).getData());
            }
        }

        itemAdapter.setItems(items);
    }


    /**
     * Runs one search with no paging. The result is delivered on the main thread, bound to the
     * activity's lifecycle and shown with a progress indicator.
     */
    private void loadRecommendations() {
        BusinessSearchManager.getInstance()
                .search(searchCmd)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .compose(Utils.<SearchResult>singleWithProgress(this))
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        // The no-result text is set only on success, so after an error the empty
                        // view keeps its layout text.
                        ShoppingRecommendActivity.this.recyclerViewEmptyView.setText(R.string.common_no_result_found);
                        showResults(searchResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors only show a snackbar with the message; the list is left as it
                        // was.
                        Utils.showSnackbarText(ShoppingRecommendActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        this.searchCmd = getIntent().getParcelableExtra("INTENT_EXTRA_SEARCH_PARAMETER");
        ServiceSearchCMDNodeByShopping serviceNode = (ServiceSearchCMDNodeByShopping) this.searchCmd.getNodes().get(0);
        // Only popularity and distance have titles; any other sort type keeps this literal title.
        String titleForActionBar = "Unknown!";

        if (serviceNode.getSortType() == TSortType.EByPopularity) {
            titleForActionBar = getString(R.string.nearby_business_best_sellers);
        } else if (serviceNode.getSortType() == TSortType.EByDistance) {
            titleForActionBar = getString(R.string.nearby_business_nearby_deals);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleForActionBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // Sets the view
        setContentView(R.layout.activity_shopping_recommend);
        ButterKnife.bind(this);

        ShoppingItemAdapter.OnShoppingItemAdapterListener listener = new ShoppingItemAdapter.OnShoppingItemAdapterListener() {
            @Override
            public void onServiceClicked(BusinessService service) {
                Navigator.openShoppingServiceDetail(ShoppingRecommendActivity.this, service);
            }
        };

        itemAdapter = new ShoppingItemAdapter(this, listener);
        itemAdapter.setLocation(GTLocationController.getInstance().getLocation());

        // Shows the rank
        ServiceSearchCMDNodeByShopping serviceNode = (ServiceSearchCMDNodeByShopping) this.searchCmd.getNodes().get(0);
        if (serviceNode.getSortType() == TSortType.EByPopularity) {
            // Rank badges are turned on only for popularity sorting, matching the best-sellers
            // title.
            itemAdapter.setShowRank(true);
        }

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(itemAdapter);

        loadRecommendations();
    }
}

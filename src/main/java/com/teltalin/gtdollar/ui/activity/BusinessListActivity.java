package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.model.search.SearchResult;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.BusinessListAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Result list of one search command (a category, a keyword or an advanced search), page by page.
 * A business opens its detail page with the node that found it, a service its detail page, and a
 * pick-up service the detail of that service.
 */
public class BusinessListActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;

    /**
     * Advanced by BusinessSearchManager after every page, so the next load asks for the next page.
     */
    private SearchCMD searchCmd;
    private BusinessListAdapter businessAdapter;

    private final BusinessListAdapter.OnBusinessListAdapterListener adapterListener = new BusinessListAdapter.OnBusinessListAdapterListener() {
        @Override
        public void onItemClick(BusinessListAdapter.DataNodeBase node) {
            if (node == null) {
                return;
            }
            switch (node.getDataType()) {
                case EBusiness:
                    BusinessListAdapter.DataNodeBusiness nodeBusiness = (BusinessListAdapter.DataNodeBusiness) node;
                    Navigator.openBusinessDetail(BusinessListActivity.this, nodeBusiness.getBusiness(), nodeBusiness.getCommandNode(), true, false);
                    break;
                case EBusinessService:
                    BusinessListAdapter.DataNodeBusinessService nodeService = (BusinessListAdapter.DataNodeBusinessService) node;
                    Navigator.openServiceDetail(BusinessListActivity.this, nodeService.getService());
                    break;
                case EBusinessPickUp:
                    BusinessListAdapter.DataNodeBusinessPickUp nodePickUp = (BusinessListAdapter.DataNodeBusinessPickUp) node;
                    Navigator.showPickUpDetail(BusinessListActivity.this, nodePickUp.getService(),
                            (ServiceSearchCMDNodeByPickUpAdvance) nodePickUp.getCommandNode());
                    break;
                default:
                    break;
            }
        }
    };

    private final GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadResults();
        }

        @Override
        public boolean hasMoreData() {
            return searchCmd != null && searchCmd.isCurrentNodeFinished();
        }
    };

    private boolean isRedPacketSearch() {
        return searchCmd.getCategoryType() == TGTCategoryType.ERedPacket;
    }

    private void loadResults() {
        BusinessSearchManager.getInstance()
                .search(searchCmd)
                .compose(this.<SearchResult>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResult>() {
                    @Override
                    public void accept(SearchResult searchResult) throws Exception {
                        showResult(searchResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        recyclerView.setLoadMoreEnd(false);
                        setEmptyText();
                        Utils.showSnackbarText(BusinessListActivity.this, throwable.getMessage());
                    }
                });
    }

    private void setEmptyText() {
        if (isRedPacketSearch()) {
            recyclerViewEmptyView.setText(R.string.me_redpacket_no_left);
        } else {
            recyclerViewEmptyView.setText(R.string.nearby_search_result_search_no_result_message);
        }
    }

    /**
     * Businesses and services become rows; driver services get the pick-up row. A first page
     * replaces the list, a later page is appended.
     */
    private void showResult(SearchResult searchResult) {
        List<BusinessListAdapter.DataNodeBase> dataList = new ArrayList<>();
        for (SearchResultNodeBase node : searchResult.getNodes()) {
            if (node.getDataType() == SearchResultNodeBase.TDataType.EBusinessService) {
                SearchResultNodeService nodeService = (SearchResultNodeService) node;
                if (nodeService.getData().getCategoryType() == TGTCategoryType.EDriver) {
                    dataList.add(new BusinessListAdapter.DataNodeBusinessPickUp(nodeService));
                } else {
                    dataList.add(new BusinessListAdapter.DataNodeBusinessService(nodeService));
                }
            } else if (node.getDataType() == SearchResultNodeBase.TDataType.EBusiness) {
                dataList.add(new BusinessListAdapter.DataNodeBusiness((SearchResultNodeBusiness) node));
            }
        }
        if (searchResult.isClearOldData()) {
            businessAdapter.setItems(dataList);
            recyclerView.scrollToPosition(0);
        } else {
            businessAdapter.addItems(dataList, true);
            recyclerView.setLoadMoreEnd(dataList.size() > 0);
        }
        setEmptyText();
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        searchCmd = getIntent().getParcelableExtra("INTENT_EXTRA_SEARCH_PARAMETER");

        // The category names the list; a keyword search shows its keyword.
        String title;
        if (searchCmd.getCategoryType() != null) {
            title = searchCmd.getCategoryType().getTitle(this);
        } else if (searchCmd.getKeyword() != null) {
            title = searchCmd.getKeyword();
        } else {
            title = getString(R.string.nearby_home_title);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_business_list);
        ButterKnife.bind(this);

        businessAdapter = new BusinessListAdapter(this, adapterListener);
        if (GTLocationController.getInstance().getLocation() != null) {
            businessAdapter.setLocation(GTLocationController.getInstance().getLocation());
        }

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(businessAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(businessAdapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());
        recyclerView.setOnLoadMoreListener(loadMoreListener);

        // Blank until the first page or error arrives.
        recyclerViewEmptyView.setText("");
        loadResults();
    }
}

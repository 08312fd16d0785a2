/*
 * Shows a business's shopping services in a two-column grid, seeded from the Business and total
 * service count in the fragment arguments. The fragment is the adapter's click listener and opens
 * the detail screen for a tapped service. onViewInitialized gives the adapter the current
 * location, then calls loadBusiness, which resets paging and adds the known services. Further
 * pages of 20 arrive through loadMoreListener. Photo and video nodes are added only by
 * loadBusiness, when the initial services already reach the total.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServicesListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.BusinessDetailShoppingAdapter;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the shopping services of a business in a grid
 */
public class BusinessDetailShoppingServicesFragment extends HeaderRecyclerViewBaseFragment implements BusinessDetailShoppingAdapter.OnShoppingItemAdapterListener {

    private Business business;
    private BusinessDetailShoppingAdapter adapter;

    /**
     * Total service count from the arguments, compared with the adapter's item count to decide
     * whether more pages exist.
     */
    private int totalCount = 0;
    private boolean hasMore = false;
    /**
     * The initial services count as page 1; load-more requests page + 1.
     */
    private int page = 1;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two items per grid row.
        return new GridLayoutManager(getContext(), 2);
    }

    /**
     * Load business
     *
     * @param business business
     * @param totalCount service total count
     */
    public void loadBusiness(Business business, int totalCount) {
        // The adapter must already exist from onCreate; previous items are cleared and paging is
        // reset, so the method can reload content.
        this.business = business;
        adapter.setBusiness(this.business);
        adapter.clearItems();

        page = 1;
        this.totalCount = totalCount;
        // Example: 8 of 30 services known gives true; a total of 0 (missing argument) gives false.
        hasMore = (business.getServices().size() < this.totalCount);


        List<BusinessDetailShoppingAdapter.DataNodeBase> serviceNodes = new ArrayList<>();
        for (BusinessService service : business.getServices()) {
            serviceNodes.add(new BusinessDetailShoppingAdapter.DataNodeBusinessService(service));
        }
        adapter.addItems(serviceNodes, true);

        // Media is appended here only when the first batch already covers every service.
        if (!hasMore) {
            List<BusinessDetailShoppingAdapter.DataNodeBase> imageNodes = new ArrayList<>();
            for (String url : this.business.getPhotos()) {
                imageNodes.add(new BusinessDetailShoppingAdapter.DataNodeImageString(url));
            }
            adapter.addItems(imageNodes, true);

            List<BusinessDetailShoppingAdapter.DataNodeBase> videoNodes = new ArrayList<>();
            for (String url : this.business.getVideos()) {
                videoNodes.add(new BusinessDetailShoppingAdapter.DataNodeVideoString(url));
            }
            adapter.addItems(videoNodes, true);
        }

    }

    /**
     * No item decoration is added, so grid cells get no dividers.
     */
    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter adapter) {
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment itself receives service clicks through onServiceClick.
        adapter = new BusinessDetailShoppingAdapter(getContext(), this);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        Business business = null;
        int businessServiceTotalCount = 0;
        if (getArguments() != null) {
            business = getArguments().getParcelable("INTENT_EXTRA_BUSINESS");
            businessServiceTotalCount = getArguments().getInt("INTENT_EXTRA_BUSINESS_SERVICE_TOTAL_COUNT");
        }

        // Set before loadBusiness binds any items, using whatever location the controller
        // currently holds.
        adapter.setLocation(GTLocationController.getInstance().getLocation());
        if (business != null) {
            emptyView.setText(R.string.nearby_business_empty_service_label);
            loadBusiness(business, businessServiceTotalCount);
            // Registered only with a business present, since onLoadMore reads business.getMid().
            recycleView.setOnLoadMoreListener(loadMoreListener);
        }
    }

    private GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Requests page + 1 with page size 20 and login retry; the callback runs on the main
            // thread and is discarded after destroy.
            APITranslate.withLoginRetry(ApiManager.getApiService().businessServicesList(business.getMid(), 20, page + 1))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BusinessServicesListResponse>() {
                        @Override
                        public void accept(BusinessServicesListResponse response) throws Exception {
                            if (response.isOk()) {
                                // Keeps the Business holding all services loaded so far.
                                business.getServices().addAll(response.getServices());

                                List<BusinessDetailShoppingAdapter.DataNodeBase> serviceNodes = new ArrayList<>();
                                for (BusinessService service : response.getServices()) {
                                    serviceNodes.add(new BusinessDetailShoppingAdapter.DataNodeBusinessService(service));
                                }
                                adapter.addItems(serviceNodes, true);

                                // True only when this page contained services; errors pass false.
                                recycleView.setLoadMoreEnd(response.getServices().size() > 0);

                                // Example: total 30, 10 loaded initially: page 2 gives 30 items,
                                // so paging stops. No media nodes are appended on this path.
                                hasMore = (adapter.getAllItemCount() < totalCount);
                                // Incremented only after a successful response, so failures retry
                                // the same page.
                                page++;
                            } else {
                                // Shows the server message and leaves page and hasMore as they
                                // were.
                                Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                                recycleView.setLoadMoreEnd(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            recycleView.setLoadMoreEnd(false);
                        }
                    });
        }

        @Override
        public boolean hasMoreData() {
            return hasMore;
        }
    };


    @Override
    public void onServiceClick(BusinessService service) {
        // Opens the shopping service detail screen for the tapped service.
        Navigator.openShoppingServiceDetail(getContext(), service);
    }
}

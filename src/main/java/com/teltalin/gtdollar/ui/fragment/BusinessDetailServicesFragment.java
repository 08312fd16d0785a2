/*
 * Shows a business's services as a vertical list with dividers, seeded from the Business and total
 * service count passed in the fragment arguments. loadBusiness resets paging, turns the
 * already-known services into adapter nodes, and appends photo and video nodes only when those
 * services already reach the total. Later pages come through loadMoreListener, 20 services at a
 * time; each one is added to both the Business and the adapter, and the media nodes are appended
 * once the count catches up. onAttach takes the host activity as the listener, and onCreate hands
 * it to the adapter, so attachment must precede creation.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServicesListResponse;
import com.teltalin.gtdollar.ui.adapter.BusinessDetailServiceAdapter;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the services of a business
 */
public class BusinessDetailServicesFragment extends HeaderRecyclerViewBaseFragment {

    private static final String TAG = LogUtil.getTag(BusinessDetailServicesFragment.class);

    /**
     * Business detail service Listener
     */
    public interface OnBusinessDetailServicesListener {
        void onServiceAction(BusinessService service);

        void onServiceSelected(BusinessService service);
    }

    private Business business;
    private BusinessDetailServiceAdapter adapter;
    /**
     * Taken from the host activity in onAttach and passed to the adapter in onCreate; the fragment
     * itself never calls either listener method.
     */
    private OnBusinessDetailServicesListener listener = null;

    /**
     * Total number of services the business has, supplied by the caller; paging stops once the
     * adapter holds this many items.
     */
    private int totalCount = 0;
    /**
     * Read by the recycler view through hasMoreData; set in loadBusiness and recomputed after each
     * successful page.
     */
    private boolean hasMore = false;
    /**
     * The services already in the Business count as page 1, so the first load-more request asks
     * for page 2.
     */
    private int page = 1;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Load business
     *
     * @param business business
     * @param totalCount service total count
     */
    public void loadBusiness(Business business, int totalCount) {
        this.business = business;
        adapter.setBusiness(this.business);
        adapter.clearItems();

        page = 1;
        this.totalCount = totalCount;
        // Example: 5 services known out of 12 gives true, so media waits for paging; 12 of 12
        // gives false. A total of 0 (missing argument) always gives false.
        hasMore = (business.getServices().size() < this.totalCount);


        List<BusinessDetailServiceAdapter.DataNodeBase> serviceNodes = new ArrayList<>();
        for (BusinessService service : business.getServices()) {
            serviceNodes.add(new BusinessDetailServiceAdapter.DataNodeBusinessService(service));
        }
        adapter.addItems(serviceNodes, true);

        // Photos and videos follow once every service is loaded
        if (!hasMore) {
            List<BusinessDetailServiceAdapter.DataNodeBase> imageNodes = new ArrayList<>();
            for (String url : this.business.getPhotos()) {
                imageNodes.add(new BusinessDetailServiceAdapter.DataNodeImageString(url));
            }
            adapter.addItems(imageNodes, true);

            List<BusinessDetailServiceAdapter.DataNodeBase> videoNodes = new ArrayList<>();
            for (String url : this.business.getVideos()) {
                videoNodes.add(new BusinessDetailServiceAdapter.DataNodeVideoString(url));
            }
            adapter.addItems(videoNodes, true);
        }

    }

    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter adapter) {
        // The adapter acts as the visibility provider, so it decides which rows get the padded
        // divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        // Returns the instance built in onCreate; the field is still null before onCreate runs.
        return adapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails here, and the rethrown exception
            // names the activity.
            listener = (OnBusinessDetailServicesListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBusinessDetailServicesListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the listener captured in onAttach, which runs earlier in the lifecycle.
        adapter = new BusinessDetailServiceAdapter(getActivity(), listener);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Pull-to-refresh is turned off; more content only arrives through load-more paging.
        swipeRefreshLayout.setEnabled(false);
        Business business = null;
        int businessServiceTotalCount = 0;
        // Without arguments, business stays null and nothing is loaded or paged.
        if (getArguments() != null) {
            business = getArguments().getParcelable("INTENT_EXTRA_BUSINESS");
            businessServiceTotalCount = getArguments().getInt("INTENT_EXTRA_BUSINESS_SERVICE_TOTAL_COUNT");
        }

        if (business != null) {
            emptyView.setText(R.string.nearby_business_empty_service_label);
            loadBusiness(business, businessServiceTotalCount);
            // Registered only when a business exists, because onLoadMore dereferences business.
            recycleView.setOnLoadMoreListener(loadMoreListener);
        }
    }

    private final GTRecycleView.OnLoadMoreListener loadMoreListener = new GTRecycleView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Fetches the next page of 20 with login retry. Results are delivered on the main
            // thread and dropped once the fragment is destroyed.
            APITranslate.withLoginRetry(ApiManager.getApiService().businessServicesList(business.getMid(), 20, page + 1))
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BusinessServicesListResponse>() {
                        @Override
                        public void accept(BusinessServicesListResponse response) throws Exception {
                            if (response.isOk()) {
                                // Keeps the Business holding every service loaded so far, not just
                                // the first batch.
                                business.getServices().addAll(response.getServices());

                                List<BusinessDetailServiceAdapter.DataNodeBase> serviceNodes = new ArrayList<>();
                                for (BusinessService service : response.getServices()) {
                                    serviceNodes.add(new BusinessDetailServiceAdapter.DataNodeBusinessService(service));
                                }
                                adapter.addItems(serviceNodes, true);
                                // Passes whether this page returned any services; both failure
                                // paths pass false.
                                recycleView.setLoadMoreEnd(serviceNodes.size() > 0);

                                // Media nodes are absent while hasMore is true, so the count
                                // tracks loaded services. Example: total 45, 20 initial: page 2
                                // gives 40, still more; page 3 gives 45, and media is appended.
                                hasMore = (adapter.getAllItemCount() < totalCount);
                                if (!hasMore) {
                                    List<BusinessDetailServiceAdapter.DataNodeBase> imageNodes = new ArrayList<>();
                                    for (String url : business.getPhotos()) {
                                        imageNodes.add(new BusinessDetailServiceAdapter.DataNodeImageString(url));
                                    }
                                    adapter.addItems(imageNodes, true);

                                    List<BusinessDetailServiceAdapter.DataNodeBase> videoNodes = new ArrayList<>();
                                    for (String url : business.getVideos()) {
                                        videoNodes.add(new BusinessDetailServiceAdapter.DataNodeVideoString(url));
                                    }
                                    adapter.addItems(videoNodes, true);
                                }
                                // Advanced only on success, so a failed request retries the same
                                // page next time.
                                page++;
                            } else {
                                // The server's error text is shown and the paging state is left
                                // unchanged.
                                Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                                recycleView.setLoadMoreEnd(false);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or parsing failures surface their message the same way as
                            // server errors.
                            Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            recycleView.setLoadMoreEnd(false);
                        }
                    });
        }

        @Override
        public boolean hasMoreData() {
            // Reflects the flag from loadBusiness or the most recent successful page.
            return hasMore;
        }
    };

}

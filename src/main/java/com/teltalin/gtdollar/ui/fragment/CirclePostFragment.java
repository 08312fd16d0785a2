/*
 * Shows circle posts in a paged list on top of a header-recycler base fragment. The adapter is
 * built in onCreate and returned from createAdapter. The first page loads in onViewInitialized,
 * and further pages load through the load-more listener while hasMorePages is true. The adapter
 * asks getBusiness for business data by owner id, and tapping a post fetches its business before
 * opening the business detail screen.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.CircleStuffUpdateResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleDetailsPostAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CirclePostFragment extends HeaderRecyclerViewBaseFragment implements CircleDetailsPostAdapter.OnCircleDetailsPostAdapterListener {
    private static final String TAG = LogUtil.getTag(CirclePostFragment.class);

    private CircleDetailsPostAdapter adapter;
    private final HashMap<String, Business> businessCache = new HashMap<>();
    /**
     * Next page to request. It starts at 1 and goes up after each ok response; nothing in this
     * class sets it back, so each load continues from where the last one stopped.
     */
    private int pageNumber = 1;
    private boolean hasMorePages = false;

    /**
     * Loads the next page of circle posts.
     */
    private void loadPosts() {
        // Requests 20 posts for the current pageNumber; the same 20 is the threshold for
        // hasMorePages below.
        APITranslate.withLoginRetry(ApiManager.getApiService().circlePostList(20, pageNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<CircleStuffUpdateResponse>() {
                    @Override
                    public void accept(CircleStuffUpdateResponse response) throws Exception {
                        if (response.isOk()) {
                            emptyView.setText(R.string.me_my_posts_list_no_records);

                            List<BusinessPost> businessPosts = new ArrayList<>();
                            businessPosts.addAll(response.getBusinessPosts());

                            // Page 1 replaces the adapter contents; every later page is appended.
                            if (pageNumber == 1) {
                                adapter.setItems(businessPosts);
                            } else {
                                adapter.addItems(businessPosts, true);
                            }

                            // The load-more footer is told whether this page brought any posts; an
                            // empty page gives false.
                            recycleView.setLoadMoreEnd(response.getBusinessPosts().size() > 0);

                            // For example, 20 posts keeps paging on, while 13 turns it off. A
                            // total that is an exact multiple of 20 costs one extra empty request.
                            hasMorePages = response.getBusinessPosts().size() < 20 ? false : true;
                            pageNumber++;
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a network error, neither pageNumber nor hasMorePages changes, so the
                        // next load-more asks for the same page again.
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A plain vertical list.
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void setupRecyclerView(GTRecycleView recycleView, HeaderRecyclerViewAdapter adapter) {
        // The divider's visibility provider is the adapter the base class passes in, so that
        // adapter decides which rows get a divider.
        RecyclerView.ItemDecoration dividerDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build();
        recycleView.addItemDecoration(dividerDecoration);
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        // Returns the instance built in onCreate, so it is null if the base class asks before
        // onCreate has run.
        return adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CircleDetailsPostAdapter(getContext(), this);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Loads the first page as soon as the view is ready; later pages come from the listener
        // set just after.
        loadPosts();
        recycleView.setOnLoadMoreListener(new GTRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPosts();
            }

            @Override
            public boolean hasMoreData() {
                return hasMorePages;
            }
        });
    }

    @Override
    public Business getBusiness(String businessOwnerId) {
        // Answers the adapter's lookups by delegating to BusinessManager, keyed by the post
        // owner's id.
        return BusinessManager.getInstance().getBusiness(businessOwnerId);
    }

    @Override
    public void onPostClick(BusinessPost post) {
        // Fetches the post's business with a progress indicator shown and the result handled on
        // the main thread. On success, the business detail screen opens with the refresh flag set;
        // otherwise the error message is shown.
        BusinessManager.getInstance().fetchBusiness(post.getBusinessId(), 20, 1)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BusinessGetResponse>() {
                    @Override
                    public void accept(BusinessGetResponse response) throws Exception {
                        if (response.isOk()) {
                            Business business = response.getBusiness();
                            Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                });
    }
}

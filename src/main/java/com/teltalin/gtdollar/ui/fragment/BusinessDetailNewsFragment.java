/*
 * Lists a business's news posts in a linear list with dividers and no pull-to-refresh. onCreate
 * reads the business and its post list from the arguments and builds the adapter, which
 * createAdapter() gives to the base fragment. onViewInitialized() sets the empty-state label and
 * passes both values to the adapter.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.ui.adapter.BusinessDetailNewsAdapter;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class BusinessDetailNewsFragment extends HeaderRecyclerViewBaseFragment {

    private static final String TAG = LogUtil.getTag(BusinessDetailNewsFragment.class);

    private Business business;
    private BusinessDetailNewsAdapter newsAdapter;
    private ArrayList<BusinessPost> posts;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Replaces the business and posts and forwards both to the adapter; valid only after onCreate
     * has created newsAdapter.
     */
    public void setBusinessAndPosts(Business business, ArrayList<BusinessPost> posts) {
        this.business = business;
        this.posts = posts;
        newsAdapter.setBusinessPosts(business, posts);
    }

    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter adapter) {
        // visibilityProvider(adapter) lets the header adapter decide which rows get a divider, and
        // each divider uses the padded common drawable.
        final HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build();
        recyclerView.addItemDecoration(divider);
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return newsAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.business = getArguments().getParcelable("INTENT_EXTRA_BUSINESS");
        // getParcelableArrayList gives null when the key is absent, and that null reaches the
        // adapter unchanged.
        this.posts = getArguments().getParcelableArrayList("INTENT_EXTRA_BUSINESS_POST_LIST");
        this.newsAdapter = new BusinessDetailNewsAdapter(getActivity());
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Pull-to-refresh is turned off because posts come only from the arguments or from
        // setBusinessAndPosts().
        swipeRefreshLayout.setEnabled(false);
        if (emptyView != null) {
            // The no-news label is set on the empty view before the posts reach the adapter.
            emptyView.setText(R.string.nearby_business_empty_news_label);
            setBusinessAndPosts(business, posts);
        }
    }
}

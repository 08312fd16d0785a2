/*
 * Shows a business's details in a linear list without pull-to-refresh. onCreate reads the business
 * from the fragment arguments and builds the adapter. createAdapter() hands that adapter to the
 * base fragment, and onViewInitialized() pushes the business into it.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.ui.adapter.BusinessDetailInfoAdapter;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;

public class BusinessDetailInfoFragment extends HeaderRecyclerViewBaseFragment {

    private static final String TAG = LogUtil.getTag(BusinessDetailInfoFragment.class);

    private Business business;
    private BusinessDetailInfoAdapter infoAdapter;

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Needs onCreate to have run, since infoAdapter is created there; callers can use it to
     * replace the business shown.
     */
    public void setBusiness(Business business) {
        this.business = business;
        infoAdapter.setBusiness(business);
    }

    /**
     * Left empty, so this list gets no divider or other decoration.
     */
    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter adapter) {
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        // Returns the adapter built in onCreate, so it yields null if the base fragment asks
        // before onCreate.
        return infoAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.business = getArguments().getParcelable("INTENT_EXTRA_BUSINESS");
        this.infoAdapter = new BusinessDetailInfoAdapter(getActivity());
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        swipeRefreshLayout.setEnabled(false);
        // The business is pushed only once the base fragment's emptyView exists.
        if (emptyView != null) {
            setBusiness(business);
        }
    }
}

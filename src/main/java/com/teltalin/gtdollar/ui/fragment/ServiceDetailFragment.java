/*
 * Shows the details of one business service in a list, with header support from the base fragment.
 * onCreate reads the service from the arguments and builds the adapter. createAdapter hands that
 * same adapter to the base class, so it relies on onCreate having run first. Once the view is
 * ready, a present service is pushed into the adapter and the empty view is hidden.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.ui.adapter.ServiceDetailAdapter;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ServiceDetailFragment extends HeaderRecyclerViewBaseFragment {

    private ServiceDetailAdapter adapter;

    public static ServiceDetailFragment newInstance(BusinessService service) {
        ServiceDetailFragment fragment = new ServiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_EXTRA_SERVICE", service);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * The header adapter, not the inner one, serves as divider visibility provider here.
     */
    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter headerAdapter) {
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(headerAdapter)
                .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
    }

    /**
     * Replaces the adapter's service. The adapter exists only after onCreate, so calling this
     * earlier throws NullPointerException.
     */
    public void setService(BusinessService service) {
        adapter.setService(service);
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return adapter;
    }

    private BusinessService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            service = getArguments().getParcelable("INTENT_EXTRA_SERVICE");
        }
        adapter = new ServiceDetailAdapter(getActivity());
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        // Without a service argument nothing is loaded and the empty view keeps the base class's
        // state. With one, the empty text is set and hidden before the data is shown.
        if (service != null) {
            emptyView.setText("No service data");
            emptyView.setIsShow(false);
            setService(service);
        }
    }
}

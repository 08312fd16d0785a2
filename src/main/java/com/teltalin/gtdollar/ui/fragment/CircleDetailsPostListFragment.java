/*
 * Lists the posts of one circle and opens the business behind a tapped post. onCreate reads the
 * circle and its post list from the arguments and builds the adapter, and onViewInitialized passes
 * both to setCircleData. setCircleData indexes the circle's businesses by mid in businessMap,
 * which the adapter queries through getBusiness to resolve each post's business id. A tap fetches
 * the business again from BusinessManager and opens its detail screen only when the response is
 * ok.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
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

public class CircleDetailsPostListFragment extends HeaderRecyclerViewBaseFragment implements CircleDetailsPostAdapter.OnCircleDetailsPostAdapterListener {

    private static final String logTag = LogUtil.getTag(CircleDetailsPostListFragment.class);

    private CircleDetailsPostAdapter postAdapter;

    private ArrayList<BusinessPost> postList;
    private Circle circle;

    /**
     * Keyed by Business.getMid(). setCircleData fills it and getBusiness reads it. Entries are
     * only ever added, so ids from an earlier call stay in the map.
     */
    private final HashMap<String, Business> businessMap = new HashMap<>();

    public CircleDetailsPostListFragment() {
        // Required empty public constructor
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public Business getBusiness(String businessId) {
        // Returns null for an id that was not in any circle passed to setCircleData.
        return businessMap.get(businessId);
    }

    @Override
    public void onPostClick(BusinessPost businessPost) {
        // The lookup goes to BusinessManager rather than businessMap, so the detail screen gets
        // the business from the response. Progress is shown on the host, which must be a
        // BaseActivity for the cast to succeed.
        BusinessManager.getInstance().fetchBusiness(businessPost.getBusinessId(), 20, 1)
            .compose(bindToLifecycle())
            .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Consumer<BusinessGetResponse>() {
                    @Override
                    public void accept(BusinessGetResponse businessGetResponse) throws Exception {
                        if (businessGetResponse.isOk()) {
                            Business business = businessGetResponse.getBusiness();
                            Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
                        } else {
                            Utils.showSnackbarText(CircleDetailsPostListFragment.this.getActivity(), businessGetResponse.getErrorMessage());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(CircleDetailsPostListFragment.this.getActivity(), throwable.getMessage());
                    }
                }
            );
    }

    //绑定 Circle 的信息到 界面上的控件
    public void setCircleData(Circle circle, List<BusinessPost> list) {
        if (circle == null) {
            return;
        }

        // This loop runs over a copy of the circle's business list. If a mid appears twice, the
        // map keeps the last Business.
        ArrayList<Business> businessList = new ArrayList<>(circle.getBusinesses());
        for (int i = 0, j = businessList.size(); i < j; i++) {
            Business business = businessList.get(i);
            businessMap.put(business.getMid(), business);
        }
        // The empty text changes only for a non-null empty list. A null list keeps the default
        // text but is still passed to the adapter below.
        if (list != null && list.size() == 0) {
            if (emptyView != null) {
                emptyView.setText(getContext().getString(R.string.nearby_circle_no_post_data));
            }
        }
        postAdapter.setItems(list);
    }

    @Override
    protected void setupRecyclerView(GTRecycleView recycleView, final HeaderRecyclerViewAdapter adapter) {
        recycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
            .visibilityProvider(adapter)
            .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))

            .build());
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return postAdapter;
    }


    @Override
    public void onAttach(Activity activity) {
        // No listener is looked up, so this fragment reports nothing to its host.
        super.onAttach(activity);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be in the arguments under these keys. Without the circle, setCircleData
        // returns without filling the adapter.
        this.postList = getArguments().getParcelableArrayList("INTENT_EXTRA_CIRCLE_POST_LIST");
        this.circle = getArguments().getParcelable("INTENT_EXTRA_CIRCLE");

        postAdapter = new CircleDetailsPostAdapter(getActivity(), this);

    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        setCircleData(circle, postList);

    }
}

/*
 * Lists the businesses of one circle and lets the user remove a business from it. onCreate reads
 * the circle from the arguments and builds the adapter that createAdapter hands to the base class.
 * onViewInitialized then fills that adapter from the circle. Removing a row first asks the server,
 * and only on success drops the row locally and tells the host activity through
 * OnCircleBusinessDeleteListener. exitEditMode lets the host leave edit mode through this
 * fragment.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleDetailsBusinessAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CircleDetailsBusinessListFragment extends HeaderRecyclerViewBaseFragment implements CircleDetailsBusinessAdapter.OnCircleDetailsBusinessAdapterListener {

    private static final String logTag = LogUtil.getTag(CircleDetailsBusinessListFragment.class);

    private CircleDetailsBusinessAdapter businessAdapter;
    private OnCircleBusinessDeleteListener deleteListener;

    private Circle circle;

    public CircleDetailsBusinessListFragment() {
    }

    public interface OnCircleBusinessDeleteListener {
        void onBusinessDeleted(Business business);
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onItemClick(Business business) {

        // Edit mode is left before navigating, so the list is in normal mode when the user
        // returns.
        businessAdapter.setEditMode(false);
        Navigator.openBusinessDetailWithRefresh(getContext(), business, true);
    }

    public void bindCircle(Circle circle) {
        // A null circle leaves both the adapter and the empty text untouched.
        if (circle == null) {
            return;
        }

        // emptyView comes from the base class and is checked because it may be null.
        if (emptyView != null) {
            emptyView.setText(getContext().getString(R.string.nearby_circle_no_business_data));
        }
        businessAdapter.setItems(circle.getBusinesses());


    }

    /**
     * The adapter decides which rows get a divider.
     */
    @Override
    protected void setupRecyclerView(GTRecycleView recycleView, final HeaderRecyclerViewAdapter adapter) {
        recycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
            .visibilityProvider(adapter)
            .drawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_padding_common_drawable))

            .build());
    }

    @Override
    public void onItemRemove(final Business business) {
        // Results arrive on the main thread, are tied to the fragment lifecycle and show progress
        // on the host. The host must therefore be a BaseActivity, or the cast throws.
        APITranslate.withLoginRetry(ApiManager.getApiService().circleEditBusiness(circle.getMid(), business.getMid(), 1))
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
            .subscribe(
                new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {
                            // The row is removed only after the server confirms, so a failed
                            // request leaves the list unchanged.
                            CircleDetailsBusinessListFragment.this.businessAdapter.removeItem(business);

                            // deleteListener is set in onAttach, which throws if the host does not
                            // implement the interface, so it is non-null here.
                            deleteListener.onBusinessDeleted(business);
                        } else {
                            Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    }
                }
            );

    }

    /**
     * Returns the adapter built in onCreate; before onCreate has run, this is null.
     */
    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return businessAdapter;
    }

    /**
     * Returns true when leaving edit mode handled the request, and false when the adapter was not
     * in edit mode.
     */
    public boolean exitEditMode() {
        if (businessAdapter.isEditMode()) {
            businessAdapter.setEditMode(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.deleteListener = (OnCircleBusinessDeleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCircleBusinessDeleteListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The circle must be stored under this key when the fragment is created. onItemRemove
        // reads circle.getMid() and would fail on a null circle.
        this.circle = getArguments().getParcelable("INTENT_EXTRA_CIRCLE");

        businessAdapter = new CircleDetailsBusinessAdapter(getActivity(), this);

    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        bindCircle(circle);
    }
}

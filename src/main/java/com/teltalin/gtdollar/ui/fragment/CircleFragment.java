/*
 * Shows the user's circles in a two-column grid with pull-to-refresh. A tapped circle is handled
 * according to the operation type read from the arguments: either its details open, or a given
 * business is added to it and the activity closes. reloadCircles is the single load path; it runs
 * shortly after the view is set up, on each pull, after a successful delete, and on circle create
 * or update events. Delete events instead remove circles from the adapter directly. List scroll
 * events go to the host when it implements OnContentScrollListener, and filterCircles passes text
 * to the adapter's filter.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleCreate;
import com.teltalin.gtdollar.core.event.EventCircleDelete;
import com.teltalin.gtdollar.core.event.EventCircleUpdate;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CircleDeleteResponse;
import com.teltalin.gtdollar.core.net.response.CircleListMineResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.CircleDetailsPostAdapter;
import com.teltalin.gtdollar.ui.adapter.CircleListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

public class CircleFragment extends HeaderRecyclerViewBaseFragment implements CircleDetailsPostAdapter.OnCircleDetailsPostAdapterListener, CircleListAdapter.OnCircleListAdapterListener {

    private static final String logTag = LogUtil.getTag(CircleFragment.class);

    private Unbinder unbinder;
    public interface OnContentScrollListener {
        void onContentScrolled(RecyclerView recycleView, int dx, int dy);
        void onContentScrollStateChanged(RecyclerView recyclerView, int newState);
    }
    /**
     * Chooses what a circle tap does. The int values are what the arguments carry under
     * INTENT_EXT_CURRENT_OPERATION_TYPE.
     */
    public enum TCurrentOperationType {
        EOperationViewDetail(0),
        EOperationAddBusiness(1);
        private int value = 0;
        TCurrentOperationType(int value) {
            this.value = value;
        }
        /**
         * Searches the constants in order, and any value without a match falls back to
         * EOperationViewDetail. For example, 1 gives EOperationAddBusiness, while 5 gives
         * EOperationViewDetail.
         */
        public static TCurrentOperationType fromValue(int value) {
            for (TCurrentOperationType item : TCurrentOperationType.values()) {
                if (item.value == value) {
                    return item;
                }
            }
            return TCurrentOperationType.EOperationViewDetail;
        }
        public int getValue() {
            return this.value;
        }

    }
    private CircleListAdapter listAdapter;
    /**
     * Holds only the latest reload subscription. Each reloadCircles call overwrites it, and
     * onDestroyView disposes whichever one is current.
     */
    private Disposable disposable;

    private TCurrentOperationType operationType = TCurrentOperationType.EOperationViewDetail;
    private OnContentScrollListener contentScrollListener;

    /**
     * The business to add in EOperationAddBusiness mode; it is null when the argument is absent.
     */
    private String addBusinessId;

    /**
     * On success, replaces the adapter contents with the loaded circles; on failure, shows the
     * error text. The refresh spinner is stopped in both the success and the failure paths, so a
     * pull never leaves it spinning.
     */
    private void reloadCircles() {
        disposable = CircleManager
                .getInstance()
                .loadMyCircles()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<CircleListMineResponse>() {
                            @Override
                            public void accept(CircleListMineResponse circleListMineResponse) throws Exception {
                                if (circleListMineResponse.isOk()) {
                                    // The empty text is set only after a successful load.
                                    emptyView.setText(R.string.me_my_posts_list_no_records);
                                    listAdapter.setItems(circleListMineResponse.getCircles());
                                    listAdapter.notifyDataSetChanged();
                                } else {
                                    Utils.showSnackbarText(getActivity(), circleListMineResponse.getErrorMessage());
                                }

                                swipeRefreshLayout.setRefreshing(false);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(getActivity(), throwable.getMessage());

                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                );
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * No divider decoration is added here, unlike in the circle detail lists.
     */
    @Override
    protected void setupRecyclerView(GTRecycleView recycleView, HeaderRecyclerViewAdapter adapter) {
    }

    /**
     * Post callbacks are not used by this fragment, and no business is ever resolved.
     */
    @Override
    public Business getBusiness(String businessId) {
        return null;
    }

    @Override
    public void onPostClick(BusinessPost businessPost) {

    }


    @Override
    public void onCircleClicked(Circle circle) {
        // What a tap does depends on the mode fixed in onCreate, and fromValue yields only these
        // two modes.
        if(operationType == TCurrentOperationType.EOperationViewDetail ) {
            Navigator.openCircleDetail(getActivity(), circle);
        } else if ( operationType == TCurrentOperationType.EOperationAddBusiness ) {
            // In add mode, a tap does nothing when there is no business id.
            if(!TextUtils.isEmpty(addBusinessId)) {
                APITranslate.withLoginRetry(ApiManager.getApiService().circleEditBusiness(circle.getMid(), addBusinessId, 0))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress((BaseActivity)getActivity()))
                        .subscribe(
                                new Consumer<BaseResponse>() {
                                    @Override
                                    public void accept(BaseResponse response) throws Exception {
                                        if (response.isOk()) {
                                           // Dismissing the dialog is routed to onButtonClick, so
                                           // both dismissing it and pressing a button finish the
                                           // activity.
                                           GenericAlertDialog.showInfoWithListener((BaseActivity)getActivity(), getString(R.string.me_my_circle_alert_add_to_circle), new GenericAlertDialog.AlertButtonClickListener() {
                                               @Override
                                               public void onDialogCancelled(DialogInterface dialogInterface) {
                                                   onButtonClick(dialogInterface, false);
                                               }
                                               @Override
                                               public void onButtonClick(DialogInterface dialogInterface, boolean b) {
                                                   getActivity().finish();
                                               }
                                           });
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
        }

    }
    @Override
    public void onAddMoreClicked() {

        Navigator.openCircleCreate(getContext());
    }

    @Override
    public void onCircleDeleted(Circle circle) {
        // Unlike in reloadCircles, this request's Disposable is not stored, so onDestroyView does
        // not dispose it.
        APITranslate.withLoginRetry(ApiManager.getApiService().circleDelete(circle.getMid()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress((BaseActivity) getActivity()))
                .subscribe(
                        new SingleObserver<CircleDeleteResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(CircleDeleteResponse circleDeleteResponse) {
                                if (circleDeleteResponse.isOk()) {
                                    Utils.showSnackbarText(getActivity(), getString(R.string.meta_text_item_deleted));
                                    // A successful delete reloads the whole list rather than
                                    // removing the row locally.
                                    reloadCircles();
                                } else {
                                    Utils.showSnackbarText(getActivity(), circleDeleteResponse.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Utils.showSnackbarText(getActivity(), throwable.getMessage());
                            }
                        });
    }

    /**
     * Null and empty text both become filter(""), so the adapter's filter always receives a
     * non-null constraint.
     */
    public void filterCircles(String filterText) {
        if (!TextUtils.isEmpty(filterText)) {
            this.listAdapter.getFilter().filter(filterText);
        } else {
            this.listAdapter.getFilter().filter("");
        }
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return listAdapter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface only gets a warning. contentScrollListener then stays null and
        // scroll events are dropped.
        try {
            this.contentScrollListener = (OnContentScrollListener) activity;
        } catch (ClassCastException e) {
            LogUtil.warn(logTag, activity.toString() + " not implement OnContentScrollListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, and fromValue maps 0 to EOperationViewDetail.
        operationType = TCurrentOperationType.fromValue(getArguments().getInt("INTENT_EXT_CURRENT_OPERATION_TYPE"));
        addBusinessId = getArguments().getString("INTENT_EXT_NEED_ADD_BUSINESS_ID");

        listAdapter = new CircleListAdapter(getContext(), this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the subscription held in disposable is disposed; the delete and add requests are
        // not stored here.
        if (disposable != null) {
            disposable.dispose();
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadCircles();
            }
        });

        // setLayoutManager replaces any manager already set, such as one from createLayoutManager,
        // so the list shows as a two-column grid.
        recycleView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (contentScrollListener != null) {
                    contentScrollListener.onContentScrollStateChanged(recyclerView, newState);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (contentScrollListener != null) {
                    contentScrollListener.onContentScrolled(recyclerView, dx, dy);
                }
            }
        });
        // The first load starts 100 ms after the view is initialized, with the spinner turned on
        // here because reloadCircles only turns it off.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                reloadCircles();
            }
        }, 100L);



    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Any newly created circle triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleCreate circleCreate) {
        this.reloadCircles();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleUpdate eventCircleUpdate) {

        // The updated circle is removed by mid first, so its old entry disappears before the
        // reload brings fresh data.
        if(this.listAdapter != null) {
            this.listAdapter.removeCircles(Collections.singletonList(eventCircleUpdate.getValue().getMid()));
        }
        this.reloadCircles();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventCircleDelete eventCircleDelete) {
        if( this.listAdapter != null ) {
            // The event value is cast to a raw List and handed to removeCircles. No reload
            // follows, so the list changes only locally.
            this.listAdapter.removeCircles((List) eventCircleDelete.getValue());
        }
    }
}

/*
 * Fetches the signed-in user's orders in one of two modes and feeds them to a sticky-header
 * adapter. setupContent reads the mode from the intent into currentType, and loadOrders reads
 * currentType to pick both the request and the row type. onServicesReady binds the views, builds
 * the adapter and its decorations, then runs the first load with a progress dialog. Later loads
 * come from the swipe-to-refresh gesture. Each response either replaces the adapter's items or
 * shows its error in a snackbar, and both outcomes stop the refresh spinner.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.OrderListResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.OrderListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Lists orders under pinned section headers. EMyInvoices shows the orders the user placed
 * (order/list-mine), one section per business; EMyLedger shows the orders placed with the user's
 * business (order/list-business), one section per buyer. Tapping an order opens its details.
 */
public class OrderListActivity extends BaseActivity implements OrderListAdapter.OnOrderListAdapterListener {

    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;

    /**
     * Int-backed mode, so it can travel as an int intent extra and be read back with fromValue.
     */
    public enum TCurrentType {
        EMyInvoices(0),
        EMyLedger(1);

        private final int value;

        TCurrentType(int value) {
            this.value = value;
        }

        /**
         * Any value that matches no constant falls back to EMyInvoices.
         */
        public static TCurrentType fromValue(int value) {
            // Linear scan over both constants: 1 returns EMyLedger, while 7 or -1 match nothing
            // and reach the fallback below.
            for (TCurrentType type : values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return EMyInvoices;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Stays EMyInvoices until setupContent reads the intent; loadOrders and the row mapping in
     * onSuccess both branch on it.
     */
    private TCurrentType currentType = TCurrentType.EMyInvoices;
    /**
     * Created in onServicesReady; loadOrders must not run before that, because onSuccess writes
     * into it.
     */
    private OrderListAdapter adapter;

    /**
     * Only the first load shows the progress dialog; a swipe refresh has its own spinner.
     */
    private void loadOrders(boolean withProgress) {
        Single<OrderListResponse> call;
        // Ledger mode requests the current user's business orders by business id; every other mode
        // requests the user's own orders, and both requests go through withLoginRetry.
        if (currentType == TCurrentType.EMyLedger) {
            String businessId = GTAccountManager.getInstance().getCurrentUser().getBusinessId();
            call = APITranslate.withLoginRetry(ApiManager.getApiService().orderListBusiness(businessId));
        } else {
            call = APITranslate.withLoginRetry(ApiManager.getApiService().orderListMine());
        }
        // The progress transformer wraps the request itself, before the main-thread switch and the
        // lifecycle composition below.
        if (withProgress) {
            call = call.compose(Utils.<OrderListResponse>singleWithProgress(this));
        }

        // Callbacks run on the main thread because they touch the adapter and views.
        call.observeOn(AndroidSchedulers.mainThread())
                .compose(this.<OrderListResponse>bindToLifecycle())
                .subscribe(new SingleObserver<OrderListResponse>() {
                    // The Disposable is not kept here.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(OrderListResponse response) {
                        // A reply that reports failure keeps the current items and only shows the
                        // server's message.
                        if (response.isSuccess()) {
                            // Ledger rows are grouped by buyer, invoice rows by business.
                            List<OrderListAdapter.OrderDataBase> items = new ArrayList<>();
                            // A new list is built from the response on each load and handed to
                            // setItems.
                            for (Order order : response.getOrders()) {
                                if (currentType == TCurrentType.EMyLedger) {
                                    items.add(new OrderListAdapter.OrderMyLedger(order));
                                } else {
                                    items.add(new OrderListAdapter.OrderMyInvoice(order));
                                }
                            }
                            adapter.setItems(items);
                        } else {
                            Utils.showSnackbarText(OrderListActivity.this, response.getErrorMessage());
                        }
                        // The no-result text is set only once a reply arrives, whether or not it
                        // succeeded; onError leaves the empty view's text unchanged.
                        recyclerViewEmptyView.setText(R.string.common_no_result_found);
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Network or parse failures keep the existing items; only the message and
                        // the stopped spinner change.
                        Utils.showSnackbarText(OrderListActivity.this, error.getMessage());
                        rotateHeaderListViewFrame.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // A missing extra defaults to value 0, which is EMyInvoices; an unknown number also ends
        // as EMyInvoices through fromValue.
        currentType = TCurrentType.fromValue(getIntent().getIntExtra("INTENT_EXTRA_TYPE", TCurrentType.EMyInvoices.getValue()));

        if (getSupportActionBar() != null) {
            // The title follows the mode chosen just above, so the extra has to be read first.
            getSupportActionBar().setTitle(currentType == TCurrentType.EMyLedger ? R.string.me_my_ledger_title : R.string.me_my_invoice_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // The views are bound here rather than in setupContent, so the BindView fields stay null
        // until this point.
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);

        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderListAdapter(this, this);

        // Section headers are drawn as a decoration fed by the adapter's own header adapter, so
        // the headers follow whatever items the adapter holds.
        StickyHeadersItemDecoration headersDecoration = new StickyHeadersBuilder()
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setStickyHeadersAdapter(adapter.getStickyHeadersAdapter())
                .build();
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.setAdapter(adapter);
        // The adapter is the visibility provider, deciding which rows get the padded divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable))
                .build());

        // Both the list and its empty view count as swipeable children, so pulling to refresh also
        // works when there are no orders.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads without the dialog; loadOrders stops the swipe spinner in both
                // of its callbacks.
                loadOrders(false);
            }
        });

        // The first load runs only after the adapter and its decorations are ready.
        loadOrders(true);
    }

    @Override
    public void onOrderClick(Order order) {
        // Details are opened by the order's mid rather than by passing the order object.
        Navigator.openOrderDetail(this, order.getMid());
    }
}

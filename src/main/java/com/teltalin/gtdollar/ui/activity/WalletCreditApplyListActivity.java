/*
 * Lists the user's credit applications with the most recently modified first, under a header
 * showing the sum of all applied amounts. onServicesReady builds the list, its header, adapter,
 * dividers and pull-to-refresh, then loads with a progress indicator; a swipe reloads without one.
 * Tapping an item opens the details screen with request code 16. When that screen returns
 * RESULT_OK, which its Back and Up paths do, the list reloads quietly.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CreditApplicationHistoryResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.WalletCreditApplyListAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.ui.view.MultiSwipeRefreshLayout;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;

/**
 * Let user view his credit applications
 *
 */
public class WalletCreditApplyListActivity
        extends BaseActivity
        implements WalletCreditApplyListAdapter.OnWalletCreditApplyListAdapterListener {
    /**
     * The log tag for logging
     */
    private final static String logTag = LogUtil.getTag(WalletCreditApplyListActivity.class);
    /**
     * Supplies the list rows, receives the item taps, and decides which rows get a divider.
     */
    private WalletCreditApplyListAdapter adapter;
    @BindView(R.id.recycler_view)
    GTRecycleView recyclerView;
    @BindView(R.id.recycler_view_empty_view)
    EmptyView recyclerViewEmptyView;
    @BindView(R.id.rotate_header_list_view_frame)
    MultiSwipeRefreshLayout rotateHeaderListViewFrame;
    /**
     * Found in the header view inflated in onServicesReady, not through binding.
     */
    private TextView totalApplyText;

    /**
     * With showProgress true the request is wrapped in a progress display, which is used for the
     * first load; swipe and return reloads pass false because the swipe spinner or the existing
     * list already shows activity.
     */
    private void loadHistory(boolean showProgress) {
        Single<CreditApplicationHistoryResponse> single =
                APITranslate.withLoginRetry(ApiManager.getApiService().getCreditHistory());
        if (showProgress) {
            single = single.compose(Utils.<CreditApplicationHistoryResponse>singleWithProgress(WalletCreditApplyListActivity.this));
        }
        single
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<CreditApplicationHistoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(CreditApplicationHistoryResponse response) {
                        // Cleared on both success and error so the swipe spinner never stays on.
                        rotateHeaderListViewFrame.setRefreshing(false);
                        if (response.isSuccess()) {
                            // The no-records text is set only after a successful response, so an
                            // empty list then reads as having no records.
                            recyclerViewEmptyView.setText(R.string.me_my_posts_list_no_records);
                            // Sorts the response's own list in place by last-modified time, newest
                            // first. For example, times 100, 300 and 200 become 300, 200, 100.
                            // Collections.sort is stable, so equal times keep their server order.
                            Collections.sort(response.getApplications(), new Comparator<PaymentCreditApplication>() {
                                public int compareByDate(PaymentCreditApplication application1, PaymentCreditApplication application2) {
                                    long time1 = application1.getLastModifiedAt();
                                    long time2 = application2.getLastModifiedAt();

                                    if (time1 > time2) {
                                        return -1;
                                    } else if (time1 == time2) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }
                                }

                                @Override
                                public int compare(PaymentCreditApplication application1, PaymentCreditApplication application2) {
                                    return compareByDate(application1, application2);
                                }
                            });
                            adapter.setItems(response.getApplications());
                            // Adds up the amount of every application, whatever its status. For
                            // example, 100 and 250.5 give 350.5, which is shown as "350.50".
                            double total = 0;
                            for (int i = 0; i < response.getApplications().size(); i++) {
                                total += response.getApplications().get(i).getAmount();
                            }

                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

                            totalApplyText.setText(getString(R.string.me_my_wallet_applied_total_credit) + ": " + decimalFormat.format(total));
                        } else {
                            Utils.showSnackbarText(WalletCreditApplyListActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        rotateHeaderListViewFrame.setRefreshing(false);
                        // Errors only show a snackbar; the existing items and total remain.
                        Utils.showSnackbarText(WalletCreditApplyListActivity.this, e.getMessage());
                    }
                });
    }

    @Override
    public void setupContent(Bundle savedBundle) {
        super.setupContent(savedBundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_my_wallet_apply_history_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public void onItemClick(PaymentCreditApplication application) {
        // 16 must match the request code checked in onActivityResult.
        Navigator.startCreditApplyDetailsForResult(this, application, 16);
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_credit_apply_list);

        ButterKnife.bind(this);

        final Context context = this;
        recyclerView.setEmptyView(recyclerViewEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        View topView = LayoutInflater.from(context).inflate(R.layout.include_credit_application_history_header, null);
        totalApplyText = (TextView) topView.findViewById(R.id.tv_total_apply);

        // Added as a header so the total scrolls together with the items.
        recyclerView.addHeaderView(topView);
        adapter = new WalletCreditApplyListAdapter(this, this);
        recyclerView.setAdapter(adapter);
        HorizontalDividerItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(this)
                .visibilityProvider(adapter)
                .drawable(ContextCompat.getDrawable(this, R.drawable.divider_padding_common_drawable)).build();
        recyclerView.addItemDecoration(horizontalDivider);
        // Either child can start a swipe, so the user can still refresh while the empty view is
        // showing.
        rotateHeaderListViewFrame.setSwipeableChildren(R.id.recycler_view, R.id.recycler_view_empty_view);
        rotateHeaderListViewFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(false);
            }
        });

        loadHistory(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads without the progress display after the details screen closes with RESULT_OK.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            loadHistory(false);
        }
    }
}

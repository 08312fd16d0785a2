/*
 * Shows a per-day event list for the user's business. onCreate sets up an empty ArrayAdapter with
 * tvEmpty as the list's empty view, then calls loadChart. loadChart asks the API for the last 30
 * days grouped by "day", and the reply is delivered on the main thread and bound to the activity's
 * lifecycle. A good reply goes to showChart, which flattens it into "label: count" strings that
 * replace the adapter's contents; a bad reply or an error is shown as a snackbar and leaves the
 * list as it was.
 */
package com.teltalin.gtdollar.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.chart.AccountChart;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AccountChartByDateResponse;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * - The merchant's statistics: the events counted per day for the user's business over the last
 * 30 days, one line per day, e.g. "2026-12-01: 12". Without a business, or with no events, the
 * no-records text is shown.
 */
public class AccountChartActivity extends BaseActivity {

    private static final String logTag = LogUtil.getTag(AccountChartActivity.class);

    /**
     * Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. This is above
     * Integer.MAX_VALUE (2,147,483,647), so the leading 30L is what keeps the product in long
     * arithmetic instead of overflowing.
     */
    private static final long CHART_PERIOD_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private ListView listView;
    private TextView tvEmpty;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_chart);
        listView = (ListView) findViewById(R.id.list_view);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.me_my_chart_title);
        }

        // The adapter is built over a mutable list so showChart can clear and refill it. With the
        // empty view set, tvEmpty shows whenever the list has no rows, including when loadChart
        // returns early.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setEmptyView(tvEmpty);

        loadChart();
    }

    private void loadChart() {
        // With no business there is nothing to request, so the list stays empty and the empty view
        // shows.
        Business business = BusinessManager.getInstance().getMyBusiness();
        if (business == null) {
            return;
        }
        // The window ends at the current time and starts exactly CHART_PERIOD_MILLIS earlier, so
        // it is a rolling 30 days and not aligned to calendar days.
        long endDate = System.currentTimeMillis();
        long startDate = endDate - CHART_PERIOD_MILLIS;
        // observeOn moves the callbacks to the main thread before they touch views.
        // bindToLifecycle ties the subscription to the activity's lifecycle, and
        // singleWithProgress is composed around the same call.
        APITranslate.withLoginRetry(ApiManager.getApiService()
                .userAccountChartByDate(business.getMid(), startDate, endDate, null, null, "day"))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<AccountChartByDateResponse>bindToLifecycle())
                .compose(Utils.<AccountChartByDateResponse>singleWithProgress(this))
                .subscribe(new Consumer<AccountChartByDateResponse>() {
                    @Override
                    public void accept(AccountChartByDateResponse response) throws Exception {
                        // A reply that is not OK still arrives in this success consumer. Its error
                        // message is shown and showChart is skipped, so any rows from an earlier
                        // load stay.
                        if (response.isOk()) {
                            showChart(response.getAccountChart());
                        } else {
                            Utils.showSnackbarText(AccountChartActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(AccountChartActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * - Each entry of the chart maps a date label to its count.
     */
    private void showChart(AccountChart chart) {
        // Each map in the data list may hold several entries, and each entry becomes one row; for
        // example, an entry with key "a" and value 3 becomes "a: 3". A null chart or null data
        // gives no rows.
        List<String> rows = new ArrayList<>();
        if (chart != null && chart.getData() != null) {
            for (Map<String, Integer> point : chart.getData()) {
                for (Map.Entry<String, Integer> entry : point.entrySet()) {
                    rows.add(entry.getKey() + ": " + entry.getValue());
                }
            }
        }
        // Clearing first makes each load replace the earlier rows instead of appending to them.
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

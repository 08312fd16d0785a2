/*
 * Shows UnionPay card history one month at a time. setupContent inflates a header holding a month
 * spinner and binds it, and getHeaderView hands that header to the history fragment through the
 * InlineHeaderViewProvider interface. onServicesReady fills the spinner with the current month and
 * the eleven before it, then places a UnionPayCardHistoryFragment in the content area. Picking a
 * month turns it into a first-day and last-day pair in startDate and endDate. The pair goes to the
 * existing fragment through setDateRange rather than replacing it.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.fragment.UnionPayCardHistoryFragment;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UnionPayCardHistoryActivity extends BaseActivity implements HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {

    private static String TAG = LogUtil.getTag(UnionPayCardHistoryActivity.class);

    @BindView(R.id.spinner_date)
    Spinner spinnerDate;

    /**
     * Built without a parent in setupContent; the fragment receives it through getHeaderView.
     */
    private View headerView;

    /**
     * Holds the header bindings so that onDestroy can release them exactly once.
     */
    private Unbinder unbinder = null;

    private List<String> monthList;

    /**
     * startDate and endDate are both formatted yyyy-MM-dd. They are set by the spinner listener
     * and read when the fragment is created or refreshed.
     */
    private String startDate;

    private String endDate;

    /**
     * Needs spinnerDate already bound from the header, so setupContent must have run before this.
     */
    private void initMonthSpinner() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, 0);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentYear = calendar.get(Calendar.YEAR);

        monthList = new ArrayList<>();
        // Counts down from 12 once the loop crosses into the previous year. With currentMonth 3, i
        // takes 3, 2 and 1 for this year's months, then i from 0 to -8 uses lastYearMonth 12 down
        // to 4 of last year, giving 12 entries newest first.
        int lastYearMonth = 12;

        // Day 0 rolls back to the last day of the previous month, so each entry is month i (1-based).
        for (int i = currentMonth; i > currentMonth - 12; i--) {
            if (i > 0) {
                calendar.set(currentYear, i, 0);
                monthList.add(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM"));
            } else {
                calendar.set(currentYear - 1, lastYearMonth, 0);
                monthList.add(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM"));
                lastYearMonth--;
            }
        }
        // The first entry, the current month, is what the spinner shows at the start.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, monthList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(spinnerArrayAdapter);
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selections are ignored while getFragments() returns null. Android also fires
                // onItemSelected for the initial item once the adapter is set.
                if (getSupportFragmentManager().getFragments() != null) {
                    // The item text is one of the yyyy-MM strings built above, parsed back into a
                    // date here.
                    String dateString = adapterView.getItemAtPosition(position).toString();
                    Date date = null;
                    try {
                        date = TimeFormatterUtil.parseDateTime(dateString, "yyyy-MM");
                    } catch (ParseException e) {
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.setTime(date);
                    // The day of month is set from its actual minimum to its actual maximum, so a
                    // 30-day month yields -01 to -30 and February follows leap years.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                    startDate = TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    endDate = TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

                    refreshHistoryFragment();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @OnClick(R.id.rl_calendar)
    public void onClickCalendar(View view) {
        spinnerDate.performClick();
    }

    /**
     * Replaces whatever is in android.R.id.content with a new fragment tagged by its class name.
     * Its arguments carry the current startDate, the current endDate and a false only-top-up flag.
     */
    private void addHistoryFragment() {
        Fragment fragment = new UnionPayCardHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_START_DATE", startDate);
        bundle.putString("INTENT_EXTRA_END_DATE", endDate);
        bundle.putBoolean("INTENT_EXTRA_IS_ONLY_TOP_UP_DATA", false);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    /**
     * Assumes the first fragment in the manager is the history fragment added by
     * addHistoryFragment; the cast throws for any other type.
     */
    private void refreshHistoryFragment() {
        if (getSupportFragmentManager().getFragments() != null) {
            // Updates the first entry of getFragments() in place rather than adding another fragment.
            UnionPayCardHistoryFragment unionPayCardFragment = (UnionPayCardHistoryFragment) getSupportFragmentManager().getFragments().get(0);
            if (unionPayCardFragment != null) {
                unionPayCardFragment.setDateRange(startDate, endDate);
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Inflated with no parent, hence the InflateParams suppression. Binding against headerView
        // rather than the activity finds spinner_date and rl_calendar inside the header.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_union_pay_card_history_hearder, null);
        unbinder = ButterKnife.bind(this, headerView);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_union_pay_card_history);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_union_card));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // The spinner and its listener are set up before the fragment is added.
        initMonthSpinner();

        addHistoryFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if called twice, so the binder is set to null after its one use. It is
        // still null here if setupContent never bound it.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return false;
    }
}

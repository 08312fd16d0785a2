/*
 * Shows top-up history for a month chosen from a spinner of the last twelve months. setupContent
 * inflates a header holding the spinner and a calendar row and binds it. onServicesReady then sets
 * the layout, fills the spinner and puts a UnionPayCardHistoryFragment into the content container.
 * Choosing a month turns it into a first-to-last-day range in startDate and endDate and pushes
 * that range to the fragment. The header is handed out through getHeaderView, the
 * InlineHeaderViewProvider hook.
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

public class UnionPayCardTopUpHistoryActivity extends BaseActivity implements HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider {

    private static String logTag = LogUtil.getTag(UnionPayCardTopUpHistoryActivity.class);

    /**
     * Bound against headerView rather than the activity's content view, so it stays null until
     * setupContent has run.
     */
    @BindView(R.id.spinner_date)
    Spinner spinnerDate;

    /**
     * Kept so onDestroy can release the header bindings; unbind throws if it is called a second
     * time, which is why onDestroy nulls this after use.
     */
    private Unbinder unbinder = null;

    /**
     * Inflated with no parent in setupContent; the spinner and the rl_calendar row both live in
     * this view.
     */
    private View headerView;

    /**
     * Range of the selected month as yyyy-MM-dd strings; only the spinner's selection callback
     * assigns them, so they stay null until a month has been selected.
     */
    private String startDate;
    private String endDate;

    private void setupDateSpinner() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 0);

        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; the loop uses this 1-based
        // value as a zero-based month index together with day 0, which lands on the last day of
        // the wanted month.
        int month = calendar.get(Calendar.MONTH);
        month = month + 1;
        int year = calendar.get(Calendar.YEAR);

        //set adapter
        // Last twelve months, newest first; day 0 resolves to the last day of the previous month
        List<String> spinnerArray = new ArrayList<>();
        // tempYear and tempMonth serve the entries that fall in the previous year, once i has
        // dropped to zero or below; tempMonth counts down from 12.
        int tempYear = year;
        int tempMonth = 12;
        // Runs exactly twelve times, for i from month down to month - 11. In May, month is 5: i =
        // 5 gives set(year, 5, 0), the last day of May, and i = 1 gives January. At i = 0 the else
        // branch calls set(year - 1, 12, 0), which the lenient Calendar rolls to the last day of
        // December of year - 1. The list then goes on down to June of the previous year.
        for (int i = month; i > month - 12; i--) {
            if (i > 0) {
                calendar.set(year, i, 0);
                spinnerArray.add(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM"));
            } else {
                calendar.set(tempYear - 1, tempMonth, 0);
                spinnerArray.add(TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM"));
                tempMonth--;
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDate.setAdapter(spinnerArrayAdapter);
        // Android spinners also report their initial selection, so the newest month is normally
        // applied without any user action.
        spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The range is only computed and pushed when getFragments() is non-null.
                if (getSupportFragmentManager().getFragments() != null) {
                    // Items are the yyyy-MM strings built above, so the same pattern parses them
                    // back.
                    String item = parent.getItemAtPosition(position).toString();

                    Date dateTime = null;
                    try {
                        dateTime = TimeFormatterUtil.parseDateTime(item, "yyyy-MM");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    if (dateTime != null) {
                        calendar.setTime(dateTime);
                    }
                    // Moves to the first day and then the last day of that month. For a February
                    // entry in a leap year, getActualMaximum gives 29, so startDate ends in -02-01
                    // and endDate ends in -02-29.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DATE));
                    startDate = TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
                    endDate = TimeFormatterUtil.formatDateTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                    // Pushes the new range into the history fragment that is already in the
                    // manager.
                    reloadHistory();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setupPlaceholder() {
    }

    /**
     * Puts the history fragment into android.R.id.content, tagged with its class name. Its
     * arguments carry startDate and endDate as they stand now, which is null if no month has been
     * selected yet, and INTENT_EXTRA_IS_ONLY_TOP_UP_DATA set to true.
     */
    private void addHistoryFragment() {
        Fragment fragment = new UnionPayCardHistoryFragment();
        Bundle extra = new Bundle();
        extra.putString("INTENT_EXTRA_START_DATE", startDate);
        extra.putString("INTENT_EXTRA_END_DATE", endDate);
        extra.putBoolean("INTENT_EXTRA_IS_ONLY_TOP_UP_DATA", true);
        fragment.setArguments(extra);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * The first entry of getFragments() must be a UnionPayCardHistoryFragment. Any other type makes the
     * cast throw.
     */
    private void reloadHistory() {
        if (getSupportFragmentManager().getFragments() != null) {
            UnionPayCardHistoryFragment fragment = (UnionPayCardHistoryFragment) getSupportFragmentManager().getFragments().get(0);
            if (fragment != null) {
                fragment.setDateRange(startDate, endDate);
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // onServicesReady relies on spinnerDate, which is bound here, so this must run before it.
        headerView = LayoutInflater.from(this).inflate(R.layout.include_union_pay_card_top_up_history_header, null);
        unbinder = ButterKnife.bind(this, headerView);
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onServicesReady() {
        super.onServicesReady();
        // Order matters: setupDateSpinner needs the bound spinner, and addHistoryFragment reads
        // startDate and endDate as they are at this point.
        setContentView(R.layout.activity_union_pay_card_history);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_union_card_top_up_history));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        setupDateSpinner();
        addHistoryFragment();
        setupPlaceholder();
    }

    //
    // UI Event
    //

    @OnClick(R.id.rl_calendar)
    public void onClickCalendar(View view) {
        // Opens the spinner's dropdown, so tapping the calendar row works the same as tapping the
        // spinner.
        spinnerDate.performClick();
    }

    //
    // Activity Method
    //

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep unbind from running twice, which would throw
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    //
    // HeaderRecyclerViewBaseFragment.InlineHeaderViewProvider
    //

    @Override
    public View getHeaderView() {
        // Null until setupContent has inflated the header.
        return headerView;
    }

    @Override
    public boolean shouldDisallowInterceptFromHeader() {
        return false;
    }
}

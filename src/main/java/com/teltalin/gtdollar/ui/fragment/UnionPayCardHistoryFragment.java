/*
 * Shows UnionPay card history entries, newest first, in the base fragment's header list with swipe
 * refresh. onCreate builds the adapter that createAdapter returns. onViewInitialized reads the
 * date range and top-up-only flag from the arguments and hooks up refresh. setDateRange and
 * pull-to-refresh both go through loadHistory, which fetches, sorts and fills the adapter, or
 * clears it on a failed response.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCardHistory;
import com.teltalin.gtdollar.core.net.response.UnionPayCardHistoryResponse;
import com.teltalin.gtdollar.ui.adapter.UnionPayCardHistoryAdapter;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.adapter.baserecycle.HeaderRecyclerViewAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.fragment.base.HeaderRecyclerViewBaseFragment;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class UnionPayCardHistoryFragment extends HeaderRecyclerViewBaseFragment
        implements UnionPayCardHistoryAdapter.OnUnionPayCardHistoryAdapterListener {

    /**
     * Log tag derived from this class.
     */
    private static String TAG = LogUtil.getTag(UnionPayCardHistoryFragment.class);

    private UnionPayCardHistoryAdapter historyAdapter;

    private String startDate;
    private String endDate;
    /**
     * When true, only top-up entries are requested and the adapter hides the transaction type.
     */
    private boolean onlyTopUpData = false;

    /**
     * Sorts in place by the parsed createdAt time; comparing d2 to d1 puts a later entry before an
     * earlier one. Parse failures are printed, not thrown, and any pair with an unparsable date
     * compares as equal.
     */
    private void sortByDateDesc(List<UnionPayCardHistory> histories) {
        Collections.sort(histories, new Comparator<UnionPayCardHistory>() {
            @Override
            public int compare(UnionPayCardHistory o1, UnionPayCardHistory o2) {
                String date1 = o1.getCreatedAt();
                String date2 = o2.getCreatedAt();
                Date d1 = null, d2 = null;
                try {
                    d1 = TimeFormatterUtil.parseDateTime(date1, "yyyy-MM-dd HH:mm:ss.SSS");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    d2 = TimeFormatterUtil.parseDateTime(date2, "yyyy-MM-dd HH:mm:ss.SSS");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (d1 != null && d2 != null) {
                    return d2.compareTo(d1);
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * showProgress adds a progress wrapper for explicit date changes; refresh passes false because
     * the swipe indicator already shows activity.
     */
    private void loadHistory(boolean showProgress) {
        Single<UnionPayCardHistoryResponse> single = UnionCardManager.getInstance().getUnionCardHistory(startDate, endDate, onlyTopUpData);

        (showProgress ?
                single.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(
                        Utils.singleWithProgress((BaseActivity) getActivity())):
                        single.observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle())
        ).subscribe(new Consumer<UnionPayCardHistoryResponse>() {
                @Override
                public void accept(UnionPayCardHistoryResponse response) throws Exception {
                    // A non-ok response shows the server's message and empties the list instead of
                    // keeping the previous range's rows.
                    if (response.isOk()) {
                        sortByDateDesc(response.getHistories());
                        historyAdapter.setItems(response.getHistories());
                    }else {
                        Utils.showSnackbarText(getActivity(), response.getErrorMessage());
                        historyAdapter.clearItems();
                    }
                    // The empty text and refresh state are reset in both outcomes so the spinner
                    // never stays on.
                    emptyView.setText(getContext().getString(R.string.me_my_posts_list_no_records));
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(getActivity(), throwable.getMessage());
                    emptyView.setText(getContext().getString(R.string.me_my_posts_list_no_records));
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void setupRecyclerView(GTRecycleView recyclerView, HeaderRecyclerViewAdapter headerAdapter) {

        // The header adapter acts as visibility provider, deciding which rows get a divider.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .visibilityProvider(headerAdapter)
                .drawable(ContextCompat
                        .getDrawable(getContext(), R.drawable.divider_padding_common_drawable))
                .build());
    }

    @Override
    public void onHistoryItemSelected(UnionPayCardHistory history) {}

    /**
     * Changes only the date range; the top-up-only flag stays as read from the arguments, and the
     * new range is loaded with a progress indicator.
     */
    public void setDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        loadHistory(true);
    }

    @Override
    protected RecyclerViewBaseAdapter createAdapter() {
        return historyAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate so createAdapter can hand back this instance.
        historyAdapter = new UnionPayCardHistoryAdapter(getContext(), this);
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();

        // Requires arguments to be set; the keys must match whatever builds this fragment.
        startDate = getArguments().getString("INTENT_EXTRA_START_DATE");
        endDate = getArguments().getString("INTENT_EXTRA_END_DATE");
        onlyTopUpData = getArguments().getBoolean("INTENT_EXTRA_IS_ONLY_TOP_UP_DATA");
        historyAdapter.setHideTransactionType(onlyTopUpData);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory(false);
            }
        });
    }
}

/*
 * Renders UnionPayCardHistory records as rows showing a currency-prefixed amount, a transaction
 * type and a reformatted date, and passes a tapped record to an
 * OnUnionPayCardHistoryAdapterListener. All rows share one view type and one layout. bindData
 * parses the amount text, formats it with grouping and two decimals, and prefixes the symbol that
 * GTCurrencyTypeManager gives for the record's currency. It parses the date text with a fixed
 * pattern and rewrites it through TimeFormatterUtil. hideTransactionType is read only while
 * binding, so changing it affects only rows bound after the change.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCardHistory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;

public class UnionPayCardHistoryAdapter extends RecyclerViewBaseAdapter<UnionPayCardHistory> {

    private static String logTag = LogUtil.getTag(UnionPayCardHistoryAdapter.class);

    private final OnUnionPayCardHistoryAdapterListener listener;

    /**
     * Defaults to false, so the transaction type is shown unless setHideTransactionType(true) is
     * called.
     */
    private boolean hideTransactionType;

    public UnionPayCardHistoryAdapter(Context context, OnUnionPayCardHistoryAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, UnionPayCardHistory item) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int type) {
        return new ViewHolderItem(view);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_union_pay_card_history;
    }

    public class ViewHolderItem extends ViewHolderBase {

        private UnionPayCardHistory item;

        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_transaction_type)
        TextView tvTransactionType;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(UnionPayCardHistory item) {
            this.item = item;
            double realAmount;
            try {
                // Amount text such as "1234.5" becomes 1234.5; text that is not a number lands in
                // the catch and is shown as 0.00.
                realAmount = Double.valueOf(item.getAmount());
            } catch (NumberFormatException nfe) {
                realAmount = 0.0f;
            }
            final String currency = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, item.getCurrency());
            // The pattern groups thousands and forces two decimals, e.g. 1234.5 gives "1,234.50"
            // and 0 gives "0.00"; separators follow the default locale.
            final DecimalFormat df = new DecimalFormat("#,##0.00");
            final String amount = df.format(realAmount);
            // Symbol and number are joined with no space between them.
            tvAmount.setText(currency + amount);
            tvTransactionType.setText(item.getTransactionType());
            tvTransactionType.setVisibility(hideTransactionType ? View.GONE : View.VISIBLE);

            Date historyDate = null;
            try {
                // The date text must match this pattern, milliseconds included; any other shape
                // throws, is only printed, and leaves historyDate null.
                historyDate = TimeFormatterUtil.parseDateTime(item.getDate(), "yyyy-MM-dd HH:mm:ss.SSS");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A null date sets empty text, which also clears a date left over from the row this
            // recycled holder showed before.
            if (null != historyDate) {
                tvDate.setText(TimeFormatterUtil.formatDateTime(historyDate.getTime()));
            } else {
                tvDate.setText("");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindData((UnionPayCardHistory) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (null != listener) {
                listener.onHistoryItemSelected(item);
            }
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their visibility until they are bound
     * again.
     */
    public void setHideTransactionType(boolean hideTransactionType) {
        this.hideTransactionType = hideTransactionType;
    }

    public interface OnUnionPayCardHistoryAdapterListener {

        void onHistoryItemSelected(UnionPayCardHistory history);
    }
}

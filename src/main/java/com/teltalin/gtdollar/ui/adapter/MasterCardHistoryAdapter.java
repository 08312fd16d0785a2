/*
 * Shows a list of MasterCardHistory entries in a RecyclerView, using one row layout for every
 * entry. The base adapter asks for a view type, which is always 0, inflates
 * item_master_card_history and wraps it in a ViewHolderItem whose fields ButterKnife fills. Each
 * entry is then handed to bind, which writes the formatted amount, the transaction type and the
 * date into the row.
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.MasterCardHistory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.LogUtil;

import java.text.DecimalFormat;

public class MasterCardHistoryAdapter extends RecyclerViewBaseAdapter<MasterCardHistory>
{
    private static String logTag = LogUtil.getTag(MasterCardHistoryAdapter.class);

    public MasterCardHistoryAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected int getItemType(int position, MasterCardHistory item)
    {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType)
    {
        return new ViewHolderItem(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType)
    {
        return R.layout.item_master_card_history;
    }

    public class ViewHolderItem  extends ViewHolderBase
    {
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
        public void bindHistory(MasterCardHistory history) {
            // Starts at zero so that an amount string Double.valueOf cannot parse shows as 0.00
            // instead of failing the row.
            double amount = 0.0;
            try {
                amount = Double.valueOf(history.getAmount());
            } catch (NumberFormatException ignore) {
            }

            String symbol = GTCurrencyTypeManager.getInstance().getCurrencySymbol(true, history.getCurrency());
            // Groups thousands and always prints two decimals, so 1234.5 prints as 1,234.50,
            // placed right after the currency symbol with no space.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");

            tvAmount.setText(symbol + decimalFormat.format(amount));
            tvTransactionType.setText(history.getTransactionType());
            tvDate.setText(history.getDate());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item)
        {
            // The cast assumes the adapter holds only MasterCardHistory items; any other type
            // throws ClassCastException.
            MasterCardHistory cardHistory = (MasterCardHistory) item;
            bindHistory(cardHistory);
        }
    }
}

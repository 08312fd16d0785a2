/*
 * Shows GTT buy and sell trades as list rows and reports a tapped row to an optional listener. The
 * three overrides supply a single view type, the item_gtt_trade_list layout and a ViewHolder for
 * each row. The holder binds one GTTTransactionHistory, formats its type, money amount, quantity
 * and time, and keeps that record so onClickItem can hand the same record to onTradeSelected.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionHistory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.DecimalFormat;

public class WalletGTTTradeListAdapter extends RecyclerViewBaseAdapter<GTTTransactionHistory> {

    /**
     * May be null, in which case row taps do nothing.
     */
    private final OnWalletGTTTradeListAdapterListener listener;

    public WalletGTTTradeListAdapter(Context context, OnWalletGTTTradeListAdapterListener listener) {
        super(context);

        this.listener = listener;
    }

    /**
     * Every row uses view type 0, so any holder can be recycled for any trade.
     */
    @Override
    protected int getItemType(int position, GTTTransactionHistory item) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_gtt_trade_list;
    }

    public interface OnWalletGTTTradeListAdapterListener {

        void onTradeSelected(GTTTransactionHistory transaction);

    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {


        @BindView(R.id.tv_type)
        TextView tvType;

        @BindView(R.id.tv_amount)
        TextView tvAmount;

        @BindView(R.id.tv_gtt_amount)
        TextView tvGTTAmount;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        /**
         * Replaced on each bind, so a recycled holder reports the trade it currently shows, not
         * the first one it displayed.
         */
        private GTTTransactionHistory transaction;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bind(GTTTransactionHistory transaction) {

            this.transaction = transaction;

            // The symbol comes from the signed-in user, not from the trade, so every row shows the
            // same currency; this assumes a current user is set.
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

            // Only the exact string "buy" gets the buy label; any other value, including other
            // casing, is shown as a sell, and a null type throws here.
            if (transaction.getType().equals("buy")) {
                tvType.setText(WalletGTTTradeListAdapter.this.getContextCompat().getString(R.string.me_my_wallet_gtt_buy));
            } else {
                tvType.setText(WalletGTTTradeListAdapter.this.getContextCompat().getString(R.string.me_my_wallet_gtt_sell));
            }

            // The pattern adds grouping separators and always two decimals, so 1234.5 becomes
            // "1,234.50" and 0.5 becomes "0.50"; separators follow the default locale.
            DecimalFormat df = new DecimalFormat("#,##0.00");

            tvAmount.setText(currencySymbol + df.format(transaction.getAmount()));
            // The quantity is shown raw via String.valueOf, without the grouping and fixed
            // decimals used for the amount.
            tvGTTAmount.setText(String.valueOf(transaction.getQuantity()));
            tvDate.setText(TimeFormatterUtil.formatDateTime(transaction.getTimestamp()));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object data) {
            bind((GTTTransactionHistory) data);
        }

        /**
         * Reached through the view binding's debouncing click listener on root_layout, which is
         * the only path that calls it.
         */
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onTradeSelected(transaction);
            }
        }


    }
}

/*
 * Lists GTB transfer history entries in a RecyclerView with one row layout and reports tapped
 * entries to an optional listener. The base adapter gets the layout and holder from the overrides
 * below, then calls bind. bind casts the entry and calls bindTransaction, which works out the
 * direction from the signed-in user held by GTAccountManager. The holder keeps its last entry for
 * onClickItem.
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
import com.teltalin.gtdollar.core.model.gtb.GTBTransactionHistory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

public class WalletGTBTransferListAdapter extends RecyclerViewBaseAdapter<GTBTransactionHistory> {

    public interface OnWalletGTBTransactionListAdapterListener {
        void onItemClick(GTBTransactionHistory history);
    }

    /**
     * May be null; in that case taps are ignored.
     */
    private final OnWalletGTBTransactionListAdapterListener listener;

    public WalletGTBTransferListAdapter(Context context, OnWalletGTBTransactionListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int viewType, GTBTransactionHistory historyTransfer) {
        // A single view type means every row uses item_gtb_transfer_list.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_gtb_transfer_list;
    }


    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_gtt_amount)
        TextView tvGTTAmount;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        /**
         * Set on every bind so a recycled row reports its current entry.
         */
        private GTBTransactionHistory history;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            GTBTransactionHistory transfer = (GTBTransactionHistory) item;
            bindTransaction(transfer);
        }

        @SuppressLint("SetTextI18n")
        public void bindTransaction(GTBTransactionHistory history) {
            this.history = history;

            // Shown as "sender ~> receiver"
            if (GTAccountManager.getInstance().getCurrentUser().getUserId().equals(history.getUserId())) {
                tvName.setText(WalletGTBTransferListAdapter.this.getContextCompat().getString(R.string.me_me)
                        + " ~> "
                        + history.getOpponentDisplayName());
            } else {
                tvName.setText(history.getUserDisplayName()
                        + " ~> "
                        + WalletGTBTransferListAdapter.this.getContextCompat().getString(R.string.me_me));
            }

            // Shown with String.valueOf, without the grouping or fixed decimals the credit lists
            // use.
            tvGTTAmount.setText(String.valueOf(history.getAmount()));
            // Unlike the credit transaction list, the timestamp goes through TimeFormatterUtil.
            tvDate.setText(TimeFormatterUtil.formatDateTime(history.getTimestamp()));
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // The stored entry from the last bind is passed on, not looked up from the view.
            if (listener != null) {
                listener.onItemClick(history);
            }
        }
    }
}

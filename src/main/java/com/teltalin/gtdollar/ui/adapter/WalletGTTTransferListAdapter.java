/*
 * Shows GTT transfers as read-only rows giving the sender and receiver, the quantity and the time.
 * It uses one view type, the item_gtt_transfer_list layout and a ViewHolder per row. The holder
 * binds a GTTTransactionHistory and phrases the name line from the signed-in user's side by
 * comparing user ids. No click handling is set up, so the rows do not react to taps.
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

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionHistory;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

/**
 * Unlike the trade adapter, this one takes no listener.
 */
public class WalletGTTTransferListAdapter extends RecyclerViewBaseAdapter<GTTTransactionHistory> {

    public WalletGTTTransferListAdapter(Context context) {
        super(context);
    }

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
        return R.layout.item_gtt_transfer_list;
    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_gtt_amount)
        TextView tvGTTAmount;

        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        private GTTTransactionHistory transaction;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }


        @SuppressLint("SetTextI18n")
        public void bind(GTTTransactionHistory transaction) {

            this.transaction = transaction;
            // Direction is decided by id: if the record's user id equals the signed-in user's id,
            // the current user sent it. The current user's id must be non-null; a null record id
            // just falls to the incoming branch.
            if (GTAccountManager.getInstance().getCurrentUser().getUserId().equals(transaction.getUserId())) {
                // Outgoing transfers read "<me label> ~> <opponent display name>".
                tvName.setText(WalletGTTTransferListAdapter.this.getContextCompat().getString(R.string.me_me) + " ~> " + transaction.getOpponentDisplayName());
            } else {
                // Any other record is treated as incoming and reads "<record user display name> ~>
                // <me label>".
                tvName.setText(transaction.getUserDisplayName() + " ~> " + WalletGTTTransferListAdapter.this.getContextCompat().getString(R.string.me_me));
            }
            // The quantity carries no sign, so the direction shows only in the name line.
            tvGTTAmount.setText(String.valueOf(transaction.getQuantity()));
            tvDate.setText(TimeFormatterUtil.formatDateTime(transaction.getTimestamp()));
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object data) {
            bind((GTTTransactionHistory) data);
        }
    }

}

/*
 * Lists credit transactions in a RecyclerView with a single row layout and passes tapped
 * transactions to an optional listener. The base adapter uses getItemLayoutResId and
 * createHolderForView for each row, then calls bind. bind casts the item and calls bindTransaction
 * to fill in the direction line, type, amount, a fixed status and the date. The holder stores the
 * last transaction it bound for onClickItem.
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
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.text.DecimalFormat;

public class WalletCreditTransactionListAdapter extends RecyclerViewBaseAdapter<PaymentCreditTransaction> {

    public interface OnWalletCreditTransactionListAdapterListener {
        void onItemClick(PaymentCreditTransaction transaction);
    }

    /**
     * Nullable; onClickItem skips the callback when it is null.
     */
    private final OnWalletCreditTransactionListAdapterListener listener;

    public WalletCreditTransactionListAdapter(Context context, OnWalletCreditTransactionListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemType(int viewType, PaymentCreditTransaction transaction) {
        // There is only one view type, so every row inflates item_wallet_credit_transaction_list.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_wallet_credit_transaction_list;
    }


    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        /**
         * The most recently bound transaction; it is what onClickItem reports for this row.
         */
        private PaymentCreditTransaction transaction;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            PaymentCreditTransaction transaction = (PaymentCreditTransaction) item;
            bindTransaction(transaction);
        }

        @SuppressLint("SetTextI18n")
        public void bindTransaction(PaymentCreditTransaction transaction) {
            this.transaction = transaction;

            // Shown as "sender ~> receiver"
            if (transaction.isOutgoing()) {
                // For an outgoing transaction the R.string.me_me label comes first and the
                // counterparty second; incoming transactions swap the order.
                tvName.setText(WalletCreditTransactionListAdapter.this.getContextCompat().getString(R.string.me_me)
                        + " ~> "
                        + transaction.getCounterpartyName());
            } else {
                tvName.setText(transaction.getCounterpartyName()
                        + " ~> "
                        + WalletCreditTransactionListAdapter.this.getContextCompat().getString(R.string.me_me));
            }

            tvType.setText(transaction.getType());

            double amount;
            // getAmount returns text. If it is null or not numeric, parseDouble throws and the
            // amount falls back to 0.0, so the row shows "GTD 0.00" instead of crashing.
            try {
                amount = Double.parseDouble(transaction.getAmount());
            } catch(Exception e) {
                amount = 0.0;
            }

            // For example, "1500" parses to 1500.0 and is shown as "GTD 1,500.00".
            DecimalFormat df = new DecimalFormat("#,##0.00");

            tvAmount.setText("GTD " + df.format(amount));
            // The status always shows the completed label, whatever the transaction holds.
            tvStatus.setText(WalletCreditTransactionListAdapter.this.getContextCompat().getText(R.string.common_completed_completed));
            // The date string is shown as returned, with no TimeFormatterUtil formatting.
            tvDate.setText(transaction.getDate());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(transaction);
            }
        }
    }
}

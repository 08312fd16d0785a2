/*
 * Shows a list of payment transactions with one row layout and one holder type. Each row shows the
 * direction, type, amount, status and date. The amount is formatted with the current user's
 * currency symbol. updateTransaction swaps in a changed transaction at the same position, and a
 * tap on a row hands its transaction to the listener given to the constructor.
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
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.Utils;

import java.text.DecimalFormat;

public class WalletTransactionListAdapter extends RecyclerViewBaseAdapter<PaymentTransaction> {

    private final OnWalletTransactionListAdapterListener listener;

    public WalletTransactionListAdapter(Context context, OnWalletTransactionListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every row uses one view type, so createHolderForView and getItemLayoutResId ignore the type
     * code.
     */
    @Override
    public int getItemType(int position, PaymentTransaction paymentTransaction) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View v, int type) {
        return new ViewHolder(v);
    }

    // Replaces the item that has the same id as the given transaction, keeping its position.
    public void updateTransaction(PaymentTransaction t) {
        // This is a linear scan that stops at the first matching id. If no item has the id, the
        // list is left unchanged.
        for (int i = 0; i < getDataCount(); i++) {
            if (Utils.objectsEqual(t.getId(), getItem(i).getId())) {
                // The old item is removed before the new one is inserted at the same index i, so
                // the items after it keep their positions.
                removeItem(getItem(i));
                insertItem(i, t);
                return;
            }
        }
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_wallet_transaction_list;
    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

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

        /**
         * Holds the transaction last bound to this row, which is what a click reports.
         */
        private PaymentTransaction transaction;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @SuppressLint("SetTextI18n")
        public void bindTransaction(PaymentTransaction data) {

            transaction = data;
            String currentCurrencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

            // The arrow points from payer to payee, so an outgoing payment reads as me ~>
            // counterparty and an incoming one the other way round.
            if (data.isOutgoing()) {
                tvName.setText(getContextCompat().getString(R.string.me_me) + " ~> " + data.getCounterpartyName());
            } else {
                tvName.setText(data.getCounterpartyName() + " ~> " + getContextCompat().getString(R.string.me_me));
            }
            tvType.setText(data.getType());
            // If the amount string cannot be parsed, for example when it is null or non-numeric,
            // the exception is swallowed and the row shows 0.00.
            double d = 0.0;
            try {
                d = Double.parseDouble(data.getAmount());
            } catch (Exception e) {
            }
            // Example: an amount of "1234.5" shows as the symbol followed by 1,234.50. The
            // separators follow the device's default locale.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            tvAmount.setText(currentCurrencySymbol + df.format(d));
            tvStatus.setText(data.getStatus());
            tvDate.setText(data.getDate());
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object data) {
            bindTransaction((PaymentTransaction) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // A null listener makes taps a no-op.
            if (listener != null) listener.onTransactionClick(transaction);
        }
    }

    public interface OnWalletTransactionListAdapterListener {
        void onTransactionClick(PaymentTransaction transaction);
    }
}

/*
 * Shows credit applications in a RecyclerView, using one row layout, and reports tapped rows
 * through an optional listener. For each row the base adapter takes the layout from
 * getItemLayoutResId and a holder from createHolderForView, then calls bind with the item. bind
 * casts the item and hands it to bindApplication, which fills amount, discount, creation time and
 * a colored status label. The holder keeps the last application it bound so that onClickItem can
 * pass it on. ButterKnife.bind in the holder constructor must run before bind, because the text
 * views are null until then.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

import java.text.DecimalFormat;

public class WalletCreditApplyListAdapter extends RecyclerViewBaseAdapter<PaymentCreditApplication> {

    public interface OnWalletCreditApplyListAdapterListener {
        void onItemClick(PaymentCreditApplication creditApplication);
    }

    /**
     * May be null; onClickItem checks it, so taps do nothing when no listener was given.
     */
    private final OnWalletCreditApplyListAdapterListener listener;

    public WalletCreditApplyListAdapter(Context context, OnWalletCreditApplyListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemType(int viewType, PaymentCreditApplication paymentCreditApplication) {
        // Every row has view type 0, and getItemLayoutResId ignores the type, so all rows share
        // item_wallet_credit_apply_list.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_wallet_credit_apply_list;
    }


    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_apply_amount)
        TextView tvApplyAmount;
        @BindView(R.id.tv_apply_discount)
        TextView tvApplyDiscount;
        @BindView(R.id.tv_apply_time)
        TextView tvApplyTime;
        @BindView(R.id.tv_apply_status)
        TextView tvApplyStatus;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        /**
         * Replaced on every bindApplication, so a recycled holder reports the item it currently
         * shows, not an earlier one.
         */
        private PaymentCreditApplication application;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields and attaches the root click listener.
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            // Throws ClassCastException if the adapter is fed any other item type.
            PaymentCreditApplication app = (PaymentCreditApplication) item;
            bindApplication(app);
        }

        // Colors the status view and returns the status label
        String getStatusText(PaymentCreditApplication.TStatusType statusType) {
            // A null status throws NullPointerException at this switch. A value not listed falls
            // to default, which colors the view gray and returns a fixed English label instead of
            // a string resource.
            switch (statusType) {
                case EPending:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.orange1));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_pending);
                case EPaid:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.primary));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_paid);
                case ECancelled:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.dark_gray));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_cancelled);
                case EDenied:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.dark_gray));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_rejected);
                case EApproved:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.orange1));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_approved);
                case ECompleted:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.primary));
                    return WalletCreditApplyListAdapter.this.getContextCompat().getString(R.string.meta_apply_gtd_status_completed);
                default:
                    tvApplyStatus.setTextColor(ContextCompat.getColor(WalletCreditApplyListAdapter.this.getContextCompat(), R.color.dark_gray));
                    return "Unknown Status";
            }
        }

        @SuppressLint("SetTextI18n")
        public void bindApplication(PaymentCreditApplication application) {
            this.application = application;

            // Keeps two decimals and groups thousands; for example 1234.5 becomes "1,234.50" and 0
            // becomes "0.00". DecimalFormat uses the default locale's separator symbols.
            DecimalFormat df = new DecimalFormat("#,##0.00");

            tvApplyAmount.setText("GTD " + df.format(application.getAmount()));

            if (application.getDiscount() != null) {
                // The discount is treated as a fraction: 0.125 becomes 12.5 and is shown as
                // "12.50%".
                double discount = application.getDiscount() * 100.0;
                tvApplyDiscount.setText(df.format(discount) + "%");
            } else {
                // The text is cleared because holders are recycled; without this, a row with no
                // discount would keep the previous item's percentage.
                tvApplyDiscount.setText("");
            }

            tvApplyTime.setText(TimeFormatterUtil.formatDateTime(application.getCreatedAt()));

            // getStatusText also sets the text color, so the label and its color always change
            // together.
            tvApplyStatus.setText(getStatusText(application.getStatusType()));
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(application);
            }
        }
    }
}

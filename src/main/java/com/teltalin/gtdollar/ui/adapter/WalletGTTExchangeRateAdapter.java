/*
 * Shows GTT exchange rates as rows of currency, buy price and sell price, with no click handling
 * and no listener. The base adapter inflates item_gtt_exchange for every row and creates a
 * ViewHolder, whose constructor binds the views. It then calls bind, which casts the item and
 * calls bindRate to fill the three text views.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.gtt.GTTExchangeRate;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.text.DecimalFormat;

public class WalletGTTExchangeRateAdapter extends RecyclerViewBaseAdapter<GTTExchangeRate> {

    public WalletGTTExchangeRateAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemType(int viewType, GTTExchangeRate exchangeRate) {
        // There is only one view type, so getItemLayoutResId always returns the same layout.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_gtt_exchange;
    }


    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_currency)
        TextView tvCurrency;
        @BindView(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @BindView(R.id.tv_sell_price)
        TextView tvSellPrice;

        public ViewHolder(View itemView) {
            super(itemView);

            // Must run before bind, because the text views stay null until ButterKnife sets them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            // Any item that is not a GTTExchangeRate throws ClassCastException here.
            GTTExchangeRate rate = (GTTExchangeRate) item;
            bindRate(rate);
        }

        @SuppressLint("SetTextI18n")
        public void bindRate(GTTExchangeRate rate) {
            tvCurrency.setText(rate.getCurrency());

            // Three decimals with thousands grouping; for example a rate of 1234.5 is shown as
            // "1,234.500".
            DecimalFormat df = new DecimalFormat("#,##0.000");

            tvBuyPrice.setText(df.format(rate.getBuyRate()));
            tvSellPrice.setText(df.format(rate.getSellRate()));
        }
    }
}

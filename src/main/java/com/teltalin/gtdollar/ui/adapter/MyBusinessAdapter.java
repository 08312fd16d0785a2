/*
 * Lists MyBusiness entries, each holding an icon resource, a name and an order value, as rows
 * built from item_main, and reports a tapped row to an optional listener. The base adapter creates
 * a ViewHolder for each row and calls bind with each item. The holder keeps that item, so a click
 * on its root layout can pass it to onBusinessSelected.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class MyBusinessAdapter extends RecyclerViewBaseAdapter<MyBusinessAdapter.MyBusiness> {

    public interface OnMyBusinessAdapterListener {
        void onBusinessSelected(MyBusiness business);
    }

    private final OnMyBusinessAdapterListener listener;

    public MyBusinessAdapter(Context context, OnMyBusinessAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Every row shares view type 0, so holders are recycled across all rows.
     */
    @Override
    protected int getItemType(int position, MyBusiness item) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_main;
    }

    public static class MyBusiness {

        private String name;
        private int iconRes;
        private int order;

        public MyBusiness(String name, int iconRes, int order) {
            this.name = name;
            this.iconRes = iconRes;
            this.order = order;
        }

        public int getOrder() {
            return order;
        }
    }

    /**
     * The class is not static, so a click can reach the adapter's listener field.
     */
    public class ViewHolder extends ViewHolderBase {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        /**
         * Holds the entry bound last; it is replaced when a recycled holder is rebound, so a click
         * reports the entry currently shown in that row.
         */
        private MyBusiness business;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindBusiness(MyBusiness business) {
            this.business = business;
            ivIcon.setImageResource(business.iconRes);
            tvName.setText(business.name);
        }

        @Override
        public void bind(Object item) {
            bindBusiness((MyBusiness) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // A null listener is allowed, in which case the click is ignored.
            if (listener != null) {
                listener.onBusinessSelected(business);
            }
        }
    }
}

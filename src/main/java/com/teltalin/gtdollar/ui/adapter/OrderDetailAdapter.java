/*
 * Shows an order's details as a list of rows of five kinds: section titles, title/content pairs,
 * an order-items header, one row per ordered item, and section descriptions. getItemLayoutResId
 * picks a layout for each row's view type, and createHolderForView wraps the inflated view in a
 * holder. That holder's bind then casts the row's data to the class it expects. The adapter also
 * serves as paint and visibility provider for a flexible divider decoration. It draws a line only
 * between two adjacent rows of the divided kinds.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.order.OrderItem;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.text.DecimalFormat;

/**
 * Adapter for the order detail list that also supplies divider paint and visibility. View types
 * 1–5 come from each item's TItemType and must stay in step across getItemType,
 * createHolderForView, getItemLayoutResId and isDividedRow.
 */
public class OrderDetailAdapter extends RecyclerViewBaseAdapter<OrderDetailAdapter.DataOrderDetailItemDataBase>
        implements FlexibleDividerDecoration.PaintProvider
        , FlexibleDividerDecoration.VisibilityProvider {

    /**
     * The context goes to the base adapter; getDividerPaint later reads a color and a dimension
     * through getContextCompat.
     */
    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemType(int position, DataOrderDetailItemDataBase item) {
        int type = 0;

        // Each TItemType constant maps to a fixed number. For example, an EOrderItem row becomes
        // type 4, which then gets the order-item layout and a ViewHolderOrderItem.
        switch (item.itemType) {
            case ESectionTitle:
                type = 1;
                break;
            case ECommonItem:
                type = 2;
                break;
            case EOrderItemTitle:
                type = 3;
                break;
            case EOrderItem:
                type = 4;
                break;
            case ESectionDescription:
                type = 5;
                break;
        }

        return type;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int type) {

        ViewHolderBase viewHolder = null;
        switch (type) {
            case 1:
                viewHolder = new ViewHolderSectionTitle(view);
                break;
            case 2:
                viewHolder = new ViewHolderCommonItem(view);
                break;
            case 3:
                viewHolder = new ViewHolderOrderItemTitle(view);
                break;
            case 4:
                viewHolder = new ViewHolderOrderItem(view);
                break;
            case 5:
                viewHolder = new ViewHolderSectionDescription(view);
                break;

        }

        return viewHolder;
    }

    @Override
    protected boolean shouldShowDivider(int position, int viewType, RecyclerView parent) {
        // A divider is drawn under a row only when that row and the next are both of the divided
        // kinds. For example, rows [section title, common, common, description] give false at 0
        // (title), true at 1 (common then common) and false at 2 (common then description). Only
        // one line appears, between the two common rows.
        return isDividedRow(position) && isDividedRow(1 + position);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        int layoutId = 0;
        switch (type) {
            case 1:
                layoutId = R.layout.item_order_detail_section_title;
                break;
            case 2:
                layoutId = R.layout.item_order_detail_common_item;
                break;
            case 3:
                layoutId = R.layout.item_order_detail_order_item_title;
                break;
            case 4:
                layoutId = R.layout.item_order_detail_order_item;
                break;
            case 5:
                layoutId = R.layout.item_order_detail_section_description;
                break;
        }
        return layoutId;
    }

    /**
     * Title and description rows (types 1 and 5) break the divider chain, while common items, the
     * order-items header and order items (2–4) take part. A null item from getItem also counts as
     * not divided.
     */
    private boolean isDividedRow(int position) {
        DataOrderDetailItemDataBase itemDataBase = this.getItem(position);
        if (itemDataBase != null) {
            // The type is recomputed from the item because shouldShowDivider also asks about the
            // next row, whose view type is not passed in.
            switch (this.getItemType(position, itemDataBase)) {
                case 1:
                    return false;
                case 2:
                case 3:
                case 4:
                    return true;
                case 5:
                    return false;
            }
        }

        return false;
    }

    @Override
    protected Paint getDividerPaint(int position, int viewType) {
        // A new Paint is built on each call. It takes the divider1 color and the divider_value
        // dimension, in whole pixels, as stroke width, so every divider looks the same whatever
        // its position or view type.
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContextCompat(), R.color.divider1));
        paint.setStrokeWidth(getContextCompat().getResources().getDimensionPixelSize(R.dimen.divider_value));
        return paint;
    }


    //*@class Data
    public static abstract class DataOrderDetailItemDataBase {
        /**
         * The constant each subclass constructor passes decides which view type, layout and holder
         * a row gets.
         */
        enum TItemType {
            ESectionTitle,
            ECommonItem,
            EOrderItemTitle,
            EOrderItem,
            ESectionDescription,
        }

        /**
         * Each subclass below passes one fixed constant here, so a row's kind follows from its
         * class.
         */
        DataOrderDetailItemDataBase(TItemType type) {
            super();
            this.itemType = type;
        }

        /**
         * Private, yet getItemType reads it because nested classes of one outer class share
         * private access.
         */
        private TItemType itemType;
    }

    public static class DataOrderDetailSectionTitle extends DataOrderDetailItemDataBase {
        public DataOrderDetailSectionTitle(String title) {
            super(TItemType.ESectionTitle);
            this.title = title;
        }

        private String title;
    }

    public static class DataOrderDetailCommonItem extends DataOrderDetailItemDataBase {
        public DataOrderDetailCommonItem(String title, String content) {
            super(TItemType.ECommonItem);
            this.title = title;
            this.content = content;
        }

        private String title;
        private String content;
    }

    public static class DataOrderDetailOrderItemTitle extends DataOrderDetailItemDataBase {
        /**
         * Carries no data; the header row needs only its own view type.
         */
        public DataOrderDetailOrderItemTitle() {
            super(TItemType.EOrderItemTitle);
        }
    }

    public static class DataOrderDetailOrderItem extends DataOrderDetailItemDataBase {
        public DataOrderDetailOrderItem(OrderItem item, Order order) {
            super(DataOrderDetailItemDataBase.TItemType.EOrderItem);
            this.orderItem = item;
            this.order = order;
        }

        /**
         * The order is kept beside the item so the holder can compare the order's owner with the
         * signed-in user and choose sender or receiver prices.
         */
        private OrderItem orderItem;
        private Order order;
    }

    public static class DataOrderDetailSectionDescription extends DataOrderDetailItemDataBase {
        public DataOrderDetailSectionDescription(String content) {
            super(TItemType.ESectionDescription);
            this.description = content;
        }

        private String description;
    }


    //*@class Holder
    class ViewHolderSectionTitle extends ViewHolderBase {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderSectionTitle(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from itemView once, at creation, and
            // every later rebind reuses them.
            ButterKnife.bind(this, itemView);
        }

        public void bindSectionTitle(DataOrderDetailSectionTitle item) {
            tvTitle.setText(item.title);
        }

        @Override
        public void bind(Object data) {
            // The cast relies on getItemType sending only DataOrderDetailSectionTitle rows to type
            // 1; any other class here throws ClassCastException.
            this.bindSectionTitle((DataOrderDetailSectionTitle) data);
        }
    }

    class ViewHolderCommonItem extends ViewHolderBase {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        TextView tvContent;

        ViewHolderCommonItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindCommonItem(DataOrderDetailCommonItem item) {
            this.tvTitle.setText(item.title);
            this.tvContent.setText(item.content);
        }

        @Override
        public void bind(Object data) {
            this.bindCommonItem((DataOrderDetailCommonItem) data);
        }
    }

    private class ViewHolderOrderItemTitle extends ViewHolderBase {

        ViewHolderOrderItemTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Nothing is set per row; the header shows only what item_order_detail_order_item_title
         * defines.
         */
        public void bindOrderItemTitle(DataOrderDetailOrderItemTitle item) {

        }

        @Override
        public void bind(Object data) {
            this.bindOrderItemTitle((DataOrderDetailOrderItemTitle) data);
        }
    }

    class ViewHolderOrderItem extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tvQuantity)
        TextView tvQuantity;

        @BindView(R.id.tvPrice)
        TextView tvPrice;

        @BindView(R.id.tvItemTotalPrice)
        TextView tvItemTotalPrice;

        ViewHolderOrderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindOrderItem(DataOrderDetailOrderItem item) {

            OrderItem orderItem = item.orderItem;
            Order order = item.order;
            // Formats with grouping and exactly two decimals, so 1234.5 becomes "1,234.50" and
            // 0.456 becomes "0.46"; the currency symbol is then put in front.
            DecimalFormat df2dp = new DecimalFormat("#,##0.00");

            // The symbol comes from the signed-in user, not from the order, so the prices show the
            // viewer's currency.
            final String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            tvName.setText(orderItem.getName());

            // SEND ORDER
            if (GTAccountManager.getInstance().getCurrentUser().getUserId().equals(order.getOwnerId())) {

                // Sender prices are shown when the current user owns the order. A null price shows
                // "-" instead of a formatted zero.
                if (orderItem.getDisplaySenderUnitPrice() != null) {
                    tvPrice.setText(currencySymbol + df2dp.format(orderItem.getDisplaySenderUnitPrice()));
                } else {
                    tvPrice.setText("-");
                }

                tvQuantity.setText(String.valueOf(orderItem.getQuantity()));

                if (orderItem.getDisplaySenderTotalPrice() == null) {
                    tvItemTotalPrice.setText("-");
                } else {
                    tvItemTotalPrice.setText(currencySymbol + df2dp.format(orderItem.getDisplaySenderTotalPrice()));
                }
            } else {
                // Anyone other than the owner sees the receiver unit and total prices, with the
                // same "-" rule for missing values.
                if (orderItem.getDisplayReceiverUnitPrice() != null) {
                    tvPrice.setText(currencySymbol + df2dp.format(orderItem.getDisplayReceiverUnitPrice()));
                } else {
                    tvPrice.setText("-");
                }
                tvQuantity.setText(String.valueOf(orderItem.getQuantity()));

                if (orderItem.getDisplayReceiverTotalPrice() == null) {
                    tvItemTotalPrice.setText("-");
                } else {
                    tvItemTotalPrice.setText(currencySymbol + df2dp.format(orderItem.getDisplayReceiverTotalPrice()));
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            this.bindOrderItem((DataOrderDetailOrderItem) data);
        }
    }

    class ViewHolderSectionDescription extends ViewHolderBase {

        @BindView(R.id.tv_title_des)
        TextView tvTitleDes;

        ViewHolderSectionDescription(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSectionDescription(DataOrderDetailSectionDescription item) {
            tvTitleDes.setText(item.description);
        }

        @Override
        public void bind(Object data) {
            this.bindSectionDescription((DataOrderDetailSectionDescription) data);
        }
    }
}

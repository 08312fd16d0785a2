/*
 * Shows orders in a list grouped under pinned section headers. Callers wrap each Order in
 * OrderMyLedger or OrderMyInvoice, and the wrapper picks the group key and the header title.
 * setItems puts items into buckets by that key, sorts each bucket and then the buckets, newest
 * first, and passes the flattened list to the base adapter. Order rows use ViewHolderItem to show
 * status and creation time, and headers use ViewHolderSection. A row click passes the bound Order
 * to the listener given at construction.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.ISectionData;
import com.teltalin.util.util.TimeFormatterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderListAdapter extends PinnedSectionBaseAdapter<OrderListAdapter.OrderDataBase> {
    private final OnOrderListAdapterListener listener;

    public OrderListAdapter(Context context, OnOrderListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, OrderDataBase orderDataBase) {
        // Every order row reports view type 0, and getItemLayoutResId and createHolderForView
        // return one layout and one holder whatever type they receive.
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_order_list;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    @Override
    protected ViewHolderBase createViewHolder(View v) {
        // Header holder: it is bound with an OrderDataBase whose getSectionLetter supplies the
        // header text.
        return new ViewHolderSection(v);
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View v, int viewType) {
        return new ViewHolderItem(v);
    }

    /**
     * Wraps an Order and decides which section it belongs to. setItems groups together items with
     * equal getSectionId values.
     */
    public static abstract class OrderDataBase implements ISectionData {
        /**
         * Read directly by both comparators in setItems and by ViewHolderItem. The sorts
         * dereference order and its createdAt, so neither may be null.
         */
        final Order order;

        OrderDataBase(Order order) {
            this.order = order;
        }
    }

    /**
     * Groups by owner: the header shows the owner's full name and the section key comes from the
     * owner id.
     */
    public static class OrderMyLedger extends OrderDataBase {
        public OrderMyLedger(Order order) {
            super(order);
        }

        @Override
        public String getSectionLetter() {
            String ownerFullName = order.getOwnerFullName();
            // An empty or null name falls back to a fixed placeholder title, so the header text is
            // never blank.
            return TextUtils.isEmpty(ownerFullName)?"Unknown Owner Full Name!":ownerFullName;
        }

        @Override
        public long getSectionId() {
            String ownerId = order.getOwnerId();
            ownerId = TextUtils.isEmpty(ownerId)?"Unknown Owner Id":ownerId;
            // The key is the String hashCode of the id. Every order with a missing owner id shares
            // the placeholder's hash and so falls into one section.
            return ownerId.hashCode();
        }
    }

    /**
     * Same scheme as OrderMyLedger but keyed on the business: the header uses the business name,
     * the key uses the business id hash, and placeholders apply when either is empty.
     */
    public static class OrderMyInvoice extends OrderDataBase {
        public OrderMyInvoice(Order order) {
            super(order);
        }

        @Override
        public String getSectionLetter() {
            String businessFullName = order.getBusinessName();
            return TextUtils.isEmpty(businessFullName)?"Unknown Business Name!":businessFullName;
        }

        @Override
        public long getSectionId() {
            String businessId = order.getBusinessId();
            businessId = TextUtils.isEmpty(businessId)?"Unknown Business Id":businessId;
            return businessId.hashCode();
        }
    }

    @Override
    public void setItems(List<OrderDataBase> items) {
        // Pass 1 puts items into buckets by section id and keeps input order inside each bucket.
        // LongSparseArray iterates in numeric key order, and the sort below replaces that order.
        // An empty input yields no buckets and an empty list for super.setItems.
        LongSparseArray<List<OrderDataBase>> dumySections = new LongSparseArray<>();
        for (OrderDataBase item : items) {
            List<OrderDataBase> section;
            if (dumySections.get(item.getSectionId()) == null) {
                section = new ArrayList<>();
                dumySections.put(item.getSectionId(), section);
            } else {
                section = dumySections.get(item.getSectionId());
            }
            section.add(item);
        }

        List<List<OrderDataBase>> sections = new ArrayList<>();
        for (int i = 0; i < dumySections.size(); i++) {
            List<OrderDataBase> section = dumySections.valueAt(i);
            // sort item by created at in section
            Collections.sort(section, new Comparator<OrderDataBase>() {
                @Override
                public int compare(OrderDataBase o1, OrderDataBase o2) {
                    // Comparing o2 with o1 reverses the natural order: an earlier and a later
                    // createdAt end up with the later one first.
                    return o2.order.getCreatedAt().compareTo(o1.order.getCreatedAt());
                }
            });

            sections.add(section);
        }

        // sort sections by the created at of their first item
        Collections.sort(sections, new Comparator<List<OrderDataBase>>() {
            @Override
            public int compare(List<OrderDataBase> o1, List<OrderDataBase> o2) {
                // Each bucket is already sorted newest first, so element 0 is its newest order and
                // sections are ranked by their most recent order. A bucket is created only when an
                // item is added to it, so get(0) always has an element.
                return o2.get(0).order.getCreatedAt().compareTo(o1.get(0).order.getCreatedAt());
            }
        });

        // Flattening in ranked order keeps each section's items next to each other in the list
        // passed to super.setItems.
        List<OrderDataBase> all = new ArrayList<>();
        for (List<OrderDataBase> section : sections) {
            all.addAll(section);
        }

        super.setItems(all);
    }

    // ITEM
    class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.tv_status)
        TextView tvStatus;

        @BindView(R.id.tv_created_at)
        TextView tvCreatedAt;

        /**
         * Set by showOrder and read by onClickItem, so a click reports the order last bound to
         * this recycled holder.
         */
        private Order order;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Maps the status to a string resource. EPaid also depends on the payment type: 0 shows
         * the paid label and any other value shows the pay-at-store label.
         */
        public void showOrder(OrderDataBase orderData) {
            this.order = orderData.order;
            switch (order.getStatus()) {
                case ENew:
                    tvStatus.setText(getContextCompat().getString(R.string.common_order_status_unpaid));
                    break;
                case ECancelled:
                    tvStatus.setText(getContextCompat().getString(R.string.common_order_status_closed));
                    break;
                case ERefunded:
                    tvStatus.setText(getContextCompat().getString(R.string.common_order_status_refund_completed));
                    break;
                case ERefundPlaced:
                    tvStatus.setText(getContextCompat().getString(R.string.common_order_status_refunding));
                    break;
                case EOnDelivery:
                    tvStatus.setText(R.string.common_order_status_in_delivery);
                    break;
                case ECompleted:
                    tvStatus.setText(getContextCompat().getString(R.string.common_order_status_completed));
                    break;
                case EPaid:
                    if (order.getPaymentType() == 0) {
                        tvStatus.setText(getContextCompat().getString(R.string.common_order_status_paid));
                    } else {
                        tvStatus.setText(getContextCompat().getString(R.string.common_order_status_pay_at_store));
                    }
                    break;
            }
            tvCreatedAt.setText(TimeFormatterUtil.formatDateTime(order.getCreatedAt()));
        }

        @Override
        public void bind(Object object) {
            // Casts the object given by the base adapter; anything that is not an OrderDataBase
            // throws ClassCastException.
            showOrder((OrderDataBase) object);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onOrderClick(order);
            }
        }
    }

    // SECTION
    class ViewHolderSection extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The title is the bound item's section letter, so it shows the owner or the business name
         * depending on the wrapper subclass.
         */
        public void showTitle(OrderDataBase orderData) {
            textView.setText(orderData.getSectionLetter());
        }

        @Override
        public void bind(Object object) {
            showTitle((OrderDataBase) object);
        }
    }

    /**
     * Receives the Order last bound to the clicked row. It may be left null, in which case clicks
     * are ignored.
     */
    public interface OnOrderListAdapterListener {
        void onOrderClick(Order order);
    }
}

/*
 * Lists honey bees as business contacts in a pinned-section list, with header rows from one layout
 * and contact rows from another. setItems sorts the incoming list by name before handing it to the
 * base adapter. Header holders show each bee's section letter, and item holders show the contact's
 * image and business name. Tapping a contact row reports the bee last bound to that holder to the
 * optional listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.model.HoneyBee;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BeeCommerceHoneyBeeAdapter extends PinnedSectionBaseAdapter<HoneyBee> {
    private OnBeeCommerceHoneyBeeAdapterListener listener = null;

    public BeeCommerceHoneyBeeAdapter(Context context, OnBeeCommerceHoneyBeeAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, HoneyBee honeyBee) {
        // Every contact row shares one view type, so getItemLayoutResId is always called with 0.
        return 0;
    }

    @Override
    protected ViewHolderBase createViewHolder(View view) {
        // Holders made here are section headers, using the layout from getHeaderLayoutResId;
        // createHolderForView makes the contact rows.
        return new ViewHolderSection(view);
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<HoneyBee> arrayList) {
        // Sorting happens in place, so the caller's list is reordered too and must be mutable. It
        // runs before super.setItems so the base adapter receives names in order.
        Collections.sort(arrayList, new Comparator<HoneyBee>() {
            public int compareByName(HoneyBee lhs, HoneyBee rhs) {
                String name1 = lhs.getName();
                String name2 = rhs.getName();

                // Non-empty names are trimmed and upper-cased so the order ignores case and
                // surrounding spaces. For example, " bob" and "Alice" compare as "BOB" and
                // "ALICE", which puts Alice first.
                name1 = TextUtils.isEmpty(name1) ? name1 : name1.trim().toUpperCase();
                name2 = TextUtils.isEmpty(name2) ? name2 : name2.trim().toUpperCase();

                // Null names become empty strings, so null and empty names compare equal and sort
                // before every other name.
                name1 = name1 == null ? "" : name1;
                name2 = name2 == null ? "" : name2;

                return name1.compareTo(name2);
            }

            @Override
            public int compare(HoneyBee lhs, HoneyBee rhs) {
                return compareByName(lhs, rhs);
            }
        });
        super.setItems(arrayList);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_business;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    class ViewHolderSection extends ViewHolderBase {

        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void showSection(HoneyBee honeyBee) {
            // Header rows display only the bee's section letter.
            textView.setText(honeyBee.getSectionLetter());
        }

        @Override
        public void bind(Object item) {
            HoneyBee honeyBee = (HoneyBee) item;

            showSection(honeyBee);
        }

    }

    public class ViewHolderItem extends ViewHolderBase {

        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;

        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;

        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;

        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;

        @BindView(R.id.tv_desc)
        TextView tvDesc;

        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;

        @BindView(R.id.swipe_layout_business_contact)
        SwipeLayout swipeLayoutBusinessContact;

        private HoneyBee honeyBee = null;

        public ViewHolderItem(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void showHoneyBee(HoneyBee honeyBee) {
            this.honeyBee = honeyBee;

            // Swiping is turned off on every bind, so the swipe layout's bottom part is never
            // revealed for any row.
            swipeLayoutBusinessContact.setSwipeEnabled(false);

            // Both the image URI and the business name come from the bee's contact, so
            // getContact() must not return null.
            ivBusinessProfile.setImageURI(DisplayHelper.getContactBusinessImageUri(honeyBee.getContact(), false));
            tvBusinessName.setText(honeyBee.getContact().getBusinessName());
        }

        @Override
        public void bind(Object item) {
            HoneyBee hb = (HoneyBee) item;

            showHoneyBee(hb);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // honeyBee is the item from the latest bind, so the reported bee matches the row on
            // screen.
            if (listener != null)
                listener.onBeeClick(this.honeyBee);
        }

    }

    public interface OnBeeCommerceHoneyBeeAdapterListener {
        void onBeeClick(HoneyBee honeyBee);
    }
}

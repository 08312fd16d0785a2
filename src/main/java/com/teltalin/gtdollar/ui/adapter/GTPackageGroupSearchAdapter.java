/*
 * Lists HoneyBee entries as business-contact rows, all of one view type, and reports a tapped
 * row's bee to an optional listener. setItems sorts the incoming list by name before passing it to
 * the base adapter, so rows always appear in that order. Each bind shows the bee contact's image
 * and display name and turns swiping off on the row. The adapter tells the base class that
 * filtering is disabled.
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
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GTPackageGroupSearchAdapter extends RecyclerViewBaseAdapter<HoneyBee> {
    /**
     * May be null, and the click handler checks for that before calling it.
     */
    private OnGTPackageGroupSearchAdapterListener listener = null;

    public GTPackageGroupSearchAdapter(Context context, OnGTPackageGroupSearchAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, HoneyBee bee) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(final ViewGroup parent, View itemView, int viewType) {
        return new ViewHolderItem(itemView);
    }

    public class ViewHolderItem extends ViewHolderBase {

        @BindView(R.id.swipe_layout_business_contact)
        SwipeLayout swipeLayoutBusinessContact;
        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;

        private HoneyBee bee = null;

        public ViewHolderItem(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bind(final HoneyBee bee) {
            this.bee = bee;

            // Turned off on every bind, so swiping never reveals the bottom wrapper's remove
            // button on a recycled row.
            swipeLayoutBusinessContact.setSwipeEnabled(false);

            // Requires bee.getContact() to be non-null, since both the image and the name are read
            // from it.
            ivBusinessProfile.setImageURI(DisplayHelper.getContactBusinessImageUri(bee.getContact(), false));
            tvBusinessName.setText(bee.getContact().getDisplayName());
        }

        @Override
        public void bind(Object object) {
            bind((HoneyBee) object);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // bee is the item from the most recent bind of this holder.
            if (listener != null)
                listener.onBeeClick(bee);
        }
    }

    @Override
    public void setItems(List<HoneyBee> items) {
        // The caller's list is sorted in place. The key is the trimmed, upper-cased name, and a
        // null name becomes "", so null and empty names sort first. For example, " bob", "Alice"
        // and null order as null, "Alice", " bob". String.compareTo compares by character code,
        // not by locale.
        Collections.sort(items, new Comparator<HoneyBee>() {
            @Override
            public int compare(HoneyBee bee1, HoneyBee bee2) {
                String s1 = bee1.getName();
                String s2 = bee2.getName();
                if (!TextUtils.isEmpty(s1))
                    s1 = s1.trim().toUpperCase();
                String key1 = s1 != null ? s1 : "";

                if (!TextUtils.isEmpty(s2))
                    s2 = s2.trim().toUpperCase();
                String key2 = s2 != null ? s2 : "";

                return key1.compareTo(key2);
            }
        });

        // The base adapter receives the already-sorted list object.
        super.setItems(items);
    }

    @Override
    protected boolean matchesFilter(HoneyBee object, CharSequence constraint) {
        // An empty constraint matches nothing. Otherwise the match is a case-sensitive substring
        // of the display name.
        return !TextUtils.isEmpty(constraint) && object.getContact().getDisplayName().contains(constraint);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_business;
    }

    @Override
    protected boolean isFilterDisabled() {
        // Tells the base adapter that filtering is off for this list.
        return true;
    }

    public interface OnGTPackageGroupSearchAdapterListener {
        void onBeeClick(HoneyBee bee);
    }
}

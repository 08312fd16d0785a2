/*
 * Shows business contacts as rows of one layout and one holder type, sorted by a normalised sort
 * key before the base adapter stores them. Each holder remembers the contact it last bound and
 * reports a tap on its root layout to the optional listener as a selected business. Filtering is
 * reported as disabled, although a case-sensitive name filter is still defined.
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
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Item adapter of list display contacts search result
 */

public class ContactBusinessSelectSearchAdapter extends RecyclerViewBaseAdapter<ContactBusiness> {
    /**
     * Optional callback; every click path checks for null, so the adapter can be built without
     * one.
     */
    private OnContactBusinessSelectSearchAdapterListener listener = null;

    public ContactBusinessSelectSearchAdapter(Context context, OnContactBusinessSelectSearchAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected boolean isFilterDisabled() {
        // Always true, so the base adapter is told filtering is off; matchesFilter below stays
        // defined all the same.
        return true;
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_contact_business;
    }

    @Override
    protected int getItemType(int position, ContactBusiness item) {
        // Every item gets type 0, so the single layout above and ViewHolderItem serve all rows.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int type) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<ContactBusiness> newItems) {
        // Sorts the caller's list in place before passing it on, so the caller sees the new order;
        // newItems must not be null.
        Collections.sort(newItems, new Comparator<ContactBusiness>() {
            @Override
            public int compare(ContactBusiness lhs, ContactBusiness rhs) {
                return compareContacts(lhs, rhs);
            }

            // Trims and upper-cases non-empty keys, and turns a null key into "", so null and
            // empty keys sort first. Example: " acme" and "Beta" compare as "ACME" and "BETA", so
            // acme comes first whatever its original case.
            private int compareContacts(ContactBusiness lhs, ContactBusiness rhs) {
                String lKey = lhs.getSortKey();
                String rKey = rhs.getSortKey();

                if (!TextUtils.isEmpty(lKey)) {
                    lKey = lKey.trim();
                    lKey = lKey.toUpperCase();
                }
                if (lKey == null) {
                    lKey = "";
                }

                if (!TextUtils.isEmpty(rKey)) {
                    rKey = rKey.trim();
                    rKey = rKey.toUpperCase();
                }
                if (rKey == null) {
                    rKey = "";
                }

                // String.compareTo orders by character code, so digits and most punctuation come
                // before letters.
                return lKey.compareTo(rKey);
            }
        });
        super.setItems(newItems);
    }

    @Override
    protected boolean matchesFilter(ContactBusiness item, CharSequence filter) {
        // An empty or null filter never matches; otherwise the match is a case-sensitive substring
        // test on the display name.
        return !TextUtils.isEmpty(filter) && item.getDisplayName().contains(filter);
    }

    public interface OnContactBusinessSelectSearchAdapterListener {
        void onBusinessSelected(ContactBusiness contact);
    }


    /**
     * Row holder. It binds one business contact and forwards taps on the whole row to the
     * adapter's listener.
     */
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

        /**
         * Contact from the latest bind, which the click handler passes on; it stays null until the
         * first bind.
         */
        private ContactBusiness contact = null;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object obj) {
            // The cast throws ClassCastException if the base adapter supplies anything other than
            // a ContactBusiness.
            ContactBusiness contact = (ContactBusiness) obj;
            bindContact(contact);
        }

        public void bindContact(ContactBusiness contact) {
            this.contact = contact;

            // Swiping is switched off on every bind, so a recycled holder gets the same setting
            // each time.
            swipeLayoutBusinessContact.setSwipeEnabled(false);

            ivBusinessProfile.setImageURI(DisplayHelper.getContactBusinessImageUri(this.contact, false));

            tvBusinessName.setText(this.contact.getDisplayName());
        }

        //--- User interaction ---//

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // Reports the contact most recently bound to this holder, which can differ from the
            // first one it showed once the holder has been recycled.
            if (listener != null)
                listener.onBusinessSelected(contact);
        }
    }


}

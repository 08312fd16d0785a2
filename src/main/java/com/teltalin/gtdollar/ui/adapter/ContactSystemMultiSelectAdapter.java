/*
 * Lists contacts under pinned letter headers so the user can pick several. setItems sorts the list
 * by a normalized sort key before handing it to the base adapter. The base adapter calls
 * matchesFilter, the layout getters and the two holder factories to build rows. Item rows show the
 * name, the first phone and first email, a photo or a default picture, and a check mark for
 * selected entries. A click on a row reports its bound contact to the listener passed to the
 * constructor.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.gtdollar.core.model.contact.ContactSystemSelect;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactSystemMultiSelectAdapter extends PinnedSectionBaseAdapter<ContactSystemSelect> {

    /**
     * May be null; clicks are then ignored in onClickItem.
     */
    private final OnContactSystemMultiSelectAdapterListener
            listener;

    public ContactSystemMultiSelectAdapter(Context context, OnContactSystemMultiSelectAdapterListener listener) {
        super(context);

        this.listener = listener;

    }

    @Override
    protected int getItemType(int position, ContactSystemSelect item) {
        // Every row uses the same item type, so only one item layout is ever requested.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createViewHolder(View itemView) {
        // Header rows get a section holder, which shows the item's section letter.
        return new ViewHolderSection(itemView);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<ContactSystemSelect> items) {
        // Sorts the caller's list in place. Keys are trimmed and uppercased, so " bob" and "Alice"
        // compare as "BOB" and "ALICE" and Alice comes first. A null key becomes "" and so sorts
        // before any non-empty key.
        Collections.sort(items, new Comparator<ContactSystemSelect>() {
            @Override
            public int compare(ContactSystemSelect a, ContactSystemSelect b) {
                String nameA = a.getSortKey();
                String nameB = b.getSortKey();

                if (!TextUtils.isEmpty(nameA)) {
                    nameA = nameA.trim().toUpperCase();
                }

                // An empty key skips the trim above, and a null one is turned into "" here, so
                // compareTo never gets null.
                if (nameA == null) {
                    nameA = "";
                }

                if (!TextUtils.isEmpty(nameB)) {
                    nameB = nameB.trim().toUpperCase();
                }

                if (nameB == null) {
                    nameB = "";
                }

                return nameA.compareTo(nameB);
            }
        });
        // The base adapter receives the list already ordered, so contacts with the same leading
        // letter sit together.
        super.setItems(items);
    }

    @Override
    protected boolean matchesFilter(ContactSystemSelect item, CharSequence filter) {
        // An empty or null filter keeps every contact.
        if (TextUtils.isEmpty(filter)) {
            return true;
        }

        // The display name is lowercased and must contain the filter text as given. Contacts with
        // no display name never match a non-empty filter.
        if (!TextUtils.isEmpty(item.getContact().getDisplayName())) {
            return item.getContact().getDisplayName().toLowerCase().contains(filter);
        }else {
            return false;
        }

    }

    public interface OnContactSystemMultiSelectAdapterListener {
        void onContactSelected(ContactSystemSelect selected);
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        return R.layout.item_contact_system_multi_select;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    class ViewHolderSection extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bindSection((ContactSystemSelect) data);
        }

        public void bindSection(ContactSystemSelect section) {
            textView.setText(section.getSectionLetter());
        }

    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        /**
         * The contact last bound to this holder; onClickItem reports it, so it changes as the
         * recycled row is rebound.
         */
        private ContactSystemSelect selected;

        @BindView(android.R.id.icon)
        public QuickContactBadge mIcon;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_phone_no)
        TextView tvPhoneNo;

        @BindView(R.id.tv_email)
        TextView tvEmail;

        @BindView(R.id.iv_check)
        ImageView ivCheck;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        private boolean isDigitsOnly(String phoneNo) {
            // The pattern accepts zero or more digits, after '+' and spaces are removed; for
            // example "+65 1234" becomes "651234" and matches, and "" matches too.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(phoneNo.replace("+", "").replace(" ", ""));
            return matcher.matches();
        }

        public void bindItem(ContactSystemSelect data) {
            this.selected = data;
            ContactSystem contact = data.getContact();
            tvName.setText(contact.getDisplayName());

            // The phone line shows only when a first phone exists and the display name is not made
            // only of digits. For example a name "+65 1234" hides the phone line.
            if (!TextUtils.isEmpty(contact.getFirstPhone()) && !isDigitsOnly(contact.getDisplayName())) {
                tvPhoneNo.setVisibility(View.VISIBLE);
                tvPhoneNo.setText(contact.getFirstPhone());
            } else {
                tvPhoneNo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(contact.getFirstEmail())) {
                tvEmail.setVisibility(View.VISIBLE);
                tvEmail.setText(contact.getFirstEmail());

            } else {
                tvEmail.setVisibility(View.GONE);
            }


            // With no thumbnail URI the badge falls back to the bundled contact picture. Setting
            // both branches matters because the row is reused.
            if (!TextUtils.isEmpty(contact.getPhotoThumbUri())) {
                mIcon.setImageURI(Uri.parse(contact.getPhotoThumbUri()));
            } else {
                mIcon.setImageResource(R.drawable.ic_contact_picture_holo_light);
            }

            // The lookup URI built from id and lookup key lets the badge open the contact's
            // quick-contact card.
            Uri uri = ContactsContract.Contacts.getLookupUri(contact.getId(), contact.getLookupKey());
            mIcon.assignContactUri(uri);

            // Visibility is set in both states because recycled rows keep the previous contact's
            // check mark.
            ivCheck.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        }


        @Override
        public void bind(Object data) {
            bindItem((ContactSystemSelect) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Passes the bound contact rather than the view; the listener decides how selection
            // changes.
            if (listener != null) {
                listener.onContactSelected(selected);
            }
        }

    }

}

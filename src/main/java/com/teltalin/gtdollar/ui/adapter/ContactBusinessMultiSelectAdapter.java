/*
 * Lists selectable business contacts under pinned section headers, with a text filter and a check
 * mark for selected entries. setItems sorts the wrappers by a normalised sort key before the base
 * adapter takes them, and matchesFilter decides which wrappers a query keeps. Item rows show the
 * wrapped business's image and name and report taps to an
 * OnContactBusinessMultiSelectAdapterListener. The check mark is set only in bindSelect, from the
 * wrapper's isSelected, and nothing in this adapter changes that flag.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.contact.ContactBusinessSelect;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactBusinessMultiSelectAdapter extends PinnedSectionBaseAdapter<ContactBusinessSelect> {

    /**
     * May be null; onClickItem checks it before calling.
     */
    private final OnContactBusinessMultiSelectAdapterListener listener;

    public ContactBusinessMultiSelectAdapter(Context context, OnContactBusinessMultiSelectAdapterListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, ContactBusinessSelect data) {
        // One row type for every wrapper, so all items share the same layout and holder class.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createViewHolder(View view) {
        return new ViewHolderSection(view);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<ContactBusinessSelect> items) {
        // Same normalisation as the contact list: keys are trimmed and upper-cased, and a null key
        // counts as empty, so wrappers with no key lead the list. The caller's list is reordered
        // in place.
        Collections.sort(items, new Comparator<ContactBusinessSelect>() {
            @Override
            public int compare(ContactBusinessSelect selectA, ContactBusinessSelect selectB) {
                String sortKeyA = selectA.getSortKey();
                String sortKeyB = selectB.getSortKey();

                if (!TextUtils.isEmpty(sortKeyA)) {
                    sortKeyA = sortKeyA.trim().toUpperCase();
                }

                if (sortKeyA == null) {
                    sortKeyA = "";
                }

                if (!TextUtils.isEmpty(sortKeyB)) {
                    sortKeyB = sortKeyB.trim().toUpperCase();
                }

                if (sortKeyB == null) {
                    sortKeyB = "";
                }

                return sortKeyA.compareTo(sortKeyB);
            }
        });
        super.setItems(items);
    }

    @Override
    protected boolean matchesFilter(ContactBusinessSelect contactBusinessSelect, CharSequence charSequence) {
        String fieldToMatch;

        // An empty or null query keeps every wrapper.
        if (TextUtils.isEmpty(charSequence)) {
            return true;
        }

        // The business name is preferred, and the user's full name is used only when that name is
        // empty. A business with neither never matches a non-empty query.
        if (!TextUtils.isEmpty(contactBusinessSelect.getBusiness().getBusinessName())) {
            fieldToMatch = contactBusinessSelect.getBusiness().getBusinessName();
        } else if (!TextUtils.isEmpty(contactBusinessSelect.getBusiness().getUserFullname())) {
            fieldToMatch = contactBusinessSelect.getBusiness().getUserFullname();
        } else {
            return false;
        }

        // The field is lower-cased before the substring test. For example, "Coffee Hub" becomes
        // "coffee hub", which contains the query "hub".
        return fieldToMatch.toLowerCase().contains(charSequence);
    }


    @Override
    protected int getItemLayoutResId(int position) {
        return R.layout.item_contact_business_multi_select;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    class ViewHolderSection extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindTitle(ContactBusinessSelect select) {
            // Headers here use getSectionLetter rather than a section name.
            textView.setText(select.getSectionLetter());
        }

        @Override
        public void bind(Object item) {
            bindTitle((ContactBusinessSelect) item);
        }
    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        private ContactBusinessSelect select;

        public ViewHolderItem(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindSelect(ContactBusinessSelect select) {
            this.select = select;
            ContactBusiness business = this.select.getBusiness();
            this.ivBusinessProfile.setImageURI(DisplayHelper.getContactBusinessImageUri(business, false));
            // Same fallback order as matchesFilter, so the row shows the field the filter
            // searches.
            if (!TextUtils.isEmpty(business.getBusinessName())) {
                this.tvBusinessName.setText(business.getBusinessName());
            } else {
                this.tvBusinessName.setText(business.getUserFullname());
            }

            // GONE rather than INVISIBLE, so an unselected row reserves no space for the check
            // mark. It is set on every bind because holders are reused.
            ivCheck.setVisibility(select.isSelected() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(Object item) {
            bindSelect((ContactBusinessSelect) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View sender) {
            if (listener != null) {
                // Reports the wrapper from the latest bind; this holder does not change its
                // selection itself.
                listener.onItemClick(this.select);
            }
        }
    }

    public interface OnContactBusinessMultiSelectAdapterListener {
        void onItemClick(ContactBusinessSelect select);
    }
}

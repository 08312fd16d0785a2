/*
 * Lists device contacts under pinned section headers. setItems sorts the contacts by a normalised
 * sort key before the base adapter takes them, and the base adapter uses one item layout plus one
 * header layout. Item holders show the name, phone, email and photo, and attach a quick-contact
 * lookup URI to the badge. Taps on the row and on the share icon go to the optional listener.
 * Header holders show the section letter of the contact they are given.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.contact.ContactSystem;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter listing the device's system contacts in pinned sections
 */

public class ContactSystemAdapter extends PinnedSectionBaseAdapter<ContactSystem> {


    /**
     * Optional callback; both click handlers skip it when it is null.
     */
    private OnContactSystemAdapterListener listener = null;
    public ContactSystemAdapter(Context context,OnContactSystemAdapterListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * Removes every "+" and space, then requires only digits to remain. Example: "+65 1234 5678"
     * becomes "6512345678" and returns true, while "Ann" returns false. Because the pattern is
     * "[0-9]*", an empty result also matches, so "" or "+ " count as phone numbers.
     */
    private boolean isPhoneNumber(String input){
        String inputString = input;
        inputString = inputString.replace("+", "");
        inputString = inputString.replace(" ", "");
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(inputString);
        return matcher.matches();
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_system;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    @Override
    protected int getItemType(int position, ContactSystem item) {
        // A single item type, so every contact row uses item_contact_system.
        return 0;
    }

    @Override
    protected ViewHolderBase createViewHolder(View view) {
        // Returns a section holder for the view it receives; createHolderForView below returns
        // item holders.
        return new ViewHolderSection(view);
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int i) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<ContactSystem> newItems) {
        // Sorts the caller's list in place before handing it to the base adapter; newItems must
        // not be null.
        Collections.sort(newItems, new Comparator<ContactSystem>() {
            @Override
            public int compare(ContactSystem lhs, ContactSystem rhs) {
                return compareContacts(lhs, rhs);
            }

            // Trims and upper-cases non-empty keys and maps a null key to "", so keyless contacts
            // sort first. Example: " zoe" and "Adam" become "ZOE" and "ADAM", so Adam comes first.
            private int compareContacts(ContactSystem lhs, ContactSystem rhs) {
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

                return lKey.compareTo(rKey);
            }
        });

        super.setItems(newItems);
    }

    public interface OnContactSystemAdapterListener{
        void onContactClicked(ContactSystem record);
        void onShareContact(ContactSystem record);
    }

    /**
     * Contact row holder. It fills the text and photo views on every bind and forwards row and
     * share taps to the adapter's listener.
     */
    public class ViewHolderItem extends ViewHolderBase {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(android.R.id.icon)
        QuickContactBadge icon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone_no)
        TextView tvPhoneNo;
        @BindView(R.id.tv_email)
        TextView tvEmail;
        @BindView(R.id.iv_share)
        ImageView ivShare;

        /**
         * Contact from the latest bind, passed to both click callbacks.
         */
        private ContactSystem contact;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object obj) {
            ContactSystem contact = (ContactSystem) obj;
            bindContact(contact);
        }

        public void bindContact(ContactSystem contact) {
            this.contact = contact;

            this.tvName.setText(this.contact.getDisplayName());

            // The phone is shown only when one exists and the display name is not itself
            // number-like. A contact named "+65 1234" therefore does not show its number twice,
            // and an empty name also hides the phone.
            if (!TextUtils.isEmpty(this.contact.getFirstPhone()) && !isPhoneNumber(this.contact.getDisplayName())) {
                this.tvPhoneNo.setVisibility(View.VISIBLE);
                this.tvPhoneNo.setText(this.contact.getFirstPhone());
            } else {
                // Visibility is set in both branches because holders are reused, and a row could
                // otherwise keep a previous contact's visible phone line.
                this.tvPhoneNo.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(this.contact.getFirstEmail())) {
                this.tvEmail.setVisibility(View.VISIBLE);
                this.tvEmail.setText(this.contact.getFirstEmail());
            } else {
                this.tvEmail.setVisibility(View.GONE);
            }

            // Uses the stored thumbnail URI when there is one, otherwise the placeholder drawable,
            // so a recycled row never keeps an old photo.
            if (!TextUtils.isEmpty(contact.getPhotoThumbUri())) {
                this.icon.setImageURI(Uri.parse(contact.getPhotoThumbUri()));
            } else {
                this.icon.setImageResource(R.drawable.ic_contact_picture_holo_light);
            }

            // ContactsContract builds a lookup URI from the contact id and lookup key; assigning
            // it lets the badge open that contact's quick-contact card when tapped.
            Uri contactUri = ContactsContract.Contacts.getLookupUri(this.contact.getId(), this.contact.getLookupKey());
            this.icon.assignContactUri(contactUri);
        }

        //--- User interaction ---//

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // Sends the row's contact to the listener as a plain click.
            if (listener != null)
                listener.onContactClicked(contact);
        }

        @OnClick(R.id.iv_share)
        public void shareToOthers(View v) {
            // The share icon has its own listener, so tapping it reports a share request instead
            // of a row click.
            if (listener != null)
                listener.onShareContact(contact);
        }
    }

    /**
     * Header holder. It displays the section letter for the group of contacts that follows.
     */
    class ViewHolderSection extends ViewHolderBase {

        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object obj) {
            // Headers also receive a ContactSystem, and the letter shown comes from that contact.
            ContactSystem contact = (ContactSystem) obj;
            bindSection(contact);
        }

        public void bindSection(ContactSystem contact) {
            textView.setText(contact.getSectionLetter());
        }
    }
}

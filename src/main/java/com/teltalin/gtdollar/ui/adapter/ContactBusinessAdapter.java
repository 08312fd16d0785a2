/*
 * Shows business contacts grouped under pinned section headers, where rows can be swiped open to
 * reveal a remove button. setItems sorts the incoming list by a normalised sort key before handing
 * it to the base adapter. Section rows take their title from the contact's section name. Item rows
 * bind image and name and forward taps, the remove button and a long-press delete menu to an
 * OnContactBusinessAdapterListener. canDrag, bindBusiness and onLongClickItem share one rule: the
 * adapter is editable and ContactBusinessManager does not report the contact as a robot contact.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionSwipeBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactBusinessAdapter extends PinnedSectionSwipeBaseAdapter<ContactBusiness> {

    /**
     * May be null; every callback site checks it before use.
     */
    private OnContactBusinessAdapterListener listener = null;
    /**
     * Fixed at construction; together with the robot-contact check it gates dragging, swiping and
     * the delete menu.
     */
    private boolean editable = false;

    public ContactBusinessAdapter(Context context, boolean editable,OnContactBusinessAdapterListener listener) {
        super(context);

        this.listener = listener;
        this.editable = editable;
    }

    @Override
    protected int getItemType(int position, ContactBusiness data) {
        // Every row reports type 0, so one item layout and one holder class serve all contacts.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createViewHolder(View view) {
        // Builds the holder for header views; item views get their holder from
        // createHolderForView.
        return new ViewHolderSection(view);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    public void setItems(List<ContactBusiness> items) {
        // Sorts the caller's list in place. Non-empty keys are trimmed and upper-cased, and a null
        // key becomes empty. For example, " beta" and "Alpha" compare as "BETA" and "ALPHA", so
        // Alpha comes first. Contacts with a null, empty or all-space key sort ahead of every
        // non-empty key.
        Collections.sort(items, new Comparator<ContactBusiness>() {
            @Override
            public int compare(ContactBusiness contactA, ContactBusiness contactB) {
                String sortKeyA = contactA.getSortKey();
                String sortKeyB = contactB.getSortKey();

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
        // Sorting runs before the base call, so the base adapter receives the items already in key
        // order.
        super.setItems(items);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_business_contact;
    }

    @Override
    protected boolean canDrag(int position, int type) {
        ContactBusiness business = (ContactBusiness) getItem(position);

        // Same rule that bindBusiness passes to setSwipeEnabled, so drag and swipe stay in step
        // for a given row.
        return editable && !ContactBusinessManager.getInstance().isRobotContact(business);
    }

    @Override
    protected int getItemLayoutResId(int position) {
        return R.layout.item_contact_business;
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

        public void bindTitle(ContactBusiness business) {
            textView.setText(business.getSectionName());
        }

        @Override
        public void bind(Object item) {
            bindTitle((ContactBusiness) item);
        }
    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener {
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.swipe_layout_business_contact)
        SwipeLayout swipeLayoutBusinessContact;
        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        /**
         * Contact from the latest bindBusiness call; every click handler reports this value, so it
         * changes whenever the recycled holder is rebound.
         */
        private ContactBusiness business = null;

        public ViewHolderItem(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindBusiness(ContactBusiness business) {
            // Swipe state is set on every bind because holders are reused. Otherwise a row that
            // last showed an editable contact and now shows a robot contact would stay swipeable.
            swipeLayoutBusinessContact.setSwipeEnabled(editable && !ContactBusinessManager.getInstance().isRobotContact(business));
            this.business = business;
            this.ivBusinessProfile.setImageURI(DisplayHelper.getContactBusinessImageUri(business, false));
            this.tvBusinessName.setText(this.business.getDisplayName());
        }

        @Override
        public void bind(Object item) {
            bindBusiness((ContactBusiness) item);
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickEditItem(View sender) {
            // Closes the swipe without animation before notifying the listener, whereas a row tap
            // closes it with animation.
            swipeLayoutBusinessContact.close(false);

            if (listener != null) {
                listener.onEdit(business);
            }
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View sender) {
            swipeLayoutBusinessContact.close(true);

            if (listener != null) {
                listener.onItemClick(business);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View sender) {

            // Stays null for rows that may not be deleted. Setting null below also removes a menu
            // listener left on this reused view by an earlier contact.
            View.OnCreateContextMenuListener createListener = null;

            // Only editable, non-robot contacts offer the delete context menu
            if (editable && !ContactBusinessManager.getInstance().isRobotContact(business)) {
                closeAllItems();

                createListener = new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        // Clearing first drops any entries added earlier, so the menu holds only
                        // the delete entry.
                        menu.clear();
                        // Item id 16 is the value onMenuItemClick checks; the two must change
                        // together.
                        menu.add(0, 16, 0, R.string.chat_content_delete).setOnMenuItemClickListener(ViewHolderItem.this);
                    }
                };
            }

            sender.setOnCreateContextMenuListener(createListener);

            // Returning false leaves the long click unconsumed, so the view goes on to open its
            // context menu through the listener set just above.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int menuItemIndex = item.getItemId();

            // Only the id-16 entry added in onCreateContextMenu passes this check. It is reported
            // through onEdit, the same callback the remove button uses.
            if (menuItemIndex == 16) {
                if (listener != null) {
                    listener.onEdit(business);
                }
            }

            // Returns true for any item, marking the menu click as handled.
            return true;
        }
    }

    /**
     * Callbacks from item rows; both receive the contact last bound to the row that was tapped.
     */
    public interface OnContactBusinessAdapterListener {
        void onEdit(ContactBusiness business);

        void onItemClick(ContactBusiness business);
    }
}

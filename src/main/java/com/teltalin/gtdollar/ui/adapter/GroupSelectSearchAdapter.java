/*
 * Shows chat session groups as RecyclerView rows, each with a profile image and title, and reports
 * the group of a tapped row to a listener. The base adapter asks this class for the single view
 * type, the row layout and a holder for each view. The holder's bind receives a list item, casts
 * it to NewsFeedChatSessionGroup and fills the row. The group from the last bind is kept in the
 * holder, and a tap on the root layout hands that group to the listener given at construction.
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
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class GroupSelectSearchAdapter extends RecyclerViewBaseAdapter<NewsFeedChatSessionGroup> {

    /**
     * listener may be null; taps are then ignored.
     */
    public GroupSelectSearchAdapter(Context context, OnGroupSelectSearchAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnGroupSelectSearchAdapterListener {
        void onGroupSelected(NewsFeedChatSessionGroup group);
    }

    @Override
    protected int getItemType(int position, NewsFeedChatSessionGroup item) {
        // All rows share one layout, so every position is type 0.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(
            ViewGroup parent,
            View view,
            int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    protected boolean matchesFilter(NewsFeedChatSessionGroup item, CharSequence filter) {
        // A null or empty filter matches nothing. Otherwise the test is a case-sensitive substring
        // match on the title, so the filter "Team" matches "Sales Team" but not "sales team".
        return !TextUtils.isEmpty(filter) &&
                item.getTitle().contains(filter);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_business;
    }

    @Override
    protected boolean isFilterDisabled() {
        return true;
    }

    public class ViewHolderItem extends ViewHolderBase {
        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;
        @BindView(R.id.swipe_layout_business_contact)
        SwipeLayout swipeLayoutBusinessContact;

        /**
         * Set by bindGroup and read by onClickItem; it stays null until the holder is first bound.
         */
        private NewsFeedChatSessionGroup group = null;

        public ViewHolderItem(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            // Items reach the holder as Object; a value that is not a group fails here with
            // ClassCastException.
            bindGroup((NewsFeedChatSessionGroup) data);
        }

        public void bindGroup(NewsFeedChatSessionGroup group) {
            this.group = group;
            // Swiping is turned off on every bind, so the row cannot be dragged open to reveal the
            // views beneath it.
            swipeLayoutBusinessContact.setSwipeEnabled(false);
            ivBusinessProfile.setImageURI(DisplayHelper.getNewsFeedImageUri(this.group, false));
            tvBusinessName.setText(this.group.getTitle());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Reports the group from the most recent bind, so a recycled holder reports the row it
            // currently shows.
            if (listener != null) {
                listener.onGroupSelected(group);
            }
        }

    }

    /* Variable */
    private OnGroupSelectSearchAdapterListener listener = null;

}

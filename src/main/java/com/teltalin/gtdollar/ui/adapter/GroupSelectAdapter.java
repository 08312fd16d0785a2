/*
 * Lists chat-session groups in rows that reuse the business-contact layout, with one view type and
 * one holder class. Each row shows the group's image and title, and tapping it passes the group to
 * an optional listener. Swiping is turned off once when each holder is created.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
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

public class GroupSelectAdapter extends RecyclerViewBaseAdapter<NewsFeedChatSessionGroup> {
    /**
     * Final but may be null, which the click handler allows for.
     */
    private final OnGroupSelectAdapterListener listener;

    public GroupSelectAdapter(Context context, OnGroupSelectAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemType(int position, NewsFeedChatSessionGroup group) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new GroupForwardRenderer(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_business;
    }

    class GroupForwardRenderer extends ViewHolderBase {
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

        private NewsFeedChatSessionGroup group;

        GroupForwardRenderer(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Disabled once per holder. Nothing here turns it back on, so it stays off when the
            // holder is reused for other groups.
            swipeLayoutBusinessContact.setSwipeEnabled(false);
        }

        public void bind(NewsFeedChatSessionGroup group) {
            this.group = group;
            // The image is resolved from the whole group object and the title comes from getTitle.
            this.ivBusinessProfile.setImageURI(DisplayHelper.getNewsFeedImageUri(group, false));
            this.tvBusinessName.setText(group.getTitle());
        }

        @Override
        public void bind(Object object) {
            bind((NewsFeedChatSessionGroup) object);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // group is the one from this holder's latest bind, so a recycled row reports its
            // current group.
            if (listener != null)
                listener.onGroupClick(group);
        }
    }

    public interface OnGroupSelectAdapterListener {
        void onGroupClick(NewsFeedChatSessionGroup group);
    }
}

/*
 * Lists GTUser entries as business contact rows of a single view type, each using
 * item_contact_business and ViewHolderItem. Binding sets the profile image and display name, and
 * turns swiping off through the constant swipeEnabled, so rows cannot be swiped open. A tap closes
 * the row's swipe layout and then reports the bound user to the listener, if one was given.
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
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class BusinessInsightAdapter extends RecyclerViewBaseAdapter<GTUser> {

    /**
     * Applied on every bind; because it is false, no row in this adapter can be swiped open.
     */
    private final boolean swipeEnabled = false;
    private OnBusinessInsightAdapterListener listener;

    public BusinessInsightAdapter(Context context, OnBusinessInsightAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, GTUser data) {
        // Every row uses view type 0, so one layout and one holder class serve all users.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_contact_business;
    }

    public interface OnBusinessInsightAdapterListener {
        void onUserClick(GTUser user);
    }

    public class ViewHolderItem extends ViewHolderBase {
        @BindView(R.id.iv_business_profile)
        SimpleDraweeView ivBusinessProfile;
        @BindView(R.id.tv_business_name)
        TextView         tvBusinessName;
        @BindView(R.id.tv_desc)
        TextView         tvDesc;
        @BindView(R.id.root_layout)
        RelativeLayout   rootLayout;
        @BindView(R.id.btn_remove_item)
        Button           btnRemoveItem;
        @BindView(R.id.bottom_wrapper)
        LinearLayout     bottomWrapper;
        @BindView(R.id.swipe_layout_business_contact)
        SwipeLayout swipeLayoutBusinessContact;

        /**
         * Null until the first bind; onClickItem passes whichever user was bound last.
         */
        private GTUser user = null;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindUser(GTUser user) {
            swipeLayoutBusinessContact.setSwipeEnabled(swipeEnabled);
            this.user = user;
            ivBusinessProfile.setImageURI(DisplayHelper.getUserImageUri(this.user, false));
            tvBusinessName.setText(this.user.getDisplayName());
        }

        @Override
        public void bind(Object data) {
            bindUser((GTUser)data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // The row's swipe layout is closed with animation before the listener reacts to the
            // tap.
            swipeLayoutBusinessContact.close(true);
            if (listener != null) {
                listener.onUserClick(user);
            }
        }
    }

}

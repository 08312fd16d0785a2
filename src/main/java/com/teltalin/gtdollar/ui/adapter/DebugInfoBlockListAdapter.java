/*
 * Shows block entries on a debug list, one row per BlockDataWrapper, which carries either a stored
 * DBBlockData record or a QuickBlox privacy-list item. Every row uses one layout and one holder
 * class. The view type comes from the listener rather than from the item. When binding, a wrapper
 * of type 1 shows the privacy item's type and value with the switches hidden, and any other type
 * shows the block record's ids and two switch states. The contact area is filled from
 * listener.getUser(userId), and a progress bar takes its place while that returns null. Row and
 * switch clicks are passed back to the listener with the wrapper's data.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.user.DBBlockData;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.quickblox.chat.model.QBPrivacyListItem;

public class DebugInfoBlockListAdapter extends RecyclerViewBaseAdapter<DebugInfoBlockListAdapter.BlockDataWrapper> {

    private final OnActionListener actionListener;

    public DebugInfoBlockListAdapter(Context context, OnActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
    }

    @Override
    public int getItemType(int position, BlockDataWrapper blockDataWrapper) {
        // Every position gets whatever the listener reports at that moment. getItemLayoutResId
        // ignores the type, so the value only separates holder pools.
        return actionListener.getViewType();
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int viewType) {
        return new DebugInfoQBPrivacyListsViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_debug_info_privacy_list;
    }

    /**
     * bindData reads privacyListItem when type is 1 and blockData otherwise, so the setter that
     * matches the type must have been called before the wrapper is bound.
     */
    public static class BlockDataWrapper {

        private QBPrivacyListItem privacyListItem;
        private DBBlockData blockData;
        /**
         * Stays 0 unless a setter supplies an id. It is the key passed to getUser.
         */
        private int userId;
        private final int type;

        public BlockDataWrapper(int type) {
            this.type = type;
        }

        public BlockDataWrapper setBlockData(DBBlockData blockData) {
            this.blockData = blockData;
            // The contact lookup uses the record's QuickBlox id.
            this.userId = blockData.getQbId();
            return this;
        }

        public BlockDataWrapper setPrivacyListItem(QBPrivacyListItem privacyListItem) {
            this.privacyListItem = privacyListItem;
            int userId = -1;
            try {
                // The user id is taken from the value up to the first dash, so "4521-abc" yields
                // 4521. A null value or non-numeric text throws and is swallowed, which leaves -1.
                String id = privacyListItem.getValueForType().split("-")[0];
                userId = Integer.parseInt(id);
            } catch (Exception e) {
            }

            // Only a positive id replaces the current one. A failed parse, or a value such as "-7"
            // whose first piece is empty, keeps the earlier userId, which is 0 by default or
            // whatever setBlockData set.
            if (userId > 0)
                this.userId = userId;
            return this;
        }
    }

    class DebugInfoQBPrivacyListsViewHolder extends ViewHolderBase {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.s_add_black)
        Switch sAddBlack;
        @BindView(R.id.s_block_msg)
        Switch sBlockMsg;
        @BindView(R.id.ll_switch)
        LinearLayout llSwitch;

        @BindView(R.id.iv_contact_portrait)
        SimpleDraweeView ivContactPortrait;
        @BindView(R.id.tv_contact_name)
        TextView tvContactName;
        @BindView(R.id.contact_layout)
        RelativeLayout contactLayout;
        @BindView(R.id.progress_bar_view)
        ProgressBar progressBarView;

        /**
         * Held so the click handlers report the data of the row as it was last bound.
         */
        private BlockDataWrapper wrapper;

        DebugInfoQBPrivacyListsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object object) {
            bindData((BlockDataWrapper) object);
        }

        public void bindData(BlockDataWrapper wrapper) {
            this.wrapper = wrapper;
            // Privacy-list rows have no block flags to toggle, so the switch strip is removed from
            // the layout with GONE.
            if (wrapper.type == 1) {
                llSwitch.setVisibility(View.GONE);
                this.tvTitle.setText(this.wrapper.privacyListItem.getType().toString());
                this.tvDesc.setText(this.wrapper.privacyListItem.getValueForType());

            } else {
                llSwitch.setVisibility(View.VISIBLE);
                this.tvTitle.setText(this.wrapper.blockData.getUserId());
                this.tvDesc.setText(String.valueOf(this.wrapper.blockData.getQbId()));
                // setChecked does not fire the click listeners, so rebinding a recycled row does
                // not report a switch change.
                sAddBlack.setChecked(this.wrapper.blockData.getIsBlockList());
                sBlockMsg.setChecked(this.wrapper.blockData.getIsBlockMessage());
            }

            // INVISIBLE keeps the contact area's space while the spinner shows, so the row does
            // not change size when the user arrives and the row is rebound.
            GTUser user = actionListener.getUser(this.wrapper.userId);
            if (user == null) {
                contactLayout.setVisibility(View.INVISIBLE);
                progressBarView.setVisibility(View.VISIBLE);
            } else {
                contactLayout.setVisibility(View.VISIBLE);
                progressBarView.setVisibility(View.INVISIBLE);

                ivContactPortrait.setImageURI(DisplayHelper.getUserImageUri(user, false));
                tvContactName.setText(user.getDisplayName());
            }
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Both values are passed, and depending on the wrapper type one of them may be null.
            actionListener.onBlockItemClick(wrapper.blockData, wrapper.privacyListItem);
        }

        @OnClick({R.id.s_add_black, R.id.s_block_msg})
        public void onClickSwitch(View view) {
            // The flag is true for the add-black switch and false for the block-message switch.
            // The switch's new checked state is not passed along.
            actionListener.onBlockSwitchChanged(wrapper.blockData, view.getId() == R.id.s_add_black);
        }
    }

    public interface OnActionListener {
        int getViewType();

        void onBlockItemClick(DBBlockData blockData, QBPrivacyListItem listItem);

        void onBlockSwitchChanged(DBBlockData blockData, boolean onAddBlack);

        GTUser getUser(int userId);
    }
}

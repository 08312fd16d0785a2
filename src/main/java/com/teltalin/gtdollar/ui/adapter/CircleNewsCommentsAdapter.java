/*
 * Shows a swipeable list of comments, using one row layout and one view type, and reports row
 * actions to a listener given at construction. Each ViewHolder remembers the comment it last bound
 * and passes it to every callback. Tapping the row closes its swipe layout smoothly and reports a
 * click. The remove button closes it without animation and reports a delete. A long press closes
 * all rows and, for the signed-in user's own comment, installs a context menu whose single entry
 * also reports a delete. When the listener is null, all events are dropped.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;

/**
 * Swipeable list of comments. Each row's swipe layout is the view named by getSwipeLayoutResourceId,
 * and click and delete events go to the listener passed in.
 */
public class CircleNewsCommentsAdapter extends RecyclerViewSwipeBaseAdapter<CircleNewsComments> {

    /**
     * Also serves as the click handler for its own context-menu entry, so the menu callback can
     * reach the comment stored here.
     */
    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.iv_comments_photo)
        SimpleDraweeView ivCommentPhoto;
        @BindView(R.id.tv_name)
        TextView         tvName;
        @BindView(R.id.tv_time)
        TextView         tvTime;
        @BindView(R.id.tv_comments)
        TextView         tvComments;
        @BindView(R.id.swipe_layout_circle_news_comments)
        SwipeLayout      swipeLayoutCircleNewsComments;

        /**
         * Null until bind runs; every callback passes this value as it stands.
         */
        private CircleNewsComments comment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bind(CircleNewsComments comment) {
            this.comment = comment;

            this.ivCommentPhoto.setImageURI(DisplayHelper.getCommentsImageUri(comment, true));
            this.tvName.setText(comment.getUserName());

            // A timestamp of 0 is shown as the current time, so the row reads as just posted: 0
            // becomes System.currentTimeMillis() before relative formatting.
            Long time = comment.getLastUpdated();
            Long lastUpdateTime = time == 0 ? System.currentTimeMillis() : time;
            this.tvTime.setText(TimeFormatterUtil.formatRelativeTime(lastUpdateTime));
            this.tvComments.setText(comment.getComment());

            this.tvName.setText(comment.getUserName());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            // The base adapter binds with an untyped item; anything other than a
            // CircleNewsComments throws ClassCastException here.
            bind((CircleNewsComments) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem() {
            // Passing true closes the swipe layout smoothly before the click is reported.
            swipeLayoutCircleNewsComments.close(true);

            if (listener != null) {
                listener.onCommentClick(comment);
            }
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem() {
            // Passing false closes the row at once, because the delete callback may remove it from
            // the list.
            swipeLayoutCircleNewsComments.close(false);

            if (listener != null) {
                listener.onCommentDelete(comment);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem() {
            // Closes every open row through the base adapter, so no swiped row stays open under
            // the menu.
            CircleNewsCommentsAdapter.this.closeAllItems();
            // Only the author of the comment gets the delete entry in the context menu
            if (Utils.objectsEqual(GTAccountManager.getInstance().getCurrentUser()
                                                   .getUserId(), comment.getUserId())) {
                // The author check runs on each long press, and rows are reused, so the menu
                // listener is replaced or cleared every time.
                itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                        // Clearing first keeps the menu from showing the delete entry twice if
                        // entries are already present.
                        menu.clear();
                        // Item id 16 is the one onMenuItemClick matches to report a delete.
                        menu.add(0, 16, 0, R.string.contacts_business_contact_btn_delete)
                            .setOnMenuItemClickListener(ViewHolder.this);
                    }
                });
            } else {
                // Removes any menu listener left from a comment this recycled row showed earlier,
                // so non-authors get no delete entry.
                itemView.setOnCreateContextMenuListener(null);
            }
            // Returning false lets the platform continue the long press and show the context menu
            // built above.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only id 16 triggers a delete; the method returns true for every item, marking the
            // selection handled.
            switch (item.getItemId()) {
                case 16:
                    if (listener != null)
                        listener.onCommentDelete(comment);
                    break;
            }
            return true;
        }
    }

    /**
     * Nullable; every holder callback checks it before use.
     */
    private OnCircleNewsCommentsAdapterListener listener = null;

    public interface OnCircleNewsCommentsAdapterListener {
        void onCommentClick(CircleNewsComments comments);

        void onCommentDelete(CircleNewsComments comments);
    }

    public CircleNewsCommentsAdapter(Context mContext, OnCircleNewsCommentsAdapterListener listener) {
        super(mContext);

        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, CircleNewsComments item) {
        // All rows share type 0, so one layout and one holder class serve the whole list.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The id of the SwipeLayout inside each row, which the swipe base adapter uses to find the
        // layout it opens and closes.
        return R.id.swipe_layout_circle_news_comments;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_circle_news_comments;
    }
}

/*
 * Lists BusinessPost items in swipeable rows, each with a swipe-revealed edit and remove button
 * and a long-press context menu. The user passed to the constructor picks the mode: when it is
 * null, the edit and remove buttons are shown and long press offers edit and delete; otherwise the
 * buttons are hidden and no menu listener is installed. Every row uses one view type, one layout
 * and the same swipe layout id. Row taps, edits and deletes close the swipe state first and then
 * go to the OnPostListDeleteListener if one was given.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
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
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

public class PostsListAdapter extends RecyclerViewSwipeBaseAdapter<BusinessPost> {

    private OnPostListDeleteListener listener = null;
    /**
     * Fixed in the constructor; null enables the edit and delete controls in every row.
     */
    private GTUser user;

    public PostsListAdapter(Context context, OnPostListDeleteListener listener, GTUser user) {
        super(context);
        this.listener = listener;
        this.user = user;
    }

    @Override
    public int getItemType(int position, BusinessPost item) {
        // All rows share type 0, so one holder class and one layout cover the whole list.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int type) {
        return new ViewHolderItem(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same swipe layout id is returned for every position, matching the id bound as
        // swipeLayoutPost.
        return R.id.swipe_layout_post;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_my_post_list;
    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        private BusinessPost post;

        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;
        @BindView(R.id.btn_edit)
        Button btnEdit;
        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;
        @BindView(R.id.iv_post_item)
        SimpleDraweeView ivPostItem;
        @BindView(R.id.tv_post_title)
        TextView tvPostTitle;
        @BindView(R.id.tv_post_sub)
        TextView tvPostSub;
        @BindView(R.id.tv_post_date)
        TextView tvPostDate;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.swipe_layout_post)
        SwipeLayout swipeLayoutPost;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPost(BusinessPost post) {
            // The post is stored so later clicks and menu choices report the one this row shows.
            this.post = post;
            if(user == null) {
                // Buttons are set on every bind because holders are reused across rows.
                btnRemoveItem.setVisibility(View.VISIBLE);
                btnEdit.setVisibility(View.VISIBLE);
            }else {
                btnRemoveItem.setVisibility(View.GONE);
                btnEdit.setVisibility(View.GONE);
            }
            this.ivPostItem.setImageURI(DisplayHelper.getPostImageUri(this.post, false));
            this.tvPostTitle.setText(this.post.getTitle());
            this.tvPostDate.setText(TimeFormatterUtil.formatDateTime(this.post.getCreatedAt()));
            // TextUtils.isEmpty treats both null and "" as empty, so posts without content hide
            // the subtitle line.
            if (TextUtils.isEmpty(this.post.getContent())) { this.tvPostSub.setVisibility(View.GONE); }
            else { this.tvPostSub.setVisibility(View.VISIBLE);
                this.tvPostSub.setText(this.post.getContent()); }

        }

        @Override
        public void bind(Object item) {
            this.bindPost((BusinessPost) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // The row's swipe layout is closed before the click is reported.
            swipeLayoutPost.close(true);
            if (listener != null)
                listener.onPostClick(this.post);
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem() {
            // Any rows left swiped open are closed before the menu can appear.
            PostsListAdapter.this.closeAllItems();
            if(user == null) {
                // With a non-null user no menu listener is set here, so long press brings up no
                // edit or delete entries.
                itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                        contextMenu.clear();
                        contextMenu.add(
                                Menu.NONE, 16, Menu.NONE,
                                R.string.me_my_posts_list_edit).setOnMenuItemClickListener(ViewHolderItem.this);
                        contextMenu.add(
                                Menu.NONE, 17, Menu.NONE,
                                R.string.contacts_business_contact_btn_delete).setOnMenuItemClickListener(ViewHolderItem.this);
                    }
                });
            }
            // Returning false leaves the long press unconsumed so the context menu built above can
            // open.
            return false;
        }

        @OnClick(R.id.btn_edit)
        public void onClickEdit(View view) {
            swipeLayoutPost.close(true);
            if (listener != null)
                listener.onPostEdit(this.post);
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem(View view) {
            // The row is closed before the delete is reported, passing false where the other
            // handlers pass true.
            swipeLayoutPost.close(false);
            if (listener != null)
                listener.onPostDelete(this.post);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Ids 16 and 17 match the edit and delete entries added in onLongClickItem.
            switch (item.getItemId()){
                case 16:
                    if (listener != null)
                        listener.onPostEdit(this.post);
                    break;
                case 17:
                    if (listener != null)
                        listener.onPostDelete(this.post);
                    break;
            }
            // Returns true for every item, marking the menu click as handled.
            return true;
        }
    }

    /**
     * Receives the post for edit, delete and plain row clicks, from both the swipe buttons and the
     * context menu.
     */
    public interface OnPostListDeleteListener {
        void onPostEdit(BusinessPost post);

        void onPostDelete(BusinessPost post);

        void onPostClick(BusinessPost post);
    }

}

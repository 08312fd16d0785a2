/*
 * Shows the news items a user has shared as swipeable rows, each with an image, title, summary and
 * date, and reports taps and removals to a listener. The adapter uses one row type and layout and
 * names the swipe layout inside each row. bindNews picks the fields from the news attachment
 * according to its type. The remove action is reached through the swipe button or, when no user
 * was passed in, through a long-press context menu. Both paths end in listener.onRemoveItem. The
 * user field decides whether removing is offered at all.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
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
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;
import com.teltalin.util.util.TimeFormatterUtil;

public class CircleNewsMineSharedAdapter extends RecyclerViewSwipeBaseAdapter<News> {
    /**
     * Callbacks for row taps and remove requests; either may be left unset because the adapter
     * passes a null listener check before each call.
     */
    public interface OnCircleNewsMineSharedAdapterListener {
        void onItemClick(News news);

        void onRemoveItem(News news);
    }

    private OnCircleNewsMineSharedAdapterListener listener = null;
    /**
     * When null, the rows offer removal through the swipe button and the context menu; when set,
     * both are hidden or not built.
     */
    private GTUser user;

    public CircleNewsMineSharedAdapter(Context context, OnCircleNewsMineSharedAdapterListener listener, GTUser user) {
        super(context);
        this.listener = listener;
        this.user = user;
    }

    @Override
    protected int getItemType(int position, News data) {
        // Every row uses type 0, so getItemLayoutResId receives only that value.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_circle_news_mine_shared;
    }

    /**
     * Names the swipe layout inside each row so the swipe base adapter can find it, for example
     * when closeAllItems runs.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_circle_news_mine_shared;
    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener {
        @BindView(R.id.root_layout) RelativeLayout rootLayout;
        @BindView(R.id.iv_news_item) SimpleDraweeView ivNewsItem;
        @BindView(R.id.tv_news_title) TextView tvNewsTitle;
        @BindView(R.id.tv_news_sub) TextView tvNewsSub;
        @BindView(R.id.tv_news_date) TextView tvNewsDate;
        @BindView(R.id.swipe_layout_circle_news_mine_shared) SwipeLayout swipeLayoutCircleNewsMineShared;
        @BindView(R.id.btn_remove_item) Button btnRemoveItem;
        @BindView(R.id.bottom_wrapper) LinearLayout bottomWrapper;

        /**
         * Item last bound to this holder; the click and menu handlers report it, so they act on
         * whatever row the recycled holder currently shows.
         */
        private News news;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object obj) {
            bindNews((News) obj);
        }

        public void bindNews(News news) {
            this.news = news;
            // Removing is only offered when no other user is given
            btnRemoveItem.setVisibility(user == null ? View.VISIBLE : View.GONE);
            // The attachment is cast by news type, e.g. an EPost item must carry a BusinessPost or
            // the cast throws ClassCastException.
            switch (this.news.getNewsType()) {
                case EBusiness:
                    bindBusiness(this.news, (Business) this.news.getAttachment());
                    break;
                case EService:
                    bindService(this.news, (BusinessService) this.news.getAttachment());
                    break;
                case EPost:
                    bindPost(this.news, (BusinessPost) this.news.getAttachment());
                    break;
            }
        }

        private void bindBusiness(News news, Business business) {
            ivNewsItem.setImageURI(DisplayHelper.getBusinessImageUri(business, true, true));
            tvNewsTitle.setText(business.getName());
            tvNewsSub.setText(business.getIntroduction());
            // The date shows when the item was shared if a sharer exists, and otherwise when the
            // business was created.
            if (news.getSharedBy() != null) {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(news.getSharedBy().getLastUpdated()));
            } else {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(business.getCreatedAt()));
            }
        }

        private void bindService(News news, BusinessService service) {
            ivNewsItem.setImageURI(DisplayHelper.getServiceImageUri(service, true, true));
            tvNewsTitle.setText(service.getName());
            tvNewsSub.setText(service.getSummary());
            if (news.getSharedBy() != null) {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(news.getSharedBy().getLastUpdated()));
            } else {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(service.getCreatedAt()));
            }
        }

        private void bindPost(News news, BusinessPost post) {
            ivNewsItem.setImageURI(DisplayHelper.getPostImageUri(post, true));
            tvNewsTitle.setText(post.getTitle());
            tvNewsSub.setText(post.getContent());
            if (news.getSharedBy() != null) {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(news.getSharedBy().getLastUpdated()));
            } else {
                tvNewsDate.setText(TimeFormatterUtil.formatDateTime(post.getCreatedAt()));
            }
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem(View v) {
            // The row closes without animation before the removal is reported.
            swipeLayoutCircleNewsMineShared.close(false);
            if (listener != null) {
                listener.onRemoveItem(news);
            }
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // A row tap closes the swipe with animation, then reports the item.
            swipeLayoutCircleNewsMineShared.close(true);
            if (listener != null) {
                listener.onItemClick(news);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem() {
            // Closing every open row first keeps a swiped row from staying open under the context
            // menu.
            CircleNewsMineSharedAdapter.this.closeAllItems();
            if (CircleNewsMineSharedAdapter.this.user == null) {
                // The menu builder is attached only when no user is set, so other users' rows get
                // no delete entry.
                itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                                                    ContextMenu.ContextMenuInfo menuInfo) {
                        // Clearing first drops any entries added before this builder runs.
                        menu.clear();
                        // Item id 16 is the value onMenuItemClick matches; the holder itself
                        // handles the menu click.
                        menu.add(0, 16, 0, R.string.contacts_business_contact_btn_delete)
                            .setOnMenuItemClickListener(ViewHolder.this);
                    }
                });
            }
            // Returning false leaves the long click unconsumed, so Android goes on to open the
            // context menu built above.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only id 16 triggers removal; any other id is ignored.
            switch (item.getItemId()) {
                case 16:
                    if (listener != null) {
                        listener.onRemoveItem(news);
                    }
                    break;
            }

            // Every menu click is reported as handled, including ids that matched nothing.
            return true;
        }
    }
}

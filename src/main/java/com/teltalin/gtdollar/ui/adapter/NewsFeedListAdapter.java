/*
 * Backs a swipeable RecyclerView list of news feed entries: chat sessions, single notifications
 * and notification groups. The adapter supplies one row layout and one holder type, and it turns
 * swiping off for notification groups both in canDrag and in each row's SwipeLayout. Each
 * ViewHolderItem keeps the entry it last bound in feed. bindFeed fills the icon, title, time and
 * summary by feed type and then sets the unread markers. Row taps, the swipe-revealed remove
 * button and a long-press context menu all report that stored entry to the
 * OnNewsFeedListAdapterListener, which may be null.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotificationGroup;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;

import java.util.Calendar;
import java.util.Date;

public class NewsFeedListAdapter extends RecyclerViewSwipeBaseAdapter<NewsFeedBase> {

    /**
     * May be null; every callback checks it before use.
     */
    private final OnNewsFeedListAdapterListener listener;

    public NewsFeedListAdapter(Context context, OnNewsFeedListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemType(int position, NewsFeedBase newsFeed) {
        // Every entry uses the same view type, so createHolderForView always builds a
        // ViewHolderItem.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Id of the SwipeLayout inside each row, the same id the swipeLayoutNewsFeed binding uses.
        return R.id.swipe_layout_news_feed;
    }

    @Override
    protected boolean canDrag(int position, int type) {
        // Notification groups cannot be dragged open, matching setSwipeEnabled in bindFeed, so
        // their rows never reveal the remove button.
        NewsFeedBase feed = getItem(position);
        return feed.getFeedType() != TNewsFeedType.ENewsFeedNotificationGroup;
    }

    @Override
    protected int getItemLayoutResId(int position) {
        return R.layout.item_news_feed_list;
    }


    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.btn_remove_item)
        Button btnRemoveItem;

        @BindView(R.id.bottom_wrapper)
        LinearLayout bottomWrapper;

        @BindView(R.id.iv_feed_portrait)
        SimpleDraweeView ivFeedPortrait;

        @BindView(R.id.iv_read_indicator)
        ImageView ivReadIndicator;

        @BindView(R.id.tv_unread_count)
        TextView tvUnreadCount;

        @BindView(R.id.ll_unread_count)
        LinearLayout llUnreadCount;

        @BindView(R.id.tv_feed_subject)
        TextView tvFeedSubject;

        @BindView(R.id.tv_feed_date)
        TextView tvFeedDate;

        @BindView(R.id.tv_feed_desc)
        TextView tvFeedDesc;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.swipe_layout_news_feed)
        SwipeLayout swipeLayoutNewsFeed;

        /**
         * Entry last passed to bindFeed; the click, long-click and menu handlers read it, so they
         * rely on bindFeed having run first.
         */
        private NewsFeedBase feed;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Shows "today"/"yesterday" within the current month, otherwise y/m/d, followed by HH:mm.
        String formatTime(long ts) {
            final Date date = new Date(ts);


            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.setTime(date);

            int newsFeedDataYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to print months as 1 to 12. The same
            // offset on the current month keeps the comparison consistent.
            int newsFeedDataMonth = cal.get(Calendar.MONTH) + 1;
            int newsFeedDataDay = cal.get(Calendar.DAY_OF_MONTH);

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);

            cal.clear();
            cal.setTime(new Date(System.currentTimeMillis()));
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);

            // Yesterday only matches within the same month and year. An entry from day 14 while
            // today is day 15 shows yesterday, but an entry from the last day of the previous
            // month shows as y/m/d. Hours and minutes are zero-padded, so 9:05 prints as 09:05.
            return (currentYear == newsFeedDataYear && currentMonth == newsFeedDataMonth ?
                    currentDay == newsFeedDataDay ?
                            GTDApplication.getInstance().getString(R.string.chat_content_today) :
                            currentDay == newsFeedDataDay + 1 ?
                                    GTDApplication.getInstance().getString(R.string.chat_content_yesterday) :
                                    newsFeedDataYear + "/" + newsFeedDataMonth + "/" + newsFeedDataDay :
                    newsFeedDataYear + "/" + newsFeedDataMonth + "/" + newsFeedDataDay)
                    + " "
                    + String.format("%02d:%02d", hour, minute);
        }

        public void bindFeed(NewsFeedBase bean) {
            feed = bean;
            // Set on every bind because a recycled holder may have shown an entry of another type.
            swipeLayoutNewsFeed.setSwipeEnabled(feed.getFeedType() != TNewsFeedType.ENewsFeedNotificationGroup);
            switch (feed.getFeedType()) {
                case ENewsFeedChatSessionGroup:
                case ENewsFeedChatSessionPrivate: {
                    // Both chat types are cast to NewsFeedChatSessionBase, so the cast fails
                    // unless those feed types are backed by that class.
                    NewsFeedChatSessionBase newsFeedChatSession = (NewsFeedChatSessionBase) feed;
                    ivFeedPortrait.setImageURI(DisplayHelper.getNewsFeedImageUri(newsFeedChatSession, false));
                    tvFeedSubject.setText(newsFeedChatSession.getTitle());
                    tvFeedDate.setText(formatTime(newsFeedChatSession.getSortTime()));
                    if (newsFeedChatSession.getLastMessage() != null && !TextUtils.isEmpty(newsFeedChatSession.getLastMessage().getLastMessageBody())) {
                        // Line breaks become spaces so the summary stays on one line. \r\n is
                        // replaced first so it turns into one space and leaves no stray carriage
                        // return.
                        String desc =
                                newsFeedChatSession.getLastMessage().getLastMessageBody().replaceAll("\r\n", " ").replaceAll("\n", " ");
                        tvFeedDesc.setText(desc);
                    } else {
                        // Cleared explicitly so a recycled row does not keep the previous entry's
                        // text.
                        tvFeedDesc.setText("");
                    }
                }
                break;
                case ENewsFeedNotification: {
                    NewsFeedNotification newsFeedNotification = (NewsFeedNotification) feed;
                    ivFeedPortrait.setImageURI(DisplayHelper.getNewsFeedImageUri(newsFeedNotification, false));
                    tvFeedSubject.setText(!TextUtils.isEmpty(newsFeedNotification.getSubject()) ?
                            newsFeedNotification.getSubject() : "");
                    tvFeedDate.setText(formatTime(
                            newsFeedNotification.getCreatedAt2()));
                    if (!TextUtils.isEmpty(newsFeedNotification.getSummary())) {
                        tvFeedDesc.setText(newsFeedNotification.getSummary());
                    } else {
                        tvFeedDesc.setText("");
                    }
                }
                break;
                case ENewsFeedNotificationGroup: {
                    NewsFeedNotificationGroup notificationGroup = (NewsFeedNotificationGroup) feed;
                    // The date and summary come from the group's notification, while the title
                    // comes from the group type.
                    NewsFeedNotification notification = notificationGroup.getNotification();
                    ivFeedPortrait.setImageURI(DisplayHelper.getNewsFeedImageUri(notificationGroup, false));
                    // Group types outside these six leave the subject text as it was.
                    switch (notificationGroup.getGroupType()) {
                        case ENewsFeedNotificationNews:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.newsFeed_newsfeed_system_newsfeed));
                            break;
                        case ENewsFeedNotificationWalletUpdate:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.newsFeed_newsfeed_wallet_update));
                            break;
                        case ENewsFeedNotificationPayment:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.newsFeed_newsfeed_payment));
                            break;
                        case ENewsFeedNotificationCircle:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.newsFeed_newsfeed_circle));
                            break;
                        case ENewsFeedNotificationOther:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.me_payment_package_other));
                            break;
                        case ENewsFeedNotificationOrder:
                            tvFeedSubject.setText(getContextCompat().getString(R.string.newsFeed_newsfeed_order));
                            break;
                    }
                    tvFeedDate.setText(formatTime(
                            notification.getCreatedAt2()));
                    if (!TextUtils.isEmpty(notification.getSummary())) {
                        tvFeedDesc.setText(notification.getSummary());
                    } else {
                        tvFeedDesc.setText("");
                    }
                }
                break;
            }

            // Chat and group entries with unread items show the count badge and return early. A
            // single unread notification shows only the read indicator and falls through to hide
            // the badge. For example, a chat with 3 unread shows "3", while an unread notification
            // shows the indicator and no count.
            if (feed.getUnreadCount() > 0) {
                switch (feed.getFeedType()) {
                    case ENewsFeedChatSessionGroup:
                    case ENewsFeedChatSessionPrivate:
                    case ENewsFeedNotificationGroup: {
                        ivReadIndicator.setVisibility(View.GONE);
                        llUnreadCount.setVisibility(View.VISIBLE);
                        tvUnreadCount.setText(String.valueOf(feed.getUnreadCount()));
                        return;
                    }
                    case ENewsFeedNotification:
                        ivReadIndicator.setVisibility(View.VISIBLE);
                        break;
                    // Any other feed type leaves both markers as they were.
                    default:
                        return;
                }
            } else {
                // Nothing unread: the indicator is hidden here and the badge below.
                ivReadIndicator.setVisibility(View.GONE);
            }

            llUnreadCount.setVisibility(View.GONE);
        }

        @Override
        public void bind(Object data) {
            // The cast requires data to be a NewsFeedBase.
            bindFeed((NewsFeedBase) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // The row's swipe layout is closed before the listener is told about the tap.
            swipeLayoutNewsFeed.close(true);
            if (listener != null) {
                listener.onItemClick(feed);
            }
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem(View view) {
            // The revealed remove button is hidden again before the entry is reported. Actual
            // removal from the list is left to the listener.
            swipeLayoutNewsFeed.close(false);
            if (listener != null) {
                listener.onRemoveItem(feed);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View v) {
            // Stays null for notification groups, which clears any menu listener left from a
            // recycled row, so no delete menu appears.
            View.OnCreateContextMenuListener onCreateContextMenuListener = null;

            if (feed.getFeedType() != TNewsFeedType.ENewsFeedNotificationGroup) {
                // Rows that are swiped open are closed before the menu opens.
                NewsFeedListAdapter.this.closeAllItems();
                onCreateContextMenuListener = new View.OnCreateContextMenuListener() {

                    @Override
                    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                        contextMenu.clear();
                        // Item id 0x10 must match the check in onMenuItemClick; the holder itself
                        // handles the click.
                        contextMenu.add(0, 0x10, 0, R.string.chat_content_delete).setOnMenuItemClickListener(ViewHolderItem.this);
                    }
                };
            }

            v.setOnCreateContextMenuListener(onCreateContextMenuListener);
            // Returning false leaves the long press unconsumed, so the view goes on to build its
            // context menu through the listener set just above.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Other item ids are ignored; true is returned either way, marking the click as
            // handled.
            if (menuItem.getItemId() == 0x10 && listener != null) {
                listener.onRemoveItem(feed);
            }

            return true;
        }
    }

    /**
     * Callbacks receive the entry bound to the row that was acted on; none of the shown code
     * removes entries itself.
     */
    public interface OnNewsFeedListAdapterListener {
        void onRemoveItem(NewsFeedBase bean);

        void onItemClick(NewsFeedBase bean);
    }
}

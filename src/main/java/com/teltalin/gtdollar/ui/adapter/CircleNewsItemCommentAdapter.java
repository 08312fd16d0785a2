/*
 * Lists the comments of one News item as rows of type 0. When the news count is above five, it
 * appends a footer row of type 1 that opens the full comment screen. getDataCount adds that
 * footer. getItemType and getComment treat any position past the loaded comments as the footer.
 * createHolderForView and getItemLayoutResId then choose the holder and layout from the type.
 * Comment rows hand their comment to CommentTextView, whose delete callback reaches the listener
 * together with the news item.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.view.CommentTextView;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

class CircleNewsItemCommentAdapter extends RecyclerViewBaseAdapter {

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase implements CommentTextView.OnCommentTextViewListener {

        @BindView(R.id.tv_comment)
        CommentTextView commentTextView;

        private CircleNewsComments comment;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bind(CircleNewsComments comment) {
            this.comment = comment;

            // A null comment skips binding the text view entirely.
            if (this.comment != null) {
                this.commentTextView.bindComment(comment, this);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bind((CircleNewsComments) data);
        }

        /**
         * Forwards to the delete callback with this row's comment. The listener is used without a
         * null check, so it must be set.
         */
        @Override
        public void onDeleteClick() {
            listener.onCommentDelete(news, comment);
        }
    }

    class ViewHolderViewAllComments extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.tv_view_all_comments)
        TextView     tvViewAllComments;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;


        ViewHolderViewAllComments(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolderViewAllComments.this, itemView);
        }

        @Override
        public void bind(Object data) {
            // Uses the same five-comment threshold as getDataCount, so the footer is hidden
            // whenever no extra row is counted.
            if (news.getCount() <= 5) {
                rootLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setVisibility(View.VISIBLE);

                // "%%" in the string resource is replaced with "%s" before formatting, so
                // String.format fills in the count, for example 12.
                tvViewAllComments.setText(String.format(
                        CircleNewsItemCommentAdapter.this.getContextCompat().getString(R.string.me_my_circle_news_view_all_comments)
                                          .replace("%%", "%s"), news.getCount()));
            }
        }

        @OnClick(R.id.root_layout)
        public void onClickItem() {
            Navigator.openNewsComment(CircleNewsItemCommentAdapter.this.getContextCompat(), news);
        }
    }

    /**
     * Supplies the count that decides the footer, and is passed to navigation and to delete
     * callbacks.
     */
    private News               news;
    private OnCircleNewsItemCommentAdapterListener listener;

    /**
     * Receives delete requests together with the news item the comment belongs to.
     */
    interface OnCircleNewsItemCommentAdapterListener {
        void onCommentDelete(News news, CircleNewsComments comments);
    }

    CircleNewsItemCommentAdapter(Context mContext, News news, OnCircleNewsItemCommentAdapterListener listener) {
        super(mContext);
        this.news = news;
        this.listener = listener;
    }

    protected int getCommentViewType(int position, CircleNewsComments item) {
        // Positions at or beyond the loaded comments are the footer. With 5 comments loaded and a
        // news count of 8, getDataCount is 6 and position 5 gives type 1.
        if (position < 0 || position >= super.getDataCount()) {
            return 1;
        }

        return 0;
    }

    @Override
    protected int getItemType(int position, Object item) {
        // For the footer position, getItem returns null; the cast of null succeeds and the
        // position check still gives type 1.
        return getCommentViewType(position, (CircleNewsComments) item);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        if (viewType == 0)
            return new ViewHolder(view);
        else
            return new ViewHolderViewAllComments(view);
    }

    @Override
    public int getDataCount() {
        // The footer is added only when the news count exceeds five, independent of how many
        // comments are actually loaded.
        if (news.getCount() <= 5) return super.getDataCount();

        // One extra footer row linking to all comments
        return super.getDataCount() + 1;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        if (viewType == 0)
            return R.layout.item_circle_news_item_comments;

        return R.layout.include_news_comment_footerview;
    }


    public CircleNewsComments getComment(int position) {
        // Returns null for the footer position, so getItem never indexes past the real data.
        if (position < 0 || position >= super.getDataCount()) {
            return null;
        }

        return (CircleNewsComments) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }
}

/*
 * Shows news-feed search hits in a recycler list. The adapter wraps the common search-result
 * layout in a ViewHolder. bindItem shows the notification's image, its subject as the title and
 * its summary as the content, and colors the keyword in each. A tap on a row sends the result
 * type, the keyword and the bound item to the adapter listener.
 */
package com.teltalin.gtdollar.ui.adapter.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.model.search.SearchResultNewsFeed;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SearchResultNewsFeedAdapter extends SearchResultAdapterBase<SearchResultNewsFeed> {

    public SearchResultNewsFeedAdapter(Context context, boolean isSearching, SearchResultAdapterListener listener) {
        // The result type is fixed to ENewsFeed; callers supply only the searching flag and the
        // listener.
        super(context, TSearchResultType.ENewsFeed, true, isSearching, listener);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        // The layout is the same for all view types, so viewType has no effect.
        return R.layout.item_search_result_common;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createItemViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.iv_portrait_photo)
        SimpleDraweeView ivPortraitPhoto;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        private SearchResultNewsFeed item;

        public ViewHolder(View v) {
            super(v);

            // This fills the @BindView fields and wires root_layout taps to onClickItem; until it
            // runs, the fields are null.
            ButterKnife.bind(this, v);
        }

        public void bindItem(SearchResultNewsFeed item) {
            this.item = item;
            ivPortraitPhoto.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            // All three views are made visible on each bind. Unlike group rows, news-feed rows use
            // the content line for the summary.
            tvContent.setVisibility(View.VISIBLE);

            final NewsFeedNotification model = item.getNotification();

            ivPortraitPhoto.setImageURI(DisplayHelper.getNewsFeedImageUri(model, false));

            // highlight the first case-insensitive match of the keyword in title and content
            Spannable titleSpan = new SpannableString(model.getSubject());
            // Only the first case-insensitive match is colored. Example: the subject "Big Deals"
            // with the keyword "deal" gives startPos 4, so span 4 to 8 covers "Deal". A result of
            // -1 leaves the subject plain.
            int startPos = model.getSubject().toLowerCase().indexOf(keyword.toLowerCase());
            if (startPos >= 0) {
                titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)), startPos, startPos + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTitle.setText(titleSpan);

            Spannable contentSpan = new SpannableString(model.getSummary());
            // startPos is reused, and the summary is searched on its own. Example: "Weekend sale"
            // with "sale" gives 8 and colors characters 8 to 12. A match in the subject does not
            // affect this search.
            startPos = model.getSummary().toLowerCase().indexOf(keyword.toLowerCase());
            if (startPos >= 0) {
                contentSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)), startPos, startPos + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(contentSpan);
        }

        @Override
        public void bind(Object item) {
            // An item of any other type throws ClassCastException at this cast.
            bindItem((SearchResultNewsFeed) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Taps are ignored without a listener. The reported item is the one stored by the
            // latest bindItem.
            if (listener != null) {
                listener.onShowMoreWithExtra(searchResultType, keyword, item);
            }
        }
    }
}

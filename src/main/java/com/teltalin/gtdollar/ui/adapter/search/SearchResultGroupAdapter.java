/*
 * Shows group search hits in a recycler list. For every view type the adapter uses the common
 * search-result layout and wraps it in a ViewHolder. bindItem fills that holder with the group's
 * image and its title, with the search keyword colored. Tapping a row passes the result type, the
 * keyword and that row's item to the adapter listener.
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
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.model.search.SearchResultGroup;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SearchResultGroupAdapter extends SearchResultAdapterBase<SearchResultGroup> {

    public SearchResultGroupAdapter(Context context, boolean isSearching, SearchResultAdapterListener listener) {
        // The result type is fixed to EGroup; callers choose only the searching mode and the
        // listener.
        super(context, TSearchResultType.EGroup, true, isSearching, listener);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        // Every view type maps to this one layout, so viewType is ignored.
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

        private SearchResultGroup item;

        public ViewHolder(View v) {
            super(v);

            // This call fills the @BindView fields and hooks root_layout clicks to onClickItem.
            // The fields stay null until it runs.
            ButterKnife.bind(this, v);
        }

        public void bindItem(SearchResultGroup item) {
            this.item = item;
            // Visibility is reset on every bind: group rows show the image and title but hide the
            // content line.
            ivPortraitPhoto.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);

            final NewsFeedChatSessionGroup model = item.getGroup();

            ivPortraitPhoto.setImageURI(DisplayHelper.getNewsFeedImageUri(model, false));

            // highlight the first case-insensitive match of the keyword in the title
            Spannable titleSpan = new SpannableString(model.getTitle());
            // Example: the title "Coffee Lovers" with the keyword "love" gives startPos 7, so
            // characters 7 to 11 ("Love") get the primary color. With no match, indexOf returns -1
            // and the title stays plain.
            int startPos = model.getTitle().toLowerCase().indexOf(keyword.toLowerCase());
            if (startPos >= 0) {
                titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)), startPos, startPos + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTitle.setText(titleSpan);
        }

        @Override
        public void bind(Object item) {
            bindItem((SearchResultGroup) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // With no listener a tap does nothing. Otherwise the item saved by the last bindItem
            // is reported.
            if (listener != null) {
                listener.onShowMoreWithExtra(searchResultType, keyword, item);
            }
        }
    }
}

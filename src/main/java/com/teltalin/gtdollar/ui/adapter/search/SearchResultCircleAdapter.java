/*
 * Section adapter for circle search results: each circle is shown in the shared common item layout
 * with its image and name, and the first case-insensitive occurrence of the search keyword in the
 * name is coloured in the primary colour. The content line is hidden. A tap on the row passes the
 * result type, the keyword and the bound result to the listener through onShowMoreWithExtra.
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
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.model.search.SearchResultCircle;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SearchResultCircleAdapter extends SearchResultAdapterBase<SearchResultCircle> {

    public SearchResultCircleAdapter(Context context, boolean enableShowMore, SearchResultAdapterListener listener) {
        super(context, TSearchResultType.ECircle, true, enableShowMore, listener);
    }

    @Override
    protected int getItemLayoutRes(int viewType) {
        return R.layout.item_search_result_common;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createItemViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }


    class ViewHolder extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.iv_portrait_photo)
        SimpleDraweeView ivPortraitPhoto;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        TextView tvContent;

        /**
         * Result from the latest bind, sent to the listener on click; null before the first bind.
         */
        private SearchResultCircle item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bind((SearchResultCircle) data);
        }

        public void bind(SearchResultCircle data) {
            item = data;
            // Visibility is reset on each bind because holders are recycled; circles show the
            // image and title but no content line.
            ivPortraitPhoto.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);

            Circle circle = data.getCircle();

            ivPortraitPhoto.setImageURI(DisplayHelper.getCircleImageUri(circle, false));

            Spannable titleSpan = new SpannableString(circle.getName());
            String targetName = circle.getName();
            // Both strings are lowercased, so the match ignores case while the span lands on the
            // original name: for the name "Book Club" and keyword "club", foundIndex is 5 and the
            // span covers 5 to 9.
            int foundIndex = targetName.toLowerCase().indexOf(keyword.toLowerCase());

            // With no match the name is shown without colour.
            if (foundIndex >= 0) {
                titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)),
                                                foundIndex, foundIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvTitle.setText(titleSpan);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // Without a listener the tap is ignored.
            if (listener != null) {
                listener.onShowMoreWithExtra(searchResultType, keyword, item);
            }
        }
    }
}

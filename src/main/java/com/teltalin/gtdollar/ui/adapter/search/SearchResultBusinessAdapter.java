/*
 * Section adapter for business search results: each result is shown in the shared common item
 * layout as a single title line made of the localized business label, " : " and the business name,
 * with the name coloured in the primary colour. A tap on the row hands the result type, the
 * current keyword and the bound result to the listener through onShowMoreWithExtra. Unlike the
 * circle and contact business sections, the highlight covers the whole name rather than the
 * keyword.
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
import com.teltalin.gtdollar.model.search.SearchResultBusiness;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SearchResultBusinessAdapter extends SearchResultAdapterBase<SearchResultBusiness> {

    public SearchResultBusinessAdapter(Context context, boolean enableShowMore, SearchResultAdapterListener listener) {
        super(context, TSearchResultType.EBusiness, false, enableShowMore, listener);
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
         * Last bound result, passed to the listener on click; null before the first bind.
         */
        private SearchResultBusiness item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bind((SearchResultBusiness) data);
        }

        public void bind(SearchResultBusiness data) {
            item = data;
            // Holders are reused, so visibility is set on every bind; for businesses only the
            // title is shown.
            ivPortraitPhoto.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);

            String prefix = getContextCompat().getString(R.string.nearby_home_search_business) + " : ";

            String displayString = prefix +  data.getBusinessName();
            Spannable titleSpan = new SpannableString(displayString);

            // Searching the lowercased text from the end finds the appended name: with an
            // 11-character prefix and the name "Cafe", foundIndex is 11 and the span covers 11 to
            // 15.
            int foundIndex = displayString.toLowerCase().lastIndexOf(data.getBusinessName().toLowerCase());

            // The check keeps the highlight from starting inside the prefix; otherwise the title
            // is set without colour.
            if (foundIndex >= prefix.length()) {
                titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)),
                        foundIndex, foundIndex + data.getBusinessName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvTitle.setText(titleSpan);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // The listener is optional; with none set, the tap does nothing.
            if (listener != null) {
                listener.onShowMoreWithExtra(searchResultType, keyword, item);
            }
        }
    }
}

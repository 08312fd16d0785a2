/*
 * Section adapter for contact business search results: each contact business is shown in the
 * shared common item layout with its image and display name, and the first case-insensitive
 * occurrence of the search keyword in that name is coloured in the primary colour. The content
 * line stays hidden. A tap on the row passes the result type, the keyword and the bound result to
 * the listener through onShowMoreWithExtra.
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
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.model.search.SearchResultContactBusiness;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SearchResultContactBusinessAdapter extends SearchResultAdapterBase<SearchResultContactBusiness> {

    public SearchResultContactBusinessAdapter(Context context, boolean enableShowMore, SearchResultAdapterListener listener) {
        super(context, TSearchResultType.EContactBusiness, true, enableShowMore, listener);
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
         * Result from the most recent bind, handed to the listener on click; null until the first
         * bind.
         */
        private SearchResultContactBusiness item;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bind((SearchResultContactBusiness) data);
        }

        public void bind(SearchResultContactBusiness data) {
            item = data;
            // Holders are recycled, so each bind sets visibility again: image and title shown,
            // content hidden.
            ivPortraitPhoto.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);

            ContactBusiness contactBusiness = data.getContactBusiness();

            ivPortraitPhoto.setImageURI(DisplayHelper.getContactBusinessImageUri(contactBusiness, false));

            Spannable titleSpan = new SpannableString(contactBusiness.getDisplayName());
            String targetName = contactBusiness.getDisplayName();
            // Matching runs on lowercased copies while the span is applied to the original name:
            // for the display name "Blue Harbour Foods" and keyword "harbour", foundIndex is 5 and
            // the span covers 5 to 12.
            int foundIndex = targetName.toLowerCase().indexOf(keyword.toLowerCase());

            // When the keyword does not occur, the display name is shown without colour.
            if (foundIndex >= 0) {
                titleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContextCompat(), R.color.primary)),
                        foundIndex, foundIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvTitle.setText(titleSpan);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            // A tap does nothing when no listener was supplied.
            if (listener != null) {
                listener.onShowMoreWithExtra(searchResultType, keyword, item);
            }
        }
    }
}

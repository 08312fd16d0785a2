/*
 * Lists the app's language choices in a RecyclerView, marks the one that matches the current
 * locale, and reports a tapped language to a listener. The base adapter gets one view type, one
 * row layout and a ViewHolder per view, then passes each TGTLanguageType to bind. The holder keeps
 * the bound language so that a tap on the root layout can hand it to the listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class LanguageChangeListAdapter extends RecyclerViewBaseAdapter<TGTLanguageType> {

    /**
     * listener is final and may be null; taps are then ignored.
     */
    public LanguageChangeListAdapter(Context context, OnLanguageChangeListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnLanguageChangeListAdapterListener {
        void onLanguageSelected(TGTLanguageType language);
    }

    @Override
    public int getItemType(int position, TGTLanguageType data) {
        // One row layout serves all items, so every position is type 0.
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_language_change_list;
    }

    @Override
    protected ViewHolderBase createHolderForView(
            ViewGroup parent,
            View view,
            int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderBase {
        @BindView(R.id.tv_item_text)
        TextView tvItemText;
        @BindView(R.id.iv_setting_arrow)
        ImageView ivSettingArrow;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bindLanguage((TGTLanguageType) data);
        }

        /**
         * Written by bindLanguage and read on click; it is null before the first bind.
         */
        private TGTLanguageType language;

        public void bindLanguage(TGTLanguageType language) {
            this.language = language;
            // The display name is resolved by the language itself from the holder's context, so it
            // follows that context's resources.
            tvItemText.setText(this.language.getDisplayName(getContextCompat()));
            // The current locale is read on every bind, so rebinding the rows after a language
            // change moves the arrow to the new language. Both branches set visibility, so a
            // recycled row never keeps a stale arrow.
            if (this.language == TGTLanguageType.fromLocale(LanguageSettingController
                    .getInstance().getLocale())) {
                ivSettingArrow.setVisibility(View.VISIBLE);
            } else {
                ivSettingArrow.setVisibility(View.GONE);
            }
        }
        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                // Sends the language from the most recent bind.
                listener.onLanguageSelected(language);
            }
        }
    }

    private final OnLanguageChangeListAdapterListener listener;
}

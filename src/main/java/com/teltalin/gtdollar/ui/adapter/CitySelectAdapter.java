/*
 * Lists cities under pinned section headers and reports the city the user taps. setItems sorts the
 * list by display name for English or Chinese locales before handing it on to the base adapter.
 * Section holders show a city's section letter, and item holders show its localized name. A tap on
 * an item row calls the listener with the city bound to that holder.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CitySelectAdapter extends PinnedSectionBaseAdapter<DBCity> {
    public interface OnCitySelectAdapterListener {
        void onCitySelected(DBCity city);
    }

    /**
     * Final and possibly null; onClickItem checks for null before each call.
     */
    private final OnCitySelectAdapterListener listener;

    public CitySelectAdapter(Context context, OnCitySelectAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, DBCity data) {
        // Every city row uses type 0.
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createViewHolder(View view) {
        // Builds the section holder, which shows a letter rather than a city name.
        return new ViewHolderSection(view);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolderItem(view);
    }

    /**
     * The list passed in is sorted in place, so the caller's list is reordered too.
     */
    @Override
    public void setItems(List<DBCity> items) {
        // Other locales skip sorting and keep the given order.
        if (TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale())
            .isEnglishOrChinese()) {
            Collections.sort(items, new Comparator<DBCity>() {
                public int compareCities(DBCity o1, DBCity o2) {
                    String lhs = o1.getDisplayName();
                    String rhs = o2.getDisplayName();
                    // Names are compared trimmed and upper-cased, so " paris" and "London" become
                    // "PARIS" and "LONDON" and London comes first.
                    lhs = TextUtils.isEmpty(lhs) ? lhs : lhs.trim().toUpperCase();
                    // A null name becomes empty and sorts before every non-empty name; an empty
                    // name stays empty and does the same.
                    lhs = lhs == null ? "" : lhs;
                    rhs = TextUtils.isEmpty(rhs) ? rhs : rhs.trim().toUpperCase();
                    rhs = rhs == null ? "" : rhs;
                    return lhs.compareTo(rhs);
                }

                @Override
                public int compare(DBCity o1, DBCity o2) {
                    return compareCities(o1, o2);
                }
            });
        }

        super.setItems(items);
    }

    class ViewHolderSection extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.text_view) TextView textView;

        public ViewHolderSection(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindCity(DBCity city) {
            // A section row shows only the letter of the city it is bound to.
            textView.setText(city.getSectionLetter());
        }

        @Override
        public void bind(Object item) {
            bindCity((DBCity) item);
        }
    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase {
        @BindView(R.id.tv_country_city_name) TextView tvCountryCityName;
        @BindView(R.id.root_layout) LinearLayout rootLayout;

        /**
         * City last bound to this recycled holder; a tap reports this value.
         */
        private DBCity city;

        public ViewHolderItem(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind(Object item) {
            bindCity((DBCity) item);
        }

        public void bindCity(DBCity city) {
            this.city = city;

            // The row shows the localized name, while sorting used the display name.
            tvCountryCityName.setText(city.getLocalizedName());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            if (listener != null) {
                listener.onCitySelected(city);
            }
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_country_city_select;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }
}

/*
 * Lists countries under pinned letter headers and reports the tapped one. setItems may sort the
 * list by title, depending on the current locale. When phone codes are requested, it drops
 * countries without a mobile code before passing the list to the base adapter. Item rows show the
 * localized name and, optionally, the phone code. A tap sends the bound country to the listener.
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
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.adapter.baserecycle.PinnedSectionBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountrySelectAdapter extends PinnedSectionBaseAdapter<DBCountry> {

    private final OnCountrySelectAdapterListener
            listener;
    /**
     * Fixed per adapter; it controls both the filtering in setItems and whether bindItem writes
     * the phone-code text.
     */
    private boolean showPhoneCode;

    public CountrySelectAdapter(Context context, OnCountrySelectAdapterListener listener, boolean showPhoneCode) {
        super(context);

        this.showPhoneCode = showPhoneCode;
        this.listener = listener;

    }

    @Override
    protected int getItemType(int position, DBCountry item) {
        return 0;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createViewHolder(View itemView) {
        return new CountrySelectAdapter.ViewHolderSection(itemView);
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new CountrySelectAdapter.ViewHolderItem(view);
    }

    @Override
    public void setItems(List<DBCountry> items) {

        // The language comes from the shared language controller's current locale, read on every
        // setItems call.
        TGTLanguageType languageType = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale());

        // Titles are sorted only for English or Chinese; for other languages the list keeps the
        // order the caller passed in.
        if (languageType.isEnglishOrChinese()) {
            Collections.sort(items, new Comparator<DBCountry>() {
                @Override
                public int compare(DBCountry a, DBCountry b) {
                    String nameA = a.getTitle();
                    String nameB = b.getTitle();

                    if (!TextUtils.isEmpty(nameA)) {
                        nameA = nameA.trim().toUpperCase();
                    }

                    // A null title becomes "" and so sorts first; titles are compared trimmed and
                    // uppercased, for example " france" as "FRANCE".
                    if (nameA == null) {
                        nameA = "";
                    }

                    if (!TextUtils.isEmpty(nameB)) {
                        nameB = nameB.trim().toUpperCase();
                    }

                    if (nameB == null) {
                        nameB = "";
                    }

                    return nameA.compareTo(nameB);
                }
            });
        }

        // With phone codes shown, countries whose mobile code is null are removed, because that
        // value is what the row displays after "+".
        if (showPhoneCode){
            for(int i=0;i<items.size();i++){
                if(items.get(i).getMobileCode()==null){
                    items.remove(i);

                    // Stepping back re-checks the element that shifted into index i. For example,
                    // with [A(null), B(null), C(1)], A and B are both removed and C is kept.
                    i--;
                }
            }

        }

        // The caller's list itself has been sorted and filtered in place, so the caller sees these
        // changes too.
        super.setItems(items);
    }


    public interface OnCountrySelectAdapterListener {
        void onCountrySelected(DBCountry selected);
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        return R.layout.item_country_city_select;
    }

    @Override
    protected int getHeaderLayoutResId() {
        return R.layout.item_pinned_section;
    }

    class ViewHolderSection extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.text_view)
        TextView textView;

        public ViewHolderSection(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            bindSection((DBCountry) data);
        }

        public void bindSection(DBCountry section) {
            textView.setText(section.getSectionLetter());
        }

    }

    public class ViewHolderItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        /**
         * Holds the country last bound to this recycled row; onClickItem reports it.
         */
        private DBCountry selected;

        @BindView(R.id.tv_country_city_name)
        TextView tvCountryCityName;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.tv_country_city_phone_code)
        TextView tvCountryCityPhoneCode;


        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


        /**
         * The phone-code text is only written when showPhoneCode is set. A mobile code of 44 is
         * shown as "+44".
         */
        public void bindItem(DBCountry data) {
            this.selected = data;
            // The row shows the localized name even though sorting used getTitle, so the visible
            // order may differ from alphabetical in that language.
            tvCountryCityName.setText(data.getLocalizedName());
            // When showPhoneCode is off the text view is left as the layout defines it. When it is
            // on, setItems has already removed null mobile codes from lists passed through it.
            if (showPhoneCode){
                String phoneCode = "+" + data.getMobileCode();
                tvCountryCityPhoneCode.setText(phoneCode);

            }
        }


        @Override
        public void bind(Object data) {
            bindItem((DBCountry) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // A null listener makes taps do nothing.
            if (listener != null) {
                listener.onCountrySelected(selected);
            }
        }

    }

}

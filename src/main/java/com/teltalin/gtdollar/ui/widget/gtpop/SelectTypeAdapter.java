/*
 * RecyclerView adapter used for either level of the type picker, with the level fixed at
 * construction by a TDataType. Every row gets the layout and holder of that level. One
 * selectedItem, compared by identity, drives the highlight: top-level rows mark their root as
 * selected, while sub-type rows switch their text colour and divider drawable. A row click reports
 * the item and its index to the owner first, then moves the selection and rebinds all rows.
 */
package com.teltalin.gtdollar.ui.widget.gtpop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

class SelectTypeAdapter extends RecyclerViewBaseAdapter<ITypeSelectData> {
    private ITypeSelectData.TDataType dataType = ITypeSelectData.TDataType.EType;
    /**
     * Null highlights no row. Matching uses ==, so an equal but distinct object is not
     * highlighted.
     */
    private ITypeSelectData selectedItem = null;
    private final OnTypeSelectListenerListener selectListener;

    SelectTypeAdapter(Context context, ITypeSelectData.TDataType dataType, OnTypeSelectListenerListener listener) {
        super(context);
        this.dataType = dataType;
        this.selectListener = listener;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {

        // viewType is always this.dataType's value (see getItemType); for example, a sub-type
        // adapter gets 1 and therefore item_select_sub_type.
        switch (ITypeSelectData.TDataType.fromValue(viewType)) {
            case EType: {
                return R.layout.item_select_type;
            }
            case ESubType: {
                return R.layout.item_select_sub_type;
            }
        }
        return R.layout.item_select_sub_type;
    }

    @Override
    protected Paint getDividerPaint(int position, int parent) {
        // A transparent stroke of divider_value width, so the type list's dividers add spacing
        // without a visible line.
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContextCompat(), R.color.transparent));
        paint.setStrokeWidth(getContextCompat().getResources()
                .getDimensionPixelSize(R.dimen.divider_value));
        return paint;
    }

    @Override
    protected int getItemType(int prefixPosition, ITypeSelectData data) {
        // Every row in one adapter reports the same view type; the item's own getDataType is not
        // consulted.
        return this.dataType.getValue();
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup viewGroup, View itemView, int viewType) {
        switch (ITypeSelectData.TDataType.fromValue(viewType)) {
            case EType: {
                return new TypeViewHolder(itemView);
            }
        }
        // Every code other than EType builds a sub-type holder.
        return new SubTypeViewHolder(itemView);
    }

    void setSelectedItem(ITypeSelectData selectedItem) {
        this.selectedItem = selectedItem;
    }

    int getSelectedPosition() {
        // Position of the selected item as found by the base adapter's indexOfItem; the owner
        // scrolls to it.
        return this.indexOfItem(selectedItem);
    }

    @Override
    protected Drawable getDividerDrawable(int position, int parent) {

        // The int parent is read as a TDataType code. EType yields no drawable, and ESubType picks
        // the selected or the common padded divider for the row at position.
        switch (ITypeSelectData.TDataType.fromValue(parent)) {
            case EType: {
                return null;
            }
            case ESubType: {
                ITypeSelectData item = getItem(position);
                if (item == selectedItem) {
                    return ContextCompat.getDrawable(
                            getContextCompat(), R.drawable.divider_padding_selected_drawable);
                } else {
                    return ContextCompat.getDrawable(
                            getContextCompat(), R.drawable.divider_padding_common_drawable);
                }
            }
        }
        return null;

    }

    class TypeViewHolder extends ViewHolderBase {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.tv_shopping_type)
        TextView tvShoppingType;

        private ITypeSelectData item;

        TypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            bindItem((ITypeSelectData) item);
        }

        @SuppressLint("SetTextI18n")
        public void bindItem(ITypeSelectData data) {
            this.item = data;
            this.tvShoppingType.setText(item.getName());
            // The selection shows through the root's selected state.
            rootLayout.setSelected(selectedItem == item);

        }

        @OnClick(R.id.root_layout)
        public void onClick() {
            if (selectListener != null) {
                // The owner hears the click before selectedItem changes, so it still sees the
                // previous selection at this point.
                selectListener.onTypeSelected(item, SelectTypeAdapter.this.indexOfItem(this.item));
            }
            selectedItem = this.item;
            // Rebinding every row also clears the highlight from the previously selected row.
            SelectTypeAdapter.this.notifyDataSetChanged();
        }
    }

    class SubTypeViewHolder extends ViewHolderBase {
        @BindView(R.id.tv_shopping_sub_type)
        TextView tvShoppingSubType;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        private ITypeSelectData item;

        SubTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            bindItem((ITypeSelectData) item);


        }

        @SuppressLint("SetTextI18n")
        public void bindItem(ITypeSelectData data) {
            this.item = data;
            this.tvShoppingSubType.setText(item.getName());
            // Only the selected row's text uses the primary colour; all others use dark_gray.
            this.tvShoppingSubType.setTextColor(ContextCompat.getColor(getContextCompat(), selectedItem == item ? R.color.primary : R.color.dark_gray));

        }

        @OnClick(R.id.root_layout)
        public void onClick() {
            if (selectListener != null) {
                selectListener.onTypeSelected(this.item, SelectTypeAdapter.this.indexOfItem(this.item));
            }
            selectedItem = this.item;
            SelectTypeAdapter.this.notifyDataSetChanged();
        }
    }

    interface OnTypeSelectListenerListener {
        /**
         * position is the clicked item's index from indexOfItem.
         */
        void onTypeSelected(ITypeSelectData item, int position);
    }

}

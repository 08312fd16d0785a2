/*
 * Shows a list of business addresses, one row each, with the address text plus postal code and a
 * check box that mirrors the address's selected flag. Tapping a row hands that row's address to
 * the listener. There is one view type and one layout for all rows. The click handler changes
 * neither the check box nor the address, so the box only changes when a row is bound again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class SelectSelfCollectionAddressAdapter extends RecyclerViewBaseAdapter<BusinessAddress> {

    public interface OnSelectSelfCollectionAddressAdapterListener {
        void onAddressSelected(BusinessAddress address);
    }

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnSelectSelfCollectionAddressAdapterListener listener;

    public SelectSelfCollectionAddressAdapter(Context context, OnSelectSelfCollectionAddressAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, BusinessAddress item) {
        // Every row gets view type 0, so one layout and one holder class serve the whole list.
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        return R.layout.item_select_self_collection_address;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int itemType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.cb_check)
        CheckBox cbCheck;
        /**
         * Set on each bind, so a recycled row reports the address it currently shows rather than
         * an earlier one.
         */
        private BusinessAddress address;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind creates the matching _ViewBinding, which fills the annotated fields
            // and attaches the root-layout click handler.
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindAddress(BusinessAddress address) {
            this.address = address;
            // For example, address "12 Main St" with postal code "123456" is shown as "12 Main St,
            // 123456".
            tvAddress.setText(address.getAddress() + ", " + address.getPostalCode());
            cbCheck.setChecked(address.isSelected());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item) {
            // Items must be BusinessAddress; any other type makes this cast throw
            // ClassCastException.
            bindAddress((BusinessAddress) item);
        }

        @OnClick({R.id.root_layout})
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onAddressSelected(address);
            }
        }
    }
}

/*
 * Shows business addresses in a single-layout list, one text row each. Each ViewHolder keeps the
 * address it last displayed. A tap on the row reports that address and its adapter position to the
 * optional listener given at construction.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class AddressListAdapter extends RecyclerViewBaseAdapter<BusinessAddress> {
    private final OnAddressListAdapterListener listener;

    public AddressListAdapter(Context context, OnAddressListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, BusinessAddress businessAddress) {
        // Only one view type exists, so getItemLayoutResId is always called with 0.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_address_list;
    }

    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_address)
        TextView tvAddress;

        private BusinessAddress address;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void showAddress(BusinessAddress address) {
            // The address is stored before display so that later clicks report exactly what the
            // row shows.
            this.address = address;
            // The text is the address, then a comma and a space, then the postal code.
            tvAddress.setText(address.getAddress() + ", " + address.getPostalCode());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item) {
            // Items must be BusinessAddress instances; any other type fails with a
            // ClassCastException.
            showAddress((BusinessAddress) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // With a null listener, taps do nothing. The position comes from the base adapter's
            // lookup of the stored address.
            if (listener != null)
                listener.onAddressClick(address, getItemAdapterPosition(address));
        }
    }

    public interface OnAddressListAdapterListener {
        void onAddressClick(BusinessAddress address, int index);
    }
}

/*
 * Shows the shopping cart items as rows on the order checkout screen, all using one layout. Every
 * row has view type 0 and gets a ViewHolder. bindItem chooses which views to show from the item's
 * concrete class and formats the unit price and line total with the current user's currency
 * symbol. The add and minus buttons change the quantity shown, write it back to the item, pass the
 * full item list to the optional listener and hand the item to updateItem. The cart is read only
 * for its business source, and an EGta source hides the unit price for GTA hotel and travel items.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCart;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemBase;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemCommon;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTAHotel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemGTATravel;
import com.teltalin.gtdollar.core.model.shoppingCart.ShoppingCartItemHotelBeds;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class OrderCheckOutAdapter extends RecyclerViewBaseAdapter<ShoppingCartItemBase> {

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnOrderCheckOutAdapterListener listener = null;
    private final ShoppingCart shoppingCart;

    public OrderCheckOutAdapter(Context context, OnOrderCheckOutAdapterListener listener, final ShoppingCart shoppingCart) {
        super(context);
        this.listener = listener;
        this.shoppingCart = shoppingCart;
    }

    @Override
    protected int getItemType(int position, ShoppingCartItemBase item) {
        // There is only one view type, so every row uses item_order_check_out.
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_order_check_out;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Binds a shopping cart item to the item_order_check_out layout.
     */
    class ViewHolder extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.btn_cart_item_add)
        ImageView btnCartItemAdd;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.btn_cart_item_minus)
        ImageView btnCartItemMinus;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_item_total_price)
        TextView tvItemTotalPrice;

        /**
         * The item from the last bind; the click handlers change this same instance.
         */
        private ShoppingCartItemBase item;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @SuppressLint("SetTextI18n")
        public void bindItem(ShoppingCartItemBase item) {
            this.item = item;
            // Groups thousands and keeps two decimals, for example 1234.5 becomes "1,234.50".
            final DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            tvName.setText(this.item.getService().getName());

            // Drops trailing zeros, so 2.0 shows as "2". The click handlers later parse this text
            // with Integer.parseInt.
            final DecimalFormat dfQ = new DecimalFormat("##.##");
            tvQuantity.setText(String.valueOf(dfQ.format(this.item.getQuantity())));

            final String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

            // The branches are checked in this order. An item that matches none of these classes
            // updates no view, so a reused row keeps what it showed before.
            if (this.item instanceof ShoppingCartItemGTAHotel) {
                btnCartItemAdd.setVisibility(View.VISIBLE);
                // At quantity 1 the minus button is hidden, so the user cannot go below one from
                // here.
                if (this.item.getQuantity() == 1) {
                    btnCartItemMinus.setVisibility(View.GONE);
                } else {
                    btnCartItemMinus.setVisibility(View.VISIBLE);
                }
                double senderAmount = ((ShoppingCartItemGTAHotel) this.item).getDisplaySenderUnitAmount();
                double senderCredit = ((ShoppingCartItemGTAHotel) this.item).getDisplaySenderUnitCredit();
                // Unit price is amount plus credit. For example, 100.00 + 20.00 gives 120.00, and
                // with quantity 3 the total shows 360.00. In this branch no space is put between
                // the symbol and the number.
                final double unitPrice = senderAmount + senderCredit;
                tvPrice.setText(currency + decimalFormat.format(unitPrice));
                this.tvItemTotalPrice.setText(currency + decimalFormat.format(unitPrice * this.item.getQuantity()));

                // Only the unit price is hidden for an EGta business source; the total stays
                // visible.
                if (OrderCheckOutAdapter.this.shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                }

            } else if (this.item instanceof ShoppingCartItemHotelBeds) {
                // HotelBeds rows show only the total, and tvPrice's text is never set in this
                // branch.
                tvPrice.setVisibility(View.GONE);
                btnCartItemAdd.setVisibility(View.VISIBLE);
                if (this.item.getQuantity() == 1) {
                    btnCartItemMinus.setVisibility(View.GONE);
                } else {
                    btnCartItemMinus.setVisibility(View.VISIBLE);
                }

                final ShoppingCartItemHotelBeds shoppingCartItemHotelBeds = ((ShoppingCartItemHotelBeds) this.item);
                final double unitPrice = shoppingCartItemHotelBeds.getDisplaySenderUnitAmount() + shoppingCartItemHotelBeds.getDisplaySenderUnitCredit();
                // A space is added between the symbol and the amount only when the symbol is not
                // empty; an empty symbol leaves just the number.
                if (!TextUtils.isEmpty(currency)) {
                    this.tvItemTotalPrice.setText(currency + " " + decimalFormat.format(unitPrice * this.item.getQuantity()));
                } else {
                    this.tvItemTotalPrice.setText(decimalFormat.format(unitPrice * this.item.getQuantity()));
                }

            } else if (this.item instanceof ShoppingCartItemGTATravel) {
                // Travel items cannot change quantity: both buttons are hidden, so the click
                // handlers cannot run for them.
                btnCartItemAdd.setVisibility(View.GONE);
                btnCartItemMinus.setVisibility(View.GONE);
                double senderAmount = ((ShoppingCartItemGTATravel) this.item).getDisplaySenderUnitAmount();
                double senderCredit = ((ShoppingCartItemGTATravel) this.item).getDisplaySenderUnitCredit();
                final double unitPrice = senderAmount + senderCredit;
                if (!TextUtils.isEmpty(currency)) {
                    tvPrice.setText(currency + " " + decimalFormat.format(unitPrice));
                    this.tvItemTotalPrice.setText(currency + " " + decimalFormat.format(unitPrice * this.item.getQuantity()));
                } else {
                    tvPrice.setText(decimalFormat.format(unitPrice));
                    this.tvItemTotalPrice.setText(decimalFormat.format(unitPrice * this.item.getQuantity()));
                }

                if (OrderCheckOutAdapter.this.shoppingCart.getBusiness().getSource() == TGTBusinessSource.EGta) {
                    tvPrice.setVisibility(View.GONE);
                } else {
                    tvPrice.setVisibility(View.VISIBLE);
                }

            } else if (this.item instanceof ShoppingCartItemCommon) {
                // Common items always show both buttons. The minus handler itself keeps the
                // quantity from going below 1.
                btnCartItemAdd.setVisibility(View.VISIBLE);
                btnCartItemMinus.setVisibility(View.VISIBLE);

                tvPrice.setVisibility(View.VISIBLE);
                // Common items use the discounted unit price instead of amount plus credit.
                final double unitPrice = ((ShoppingCartItemCommon) this.item).getUnitDiscount();
                if (!TextUtils.isEmpty(currency)) {
                    tvPrice.setText(currency + " " + decimalFormat.format(unitPrice));
                    this.tvItemTotalPrice.setText(currency + " " + decimalFormat.format(unitPrice * this.item.getQuantity()));
                } else {
                    tvPrice.setText(decimalFormat.format(unitPrice));
                    this.tvItemTotalPrice.setText(decimalFormat.format(unitPrice * this.item.getQuantity()));
                }
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            // The base adapter passes an untyped item; anything that is not a ShoppingCartItemBase
            // fails this cast with a ClassCastException.
            bindItem((ShoppingCartItemBase) item);
        }

        @OnClick(R.id.btn_cart_item_add)
        public void OnClickAddCart(View view) {
            // The quantity is read back from the shown text, not from the item. For example, "2"
            // becomes "3", and that text is then parsed into the item. There is no upper limit.
            tvQuantity.setText(String.valueOf(Integer.parseInt(tvQuantity.getText().toString()) + 1));
            this.item.setQuantity(Integer.parseInt(tvQuantity.getText().toString()));
            if (listener != null) {
                // The whole list is passed, not only the changed item, so the listener can work
                // out totals across the cart.
                listener.onItemsChanged(getAllItems());
            }
            view.refreshDrawableState();
            // Runs after the item and the listener have been updated, so updateItem receives the
            // new quantity.
            updateItem(this.item);
        }

        @OnClick(R.id.btn_cart_item_minus)
        public void OnClickMinusCart(View view) {
            // At quantity 1 the text, the item and the listener stay unchanged, but
            // refreshDrawableState and updateItem still run.
            if (Integer.parseInt(tvQuantity.getText().toString()) > 1) {
                tvQuantity.setText(String.valueOf(Integer.parseInt(tvQuantity.getText().toString()) - 1));
                this.item.setQuantity(Integer.parseInt(tvQuantity.getText().toString()));
                if (listener != null) {
                    listener.onItemsChanged(getAllItems());
                }
            }
            view.refreshDrawableState();
            updateItem(this.item);
        }
    }

    /**
     * Implemented by the checkout screen's owner to hear about every quantity change made with the
     * row buttons.
     */
    public interface OnOrderCheckOutAdapterListener {

        void onItemsChanged(List<ShoppingCartItemBase> shoppingCartItemBaseList);
    }

}

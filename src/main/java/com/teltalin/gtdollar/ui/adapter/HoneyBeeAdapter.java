/*
 * Lists businesses in a RecyclerView. Each row shows the business name, its distance from a stored
 * location with a category icon, and a cash red packet amount in the current user's currency.
 * setBusinesses wraps each Business in a DataNode and hands the list to the base adapter;
 * setLocation only stores the reference point that later binds read. The base adapter asks for one
 * view type and one row layout, builds a HoneyBeeHolder per view, and calls bind, which fills the
 * row from the node's Business. A tap reports that business to the listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HoneyBeeAdapter extends RecyclerViewBaseAdapter<HoneyBeeAdapter.DataNode> {

    /**
     * listener may be null, in which case taps do nothing.
     */
    public HoneyBeeAdapter(Context context, OnHoneyBeeAdapterListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new HoneyBeeHolder(view);
    }

    @Override
    protected int getItemType(int position, HoneyBeeAdapter.DataNode item) {
        // Only one row layout exists, so every item is type 0.
        return 0;
    }

    /**
     * Storing the location does not refresh any rows, so rows already shown keep their old
     * distance until they are bound again. Null is accepted and makes later binds clear the
     * distance and icon.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setBusinesses(List<Business> businesses) {
        List<HoneyBeeAdapter.DataNode> nodes = new ArrayList<>();
        // Order is kept, so node i wraps businesses.get(i).
        for (Business business : businesses) {
            nodes.add(new HoneyBeeAdapter.DataNode(business));
        }
        setItems(nodes);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_honey_bee;
    }

    class HoneyBeeHolder extends ViewHolderBase {

        @BindView(R.id.iv_business_type)
        SimpleDraweeView ivBusinessType;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.tv_business_distance)
        TextView tvBusinessDistance;
        @BindView(R.id.tv_gtd_amount)
        TextView tvGtdAmount;

        /**
         * Set by bindNode and read by onClick; it is null until the first bind.
         */
        private HoneyBeeAdapter.DataNode node;

        HoneyBeeHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bindNode(HoneyBeeAdapter.DataNode node) {
            this.node = node;

            Business business = this.node.getBusiness();
            tvBusinessName.setText(business.getName());
            GTLocation businessLoc = business.getLocation();
            // Distance and category icon are set only when both this location and the business
            // location are known. Otherwise the distance text and icon are cleared, so a recycled
            // row does not show another business's distance or icon.
            if (location != null && businessLoc != null) {
                TGTCategoryType categoryType = business.getCategoryType();
                // The dark gray filter is applied before the icon is loaded, so the category icon
                // is drawn tinted.
                ivBusinessType.setColorFilter(getContextCompat().getResources().getColor(R.color.dark_gray));
                ivBusinessType.setImageURI(DisplayHelper.getCategoryIconUri(categoryType));
                // MapUtil receives the stored location first and the business location second,
                // each as latitude then longitude, and its formatted text is shown unchanged.
                tvBusinessDistance.setText(MapUtil.formatDistance(
                        location.getLatitude(), location.getLongitude(),
                        businessLoc.getLatitude(), businessLoc.getLongitude()
                ));
            } else {
                ivBusinessType.setImageURI((Uri) null);
                tvBusinessDistance.setText("");
            }
            // The currency comes from the current user, not from the business, so every row shows
            // the same currency code.
            String currencyCode = GTAccountManager.getInstance().getCurrentUser().getCurrency();
            DecimalFormat format;
            // currencies without decimals are shown as whole numbers
            boolean noDecimals = GTCurrencyTypeManager.getInstance().isKoreanWon(currencyCode);
            // With decimals, an amount of 1234.5 shows as 1,234.50. Without decimals, 1234.6 shows
            // as 1,235, because DecimalFormat rounds half-even by default. Grouping and decimal
            // symbols follow the default locale.
            if (!noDecimals)
                format = new DecimalFormat("#,##0.00");
            else
                format = new DecimalFormat("#,##0");
            // The currency code and the amount are joined with no space between them, so the label
            // reads like "<send cash text> USD1,234.50".
            tvGtdAmount.setText(getContextCompat().getString(R.string.me_my_wallet_send_cash)
                    + " "
                    + currencyCode
                    + format.format(business.getCashRedPacketAmount()));
        }

        @Override
        public void bind(Object data) {
            // An item that is not a DataNode fails here with ClassCastException.
            bindNode((HoneyBeeAdapter.DataNode) data);
        }

        @OnClick(R.id.item_honey_bee_layout)
        public void onClick() {
            if (listener != null) {
                // Reports the business from the node last bound to this holder, so a recycled row
                // reports what it currently shows.
                listener.onBusinessSelected(node.getBusiness());
            }
        }
    }

    /**
     * Wraps one Business as the item type the base adapter stores, and adds no other state.
     */
    class DataNode {
        private Business business;

        DataNode(Business business) {
            this.business = business;
        }

        Business getBusiness() {
            return business;
        }
    }

    public interface OnHoneyBeeAdapterListener {
        void onBusinessSelected(Business business);
    }

    /**
     * Reference point for distances, read at bind time; it must be set before rows are bound for
     * distances to appear.
     */
    private Location location;
    private OnHoneyBeeAdapterListener listener;
}

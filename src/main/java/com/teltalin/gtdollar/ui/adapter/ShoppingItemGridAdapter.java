/*
 * Shows a grid of service cards from a list of BusinessService items. The caller supplies the
 * list, the device location and the rank flag through setters. getView inflates a row only when
 * none is recycled, keeps its ViewHolder in the row's tag, and rebinds the image, name, distance,
 * prices and rank for each position. A tap on a card hands that position's item to the listener,
 * and getItem and getItemId carry no item data.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.util.MapUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingItemGridAdapter extends BaseAdapter {

    public OnShoppingItemGridAdapterListener listener;
    private Context context;
    /**
     * The caller's list is stored as is, so later changes to it appear in rows bound afterwards.
     */
    private List<BusinessService> items;
    private boolean                        showRank = false;
    /**
     * When this is null, each row's distance text is left blank.
     */
    private Location                       location;

    public ShoppingItemGridAdapter(Context context, OnShoppingItemGridAdapterListener listener) {
        this.context = context;
        this.listener = listener;

    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setItems(List<BusinessService> items) {
        this.items = items;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the grid stays empty until setItems is called.
        int size = 0;
        if (items != null)
            size = items.size();
        return size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        final ViewHolder viewHolder;
        // Only a new row is inflated and bound. A recycled row reuses the holder from its tag, so
        // each view set below is also reset in the other branch, or values from an earlier
        // position would remain.
        if (rowView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            rowView = inflater.inflate(R.layout.shopping_product_cards_layout, null);
            viewHolder.bindViews(rowView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }
        if (items != null) {
            // The category is dereferenced right away, so an item with a null category type would
            // throw here.
            TGTCategoryType categoryType = items.get(position).getCategoryType();

            // The category's icon shows as the placeholder while the service image URI loads.
            viewHolder.ivProduct.getHierarchy().setPlaceholderImage(categoryType.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            viewHolder.ivProduct.setImageURI(DisplayHelper.getServiceImageUri(items.get(position), false, true));

            viewHolder.tvName.setText(items.get(position).getName());
            GTLocation itemLocation = items.get(position).getLocation();
            // The distance needs both points. Otherwise the text is cleared, so a recycled row
            // does not keep another item's distance.
            if (location != null && itemLocation != null) {
                viewHolder.tvBusinessDistance.setText(MapUtil.formatDistance(location.getLatitude(), location.getLongitude(), itemLocation.getLatitude(), itemLocation.getLongitude()));
            } else {
                viewHolder.tvBusinessDistance.setText("");
            }
            // This pattern formats 1234.5 as "1,234.50" and 0 as "0.00".
            DecimalFormat df0F = new DecimalFormat("#,##0.00");
            // This call assumes a user is signed in, since getCurrentUser is dereferenced with no
            // check.
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);


            // With a credit above zero, the full price is struck through and the discount line is
            // shown. For example, symbol "$", amount 8 and credit 2 give "$8.00 + $2.00 GTD".
            if (items.get(position).getDisplayCredit() > 0) {
                //slash off price, show GTD price
                viewHolder.tvDiscountPrice.setVisibility(View.VISIBLE);
                viewHolder.tvPrice.strikeThrough = true;
                // invalidate asks for a redraw, so the changed strike flag shows even when the
                // text itself is unchanged.
                viewHolder.tvPrice.invalidate();
                viewHolder.tvPrice.setText(currencySymbol  + df0F.format(items.get(position).getDisplayPrice()));
                viewHolder.tvDiscountPrice.setText(currencySymbol + df0F.format(items.get(position).getDisplayAmount()) + " + " + currencySymbol + df0F.format(items.get(position).getDisplayCredit()) + " GTD");

            } else {
                // With no credit, the discount line is hidden and the strike is turned off,
                // undoing what an earlier binding of this recycled row may have set.
                viewHolder.tvDiscountPrice.setVisibility(View.GONE);
                viewHolder.tvPrice.strikeThrough = false;
                viewHolder.tvPrice.invalidate();
                viewHolder.tvPrice.setText(currencySymbol + df0F.format(items.get(position).getDisplayPrice()));

            }
            if (showRank) {
                viewHolder.rlRank.setVisibility(View.VISIBLE);
                // Ranks count from one, so position 0 shows "1".
                viewHolder.tvRank.setText(position + 1 + "");
            } else {
                viewHolder.rlRank.setVisibility(View.GONE);
            }

            // Each bind replaces the card's listener. The click reads items.get(position) only
            // when it fires, so it reports whatever the current list holds at that position.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(items.get(position));
                    }
                }
            });


        }


        return rowView;
    }


    /**
     * This is the callback that receives the BusinessService of the tapped card.
     */
    public interface OnShoppingItemGridAdapterListener {
        void onItemClick(BusinessService businessService);
    }

    /**
     * Caches the row's views so that recycled rows skip the id lookups. bindViews fills the
     * annotated fields.
     */
    static class ViewHolder {
        @BindView(R.id.rl_rank)
        RelativeLayout rlRank;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.root_layout)
        CardView rootLayout;
        @BindView(R.id.iv_product)
        SimpleDraweeView ivProduct;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_business_distance)
        TextView tvBusinessDistance;
        @BindView(R.id.tv_price)
        StrokeTextView tvPrice;
        @BindView(R.id.tv_discount_price)
        TextView tvDiscountPrice;

        void bindViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Lists BusinessService entries as product cards in one layout. Each card shows an image with a
 * category placeholder, the name, the distance from an optional location, the price in the current
 * user's currency and, optionally, a rank number. location and showRank are plain fields read
 * during bind, so changing them affects only rows bound afterwards. A tap on a card hands its
 * service to the listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.MapUtil;

import java.text.DecimalFormat;

public class ShoppingItemAdapter extends RecyclerViewBaseAdapter<BusinessService> {
    private Location location;
    private OnShoppingItemAdapterListener listener;
    private boolean showRank = false;

    public ShoppingItemAdapter(Context context, OnShoppingItemAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, BusinessService item) {
        // There is only one view type, so every row uses the layout from getItemLayoutResId.
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Passing null makes later binds show an empty distance.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.shopping_product_cards_layout;
    }

    class ViewHolder extends ViewHolderBase {
        @BindView(R.id.rl_rank)
        RelativeLayout rlRank;
        @BindView(R.id.tv_rank)
        TextView tvRank;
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

        /**
         * Stored so onClickItem reports the service this holder was most recently bound to.
         */
        private BusinessService service;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object item) {
            bindService((BusinessService) item);
        }

        @SuppressLint("SetTextI18n")
        public void bindService(BusinessService item) {
            service = item;

            TGTCategoryType categoryType = service.getCategoryType();

            // The placeholder depends on the service's category and is cropped to fill the image
            // view.
            ivProduct.getHierarchy().setPlaceholderImage(categoryType.getDefaultImageResId(), ScalingUtils.ScaleType.CENTER_CROP);
            ivProduct.setImageURI(DisplayHelper.getServiceImageUri(service, false, true));

            tvName.setText(item.getName());

            GTLocation loc = service.getLocation();
            // A distance appears only when both points are known; otherwise the text is blanked so
            // a recycled card does not keep an old distance.
            if (location != null && loc != null) {
                tvBusinessDistance.setText(MapUtil.formatDistance(location.getLatitude(), location.getLongitude(), loc.getLatitude(), loc.getLongitude()));
            } else {
                tvBusinessDistance.setText("");
            }

            // Pattern "#,##0.00" groups thousands and always keeps two decimals: in an English
            // locale, 1234.5 formats as "1,234.50" and 0 as "0.00".
            DecimalFormat df = new DecimalFormat("#,##0.00");
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            // A positive credit switches the card to a struck-through full price plus a discount
            // line. For amount 80 and credit 20, that line reads the symbol, then "80.00 + ", then
            // the symbol again, then "20.00 GTD".
            if (service.getDisplayCredit() > 0) {
                tvDiscountPrice.setVisibility(View.VISIBLE);
                tvPrice.strikeThrough = true;
                // invalidate requests a redraw after the strikeThrough flag changes.
                tvPrice.invalidate();
                tvPrice.setText(currencySymbol + df.format(service.getDisplayPrice()));
                tvDiscountPrice.setText(currencySymbol + df.format(service.getDisplayAmount()) + " + " + currencySymbol + df.format(service.getDisplayCredit()) + " GTD");
            } else {
                tvDiscountPrice.setVisibility(View.GONE);
                tvPrice.strikeThrough = false;
                tvPrice.invalidate();
                tvPrice.setText(currencySymbol + df.format(service.getDisplayPrice()));
            }

            if (showRank) {
                rlRank.setVisibility(View.VISIBLE);
                // Ranks are 1-based: an item at position 0 shows "1".
                tvRank.setText(String.valueOf(getItemAdapterPosition(item) + 1));
            } else {
                rlRank.setVisibility(View.GONE);
            }

        }

        @OnClick(R.id.root_layout)
        public void onClickItem(final View view) {
            // The listener may be null, in which case taps are ignored.
            if (listener != null) {
                listener.onServiceClicked(service);
            }
        }
    }

    public interface OnShoppingItemAdapterListener {
        void onServiceClicked(BusinessService s);
    }
}

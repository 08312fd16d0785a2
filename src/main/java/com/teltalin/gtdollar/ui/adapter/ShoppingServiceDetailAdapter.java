/*
 * Shows one shopping service as a scrolling list of typed rows: a title row with price and
 * delivery options, a summary row, one row per description photo and, when self-collection is
 * offered with addresses, an address row. setServiceData turns a Business and BusinessService into
 * typed data nodes and hands them to the base adapter. The base adapter then asks getItemType,
 * getItemLayoutResId and createHolderForView for each row, and each holder's bind casts the node
 * back to its own type. The type numbers 0 to 3 in the node constructors must match both switch
 * statements.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.SupportedDelivery;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.util.DensityUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------
//
// Class Definition
//
//-------------------------------------------------

public class ShoppingServiceDetailAdapter extends RecyclerViewBaseAdapter<ShoppingServiceDetailAdapter.DataNodeBase> {

    //-------------------------------------------------
    //
    // Instance Variables
    //
    //-------------------------------------------------

    private OnShoppingServiceDetailAdapterListener listener = null;

    //-------------------------------------------------
    //
    // Initialize
    //
    //-------------------------------------------------

    public ShoppingServiceDetailAdapter(Context context, OnShoppingServiceDetailAdapterListener listener) {
        super(context);
        // May be null; onClickShare checks it before calling.
        this.listener = listener;
    }

    //-------------------------------------------------
    //
    // RecyclerViewBaseAdapter - Holder Creation
    //
    //-------------------------------------------------

    @Override
    protected int getItemType(int dataIndex, DataNodeBase node) {
        // Reads the private type field directly, which the nesting allows. It is the number each
        // DataNode subclass passes to its super constructor.
        return node.type;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Type numbers map to layouts in the same order that createHolderForView maps them to
        // holders: 0 title, 1 description, 2 photo. Type 3 and any other value fall to the address
        // layout.
        switch (viewType) {
            case 0: {
                return R.layout.item_shopping_service_title;
            }
            case 1: {
                return R.layout.item_shopping_service_description;
            }
            case 2: {
                return R.layout.item_shopping_service_description_photo;
            }
            default: {
                return R.layout.item_shopping_service_self_collection_address;
            }
        }
    }


    /**
     * Create the holder for the given view and type
     *
     * @param parent   The parent View
     * @param itemView The view belongs to this row
     * @param type     The type
     */
    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int type) {
        // Any type outside 0 to 2 gets an address holder, so a new node type needs a case here and
        // in getItemLayoutResId, or its bind cast throws ClassCastException.
        switch (type) {
            case 0: {
                return new ViewHolderTitle(itemView);
            }
            case 1: {
                return new ViewHolderDescription(itemView);
            }
            case 2: {
                return new ViewHolderDescriptionPhoto(itemView);
            }
            default: {
                return new ViewHolderSelfCollectionAddress(itemView);
            }
        }
    }

    /**
     * Rebuilds the whole row list for one service. Title and summary rows come first, then photo
     * rows in the service's own order, then the address row only if some supported delivery has
     * type 0 and the address list is non-empty. For example, two photos plus a self-collect
     * delivery with one address give five rows of types 0, 1, 2, 2, 3; with no deliveries the same
     * service gives four.
     */
    public void setServiceData(Business business, BusinessService businessService) {
        List<DataNodeBase> serviceItems = new ArrayList<>();
        serviceItems.add(new DataNodeTitle(business, businessService));
        serviceItems.add(new DataNodeDescription(businessService));

        // A null photo list just means no photo rows.
        if (businessService.getDescriptionPhotos() != null) {
            for (PhotoModel photoModel : businessService.getDescriptionPhotos()) {
                serviceItems.add(new DataNodeDescriptionPhoto(photoModel));
            }
        }

        boolean isBuyerSelfCollect = false;
        List<BusinessAddress> businessAddresses = businessService.getAddressList();

        // Type 0 counts as buyer self-collection here and in bindTitle; the loop stops at the
        // first match.
        if (businessService.getSupportedDeliveries() != null) {
            for (SupportedDelivery supportedDelivery : businessService.getSupportedDeliveries()) {
                if (supportedDelivery.getType() == 0) {
                    isBuyerSelfCollect = true;
                    break;
                }
            }
        }

        if (isBuyerSelfCollect && businessAddresses != null && businessAddresses.size() > 0)
            serviceItems.add(new DataNodeSelfCollectionAddress(businessService));

        setItems(serviceItems);
    }

    @Override
    protected Paint getDividerPaint(int viewType, int index) {
        // Every row gets the same transparent 20 dp stroke, so dividers act only as blank spacing;
        // viewType and index are ignored.
        Paint p = new Paint();
        p.setColor(ContextCompat.getColor(getContextCompat(), R.color.transparent));
        p.setStrokeWidth(DensityUtil.dpToPx(getContextCompat(), 20));
        return p;
    }

    //-------------------------------------------------
    //
    // Type Definition
    //
    //-------------------------------------------------

    class ViewHolderTitle extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_discount_amount)
        TextView tvDiscountAmount;

        @BindView(R.id.tv_display_amount)
        StrokeTextView tvDisplayAmount;

        @BindView(R.id.iv_share)
        ImageView ivShare;

        @BindView(R.id.iv_delivery)
        ImageView ivDelivery;

        @BindView(R.id.tv_shipping_method)
        TextView tvShippingMethod;

        @BindView(R.id.tv_shipping_price)
        TextView tvShippingPrice;

        @BindView(R.id.rl_shipping)
        RelativeLayout rlShipping;

        @BindView(R.id.tv_self_collect_price)
        TextView tvSelfCollectPrice;

        @BindView(R.id.rl_buyer_self_collect)
        RelativeLayout rlBuyerSelfCollect;

        private DataNodeTitle node;

        ViewHolderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindTitle(DataNodeTitle node) {
            // Kept so onClickShare can report the business and service of the row that was bound
            // last.
            this.node = node;

            tvName.setText(this.node.data.getName());

            // Two decimals with grouping, so 1234.5 becomes 1,234.50. The symbol comes from the
            // signed-in user through GTAccountManager.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

            // Bind amount
            if (this.node.data.getDisplayAmount() > 0) {
                DecimalFormat df_pay = new DecimalFormat("#,##0.00");
                df_pay.setRoundingMode(RoundingMode.DOWN);

                String displayAmount = currencySymbol + decimalFormat.format(this.node.data.getDisplayAmount());

                if (this.node.data.getDisplayCredit() > 0) {
                    displayAmount = currencySymbol + decimalFormat.format(this.node.data.getDisplayAmount() + this.node.data.getDisplayCredit());
                }

                tvDisplayAmount.setText(displayAmount);
            }

            // Bind discount
            if (this.node.data.getDisplayCredit() > 0) {
                tvDisplayAmount.strikeThrough = true;
                tvDisplayAmount.invalidate();
                tvDiscountAmount.setVisibility(View.VISIBLE);
                tvDiscountAmount.setText(currencySymbol + decimalFormat.format(this.node.data.getDisplayAmount()) + " + "
                        + currencySymbol + decimalFormat.format(this.node.data.getDisplayCredit()) + " GTD");
            } else {
                tvDisplayAmount.strikeThrough = false;
                tvDisplayAmount.invalidate();
                tvDiscountAmount.setVisibility(View.GONE);
            }

            // Get delivery texts
            String[] deliveryMethod = getContextCompat().getResources().getStringArray(R.array.delivery_method);
            // With no deliveries nothing in this block runs, so the icon and both rows keep their
            // earlier visibility.
            if (this.node.data.getSupportedDeliveries() != null && this.node.data.getSupportedDeliveries().size() > 0) {
                ivDelivery.setVisibility(View.VISIBLE);

                double price;
                int type;

                // A single delivery shows only its own row: self-collect for type 0, shipping
                // otherwise.
                if (this.node.data.getSupportedDeliveries().size() == 1) {
                    price = this.node.data.getSupportedDeliveries().get(0).getDisplayPrice();

                    if (this.node.data.getSupportedDeliveries().get(0).getType() == 0) {
                        rlBuyerSelfCollect.setVisibility(View.VISIBLE);
                        rlShipping.setVisibility(View.GONE);
                        tvSelfCollectPrice.setText(currencySymbol + decimalFormat.format(price));
                    } else {
                        rlBuyerSelfCollect.setVisibility(View.GONE);
                        rlShipping.setVisibility(View.VISIBLE);
                        int typeCode = this.node.data.getSupportedDeliveries().get(0).getType();
                        tvShippingMethod.setText(deliveryMethod[typeCode - 1]);
                        tvShippingPrice.setText(currencySymbol +  decimalFormat.format(price));
                    }
                } else {
                    // With several deliveries both rows are shown. Each type 0 entry writes the
                    // self-collect price, and each other entry overwrites the shipping text, so
                    // the last non-zero type in the list wins. For types [0, 2, 1] the shipping
                    // row shows entry 0 of delivery_method.
                    rlBuyerSelfCollect.setVisibility(View.VISIBLE);
                    rlShipping.setVisibility(View.VISIBLE);
                    for (int i = 0; i < this.node.data.getSupportedDeliveries().size(); i++) {
                        price = this.node.data.getSupportedDeliveries().get(i).getDisplayPrice();
                        type = this.node.data.getSupportedDeliveries().get(i).getType();

                        if (this.node.data.getSupportedDeliveries().get(i).getType() == 0) {
                            tvSelfCollectPrice.setText(currencySymbol +  decimalFormat.format(price));
                        } else {
                            tvShippingMethod.setText(deliveryMethod[type - 1]);
                            tvShippingPrice.setText(currencySymbol + decimalFormat.format(price));
                        }
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindTitle((DataNodeTitle) data);
        }

        /**
         * Called by the binding class's debouncing listener. Passes on the node saved by the
         * latest bindTitle.
         */
        @OnClick(R.id.iv_share)
        void onClickShare(View view) {
            if (listener != null) {
                listener.onShare(node.business, node.data);
            }
        }
    }

    class ViewHolderDescription extends ViewHolderBase {

        @BindView(R.id.tv_description)
        TextView tvDescription;
        private DataNodeDescription node;

        ViewHolderDescription(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindDescription(DataNodeDescription node) {
            this.node = node;
            // Shows the service summary; the node holds the whole BusinessService, the same object
            // the title row uses.
            tvDescription.setText(this.node.data.getSummary());
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindDescription((DataNodeDescription) data);
        }
    }

    class ViewHolderDescriptionPhoto extends ViewHolderBase {

        @BindView(R.id.item_image_view)
        SimpleDraweeView itemImageView;
        private DataNodeDescriptionPhoto node;

        ViewHolderDescriptionPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sizes the photo to the screen width while keeping the photo's aspect ratio, then loads
         * it. Example: an 800 x 600 photo on a 1080 px wide screen gets height 600 * 1080 / 800 =
         * 810 px. The context must be an Activity for the cast to hold, and the image view's
         * params must be LinearLayout params or null.
         */
        @SuppressLint("SetTextI18n")
        public void bindPhoto(DataNodeDescriptionPhoto node) {
            this.node = node;
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) getContextCompat()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // The double cast keeps the division in floating point before truncating to int.
            int height = (int) ((double) this.node.data.getHeight() * width / this.node.data.getWidth());

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemImageView.getLayoutParams();
            // When no params exist yet, full-width params are made; the height is set next in
            // either case.
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            layoutParams.height = height;
            itemImageView.setLayoutParams(layoutParams);

            // The photo id, passed through StringUtil.stripThumbnailSuffix, is parsed as the URI
            // that the SimpleDraweeView loads.
            itemImageView.setImageURI(Uri.parse(StringUtil.stripThumbnailSuffix(this.node.data.getId())));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindPhoto((DataNodeDescriptionPhoto) data);
        }
    }

    class ViewHolderSelfCollectionAddress extends ViewHolderBase {

        @BindView(R.id.tv_address_content)
        TextView tvAddressContent;

        @BindView(R.id.ll_address_content)
        LinearLayout llAddressContent;

        @BindView(R.id.ll_address)
        LinearLayout llAddress;

        private DataNodeSelfCollectionAddress node;

        ViewHolderSelfCollectionAddress(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindAddresses(DataNodeSelfCollectionAddress node) {
            this.node = node;

            // setServiceData adds this row only when the list is non-null and non-empty, so the
            // loop needs no null check.
            List<BusinessAddress> businessAddresses = this.node.data.getAddressList();

            // Cleared first because a reused holder still holds the previous service's address
            // views; without this, addresses would pile up.
            llAddressContent.removeAllViews();
            for (int i = 0; i < businessAddresses.size(); i++) {
                TextView tv = new TextView(getContextCompat());
                // Each address gets its own plain TextView that reads the address, a space, then
                // the postal code.
                String fullAddress = businessAddresses.get(i).getAddress() + " " + businessAddresses.get(i).getPostalCode();
                tv.setText(fullAddress);
                llAddressContent.addView(tv);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindAddresses((DataNodeSelfCollectionAddress) data);
        }
    }

    /**
     * Type 0. It is the only node that carries the Business, which the share callback needs.
     */
    private static final class DataNodeTitle extends DataNodeBase<BusinessService> {
        private Business business;

        DataNodeTitle(Business business, BusinessService data) {
            super(0, data);
            this.business = business;
        }
    }

    private static final class DataNodeDescription extends DataNodeBase<BusinessService> {
        DataNodeDescription(BusinessService data) {
            super(1, data);
        }
    }

    /**
     * Type 2. There is one per description photo, and it holds the PhotoModel rather than the
     * service.
     */
    private static final class DataNodeDescriptionPhoto extends DataNodeBase<PhotoModel> {
        DataNodeDescriptionPhoto(PhotoModel data) {
            super(2, data);
        }
    }

    /**
     * Type 3. It holds the whole service so the holder can read its address list.
     */
    private static final class DataNodeSelfCollectionAddress extends DataNodeBase<BusinessService> {
        DataNodeSelfCollectionAddress(BusinessService data) {
            super(3, data);
        }
    }

    /**
     * Pairs a row type number with its data. The type is fixed at construction; getItemType reads
     * it, and each holder's bind receives the node itself.
     */
    @SuppressWarnings({"unused", "WeakerAccess", "RedundantSuppression"})
    public static abstract class DataNodeBase<T> {
        private int type;
        protected T data;

        protected DataNodeBase(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Supplied when the adapter is created. onShare receives the business and service of the title
     * row.
     */
    public interface OnShoppingServiceDetailAdapterListener {
        void onShare(Business business, BusinessService service);
    }
}

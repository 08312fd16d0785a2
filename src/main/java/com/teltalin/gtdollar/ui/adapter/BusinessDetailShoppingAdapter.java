/*
 * Feeds a business detail list that mixes three row kinds: purchasable services, photos and
 * videos. Each row is a DataNodeBase subclass tagged with a TDataType. getItemType maps each node
 * to a view type (photo 1, video 2, otherwise 0). getItemLayoutResId and createHolderForView turn
 * that number into a layout and a holder, whose bind casts the node back to its subclass. The
 * location and business set on the adapter are read at bind time, so rows show whatever was set
 * before they were last bound. Service taps go to the listener, while photo and video taps open
 * viewers directly.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.util.MapUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BusinessDetailShoppingAdapter extends RecyclerViewBaseAdapter<BusinessDetailShoppingAdapter.DataNodeBase> {
    /**
     * Receives service-row clicks; when it is null, taps on service rows do nothing.
     */
    private OnShoppingItemAdapterListener listener;

    /**
     * Optional. When null, service rows leave the distance text empty.
     */
    private Location location;
    /**
     * Read by photo rows to show or hide the ivGtaTip badge. It must be set before any photo row
     * binds, since bindPhoto dereferences it without a null check.
     */
    private Business business;

    public BusinessDetailShoppingAdapter(Context context, OnShoppingItemAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, DataNodeBase data) {
        // type is private to DataNodeBase but readable here because both are nested in this class.
        // BusinessService, and any type not listed, falls through to 0.
        switch (data.type) {
            case BusinessPhoto:
                return 1;
            case BusinessVideo:
                return 2;
        }
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        // These numbers must match getItemType and getItemLayoutResId. Any type other than 1 or 2
        // gets a service holder, so a new enum value mapped nowhere would be bound as a service
        // and fail the cast in bind.
        switch (viewType) {
            case 1:
                return new ViewHolderBusinessPhoto(view);
            case 2:
                return new ViewHolderBusinessVideo(view);
        }
        return new ViewHolderBusinessShoppingService(view);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    class ViewHolderBusinessShoppingService extends ViewHolderBase {

        @BindView(R.id.rl_rank)
        RelativeLayout rlRank;
        @BindView(R.id.tv_rank)
        TextView       tvRank;
        @BindView(R.id.iv_product)
        SimpleDraweeView     ivProduct;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_business_distance)
        TextView tvBusinessDistance;
        @BindView(R.id.tv_price)
        StrokeTextView tvPrice;
        @BindView(R.id.tv_discount_price)
        TextView tvDiscountPrice;

        /**
         * Kept from the last bind so onClickItem reports the service this recycled holder
         * currently shows.
         */
        private BusinessService service;

        ViewHolderBusinessShoppingService(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @SuppressLint("SetTextI18n")
        public void bindService(DataNodeBusinessService data) {
            service = data.getService();

            TGTCategoryType category = service.getCategoryType();
            ivProduct.getHierarchy().setPlaceholderImage(category.getDefaultImageResId(), ScalingUtils.ScaleType.CENTER_CROP);
            ivProduct.setImageURI(DisplayHelper.getServiceImageUri(service, false, true));

            // Title
            tvName.setText(service.getName());

            // Location / Distance
            GTLocation serviceLocation = service.getLocation();
            // Distance appears only when both the user's and the service's locations are known.
            // The else branch clears text a recycled holder may still carry.
            if (location != null && serviceLocation != null) {
                tvBusinessDistance.setText(MapUtil.formatDistance(location.getLatitude(), location.getLongitude(),
                        serviceLocation.getLatitude(), serviceLocation.getLongitude()));
            } else {
                tvBusinessDistance.setText("");
            }

            // Price
            DecimalFormat formatter = new DecimalFormat("#,##0.00");
            String label = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
            // The full price is cash plus credit. For example, amount 10.00 and credit 5.00 give a
            // struck-through 15.00 and a second line of 10.00 + 5.00 GTD, each amount with the
            // label. The #,##0.00 pattern writes 1234.5 as 1,234.50.
            Double amount = service.getDisplayAmount() + service.getDisplayCredit();
            tvPrice.setText(label + formatter.format(amount));
            if(service.getDisplayCredit() > 0){
                tvPrice.strikeThrough = true;
                // strikeThrough is a plain field, so invalidate is what makes the view redraw with
                // the new setting.
                tvPrice.invalidate();
                tvDiscountPrice.setVisibility(View.VISIBLE);
                tvDiscountPrice.setText(label + formatter.format(service.getDisplayAmount()) + " + " + label + formatter.format(service.getDisplayCredit()) + " GTD");
            }else{
                // Both the strike and the discount line are reset here because holders are reused.
                // A row without credit would otherwise keep the previous row's state.
                tvPrice.strikeThrough = false;
                tvPrice.invalidate();
                tvDiscountPrice.setVisibility(View.GONE);
            }
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object data) {
            bindService((DataNodeBusinessService) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem() {
            if (listener != null) listener.onServiceClick(service);
        }
    }

    class ViewHolderBusinessPhoto extends ViewHolderBase {

        @BindView(R.id.item_imageview)
        SimpleDraweeView itemImageview;
        @BindView(R.id.iv_gta_tip)
        ImageView      ivGtaTip;
        @BindView(R.id.rl_photo)
        RelativeLayout rlPhoto;

        private DataNodeImageString node;

        ViewHolderBusinessPhoto(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindPhoto(DataNodeImageString nodeImage) {
            this.node = nodeImage;
            // getContextCompat must return an Activity here, or this cast throws
            // ClassCastException.
            Display display = ((Activity) getContextCompat()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemImageview.getLayoutParams();
            // A view with no params yet gets a match-parent/wrap-content set so the computed
            // height can still be applied.
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The height is 0.6 of the screen width minus both side margins, and only the height
            // is written. For example, a 1080 px screen with 48 px margins gives 984 px, so the
            // height is (int) 590.4 = 590 px.
            int imageWidth = (int) ((double) size.x - getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2.0);
            params.height = (int) (imageWidth * 0.6);
            itemImageview.setLayoutParams(params);

            // The row loads the URL with its thumbnail suffix stripped, while displayPhoto passes
            // the stored URL unchanged.
            Uri url = Uri.parse(StringUtil.stripThumbnailSuffix(nodeImage.getUrl()));
            itemImageview.setImageURI(url);
            ivGtaTip.setVisibility(business.getSource() == TGTBusinessSource.EGta ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(Object data) {
            bindPhoto((DataNodeImageString)data);
        }

        @OnClick(R.id.rl_photo)
        public void displayPhoto() {
            // The viewer gets a one-item list, so it shows only this row's image.
            List<String> photoList = new ArrayList<>();
            photoList.add(node.getUrl());
            Navigator.openImageViewer(getContextCompat(), photoList);
        }
    }

    class ViewHolderBusinessVideo extends ViewHolderBase {
        @BindView(R.id.image_view_video)    SimpleDraweeView imageViewVideo;
        @BindView(R.id.rl_video)            RelativeLayout relativeLayoutVideo;

        DataNodeVideoString node;

        ViewHolderBusinessVideo(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindVideo(DataNodeVideoString nodeVideoString) {
            this.node = nodeVideoString;
            Display display = ((Activity) getContextCompat()).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageViewVideo.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            int imageWidth = (int) ((double) size.x - getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin) * 2.0);
            // The same 0.6 ratio as photo rows, so both kinds of media get the same height.
            params.height = (int) (imageWidth * 0.6);
            imageViewVideo.setLayoutParams(params);

            // The row shows a cover image derived from the video URL; the video URL itself is used
            // only by displayVideo.
            Uri url = Uri.parse(StringUtil.toCoverImageUrl(nodeVideoString.getUrl()));
            imageViewVideo.setImageURI(url);
        }

        @Override
        public void bind(Object data) {
            bindVideo((DataNodeVideoString)data);
        }

        @OnClick(R.id.rl_video)
        public void displayVideo() {
            Navigator.openVideoFile(getContextCompat(), node.getUrl());
        }
    }

    /**
     * getService is private but still reachable from the holders, because all of them are nested
     * in this class.
     */
    public static class DataNodeBusinessService extends DataNodeBase {
        private final BusinessService service;
        public DataNodeBusinessService(BusinessService service) {
            super(TDataType.BusinessService);
            this.service = service;
        }

        private BusinessService getService() {
            return service;
        }
    }

    public static class DataNodeImageString extends DataNodeBase {
        private final String url;
        public DataNodeImageString(String url) {
            super(TDataType.BusinessPhoto);
            this.url = url;
        }

        private String getUrl() {
            return url;
        }
    }

    public static class DataNodeVideoString extends DataNodeBase {
        private final String url;
        public DataNodeVideoString(String url) {
            super(TDataType.BusinessVideo);
            this.url = url;
        }

        private String getUrl() {
            return url;
        }
    }

    public static abstract class DataNodeBase  {
        private final TDataType type;

        DataNodeBase(TDataType type) {
            this.type = type;
        }
    }

    public enum TDataType {
        BusinessService,
        BusinessPhoto,
        BusinessVideo,
    }

    /**
     * Must agree with getItemType's numbering; 0 and any other value get the service card layout.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_business_detail_photo;
            case 2:
                return R.layout.item_business_detail_video;
        }
        return R.layout.shopping_product_cards_layout;
    }

    public interface OnShoppingItemAdapterListener {
        void onServiceClick(BusinessService service);
    }
}

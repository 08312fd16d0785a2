/*
 * Supplies a business detail list with three kinds of rows: services, photos and videos. Callers
 * wrap each item in a DataNode subclass whose fixed type getItemType maps to a view-type number (0
 * service, 1 photo, 2 video). getItemLayoutResId and createHolderForView map those same numbers to
 * a layout and a holder class, and each holder's bind casts the node back to its own subclass.
 * setBusiness has to be called before photo or service rows bind or are clicked, because those
 * holders read the shared business field. Cart, book and share taps reach the listener passed to
 * the constructor.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTBusinessSource;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.BusinessDetailActivity;
import com.teltalin.gtdollar.ui.fragment.BusinessDetailServicesFragment;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.uihelper.FlipAnimation;
import com.teltalin.util.ui.uihelper.StringUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;

import java.text.DecimalFormat;

public class BusinessDetailServiceAdapter extends RecyclerViewBaseAdapter<BusinessDetailServiceAdapter.DataNodeBase> {

    /**
     * Receives the chosen service from the cart and book buttons through onServiceSelected, and
     * from the share button through onServiceAction.
     */
    private final BusinessDetailServicesFragment.OnBusinessDetailServicesListener listener;

    /**
     * The business shown on this screen, shared by every row. Photo and service holders read it
     * when they bind and again when their buttons are clicked.
     */
    private Business business;

    public BusinessDetailServiceAdapter(Context context, BusinessDetailServicesFragment.OnBusinessDetailServicesListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Turns the node's type into a view-type number. These numbers must match the cases in
     * createHolderForView and getItemLayoutResId, and any unmatched type falls back to 0, the
     * service row.
     */
    @Override
    protected int getItemType(int position, DataNodeBase item) {
        switch (item.type) {
            case BusinessService:
                return 0;
            case BusinessPhoto:
                return 1;
            case BusinessVideo:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Each holder binds view ids from the layout that getItemLayoutResId gives for the same
     * number, so these two switches must change together. Unknown numbers get a service holder,
     * which matches the service layout in the default case there.
     */
    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {

        switch (viewType) {
            case 0:
                return new ViewHolderBusinessService(view);
            case 1:
                return new ViewHolderBusinessPhoto(view);
            case 2:
                return new ViewHolderBusinessVideo(view);
            default:
                return new ViewHolderBusinessService(view);
        }
    }

    /**
     * Because holders read this field at bind time and at click time, a new value applies to rows
     * bound afterward and to any later click.
     */
    public void setBusiness(Business business) {
        this.business = business;
    }

    /**
     * Uses the same number-to-row mapping as createHolderForView. Unknown numbers get the service
     * layout.
     */
    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_business_detail_service;
            case 1:
                return R.layout.item_business_detail_photo;
            case 2:
                return R.layout.item_business_detail_video;
            default:
                return R.layout.item_business_detail_service;
        }
    }

    /**
     * The row kinds. getItemType maps each one by name, so reordering these constants does not
     * change the view-type numbers.
     */
    public enum TDataType {
        BusinessService,
        BusinessPhoto,
        BusinessVideo
    }

    /**
     * The base class for list items. Each subclass constructor fixes the type, so getItemType, the
     * chosen holder and the cast in that holder's bind all agree.
     */
    public static abstract class DataNodeBase {
        private final TDataType type;

        DataNodeBase(TDataType type) {
            this.type = type;
        }
    }

    /**
     * Service row item. It wraps the model whose name, prices, owner, sale flag, source and dates
     * bindService reads.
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

    /**
     * Photo row item that keeps the URL as given. The thumbnail suffix is stripped later, both
     * when the row binds and when it is tapped.
     */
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

    /**
     * Video row item. Its URL is turned into a cover-image URL when the row binds, and it is
     * passed unchanged to the video opener on tap.
     */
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

    /**
     * Row holder for a video: it shows a cover image sized from the screen width and opens the
     * video when tapped.
     */
    class ViewHolderBusinessVideo extends ViewHolderBase {

        @BindView(R.id.image_view_video)
        SimpleDraweeView imageViewVideo;
        @BindView(R.id.rl_video)
        RelativeLayout relativeLayoutVideo;
        /**
         * Set by bindVideo and read by displayVideo, so a tap opens the video most recently bound
         * to this holder.
         */
        DataNodeVideoString videoData;

        ViewHolderBusinessVideo(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindVideo(DataNodeVideoString video) {
            videoData = video;
            // The context is cast to Activity only to reach the window manager and read the
            // display size that drives the image height.
            final Activity activity = (Activity) getContextCompat();
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewVideo.getLayoutParams();
            // If the view has no layout params yet, full-width params are created so the height
            // can still be set.
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The height is 60% of the screen width minus the horizontal margin on both sides. For
            // example, a 1080 px screen with 48 px margins gives 0.6 * (1080 - 96) = 590.4,
            // truncated to 590 px.
            layoutParams.height = (int) (0.6 * (double) (size.x - 2 * getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)));

            imageViewVideo.setLayoutParams(layoutParams);

            // The displayed image is a cover derived from the video URL by
            // StringUtil.toCoverImageUrl, not the video itself.
            final Uri uri = Uri.parse(StringUtil.toCoverImageUrl(videoData.getUrl()));
            imageViewVideo.setImageURI(uri);
        }

        @Override
        public void bind(Object object) {
            bindVideo((DataNodeVideoString) object);
        }

        @OnClick(R.id.rl_video)
        public void displayVideo() {
            // Opens the video URL that was stored at bind time, without the cover conversion.
            Navigator.openVideoFile(getContextCompat(), videoData.getUrl());
        }
    }

    /**
     * Row holder for a photo: it shows the full image at the same screen-derived height, shows a
     * tip icon for EGta businesses and opens the photo when tapped.
     */
    class ViewHolderBusinessPhoto extends ViewHolderBase {

        @BindView(R.id.iv_gta_tip)
        ImageView ivGtaTip;
        @BindView(R.id.rl_photo)
        RelativeLayout rlPhoto;
        @BindView(R.id.item_imageview)
        SimpleDraweeView itemImageview;

        private DataNodeImageString photoData;

        ViewHolderBusinessPhoto(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindPhoto(DataNodeImageString photo) {
            photoData = photo;
            final Activity activity = (Activity) getContextCompat();
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemImageview.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Uses the same 60% width rule as the video row and the service card's front face, so
            // all three row kinds line up in height.
            layoutParams.height = (int) (0.6 * (double) (size.x - 2 * getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)));

            itemImageview.setLayoutParams(layoutParams);

            // The thumbnail suffix is stripped so the full-size image loads. displayPhoto strips
            // it the same way.
            final Uri uri = Uri.parse(StringUtil.stripThumbnailSuffix(photo.getUrl()));
            itemImageview.setImageURI(uri);
            // Reads the shared business, so setBusiness must have been called before this row
            // binds. The icon appears only when the business source is EGta.
            ivGtaTip.setVisibility(business.getSource() == TGTBusinessSource.EGta ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bind(Object object) {
            bindPhoto((DataNodeImageString) object);
        }

        @OnClick(R.id.rl_photo)
        public void displayPhoto() {
            // The URL is stripped again from the stored node rather than reused from the bound
            // Uri, so the opened photo matches the one displayed.
            Navigator.openPhoto(getContextCompat(), StringUtil.stripThumbnailSuffix(photoData.getUrl()));
        }
    }

    /**
     * Row holder for a service: a two-faced card with a photo pager on the front and a description
     * on the back, plus the name, price, expiry date and cart, book and share buttons.
     */
    class ViewHolderBusinessService extends ViewHolderBase {

        @BindView(R.id.vp_service)
        ViewPager vpService;
        @BindView(R.id.tv_business_price)
        StrokeTextView tvBusinessPrice;
        @BindView(R.id.tv_discount_price)
        TextView tvDiscountPrice;
        @BindView(R.id.rl_front)
        RelativeLayout rlFront;
        @BindView(R.id.tv_business_description)
        TextView tvBusinessDescription;
        @BindView(R.id.rl_back)
        LinearLayout rlBack;
        @BindView(R.id.rl_main)
        RelativeLayout rlMain;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.tv_business_date)
        TextView tvBusinessDate;
        @BindView(R.id.tv_business_desc)
        TextView tvBusinessDesc;
        @BindView(R.id.ib_add_item_to_cart)
        ImageView ibAddItemToCart;
        @BindView(R.id.iv_book)
        Button ivBook;

        /**
         * Replaced on every bindService call, possibly with null. The click handlers read the
         * service from it.
         */
        private DataNodeBusinessService serviceData;

        ViewHolderBusinessService(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Flips between the card faces. When the front is hidden, the animation's views are
         * swapped so the card flips from the back to the front instead. A tap on a pager photo
         * triggers it.
         */
        private void toggleFlip() {
            final FlipAnimation flipAnimation = new FlipAnimation(rlFront, rlBack);
            if (rlFront.getVisibility() == View.GONE) {
                flipAnimation.swapViews();
            }
            rlMain.startAnimation(flipAnimation);
        }

        @SuppressLint("SetTextI18n")
        public void bindService(DataNodeBusinessService service) {

            // A recycled holder may still carry a running flip or show the back face from an
            // earlier row, so the animation is cleared and the front face restored before any data
            // is bound.
            rlMain.clearAnimation();
            rlBack.setVisibility(View.GONE);
            rlFront.setVisibility(View.VISIBLE);

            final Activity activity = (Activity) getContextCompat();
            final Display display = activity.getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlFront.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // The front face uses the same 60% rule, so a 1080 px screen with 48 px margins gives
            // 590 px.
            layoutParams.height = (int) (0.6 * (double) (size.x - 2 * getContextCompat().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin)));

            rlFront.setLayoutParams(layoutParams);
            // The back face is made at least as tall as the front, so flipping does not shrink the
            // card.
            rlBack.setMinimumHeight(layoutParams.height);

            serviceData = service;

            // Layout is reset even for a null node, and only the data steps below are skipped.
            if (null == serviceData) {
                return;
            }

            // The summary fills the back face here and the header text further down. Both use the
            // same empty check.
            if (!TextUtils.isEmpty(serviceData.getService().getSummary())) {
                tvBusinessDescription.setVisibility(View.VISIBLE);
                tvBusinessDescription.setText(serviceData.getService().getSummary());
            } else {
                tvBusinessDescription.setVisibility(View.GONE);
            }

            // A new pager adapter is built on every bind. Its photo tap callback flips this card.
            final BusinessServicePhotoPagerAdapter adapter = new BusinessServicePhotoPagerAdapter(getContextCompat(), new BusinessServicePhotoPagerAdapter.OnBusinessServicePhotoPagerAdapterListener() {
                @Override
                public void onPhotoClick() {
                    toggleFlip();
                }
            });

            adapter.setData(serviceData.getService(), business);
            vpService.setAdapter(adapter);

            // Cart icon rule. With no owner id, the icon follows onSale. With an owner id, it is
            // hidden when the current user owns the service or when the service is not on sale.
            // For example, owner u1, current user u2 and on sale means the icon is shown.
            if (TextUtils.isEmpty(serviceData.getService().getOwnerId())) {
                if (serviceData.getService().getOnSale()) {
                    ibAddItemToCart.setVisibility(View.VISIBLE);
                } else {
                    ibAddItemToCart.setVisibility(View.GONE);
                }
            } else {
                if (serviceData.getService().getOwnerId().equals(GTAccountManager.getInstance().getCurrentUser().getUserId()) ||
                        !serviceData.getService().getOnSale()) {
                    ibAddItemToCart.setVisibility(View.GONE);
                } else {
                    ibAddItemToCart.setVisibility(View.VISIBLE);
                }
            }


            // EGta and EHotelBeds services show the book button with no cart icon; all others
            // hide the book button and keep the cart icon as the owner check set it.
            if (TGTBusinessSource.EGta == serviceData.getService().getSourceType() ||
                    TGTBusinessSource.EHotelBeds == serviceData.getService().getSourceType()) {
                ivBook.setVisibility(View.VISIBLE);
                ibAddItemToCart.setVisibility(View.GONE);
            } else {
                ivBook.setVisibility(View.GONE);
            }


            //bind header
            if (serviceData.getService().getName() != null) {
                tvBusinessName.setVisibility(View.VISIBLE);
                tvBusinessName.setText(serviceData.getService().getName());
            } else {
                tvBusinessName.setVisibility(View.GONE);
            }

            // The price block runs only for a positive display price. Zero or a negative value
            // hides both the price and the discount views.
            if (serviceData.getService().getDisplayPrice() > 0) {
                tvBusinessPrice.setVisibility(View.VISIBLE);
                final String sign = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
                // Formats with grouping and two decimals, so 1234.5 becomes 1,234.50.
                final DecimalFormat df = new DecimalFormat("#,##0.00");
                final String price = df.format(serviceData.getService().getDisplayPrice());
                String prefixPrice = price;

                final TGTCategoryType categoryType = business.getCategoryType();

                // For EGta businesses in the hotel or travel category, the price is rounded to a
                // whole number first, so 1234.5 becomes 1235 and shows as 1,235.00. This check
                // uses the business's source, not the service's own source type.
                if (categoryType == TGTCategoryType.EHotel && business.getSource() == TGTBusinessSource.EGta) {
                    prefixPrice = df.format(Math.round(serviceData.getService().getDisplayPrice()));
                } else if (categoryType == TGTCategoryType.ETravel && business.getSource() == TGTBusinessSource.EGta) {
                    prefixPrice = df.format(Math.round(serviceData.getService().getDisplayPrice()));
                }

                // The currency symbol comes from the current user's account, not from the service.
                tvBusinessPrice.setText(sign + prefixPrice);


                // When a credit part exists, the full price is struck through and the split is
                // shown next to it. With $ as the symbol, that reads $80.00 + $20.00 GTD.
                // strikeThrough is a plain field, so invalidate is needed to redraw the view.
                if (serviceData.getService().getDisplayCredit() > 0) {
                    tvBusinessPrice.strikeThrough = true;
                    tvBusinessPrice.invalidate();
                    tvDiscountPrice.setVisibility(View.VISIBLE);
                    final String discountAmount = df.format(serviceData.getService().getDisplayAmount());
                    final String discountCredit = df.format(serviceData.getService().getDisplayCredit());
                    tvDiscountPrice.setText(sign + discountAmount + " + " + sign + discountCredit + " GTD");

                } else {
                    // Reset explicitly so that a recycled holder does not keep the strike-through
                    // from a previous row.
                    tvBusinessPrice.strikeThrough = false;
                    tvBusinessPrice.invalidate();
                    tvDiscountPrice.setVisibility(View.GONE);
                }


            } else {
                tvBusinessPrice.setVisibility(View.GONE);
                tvDiscountPrice.setVisibility(View.GONE);

            }

            if (!TextUtils.isEmpty(serviceData.getService().getSummary())) {
                tvBusinessDesc.setText(serviceData.getService().getSummary());
                tvBusinessDesc.setVisibility(View.VISIBLE);
            } else {
                tvBusinessDesc.setVisibility(View.GONE);
            }

            // The expiry line appears only when an end timestamp exists. It is the localized label
            // followed by the formatted date.
            if (null != serviceData.getService().getEndDateTimestamp()) {
                tvBusinessDate.setVisibility(View.VISIBLE);
                tvBusinessDate.setText(getContextCompat().getString(R.string.me_my_business_service_expire_on) + " " + TimeFormatterUtil.formatDate(serviceData.getService().getEndDateTimestamp().longValue()));
            } else {
                tvBusinessDate.setVisibility(View.GONE);
            }
        }


        @Override
        @SuppressLint("SetTextI18n")
        public void bind(Object object) {
            // The node is cast to the service subclass. getItemType sends only service nodes, or
            // unmatched types, to this holder.
            bindService((DataNodeBusinessService) object);
        }

        /**
         * A tap on the back face flips the card, using the same swap logic as toggleFlip.
         */
        @OnClick(R.id.rl_back)
        public void onClickBack(View view) {
            FlipAnimation flipAnimation = new FlipAnimation(rlFront, rlBack);

            if (rlFront.getVisibility() == View.GONE) {
                flipAnimation.swapViews();
            }

            rlMain.startAnimation(flipAnimation);
        }

        /**
         * Forwards the service to the listener only when the business is both on sale and active.
         * Otherwise it shows a sold-out snackbar, which requires the context to be a
         * BusinessDetailActivity.
         */
        @OnClick(R.id.ib_add_item_to_cart)
        public void addItemToCart(View view) {
            if (business.getOnSale() && business.isActive()) {
                listener.onServiceSelected(serviceData.getService());
            } else {
                Utils.showSnackbarText(((BusinessDetailActivity) getContextCompat()), getContextCompat().getString(R.string.common_error_product_sold_out));
            }
        }

        /**
         * Uses the same sale and active check and the same listener call as the cart button.
         */
        @OnClick(R.id.iv_book)
        public void bookHotel(View view) {
            if (business.getOnSale() && business.isActive()) {
                listener.onServiceSelected(serviceData.getService());
            } else {
                Utils.showSnackbarText(((BusinessDetailActivity) getContextCompat()), getContextCompat().getString(R.string.common_error_product_sold_out));
            }
        }

        /**
         * Share goes to onServiceAction instead of onServiceSelected, under the same on-sale and
         * active check.
         */
        @OnClick(R.id.iv_share)
        public void shareService(View view) {
            if (business.getOnSale() && business.isActive()) {
                listener.onServiceAction(serviceData.getService());
            } else {
                Utils.showSnackbarText(((BusinessDetailActivity) getContextCompat()), getContextCompat().getString(R.string.common_error_product_sold_out));
            }
        }
    }
}

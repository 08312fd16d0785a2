/*
 * Shows search results as a list with three row kinds: businesses, business services and pick-up
 * services. Each list entry is a DataNodeBase subclass whose TDataType picks a view type number
 * (0, 1 or 2) in getItemType. getItemLayoutResId and createHolderForView take that number to
 * choose the layout and the holder, and each holder's bind casts the entry back to its own node
 * class. Holders share the adapter's state: the tinted insight icons built once in the
 * constructor, the listener that receives row taps, and the viewer location given to setLocation.
 * Prices follow the current user's currency, with no decimals for Korean won.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeBusiness;
import com.teltalin.gtdollar.core.model.search.result_node.SearchResultNodeService;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.CircleFragment;
import com.teltalin.gtdollar.ui.view.StrokeTextView;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.MapUtil;
import com.teltalin.util.util.ResourceUtil;
import com.teltalin.util.util.Utils;

import java.text.DecimalFormat;

@SuppressWarnings({
        "FieldCanBeLocal", "CanBeFinal", "UnusedDeclaration", "UnusedParameters", "unused"
})

public class BusinessListAdapter extends RecyclerViewBaseAdapter<BusinessListAdapter.DataNodeBase> {

    // Receives the bound entry when any row root is tapped; when it is null, row taps do nothing.
    private final OnBusinessListAdapterListener listener;
    // The three insight icons are tinted once here and the same Drawable instances are shared by
    // every business and service row; pick-up rows do not show them.
    private final Drawable likeIcon;
    private final Drawable followedIcon;
    private final Drawable addCircleIcon;
    // Viewer position used for distance text. While it is null, rows show no distance.
    private Location location;

    // getContextCompat() is used only after super(context) has run, so the drawables are built
    // from the context the base adapter was given.
    public BusinessListAdapter(Context context, OnBusinessListAdapterListener listener) {
        super(context);
        this.listener = listener;
        likeIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_like, R.color.icon_tint);
        addCircleIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_add_circle, R.color.icon_tint);
        followedIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_followed, R.color.icon_tint);
    }

    // Maps an entry's type to a view type number that must match the switches in
    // createHolderForView and getItemLayoutResId. For example, a DataNodeBusinessPickUp gives 2,
    // which selects item_business_pickup_list and BusinessPickUpViewHolder. The default branch
    // falls back to the service row, as the other two switches do.
    @Override
    public int getItemType(final int position, final DataNodeBase dataNode) {
        switch (dataNode.getDataType()) {
            case EBusiness:
                return 0;
            case EBusinessService:
                return 1;
            case EBusinessPickUp:
                return 2;
            default:
                return 1;
        }
    }

    // Builds the holder for a view type number from getItemType; an unknown number falls back to
    // the service holder, matching the fallback layout in getItemLayoutResId.
    @Override
    protected ViewHolderBase createHolderForView(final ViewGroup parent, final View itemView, final int viewType) {
        ViewHolderBase viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new BusinessViewHolder(itemView);
                break;
            case 1:
                viewHolder = new BusinessServiceViewHolder(itemView);
                break;
            case 2:
                viewHolder = new BusinessPickUpViewHolder(itemView);
                break;
            default:
                viewHolder = new BusinessServiceViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    // Only stored; holders read it while binding, so rows already on screen show the new distance
    // only after they are bound again.
    public void setLocation(final Location location) {
        this.location = location;
    }

    // Each layout must contain every id its holder binds, because binding fails when a required
    // view is absent.
    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_business_list;
            case 1:
                return R.layout.item_business_service_list;
            case 2:
                return R.layout.item_business_pickup_list;
            default:
                return R.layout.item_business_service_list;
        }
    }

    // Row for a business: photo, badges, rating, distance, price, insight counts, and either a
    // red-packet amount or the add-circle button.
    class BusinessViewHolder extends ViewHolderBase {
        @BindView(R.id.iv_business_photo)
        SimpleDraweeView ivBusinessPhoto;
        @BindView(R.id.iv_verified)
        ImageView ivVerified;
        @BindView(R.id.iv_pay_online)
        ImageView ivPayOnline;
        @BindView(R.id.iv_vip)
        ImageView ivVIP;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.iv_business_type)
        SimpleDraweeView ivBusinessType;
        @BindView(R.id.tv_business_distance)
        TextView tvBusinessDistance;
        @BindView(R.id.tv_business_like)
        TextView tvBusinessLike;
        @BindView(R.id.tv_business_group)
        TextView tvBusinessGroup;
        @BindView(R.id.tv_business_view)
        TextView tvBusinessView;
        @BindView(R.id.btn_add_circle)
        ImageView btnAddCircle;
        @BindView(R.id.tv_average_price)
        TextView tvAveragePrice;
        @BindView(R.id.ll_add_circle)
        LinearLayout llAddCircle;
        @BindView(R.id.btn_red_packet)
        ImageView btnRedPacket;
        @BindView(R.id.tv_gtd_amount)
        TextView tvGtdAmount;
        @BindView(R.id.ll_red_packet)
        LinearLayout llRedPacket;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        /**
         * Last bound entry; both click handlers read it, so they depend on bind having run first.
         */
        private DataNodeBusiness dataNode;

        /**
         * The insight icons do not depend on the data, so they are set once here and stay on the
         * row across reuse.
         */
        BusinessViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(null, likeIcon, null, null);
            tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(null, followedIcon, null, null);
            tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(null, addCircleIcon, null, null);
        }

        /**
         * Every view whose content depends on the business is set on each path, either shown with
         * a value or hidden, so a recycled row keeps nothing from the business it showed before.
         */
        @SuppressLint("SetTextI18n")
        public void bindBusiness(DataNodeBusiness dataNode) {
            this.dataNode = dataNode;
            Business business = this.dataNode.getBusiness();

            TGTCategoryType categoryType = business.getCategoryType();

            // photo
            ivBusinessPhoto.getHierarchy().setPlaceholderImage(categoryType.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            // The category placeholder set above shows until this image has loaded.
            ivBusinessPhoto.setImageURI(DisplayHelper.getBusinessImageUri(business, false, true));
            // The category icon gets the dark gray filter on every bind.
            ivBusinessType.setColorFilter(getContextCompat().getResources().getColor(R.color.dark_gray));
            ivBusinessType.setImageURI(DisplayHelper.getCategoryIconUri(categoryType));

            // label
            if (business.isClaimed()) {
                ivVerified.setVisibility(View.VISIBLE);
            }
            else {
                ivVerified.setVisibility(View.GONE);
            }

            // Only payment type 0 shows the pay-online badge; every other value hides it.
            if (business.getPaymentType() == 0) {
                ivPayOnline.setVisibility(View.VISIBLE);
            }
            else {
                ivPayOnline.setVisibility(View.GONE);
            }

            if (business.getHongli()) {
                ivVIP.setVisibility(View.VISIBLE);
            }
            else {
                ivVIP.setVisibility(View.GONE);
            }


            tvBusinessName.setText(business.getName());

            // distance
            GTLocation gtLocation = business.getLocation();

            // Distance needs both the viewer position and the business position. If either is
            // missing, the text is blanked, so a reused row shows no other business's distance.
            if (location != null && gtLocation != null) {
                tvBusinessDistance.setText(
                        MapUtil.formatDistance(location.getLatitude(), location.getLongitude(), gtLocation.getLatitude(),
                                gtLocation.getLongitude()));
            }
            else {
                tvBusinessDistance.setText("");
            }

            // Stars appear only for hotels with a non-null, non-zero rating; the null check comes
            // first so the comparison with 0 never unboxes null. A rating of 4 gives a bar of four
            // stars.
            if (business.getCategoryType() == TGTCategoryType.EHotel && business.getRating() != null && business
                    .getRating() != 0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setNumStars(business.getRating());
                // SRC_ATOP recolors the star shapes with the fixed color while keeping their
                // outline.
                ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_ATOP);
            }
            else {
                ratingBar.setVisibility(View.GONE);
            }

            String currencyCode = GTAccountManager.getInstance().getCurrentUser().getCurrency();
            DecimalFormat df;
            // Won amounts drop the decimals: 1234.56 shows as "1,235", while other currencies show
            // "1,234.56".
            if (!GTCurrencyTypeManager.getInstance().isKoreanWon(currencyCode)) {
                df = new DecimalFormat("#,##0.00");
            }
            else {
                df = new DecimalFormat("#,##0");
            }

            // A zero price hides the view, but its text is still formatted and set below.
            if (business.getDisplayPrice() == 0) {
                tvAveragePrice.setVisibility(View.GONE);
            }
            else {
                tvAveragePrice.setVisibility(View.VISIBLE);
            }
            String strDisplayAmount = df.format(business.getDisplayPrice());
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            // The currency symbol is written directly before the amount, with no space.
            tvAveragePrice.setText(currencySymbol + strDisplayAmount);


            // insights
            BusinessInsight businessInsight = business.getInsight();
            // Without insight data all three counters are hidden, not left with the previous row's
            // numbers.
            if (businessInsight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessView.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(businessInsight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(businessInsight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(businessInsight.getViewCount()));
            }
            else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
                tvBusinessView.setVisibility(View.GONE);
            }


            // The red-packet area and the add-circle area are mutually exclusive: a red packet
            // needs the flag and a positive amount, otherwise the add-circle area shows.
            if (business.isRedPacket() && business.getRedPacketAmount() > 0) {

                llRedPacket.setVisibility(View.VISIBLE);
                llAddCircle.setVisibility(View.GONE);

                // Uses the same format as the price, so 50 shows as "GTD 50.00", or "GTD 50" for
                // won.
                String formatAmount = df.format(business.getRedPacketAmount());
                tvGtdAmount.setText("GTD " + formatAmount);
            }
            else {
                llRedPacket.setVisibility(View.GONE);
                llAddCircle.setVisibility(View.VISIBLE);
            }

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindBusiness((DataNodeBusiness) data);
        }

        @OnClick({
                R.id.btn_add_circle
        })
        void onClickAddCircle() {
            // Opens the circle list in add-business mode for the bound business's mid.
            Navigator.openCircleList(getContextCompat(), getContextCompat().getString(R.string.me_my_circle_title),
                    CircleFragment.TCurrentOperationType.EOperationAddBusiness, dataNode.getBusiness().getMid());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(dataNode);
            }
        }
    }

    // Row for a business service: service and owner names, rating, distance, price with an
    // optional travel discount, and insight counts.
    class BusinessServiceViewHolder extends ViewHolderBase {
        @BindView(R.id.iv_business_service_photo)
        SimpleDraweeView ivBusinessServicePhoto;
        @BindView(R.id.tv_business_service_name)
        TextView tvBusinessServiceName;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.iv_business_service_type)
        SimpleDraweeView ivBusinessServiceType;
        @BindView(R.id.tv_business_service_distance)
        TextView tvBusinessServiceDistance;
        @BindView(R.id.tv_business_like)
        TextView tvBusinessLike;
        @BindView(R.id.tv_business_group)
        TextView tvBusinessGroup;
        @BindView(R.id.tv_business_view)
        TextView tvBusinessView;
        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;
        @BindView(R.id.btn_add_circle)
        ImageView btnAddCircle;
        @BindView(R.id.tv_average_price)
        StrokeTextView tvAveragePrice;
        @BindView(R.id.tv_discount)
        TextView tvDiscount;
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        /**
         * Last bound entry; read by both click handlers.
         */
        private DataNodeBusinessService dataNode;

        BusinessServiceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(null, likeIcon, null, null);
            tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(null, followedIcon, null, null);
            tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(null, addCircleIcon, null, null);
        }

        @SuppressLint("SetTextI18n")
        public void bindService(DataNodeBusinessService dataNode) {
            this.dataNode = dataNode;
            BusinessService service = this.dataNode.getService();
            TGTCategoryType categoryType = service.getCategoryType();

            // photo
            ivBusinessServicePhoto.getHierarchy().setPlaceholderImage(categoryType.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            ivBusinessServicePhoto.setImageURI(DisplayHelper.getServiceImageUri(service, false, true));
            ivBusinessServiceType.setColorFilter(getContextCompat().getResources().getColor(R.color.dark_gray));
            ivBusinessServiceType.setImageURI(DisplayHelper.getCategoryIconUri(categoryType));

            // label
            tvBusinessServiceName.setText(service.getName());

            tvBusinessName.setText(service.getBusinessName());

            //distance
            GTLocation gtLocation = service.getLocation();
            if (location != null && gtLocation != null) {
                tvBusinessServiceDistance.setText(
                        MapUtil.formatDistance(location.getLatitude(), location.getLongitude(), gtLocation.getLatitude(),
                                gtLocation.getLongitude()));
            }
            else {
                tvBusinessServiceDistance.setText("");
            }


            // Same hotel-only star rule as the business row; the null check precedes the unboxing
            // comparison.
            if (service.getCategoryType() == TGTCategoryType.EHotel && service.getRating() != null && service
                    .getRating() != 0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setNumStars(service.getRating());

                ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_ATOP);
            }
            else {
                ratingBar.setVisibility(View.GONE);
            }

            DecimalFormat df;
            String strDisplayAmount;
            // Starts empty so the discount text below has no symbol when the user's currency code
            // is empty.
            String currencySymbol = "";
            // A null or zero price hides both the price and the discount.
            if (service.getDisplayPrice() != null && service.getDisplayPrice() != 0) {

                tvAveragePrice.setVisibility(View.VISIBLE);
                String currencyCode = GTAccountManager.getInstance().getCurrentUser().getCurrency();

                if (!GTCurrencyTypeManager.getInstance().isKoreanWon(currencyCode)) {
                    df = new DecimalFormat("#,##0.00");
                }
                else {
                    df = new DecimalFormat("#,##0");
                }

                strDisplayAmount = df.format(service.getDisplayPrice());

                // Hotel prices are rounded to a whole number first: 199.5 becomes 200 and shows as
                // "200.00", or "200" for won.
                if (service.getCategoryType() == TGTCategoryType.EHotel) {
                    strDisplayAmount = df.format(Math.round(service.getDisplayPrice()));
                }

                // The symbol is added only when the user has a currency code; otherwise the bare
                // number is shown.
                if (!TextUtils.isEmpty(currencyCode)) {
                    currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
                    strDisplayAmount = currencySymbol + strDisplayAmount;
                }
                tvAveragePrice.setText(strDisplayAmount);

                // Only travel services can show a discount; every other category hides it and
                // clears the strike.
                if (categoryType == TGTCategoryType.ETravel) {

                    // With a positive credit, the discounted amount appears next to the original
                    // price, which is struck through.
                    if (service.getDisplayCredit() > 0) {
                        tvDiscount.setVisibility(View.VISIBLE);

                        // The discounted amount uses the same format but skips the hotel rounding.
                        strDisplayAmount = df.format(service.getDisplayAmount());
                        tvDiscount.setText(currencySymbol + strDisplayAmount);
                        tvAveragePrice.strikeThrough = true;
                    }
                    else {
                        tvDiscount.setVisibility(View.GONE);
                        tvAveragePrice.strikeThrough = false;
                    }
                    // strikeThrough is a plain field, so the view is redrawn here to apply the
                    // change.
                    tvAveragePrice.invalidate();
                }
                else {
                    tvDiscount.setVisibility(View.GONE);
                    tvAveragePrice.strikeThrough = false;
                }
            }
            else {
                tvAveragePrice.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }


            // insights
            BusinessInsight businessInsight = service.getInsight();
            if (businessInsight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessView.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(businessInsight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(businessInsight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(businessInsight.getViewCount()));
            }
            else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
                tvBusinessView.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            bindService((DataNodeBusinessService) data);
        }

        /**
         * Passes the owning business's id, so the circle list adds the business rather than the
         * service.
         */
        @OnClick(R.id.btn_add_circle)
        void onClickAddCircle() {
            Navigator.openCircleList(getContextCompat(), getContextCompat().getString(R.string.me_my_circle_title),
                    CircleFragment.TCurrentOperationType.EOperationAddBusiness, dataNode.getService().getBusinessId());
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(dataNode);
            }
        }
    }

    // Row for a pick-up service: photo, name, trip duration, car type and price; it has no
    // distance, rating or insight views.
    class BusinessPickUpViewHolder extends ViewHolderBase {
        @BindView(R.id.iv_business_pickup_photo)
        SimpleDraweeView ivBusinessPickupPhoto;
        @BindView(R.id.tv_pickup_name)
        TextView tvPickupName;
        @BindView(R.id.tv_pickup_duration)
        TextView tvPickupDuration;
        @BindView(R.id.tv_car_type)
        TextView tvCarType;
        @BindView(R.id.tv_pickup_price)
        TextView tvPickupPrice;
        @BindView(R.id.rl_vehicle_info)
        RelativeLayout rlVehicleInfo;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        /**
         * Last bound entry; read by onClickItem.
         */
        private DataNodeBusinessPickUp dataNode;

        BusinessPickUpViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindPickUp(DataNodeBusinessPickUp dataNode) {
            // getService() is read once here; the duration parsing below reads the partner info
            // again on each access.
            this.dataNode = dataNode;
            BusinessService service = this.dataNode.getService();
            TGTCategoryType categoryType = service.getCategoryType();

            // photo
            ivBusinessPickupPhoto.getHierarchy().setPlaceholderImage(categoryType.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            ivBusinessPickupPhoto.setImageURI(DisplayHelper.getServiceImageUri(service, false, true));

            // label
            tvPickupName.setText(service.getName());

            // The duration string is split at the first "." into an hour part and a minute part,
            // and the minute text is shown as written, leading zeros included. Any exception in
            // this block, such as a non-number part or absent partner info, blanks the text. Only
            // strings that contain "." are handled.
            try {
                if (service.getPartnerInfo().getDuration().contains(".")) {
                    String timeDuration = service.getPartnerInfo().getDuration();

                    // Parsing the hour part first decides between an hours-and-minutes text and a
                    // minutes-only text.
                    int hour = Integer.valueOf(timeDuration.substring(0, timeDuration.indexOf(".")));

                    if (hour > 0) {
                        String partHour = timeDuration.substring(0, timeDuration.indexOf("."));
                        String partMin = timeDuration.substring(timeDuration.indexOf(".") + 1);

                        // Both parts above 1 use the plural labels: "2.30" gives "2", the hours
                        // label, "30" and the minutes label.
                        if (Integer.valueOf(partHour) > 1 && Integer.valueOf(partMin) > 1) {
                            tvPickupDuration.setText(String.format("%s %s %s %s", partHour,
                                    getContextCompat().getString(R.string.meta_time_hours), partMin,
                                    getContextCompat().getString(R.string.meta_time_minutes)));
                        }
                        else if (Integer.valueOf(partHour) == 1 && Integer.valueOf(partMin) > 1) {
                            // Exactly one hour with more than one minute: "1.45" gives "1", the
                            // singular hour label, "45" and the minutes label.
                            tvPickupDuration.setText(String
                                    .format("%s %s %s %s", partHour, getContextCompat()
                                            .getString(R.string.meta_time_hour), partMin, getContextCompat()
                                            .getString(R.string.meta_time_minutes)));

                        }
                        else {
                            // Remaining cases have at most one minute. The hour label is plural
                            // above 1, and "00" minutes drop the minute part, so "3.00" gives "3"
                            // and the hours label, and "3.01" gives "3", the hours label, "01" and
                            // the singular minute label.
                            String hourLabel = getContextCompat().getString(Integer.valueOf(partHour) > 1
                                    ? R.string.meta_time_hours : R.string.meta_time_hour);
                            if (partMin.equals("00")) {
                                tvPickupDuration.setText(String.format("%s %s", partHour, hourLabel));
                            }
                            else {
                                tvPickupDuration.setText(String
                                        .format("%s %s %s %s", partHour, hourLabel, partMin, getContextCompat()
                                                .getString(R.string.meta_time_minute)));
                            }
                        }
                    }
                    else {
                        // Zero hours shows only minutes: "0.45" gives "45" and the minutes label,
                        // and "0.01" gives "01" and the singular minute label.
                        String partMin = timeDuration.substring(timeDuration.indexOf(".") + 1);

                        if (Integer.valueOf(partMin) > 1) {
                            tvPickupDuration.setText(String.format("%s %s", partMin,
                                    getContextCompat().getString(R.string.meta_time_minutes)));
                        }
                        else {
                            tvPickupDuration.setText(String.format("%s %s", partMin,
                                    getContextCompat().getString(R.string.meta_time_minute)));
                        }

                    }

                }
            } catch (Exception e) {
                // The duration is left empty and the stack trace is printed; the rest of the row
                // still binds.
                tvPickupDuration.setText("");
                e.printStackTrace();
            }

            // Car type is shown only when partner info is present, and is blanked otherwise.
            if (service.getPartnerInfo() != null) {
                tvCarType.setText(service.getPartnerInfo().getVehicle().getCarType());
            }
            else {
                tvCarType.setText("");
            }

            DecimalFormat df;
            String currencyCode = GTAccountManager.getInstance().getCurrentUser().getCurrency();


            // Same currency rule as the other rows: no decimals for won, two decimals otherwise.
            if (!GTCurrencyTypeManager.getInstance().isKoreanWon(currencyCode)) {
                df = new DecimalFormat("#,##0.00");
            }
            else {
                df = new DecimalFormat("#,##0");
            }
            String currencySymbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            // Unlike the other rows, the pick-up price is always shown, even when it is zero.
            String strDisplayAmount = df.format(service.getDisplayPrice());
            tvPickupPrice.setText(currencySymbol + strDisplayAmount);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object data) {
            // The cast relies on getItemType mapping only DataNodeBusinessPickUp entries to view
            // type 2.
            bindPickUp((DataNodeBusinessPickUp) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(dataNode);
            }
        }
    }

    // Base of every list entry; its type tag, fixed at construction, is all getItemType reads to
    // choose the row kind.
    public static abstract class DataNodeBase {
        private final TDataType dataType;

        DataNodeBase(TDataType dataType) {
            this.dataType = dataType;
        }

        public TDataType getDataType() {
            return dataType;
        }
    }

    // Business entry that reads its Business from the wrapped search result on each call.
    public static class DataNodeBusiness extends DataNodeBase {
        private final SearchResultNodeBusiness resultNode;

        public DataNodeBusiness(SearchResultNodeBusiness resultNode) {
            super(TDataType.EBusiness);
            this.resultNode = resultNode;
        }

        public Business getBusiness() {
            return resultNode.getData();
        }

        public SearchCMDNodeBase getCommandNode() {
            return resultNode.getCmdNode();
        }
    }

    // Service entry; it wraps the same result type as the pick-up entry and differs only in its
    // type tag, which picks the service row.
    public static class DataNodeBusinessService extends DataNodeBase {
        private final SearchResultNodeService resultNode;

        public DataNodeBusinessService(SearchResultNodeService resultNode) {
            super(TDataType.EBusinessService);
            this.resultNode = resultNode;
        }

        public BusinessService getService() {
            return resultNode.getData();
        }
    }

    // Pick-up entry; the EBusinessPickUp tag sends it to the pick-up row and layout.
    public static class DataNodeBusinessPickUp extends DataNodeBase {
        private final SearchResultNodeService resultNode;

        public DataNodeBusinessPickUp(SearchResultNodeService resultNode) {
            super(TDataType.EBusinessPickUp);
            this.resultNode = resultNode;
        }

        public BusinessService getService() {
            return resultNode.getData();
        }

        public SearchCMDNodeBase getCommandNode() {
            return resultNode.getCmdNode();
        }
    }

    // Row kinds; getItemType maps each constant to a view type number by switch, not by
    // declaration order.
    public enum TDataType {
        EBusiness,
        EBusinessService,
        EBusinessPickUp
    }

    // Callback for row taps; it receives the bound entry, whose getDataType tells which of the
    // three node classes it is.
    public interface OnBusinessListAdapterListener {

        void onItemClick(final DataNodeBase dataNode);

    }
}

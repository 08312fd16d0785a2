/*
 * Shows a circle's businesses in a swipeable RecyclerView list, with one row per Business, and
 * reports row taps and removals to a listener supplied by the caller. The device location and
 * three tinted icons are loaded once, when the adapter is built. Each ViewHolder is an inner
 * class, so it can reach those values and the listener. A holder binds its views when it is
 * created and fills them in bindBusiness through bind. A removal can come from the swipe-revealed
 * remove button or from the long-press context menu. Both paths end in onItemRemove with the
 * holder's current business.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;
import com.teltalin.util.util.MapUtil;
import com.teltalin.util.util.ResourceUtil;
import com.teltalin.util.util.Utils;

import java.text.DecimalFormat;

public class CircleDetailsBusinessAdapter extends RecyclerViewSwipeBaseAdapter<Business> {

    /**
     * These icons are tinted once here and shared by every row, so creating a holder does no
     * drawable loading.
     */
    private final Drawable likeIcon;
    private final Drawable addCircleIcon;
    private final Drawable followedIcon;

    private OnCircleDetailsBusinessAdapterListener listener = null;
    /**
     * This is the device location at construction time. Every row measures its distance from this
     * fix, and nothing in this class updates it afterwards.
     */
    private Location location;
    private boolean editMode = false;

    public CircleDetailsBusinessAdapter(Context context, OnCircleDetailsBusinessAdapterListener listener) {
        super(context);

        this.listener = listener;

        // May be null; bindBusiness then clears the distance text.
        location = GTLocationController.getInstance().getLocation();

        likeIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_like, R.color.icon_tint);
        addCircleIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_add_circle, R.color.icon_tint);
        followedIcon = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_followed, R.color.icon_tint);
    }

    /**
     * There is one view type for every position, so getItemLayoutResId always receives 0 and every
     * row uses the same layout.
     */
    @Override
    protected int getItemType(int position, Business item) {
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Stores the flag and then rebinds every row through notifyDataSetChanged. bindBusiness itself
     * does not read the flag.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Must match the SwipeLayout id in the row layout, which the holder binds as
     * swipeLayoutBusinessList.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_business_list;
    }

    @Override
    protected int getItemLayoutResId(int resType) {
        return R.layout.item_circle_business_list;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public interface OnCircleDetailsBusinessAdapterListener {

        void onItemClick(Business business);

        void onItemRemove(Business business);

    }

    /**
     * Declared as an inner class rather than a static one, so the handlers can read the adapter's
     * listener, location and icons directly.
     */
    class ViewHolder extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.iv_business_photo)
        SimpleDraweeView ivBusinessPhoto;
        @BindView(R.id.iv_verified)
        ImageView ivVerified;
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
        @BindView(R.id.swipe_layout_business_list)
        SwipeLayout swipeLayoutBusinessList;
        /**
         * This is the business last bound to this row. The click, remove and menu handlers all
         * report this object, so it changes each time the recycled holder is rebound.
         */
        private Business business = null;

        public ViewHolder(View view) {
            super(view);

            // Must run before the compound-drawable calls below, because they need the bound
            // TextViews.
            ButterKnife.bind(this, view);
            // Each icon goes in the top slot, which places it above its count text.
            tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(null, likeIcon, null, null);
            tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(null, followedIcon, null, null);
            tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(null, addCircleIcon, null, null);
        }

        @SuppressLint("SetTextI18n")
        public void bindBusiness(Business business) {
            this.business = business;

            TGTCategoryType type = this.business.getCategoryType();
            // The category's explore icon is shown until the photo loads, and stays if the photo
            // does not load.
            ivBusinessPhoto.getHierarchy().setPlaceholderImage(type.getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            ivBusinessPhoto.setImageURI(DisplayHelper.getBusinessImageUri(this.business, false, true));

            ivBusinessType.setColorFilter(ContextCompat.getColor(ivBusinessType.getContext(), R.color.dark_gray));
            ivBusinessType.setImageURI(DisplayHelper.getCategoryIconUri(type));

            if (this.business.isClaimed()) {
                ivVerified.setVisibility(View.VISIBLE);
            } else {
                ivVerified.setVisibility(View.GONE);
            }

            tvBusinessName.setText(this.business.getName());

            // This local shadows the adapter's location field. That is why the device fix below is
            // reached through CircleDetailsBusinessAdapter.this.
            GTLocation location = this.business.getLocation();
            if (CircleDetailsBusinessAdapter.this.location != null && location != null) {
                // MapUtil formats the distance from the device fix (the first coordinate pair) to
                // the business (the second pair).
                tvBusinessDistance.setText(MapUtil.formatDistance(
                        CircleDetailsBusinessAdapter.this.location.getLatitude(), CircleDetailsBusinessAdapter.this.location.getLongitude(),
                        location.getLatitude(), location.getLongitude()));
            } else {
                tvBusinessDistance.setText("");
            }

            // Stars appear only for hotels whose rating is set and not zero. For example, a hotel
            // rated 4 gets a four-star bar. Every other category hides the bar whatever its
            // rating.
            if (this.business.getCategoryType() == TGTCategoryType.EHotel && this.business.getRating() != null && this.business.getRating() != 0) {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setNumStars(this.business.getRating());
                // SRC_ATOP recolors only the pixels the star images already draw, leaving their
                // transparent areas unchanged.
                ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFC107"), PorterDuff.Mode.SRC_ATOP);
            } else {
                ratingBar.setVisibility(View.GONE);
            }

            // Uses thousands grouping and exactly two decimals: 1234.5 becomes "1,234.50" and 0.5
            // becomes "0.50".
            DecimalFormat format = new DecimalFormat("#,##0.00");
            // A zero price hides the label. The text is still set below, so the label always holds
            // the price of the current business.
            if (this.business.getDisplayPrice() == 0) {
                tvAveragePrice.setVisibility(View.GONE);
            } else {
                tvAveragePrice.setVisibility(View.VISIBLE);
            }
            String currencyPriceString = format.format(this.business.getDisplayPrice());
            // The symbol comes from the current user's account and is prepended with no space.
            String symbol = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            tvAveragePrice.setText(symbol + currencyPriceString);

            // Without insight data, all three count labels are hidden together. With it, each
            // count is formatted by Utils.formatThousands.
            BusinessInsight insight = this.business.getInsight();
            if (insight != null) {
                tvBusinessGroup.setVisibility(View.VISIBLE);
                tvBusinessLike.setVisibility(View.VISIBLE);
                tvBusinessView.setVisibility(View.VISIBLE);
                tvBusinessGroup.setText(Utils.formatThousands(insight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(insight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(insight.getViewCount()));
            } else {
                tvBusinessGroup.setVisibility(View.GONE);
                tvBusinessLike.setVisibility(View.GONE);
                tvBusinessView.setVisibility(View.GONE);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item) {
            bindBusiness((Business) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(business);
            }
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem(View view) {
            // Closes the swiped row without animation (false) before the removal is reported.
            swipeLayoutBusinessList.close(false);
            if (listener != null) {
                listener.onItemRemove(business);
            }
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View view) {

            // This menu listener is installed on every long press. Because this method then
            // returns false, the view treats the press as unhandled and opens its context menu,
            // which the listener fills.
            view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // Clearing the menu first ensures it holds a single entry, however many times
                    // it is built.
                    menu.clear();
                    // The item id 16 must match the case in onMenuItemClick. The holder itself
                    // handles the click.
                    menu.add(Menu.NONE, 16, Menu.NONE,
                            R.string.chat_content_delete).setOnMenuItemClickListener(ViewHolder.this);
                }
            });

            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {

            switch (item.getItemId()) {
                // Only the delete entry triggers an action. Any other id does nothing but is still
                // reported as handled.
                case 16: {
                    if (listener != null) {
                        listener.onItemRemove(business);
                    }
                    break;
                }
            }

            return true;
        }
    }
}

/*
 * Shows a list of businesses that can be added to circles, one row each. A row shows the business
 * photo, category icon and name, its distance from the last location set, its group, like and view
 * counts, and either a check mark or an add-to-circle button depending on whether the item is
 * selected. Three tinted icons are built once in the constructor and shared by every holder.
 * Tapping a row passes its item to the listener. Tapping the add button opens the circle list in
 * add-business mode for that business.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.circle.CircleAddBusinessSelect;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.fragment.CircleFragment;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.util.MapUtil;
import com.teltalin.util.util.ResourceUtil;
import com.teltalin.util.util.Utils;

public class CircleAddBusinessListAdapter extends RecyclerViewBaseAdapter<CircleAddBusinessSelect> {

    /**
     * May be null, in which case row taps are ignored.
     */
    private final OnCircleAddBusinessListAdapterListener listener;

    /**
     * Null until setCurrentLocation is called, and distances stay hidden while it is null. It is
     * read only in bindSelect, so rows that are already bound keep their old distance text until
     * they are bound again.
     */
    private Location currentLocation;


    /**
     * Tinted once per adapter and reused by every row's TextViews, so no drawable is built per
     * row.
     */
    private final Drawable likeDrawable;
    private final Drawable addCircleDrawable;
    private final Drawable followedDrawable;

    public CircleAddBusinessListAdapter(Context context, OnCircleAddBusinessListAdapterListener listener) {
        super(context);
        this.listener = listener;
        this.likeDrawable = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_like, R.color.icon_tint);
        this.addCircleDrawable = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_add_circle, R.color.icon_tint);
        this.followedDrawable = ResourceUtil.getTintedDrawable(getContextCompat(), R.drawable.ic_icon_followed, R.color.icon_tint);
    }

    @Override
    public int getItemType(int position, CircleAddBusinessSelect item) {
        // There is only one view type (0), so every row uses the same layout and holder.
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_circle_add_business_list;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }


    /**
     * ======================================
     * View Holder
     * ======================================
     **/
    class ViewHolder extends ViewHolderBase {
        /**
         * The item most recently bound to this holder. Both click handlers read it, so a tap
         * always acts on the item the recycled row is showing now.
         */
        private CircleAddBusinessSelect selectedItem;

        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        @BindView(R.id.iv_business_photo)
        SimpleDraweeView ivBusinessPhoto;

        @BindView(R.id.tv_business_name)
        TextView tvBusinessName;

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

        @BindView(R.id.iv_check)
        ImageView ivCheck;

        @BindView(R.id.btn_add_circle)
        ImageView btnAddCircle;

        @BindView(R.id.tv_business_price)
        TextView tvBusinessPrice;

        public ViewHolder(View view) {
            super(view);

            // Binding must come first, because the annotated view fields are null until
            // ButterKnife fills them.
            ButterKnife.bind(this, view);

            // The icons go in the top slot, so each icon sits above its count.
            tvBusinessLike.setCompoundDrawablesWithIntrinsicBounds(null, likeDrawable, null, null);
            tvBusinessGroup.setCompoundDrawablesWithIntrinsicBounds(null, followedDrawable, null, null);
            tvBusinessView.setCompoundDrawablesWithIntrinsicBounds(null, addCircleDrawable, null, null);
        }

        public void bindSelect(CircleAddBusinessSelect selectedItem) {
            this.selectedItem = selectedItem;

            // The category's explore icon acts as a placeholder until the remote photo loads. This
            // line and the next ones assume the business and its category type are non-null.
            this.ivBusinessPhoto.getHierarchy().setPlaceholderImage(this.selectedItem.getBusiness().getCategoryType().getExploreIconRes(), ScalingUtils.ScaleType.CENTER_CROP);
            this.ivBusinessPhoto.setImageURI(DisplayHelper.getBusinessImageUri(this.selectedItem.getBusiness(), false, true));

            TGTCategoryType type = this.selectedItem.getBusiness().getCategoryType();
            this.ivBusinessType.setImageURI(DisplayHelper.getCategoryIconUri(type));

            this.tvBusinessName.setText(this.selectedItem.getBusiness().getName());

            // Price is never shown in this list, whatever the business data holds.
            this.tvBusinessPrice.setVisibility(View.GONE);

            // A distance needs both ends, the adapter's current location and the business
            // location. If either is missing, the distance is hidden.
            if (currentLocation != null && this.selectedItem.getBusiness().getLocation() != null) {
                this.tvBusinessDistance.setVisibility(View.VISIBLE);
                this.tvBusinessDistance.setText(MapUtil.formatDistance(currentLocation.getLatitude(), currentLocation.getLongitude(), this.selectedItem.getBusiness().getLocation().getLatitude(), this.selectedItem.getBusiness().getLocation().getLongitude()));
            } else {
                // INVISIBLE keeps the view's space, unlike GONE, so rows without a distance keep
                // the same layout as rows with one.
                this.tvBusinessDistance.setVisibility(View.INVISIBLE);
            }


            BusinessInsight insight = this.selectedItem.getBusiness().getInsight();
            if (insight != null) {
                tvBusinessGroup.setText(Utils.formatThousands(insight.getGroupCount()));
                tvBusinessLike.setText(Utils.formatThousands(insight.getLikeCount()));
                tvBusinessView.setText(Utils.formatThousands(insight.getViewCount()));
            } else {
                // Holders are recycled, so the counts are cleared explicitly. Without this, a
                // business without insight would show the previous row's numbers.
                tvBusinessGroup.setText(null);
                tvBusinessLike.setText(null);
                tvBusinessView.setText(null);
            }

            // Exactly one of the check mark and the add button is visible. A selected item shows
            // the check and hides the add button.
            if (this.selectedItem.isSelected()) {
                this.ivCheck.setVisibility(View.VISIBLE);
                this.btnAddCircle.setVisibility(View.GONE);
            } else {
                this.ivCheck.setVisibility(View.GONE);
                this.btnAddCircle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bind(Object item) {
            // The adapter passes items of type CircleAddBusinessSelect, so the cast holds. Any
            // other type would throw ClassCastException.
            bindSelect((CircleAddBusinessSelect) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                // The whole wrapper item is reported, including its selection flag, not just the
                // business.
                listener.onBusinessSelected(this.selectedItem);
            }
        }

        @OnClick(R.id.btn_add_circle)
        protected void onClickAddCircle() {
            // Opens the circle list with the my-circle title and the add-business operation,
            // passing the mid of the business in this row.
            Navigator.openCircleList(
                    getContextCompat(),
                    getContextCompat().getString(R.string.me_my_circle_title),
                    CircleFragment.TCurrentOperationType.EOperationAddBusiness,
                    selectedItem.getBusiness().getMid());
        }
    }

    /**
     * ======================================
     * Listener
     * ======================================
     **/
    public interface OnCircleAddBusinessListAdapterListener {
        void onBusinessSelected(CircleAddBusinessSelect circleAddBusinessSelect);
    }

    /**
     * Passing null hides the distance on rows bound afterwards. The new location shows only on
     * rows bound after this call.
     */
    public void setCurrentLocation(Location coord) {
        this.currentLocation = coord;
    }


}

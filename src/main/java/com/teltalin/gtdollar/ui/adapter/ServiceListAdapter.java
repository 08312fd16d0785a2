/*
 * Lists business services in swipeable rows showing photo, name, discount percentage, price in the
 * current user's currency, an inactive marker and a category icon. A row reaches the listener in
 * three ways. A tap reports the service; the swipe-revealed edit and remove buttons close the
 * swipe and report edit or removal; a long press installs a context menu whose two entries report
 * the same edit and removal. The bound service is held per holder, so every handler reports the
 * service its row currently shows.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewSwipeBaseAdapter;

import java.text.DecimalFormat;

public class ServiceListAdapter extends RecyclerViewSwipeBaseAdapter<BusinessService> {

    public interface OnServiceListAdapterListener {
        void onRemoveItem(BusinessService service);

        void onEditItem(BusinessService service);

        void onItemClick(BusinessService service);
    }

    /**
     * May be null; the handlers then do nothing beyond closing the swipe layout.
     */
    private final OnServiceListAdapterListener listener;

    public ServiceListAdapter(Context context, OnServiceListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemType(int position, BusinessService item) {
        return 0;
    }

    @Override
    protected int getItemLayoutResId(int itemType) {
        return R.layout.item_service_list;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(final ViewGroup parent, View itemView, int itemType) {
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Returns the id of the swipe layout inside each row, the same id for every position.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout_post;
    }

    class ViewHolder extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {
        @BindView(R.id.iv_service_photo)
        SimpleDraweeView ivServicePhoto;
        @BindView(R.id.tv_service_name)
        TextView tvServiceName;
        @BindView(R.id.iv_service_type)
        ImageView ivServiceType;
        @BindView(R.id.tv_service_discount)
        TextView tvServiceDiscount;
        @BindView(R.id.tv_service_price)
        TextView tvServicePrice;
        @BindView(R.id.tv_inactive)
        TextView tvInactive;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.swipe_layout_post)
        SwipeLayout swipeLayoutPost;

        private BusinessService service;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindService(BusinessService service) {
            this.service = service;
            TGTCategoryType categoryType = service.getCategoryType();
            ivServicePhoto.setImageURI(DisplayHelper.getServiceImageUri(service, false, false));
            tvServiceName.setText(service.getName());
            // The discount rate is a fraction turned into a rounded percentage. For example, 0.125
            // * 100 = 12.5, which Math.round makes 13, shown as "GTD Discount 13%".
            tvServiceDiscount.setText("GTD Discount " + Math.round(service.getDiscountRate().doubleValue() * 100.0) + "%");
            // Needs a current user, since its currency symbol is read without a null check.
            String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);
            // Gives grouping separators and exactly two decimals, placed right after the currency
            // symbol. For example, 1234.5 becomes "1,234.50" in a locale that uses comma grouping
            // and a dot decimal.
            DecimalFormat df = new DecimalFormat("#,##0.00");
            tvServicePrice.setText(currency + df.format(service.getPrice()));
            if (service.getInactive()) {
                tvInactive.setVisibility(View.VISIBLE);
            } else {
                tvInactive.setVisibility(View.GONE);
            }
            // The category type must not be null, because its icon resource is read directly; the
            // icon is then tinted dark gray.
            ivServiceType.setImageResource(categoryType.getTypeIconRes());
            ivServiceType.setColorFilter(itemView.getContext().getResources().getColor(R.color.dark_gray));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(Object item) {
            bindService((BusinessService) item);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            if (listener != null) {
                listener.onItemClick(service);
            }
        }

        @OnClick(R.id.btn_edit)
        public void onClickEditItem(View view) {
            swipeLayoutPost.close(true);
            if (listener != null) {
                listener.onEditItem(service);
            }
        }

        @OnClick(R.id.btn_remove_item)
        public void onClickRemoveItem(View view) {
            // Unlike edit, the swipe closes without animation here before the listener is told.
            swipeLayoutPost.close(false);
            if (listener != null) {
                listener.onRemoveItem(service);
            }
        }

        @OnLongClick({R.id.root_layout})
        public boolean onLongClickItem(View view) {
            // The context-menu creator is installed on each long press rather than at bind time.
            // Returning false lets the view go on to show its context menu, which then uses this
            // creator.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // Clearing first means the menu always ends up with exactly the two entries
                    // added below.
                    menu.clear();
                    // item ids: 16 = edit, 17 = delete
                    menu.add(0, 16, 0, R.string.me_my_posts_list_edit).setOnMenuItemClickListener(ViewHolder.this);
                    // Both entries send their clicks to this holder's onMenuItemClick.
                    menu.add(0, 17, 0, R.string.contacts_business_contact_btn_delete).setOnMenuItemClickListener(ViewHolder.this);
                }
            });
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 16:
                    if (listener != null) {
                        listener.onEditItem(service);
                    }
                    return true;
                case 17:
                    if (listener != null) {
                        listener.onRemoveItem(service);
                    }
                    return true;
            }
            // Any other item id is also reported as handled, without telling the listener.
            return true;
        }
    }
}

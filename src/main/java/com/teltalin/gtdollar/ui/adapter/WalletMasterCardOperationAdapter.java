/*
 * Lays out wallet operations as section headers followed by common item cells, padding each
 * section with blank, disabled cells. Each item class passes a TItemType to its base, getItemType
 * maps it to view type 1, 2 or 3, and createHolderForView and getItemLayoutResId turn that number
 * into a holder and a layout. setItems rewrites the caller's list before storing it. Taps on a
 * common cell reach the optional listener as the bound CommonItem, and header rows get no divider.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class WalletMasterCardOperationAdapter extends RecyclerViewBaseAdapter<WalletMasterCardOperationAdapter.ItemDataBase> implements FlexibleDividerDecoration.VisibilityProvider {

    public WalletMasterCardOperationAdapter(Context context, OnWalletOperationAdapterListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, ItemDataBase item) {
        // Types 1, 2 and 3 are the only ones the other switches handle; 0 leads to a null holder
        // and a 0 layout id.
        switch (item.type) {
            case ESectionTitle:
                return 1;
            case ECommonItem:
                return 2;
            case EEmptyItem:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        switch (viewType) {
            case 1:
                return new ViewHolderSectionTitle(view);
            case 2:
                return new ViewHolderCommonItem(view);
            case 3:
                return new ViewHolderEmptyItem(view);
            default:
                return null;
        }
    }

    // Pads the common items of each section with empty cells up to a multiple of four.
    @Override
    public void setItems(List<ItemDataBase> items) {
        // Trace: [title A, c1..c5, title B, c6] becomes [A, c1..c5, 3 empties, B, c6, 3 empties],
        // since 5 % 4 = 1 and 1 % 4 = 1 each need 4 - 1 = 3 fillers; a section of 4 or 8 items
        // gets none.
        List<ItemDataBase> finalList = new ArrayList<>();
        int itemCount = 0;
        // Items that are neither section titles nor common items are dropped, including any
        // EmptyItem already in the input; a null list throws here.
        for (ItemDataBase item : items) {
            if (item.type == ItemDataBase.TItemType.ESectionTitle) {
                // A leading title, or a title right after another title, adds no padding because
                // the count is zero.
                if (itemCount > 0) {
                    int remainder = itemCount % 4;
                    if (remainder > 0) {
                        for (int j = 0; j < 4 - remainder; j++) {
                            finalList.add(new EmptyItem());
                        }
                    }
                }
                // The count restarts at each title, so padding depends on each section alone, not
                // on the running total.
                finalList.add(item);
                itemCount = 0;
            } else if (item.type == ItemDataBase.TItemType.ECommonItem) {
                itemCount++;
                finalList.add(item);
            }
        }
        // The last section has no title after it, so its padding is added here after the loop.
        if (itemCount > 0) {
            int remainder = itemCount % 4;
            if (remainder > 0) {
                for (int j = 0; j < 4 - remainder; j++) {
                    finalList.add(new EmptyItem());
                }
            }
        }
        // A new list is stored, so the caller's list object is not changed by the padding.
        super.setItems(finalList);
    }

    @Override
    protected boolean shouldShowDivider(int position, int viewType, RecyclerView recyclerView) {
        // Header rows (type 1) get no divider and all other types do, which agrees with
        // canShowDivider for types 1 to 3.
        return viewType != 1;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType) {
            case 1:
                return R.layout.item_wallet_operation_section_title;
            case 2:
            case 3:
                // Filler cells reuse the common cell layout, so they take the same size as real
                // cells.
                return R.layout.item_wallet_operation_common_item;
            default:
                return 0;
        }
    }

    @Override
    protected boolean canShowDivider(int position, int viewType) {
        // Unlike shouldShowDivider, an unknown view type returns false here.
        switch (viewType) {
            case 1:
                return false;
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    public abstract static class ItemDataBase {

        /**
         * Set once in the constructor; getItemType, setItems and the holder choice all branch on
         * it.
         */
        private TItemType type;

        ItemDataBase(TItemType type) {
            this.type = type;
        }

        enum TItemType {
            ESectionTitle,
            ECommonItem,
            EEmptyItem,
        }
    }

    public static class SectionTitle extends ItemDataBase {

        private String title;

        protected SectionTitle() {
            super(ItemDataBase.TItemType.ESectionTitle);
        }
    }

    public static class CommonItem extends ItemDataBase {

        private String name;

        private int iconRes;

        /**
         * setItems keeps the input order, so any sorting by this value must be done before the
         * list is passed in.
         */
        private int sortOrder;

        public CommonItem(String name, int iconRes, int sortOrder) {
            super(ItemDataBase.TItemType.ECommonItem);

            this.name = name;
            this.iconRes = iconRes;
            this.sortOrder = sortOrder;
        }

        public int getSortOrder() {
            return sortOrder;
        }
    }

    /**
     * Created only by setItems as filler in the code shown; it carries no data.
     */
    static class EmptyItem extends ItemDataBase {
        EmptyItem() {
            super(ItemDataBase.TItemType.EEmptyItem);
        }
    }

    class ViewHolderSectionTitle extends ViewHolderBase {


        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderSectionTitle(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(SectionTitle sectionTitle) {
            // tvTitle may be set to null if the title was never given a value.
            tvTitle.setText(sectionTitle.title);
        }

        @Override
        public void bind(Object data) {
            bind((SectionTitle) data);
        }
    }

    class ViewHolderCommonItem extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.rooter_layout)
        LinearLayout rooterLayout;

        private CommonItem item;

        ViewHolderCommonItem(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(CommonItem item) {
            this.item = item;

            tvName.setText(item.name);
            ivIcon.setImageResource(item.iconRes);
        }

        @Override
        public void bind(Object data) {
            bind((CommonItem) data);
        }

        /**
         * Bound to rooter_layout; item is the last CommonItem bound, so a recycled holder reports
         * the cell it currently shows.
         */
        @OnClick(R.id.rooter_layout)
        public void onClick() {
            // A null listener, which is the field's default, makes taps do nothing.
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }

    class ViewHolderEmptyItem extends ViewHolderBase {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.rooter_layout)
        LinearLayout rooterLayout;

        ViewHolderEmptyItem(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Disabling the root layout keeps filler cells from reacting to presses; they also
            // have no click binding.
            rooterLayout.setEnabled(false);
        }

        public void bind(EmptyItem item) {
            // Both views are cleared on each bind because a holder's view can be reused; an empty
            // name and a null bitmap leave a blank cell of normal size.
            tvName.setText("");
            ivIcon.setImageBitmap(null);
        }

        @Override
        public void bind(Object data) {
            bind((EmptyItem) data);
        }
    }

    public interface OnWalletOperationAdapterListener {

        void onItemSelected(CommonItem item);
    }

    /**
     * Assigned in the constructor even though it is declared last; it may be null.
     */
    private OnWalletOperationAdapterListener listener = null;
}

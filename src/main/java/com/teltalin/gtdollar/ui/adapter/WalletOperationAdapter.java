/*
 * Backs a RecyclerView grid of wallet operations grouped under section titles. setItems takes
 * titles and common items, pads each section with empty cells and hands the result to the base
 * adapter. The base adapter then asks getItemType for a code from 1 to 3 and uses it to pick the
 * layout, the holder and the divider rule. Clicking a common item passes its data to the listener
 * that was given to the constructor.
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

public class WalletOperationAdapter extends RecyclerViewBaseAdapter<WalletOperationAdapter.ItemDataBase> implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * May be null, in which case clicks on items are ignored.
     */
    private OnWalletOperationAdapterListener listener = null;

    public WalletOperationAdapter(Context context, OnWalletOperationAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Codes 1 to 3 must stay in step with createHolderForView, getItemLayoutResId,
     * shouldShowDivider and canShowDivider, which all switch on them.
     */
    @Override
    protected int getItemType(int position, ItemDataBase t) {
        switch (t.type) {
            case ESectionTitle:
                return 1;
            case ECommonItem:
                return 2;
            case EEmptyItem:
                return 3;
        }
        return 0;
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View v, int type) {
        switch (type) {
            case 1:
                return new ViewHolderSectionTitle(v);
            case 2:
                return new ViewHolderCommonItem(v);
            case 3:
                return new ViewHolderEmptyItem(v);
            default:
                return null;
        }
    }

    // Pads every section with empty cells so that it fills complete rows of four.
    @Override
    public void setItems(List<ItemDataBase> items) {

        List<ItemDataBase> result = new ArrayList<>();
        int itemInCurrentSection = 0;

        // Only section titles and common items are copied, so any EmptyItem in the input is
        // dropped and rebuilt by the padding steps.
        for (ItemDataBase data : items) {
            if (data.type == ItemDataBase.TItemType.ESectionTitle) {

                // Items that appear before the first title are counted too, and they are padded
                // when the first title arrives.
                if (itemInCurrentSection > 0) {
                    // Example: a section of 6 items gives dif 2, so 2 empty cells are added and
                    // the section fills 8 cells, two rows of four.
                    int dif = itemInCurrentSection % 4;
                    if (dif > 0) {
                        for (int i = 0; i < 4 - dif; i++) {
                            result.add(new EmptyItem());
                        }
                    }
                }

                itemInCurrentSection = 0;
                result.add(data);

            } else if (data.type == ItemDataBase.TItemType.ECommonItem) {
                itemInCurrentSection++;
                result.add(data);
            }
        }

        // The last section has no title after it, so it is padded here once the loop ends.
        if (itemInCurrentSection > 0) {
            int dif = itemInCurrentSection % 4;
            if (dif > 0) {
                for (int i = 0; i < 4 - dif; i++) {
                    result.add(new EmptyItem());
                }
            }
        }

        super.setItems(result);
    }

    /**
     * Leaves out dividers next to section titles, type 1.
     */
    @Override
    protected boolean shouldShowDivider(int position, int viewType, RecyclerView view) {
        return viewType != 1;
    }

    /**
     * Empty cells use the common item layout, so padding cells take the same size as real items.
     */
    @Override
    protected int getItemLayoutResId(int type) {

        switch (type) {
            case 1:
                return R.layout.item_wallet_operation_section_title;
            case 2:
            case 3:
                return R.layout.item_wallet_operation_common_item;
        }
        return 0;
    }

    /**
     * Matches shouldShowDivider: titles and unknown types get no divider, while real and padding
     * cells do.
     */
    @Override
    protected boolean canShowDivider(int position, int type) {
        switch (type) {
            case 1:
                return false;
            case 2:
            case 3:
                return true;
        }
        return false;
    }

    /**
     * The outer adapter reads the private type field directly, which the nesting allows.
     */
    static public abstract class ItemDataBase {

        enum TItemType {
            ESectionTitle,
            ECommonItem,
            EEmptyItem
        }

        private TItemType type;

        ItemDataBase(TItemType type) {
            this.type = type;
        }
    }

    static class EmptyItem extends ItemDataBase {
        EmptyItem() {
            super(ItemDataBase.TItemType.EEmptyItem);
        }
    }

    public static class SectionTitle extends ItemDataBase {

        private String title;

        public SectionTitle(String title) {
            super(TItemType.ESectionTitle);
            this.title = title;
        }
    }

    /**
     * The id is what a listener can use through getId to tell which operation was clicked.
     */
    public static class CommonItem extends ItemDataBase {

        private String title;

        private int iconRes;

        private int id;

        public CommonItem(String title, int iconRes, int id) {
            super(TItemType.ECommonItem);
            this.title = title;
            this.iconRes = iconRes;
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    class ViewHolderSectionTitle extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderSectionTitle(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindSectionTitle(SectionTitle data) {
            tvTitle.setText(data.title);
        }

        @Override
        public void bind(Object data) {
            // The cast throws if the item's type and the holder's type get out of step.
            bindSectionTitle((SectionTitle) data);
        }
    }

    class ViewHolderCommonItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.rooter_layout)
        LinearLayout rooterLayout;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_name)
        TextView tvName;

        /**
         * Holds the item last bound to this holder and is handed to the listener on a click. It
         * stays null until bind has run.
         */
        private CommonItem item;

        ViewHolderCommonItem(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindCommonItem(CommonItem data) {
            item = data;
            tvName.setText(data.title);
            ivIcon.setImageResource(data.iconRes);
        }

        @Override
        public void bind(Object data) {
            bindCommonItem((CommonItem) data);
        }

        @OnClick(R.id.rooter_layout)
        public void onClick() {
            // Reads the outer adapter's listener, so a null listener makes the click a no-op.
            if (listener != null) listener.onItemClick(item);
        }
    }

    class ViewHolderEmptyItem extends RecyclerViewBaseAdapter.ViewHolderBase {

        @BindView(R.id.rooter_layout)
        LinearLayout rooterLayout;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolderEmptyItem(View parent) {
            super(parent);
            ButterKnife.bind(this, parent);
            // Holders of type 3 only ever show padding, so the root is disabled once when the
            // holder is created.
            rooterLayout.setEnabled(false);
        }

        public void bindEmptyItem(EmptyItem data) {
            // Blanks the text and image so the cell draws as an empty slot in the grid.
            tvName.setText("");
            ivIcon.setImageBitmap(null);
        }

        @Override
        public void bind(Object data) {
            bindEmptyItem((EmptyItem) data);
        }
    }

    /**
     * Receives the CommonItem behind the tapped cell.
     */
    public interface OnWalletOperationAdapterListener {
        void onItemClick(CommonItem item);
    }
}

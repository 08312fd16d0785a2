/*
 * Shows a grid of circle nodes plus an add-more tile in a recycler adapter. Each node carries a
 * type tag set by its subclass; that tag picks the view type (1 for circles, 2 otherwise), which
 * picks the holder, and also decides how filtering treats the node. Both holders share one layout
 * and the same child ids. Clicks go to the listener: outside selection mode the node is reported,
 * inside it a circle node flips its selected flag, its row is refreshed and the new state is
 * reported.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

public class CircleGridAdapter extends RecyclerViewBaseAdapter<CircleGridAdapter.DataNodeBase> {
    //
    // Data node
    //
    public static abstract class DataNodeBase {
        /**
         * Only two kinds of grid entry exist, and every non-circle branch below assumes the other
         * one is EAddMore.
         */
        public enum TCurrentType {
            ECommonCircle,
            EAddMore,
        }
        /**
         * Set by each subclass's instance initializer, before any constructor body runs, and read
         * by getItemType and matchesFilter.
         */
        private TCurrentType type;

    }

    /**
     * Inner, non-static class, so instances need an enclosing adapter.
     */
    public class DataNodeCommon extends DataNodeBase {
        {
            super.type = TCurrentType.ECommonCircle;
        }

        /**
         * Read by the holder for name and thumbnail and by the filter, which needs its name to be
         * non-null.
         */
        private Circle circle;
        /**
         * Flipped by CommonCircleViewHolder.onClickItem in selection mode and shown as the
         * selected or unselected icon.
         */
        private boolean selected;

        void setSelected(boolean selected) {
            this.selected = selected;
        }

        boolean isSelected() {
            return selected;
        }
    }

    private class DataNodeAddMore extends DataNodeBase {
        {
            super.type = TCurrentType.EAddMore;
        }
    }

    //
    // Listener
    //
    public interface OnCircleGridAdapterListener {
        /**
         * Receives either node kind: circles outside selection mode, and the add-more tile at any
         * time.
         */
        void onItemClicked(CircleGridAdapter.DataNodeBase node);

        /**
         * Reported after the toggle, so a node going from unselected to selected arrives with
         * isChecked true.
         */
        void onCircleChecked(Circle circle, boolean isChecked);
    }

    private boolean selectionMode;
    private OnCircleGridAdapterListener listener;

    public boolean isSelectionMode() {
        return selectionMode;
    }

    protected CircleGridAdapter(Context context, OnCircleGridAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    // RecyclerViewBaseAdapter <<<

    @Override
    public int getItemType(int position, DataNodeBase data) {
        // Any type other than ECommonCircle maps to 2, matching the default branch in
        // createHolderForView.
        switch (data.type) {
            case ECommonCircle:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        // View type 1 gets the circle holder. Everything else is treated as add-more, whose
        // bind casts to DataNodeAddMore.
        switch (viewType) {
            case 1:
                return new CommonCircleViewHolder(view);
            default:
                return new AddMoreViewHolder(view);
        }

    }

    @Override
    protected boolean matchesFilter(DataNodeBase item, CharSequence constraint) {
        // Non-circle nodes always pass, so the add-more tile stays visible under any filter.
        // Circles match when the lower-cased name contains the lower-cased constraint text.
        switch (item.type) {
            case ECommonCircle:
                // Example: name "Family Trip" with constraint "TRIP" compares "family trip" to
                // "trip" and matches; an empty constraint matches every circle.
                return ((DataNodeCommon) item).circle.getName().toLowerCase()
                        .contains(constraint.toString().toLowerCase());
            default:
                return true;
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // One layout for both view types; the holders differ only in how they fill it.
        return R.layout.item_circle_grid;
    }

    // RecyclerViewBaseAdapter >>>

    class CommonCircleViewHolder extends ViewHolderBase {

        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        /**
         * Last node bound into this recycled holder; the click handler acts on it.
         */
        DataNodeCommon node;

        CommonCircleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(DataNodeCommon node) {
            this.node = node;
            Circle circle = node.circle;
            if (isSelectionMode()) {
                // Visibility is only touched when it differs, so rebinding a recycled view in the
                // same mode changes nothing.
                if (ivDelete.getVisibility() == View.GONE) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                ivDelete.setImageResource(node.isSelected() ? R.drawable.selected : R.drawable.unselected);
            } else {
                if (ivDelete.getVisibility() == View.VISIBLE) {
                    ivDelete.setVisibility(View.GONE);
                }
            }
            // A null circle name is shown as empty text instead of being passed to setText.
            tvName.setText(circle.getName() != null ? circle.getName() : "");
            ivImage.setImageURI(DisplayHelper.getCircleThumbnailUri(circle, false));
        }

        @Override
        public void bind(Object data) {
            // The cast holds because view type 1 is given only to ECommonCircle nodes.
            bindItem((DataNodeCommon) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem() {
            if (!isSelectionMode()) {
                if (listener != null) {
                    listener.onItemClicked(node);
                }
            } else {
                // Update selected state
                node.setSelected(!node.isSelected());
                // Asks the base adapter for this node's position and refreshes that item, so
                // bindItem redraws the selection icon from the flipped flag.
                notifyItemChanged(getItemAdapterPosition(node));
                // Call delegate callback
                if (listener != null) {
                    listener.onCircleChecked(node.circle, node.isSelected());
                }
            }
        }
    }

    class AddMoreViewHolder extends ViewHolderBase {

        @BindView(R.id.iv_image)
        SimpleDraweeView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        /**
         * Typed as the base class so it can be handed straight to onItemClicked.
         */
        DataNodeBase node;

        AddMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(DataNodeAddMore node) {
            this.node = node;

            // The add-more tile never shows the selection icon, in either mode.
            ivDelete.setVisibility(View.GONE);
            GenericDraweeHierarchy hierarchy = ivImage.getHierarchy();
            // Reset clears any image left over in a recycled view before the add placeholder is
            // set.
            hierarchy.reset();
            hierarchy.setPlaceholderImage(R.drawable.chat_btn_add);
        }

        @Override
        public void bind(Object data) {
            bindItem((DataNodeAddMore) data);
        }

        @OnClick(R.id.root_layout)
        public void onClickItem() {
            // Tapping the tile reports it even in selection mode; there is no toggle branch here.
            if (listener != null) {
                listener.onItemClicked(node);
            }
        }
    }
}

/*
 * Lists Circle objects with one extra add-more row after the last circle. getDataCount reports the
 * stored count plus one, while positions inside the stored range map to view type 0 and the
 * position after it to type 1. getCircle and getItem return null for the extra row, which
 * removeCircles relies on to skip it. Item taps and a long-press context menu with a delete entry
 * report circles to the listener.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.List;

public class CircleListAdapter extends RecyclerViewBaseAdapter {
    public interface OnCircleListAdapterListener {
        void onAddMoreClicked();

        void onCircleClicked(Circle circle);

        void onCircleDeleted(Circle circle);
    }

    private final OnCircleListAdapterListener listener;

    public CircleListAdapter(Context context, OnCircleListAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Example: with 3 stored circles, positions 0 to 2 give 0 and position 3, the add-more row,
     * gives 1.
     */
    protected int viewTypeOf(int dataPosition, Circle data) {
        if ((dataPosition >= 0) && (dataPosition < super.getDataCount())) return 0;
        return 1;
    }

    @Override
    protected int getItemType(int position, Object data) {
        // Casting null is allowed, so the add-more position passes through even with no circle.
        return viewTypeOf(position, (Circle) data);
    }

    @Override
    protected ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolderItem(view);
            default:
                return new ViewHolderAddMore(view);
        }
    }

    protected boolean circleMatches(Circle circle, CharSequence queryText) {
        // Case is ignored on both sides; the circle name must be non-null.
        return circle.getName().toLowerCase().contains(queryText.toString().toLowerCase());
    }

    @Override
    protected boolean matchesFilter(Object item, CharSequence constraint) {
        // Assumes every filtered item is a Circle.
        return circleMatches((Circle) item, constraint);
    }

    // One extra position for the "add more" item
    @Override
    public int getDataCount() {
        // Example: 3 stored circles report 4, the last being the add-more row.
        return super.getDataCount() + 1;
    }

    public void removeCircles(List<String> mids) {
        // A null or empty id list leaves the adapter unchanged.
        if ((mids != null) && (mids.size() > 0)) {
            // Walking backwards keeps the positions not yet visited valid while items are removed.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                // getCircle returns null for the add-more position and anything else outside the
                // stored range, so those are skipped.
                Circle circle = getCircle(i);
                if (circle != null && mids.contains(circle.getMid())) {
                    removeItem(circle);
                }
            }
        }
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_circle_list;
            default:
                return R.layout.item_circle_list_add;
        }
    }

    public Circle getCircle(int adapterPosition) {
        // Checked against the stored count, not the overridden one, so the add-more position falls
        // outside.
        if ((adapterPosition >= 0) && (adapterPosition < super.getDataCount()))
            return (Circle) super.getItem(adapterPosition);
        return null;

    }
    // RecyclerViewBaseAdapter >>>

    @Override
    public Object getItem(int position) {
        // Routing through getCircle makes the extra position yield null instead of reading past
        // the stored list.
        return getCircle(position);
    }

    // Classes >>>

    class ViewHolderAddMore extends ViewHolderBase {

        @BindView(R.id.root_layout)
        CardView rootLayout;

        ViewHolderAddMore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The add-more row shows fixed layout content and takes nothing from the data.
         */
        @Override
        public void bind(Object data) {

        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            if (listener != null) {
                listener.onAddMoreClicked();
            }
        }
    }

    public class ViewHolderItem extends ViewHolderBase implements MenuItem.OnMenuItemClickListener {

        /**
         * Circle from the last bind; tap and delete both report this one.
         */
        private Circle c;

        @BindView(R.id.iv_circle_image)
        SimpleDraweeView ivCircleImage;
        @BindView(R.id.tv_circle_name)
        TextView tvCircleName;
        @BindView(R.id.tv_circle_des)
        TextView tvCircleDescrption;
        @BindView(R.id.root_layout)
        CardView rootLayout;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        public void bindCircle(Circle c) {
            this.c = c;
            ivCircleImage.setImageURI(DisplayHelper.getCircleImageUri(this.c, false, false, true));
            tvCircleName.setText(this.c.getName());
            tvCircleDescrption.setText(this.c.getSummary());
        }

        @Override
        public void bind(Object data) {
            bindCircle((Circle) data);
        }

        @OnLongClick(R.id.root_layout)
        public boolean onLongClickItem(View v) {
            // Installs the menu builder on each long press, replacing any earlier one on this
            // view.
            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                                                ContextMenu.ContextMenuInfo menuInfo) {
                    // Clears entries already in the menu before the delete entry is added.
                    menu.clear();

                    // Item id 16 is what onMenuItemClick checks for to trigger deletion.
                    menu.add(0, 16, 0, R.string.contacts_business_contact_btn_delete)
                            .setOnMenuItemClickListener(ViewHolderItem.this);
                }
            });
            // Returning false leaves the long press unconsumed, so the context menu built above
            // can open.
            return false;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == 16) {
                if (listener != null) {
                    listener.onCircleDeleted(c);
                }
            }
            // The click counts as handled whether or not the id matched.
            return true;
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View v) {
            if (listener != null) {
                listener.onCircleClicked(c);
            }
        }

    }
}

/*
 * Shows a fixed list of header views followed by either the rows of another
 * RecyclerViewBaseAdapter or a single empty-view row when that adapter has no items, and presents
 * all of them as the data rows of this adapter. Each position is first tested against the header
 * range and the empty-row slot. Any other position is shifted by getHeaderCountAt into the wrapped
 * adapter's positions, and items, ids, view types, holders and dividers are then taken from the
 * wrapped adapter. Header rows get view types from 5000 upward and are built from the stored
 * views; the empty row gets type 6000; every other type is built by the wrapped adapter's
 * createHolder.
 */
package com.teltalin.util.ui.adapter.baserecycle;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerViewAdapter extends RecyclerViewBaseAdapter {

    /**
     * A header row's type is HEADER_OFFSET plus its position, so createHolderForView finds header
     * view i again as headerViews.get(type - 5000); types 5000 to 5999 are read as header types.
     */
    private static final int HEADER_OFFSET = 5000;
    private static final int HEADER_OFFSET_END = HEADER_OFFSET + 1000;
    private static final int FOOTER_TYPE = 6000;

    private final List<View> headerViews = new ArrayList<View>();
    private final RecyclerViewBaseAdapter wrappedAdapter;
    private final View emptyView;

    /**
     * The given headers are copied into this adapter's own list, and a null list leaves that list
     * empty.
     */
    public HeaderRecyclerViewAdapter(Context context, RecyclerViewBaseAdapter wrappedAdapter, List<View> headerViews, View emptyView) {
        super(context);
        this.wrappedAdapter = wrappedAdapter;
        this.headerViews.clear();
        if (headerViews != null) {
            this.headerViews.addAll(headerViews);
        }
        this.emptyView = emptyView;
    }

    @Override
    public final Object getItem(int position) {
        if (isHeaderType(position) || isFooterType(position)) {
            return null;
        }
        return wrappedAdapter.getItemAt(getHeaderCountAt(position));
    }

    @Override
    protected final long getDataItemId(int position) {
        if (isHeaderType(position) || isFooterType(position)) {
            return 0;
        }
        return wrappedAdapter.getItemId(getHeaderCountAt(position));
    }

    // Own header views plus either the wrapped adapter's rows or a single empty-view row
    @Override
    public final int getDataCount() {
        // With 2 header views this gives 3 when the wrapped adapter is empty and 6 when it holds 4
        // rows.
        return headerViews.size() + (wrappedAdapter.getItemCount() == 0 ? 1 : wrappedAdapter.getItemCount());
    }

    @Override
    public final int getItemType(int position, Object item) {
        if (isHeaderType(position)) {
            return position + HEADER_OFFSET;
        }
        if (isFooterType(position)) {
            return FOOTER_TYPE;
        }
        return wrappedAdapter.getItemViewType(getHeaderCountAt(position));
    }

    /**
     * The argument is a position: positions 0 to headerViews.size() - 1 are this adapter's header
     * rows.
     */
    private boolean isHeaderType(int type) {
        return type >= 0 && type < headerViews.size();
    }

    /**
     * The one slot right after the headers is the empty-view row, and it exists only while the
     * wrapped adapter reports no rows.
     */
    private boolean isFooterType(int type) {
        return type == headerViews.size() && wrappedAdapter.getItemCount() == 0;
    }

    /**
     * Header rows and the empty row get no divider; other rows use the wrapped adapter's own
     * visibility check at the shifted position.
     */
    @Override
    protected final boolean shouldShowDivider(int position, int type, RecyclerView recyclerView) {
        return !isHeaderType(position) && !isFooterType(position) && wrappedAdapter.isDividerVisibleAt(getHeaderCountAt(position), recyclerView);
    }

    @Override
    protected Drawable getDividerDrawable(int position, int type) {
        return wrappedAdapter.getDividerDrawable(getHeaderCountAt(position), type);
    }

    @Override
    protected final boolean canShowDivider(int position, int type) {
        return !isHeaderType(position) && !isFooterType(position) && wrappedAdapter.canShowDividerAt(getHeaderCountAt(position));
    }

    @Override
    protected Paint getDividerPaint(int position, int type) {
        return wrappedAdapter.getDividerPaint(getHeaderCountAt(position), type);
    }

    @Override
    protected final int getItemLayoutResId(int itemType) {
        return 0;
    }

    /**
     * itemView arrives null, because getItemLayoutResId returns 0 and the base class then inflates
     * nothing. Header and empty holders wrap the stored views, and every other type is built by
     * the wrapped adapter.
     */
    @Override
    protected final ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int type) {
        if (isLoadMoreType(type)) {
            return new ObservableScrollHeaderViewHolder(headerViews.get(type - HEADER_OFFSET));
        }
        if (getTotalCountAt(type)) {
            return new EmptyViewHolder(emptyView);
        }
        return wrappedAdapter.createHolder(parent, type);
    }

    /**
     * Sums the base-level header rows, the empty row while the wrapped adapter is empty, and this
     * adapter's own header views.
     */
    public final int getHeaderCount() {
        return getHeaderViewCount() + (wrappedAdapter.getItemCount() == 0 ? 1 : 0) + headerViews.size();
    }

    private boolean isLoadMoreType(int type) {
        return type >= HEADER_OFFSET && type < HEADER_OFFSET_END;
    }

    private boolean getTotalCountAt(int type) {
        return type == FOOTER_TYPE;
    }

    /**
     * Example: with 2 header views and 3 wrapped rows, position 2 maps to wrapped position 0.
     * While the wrapped adapter is empty, the extra 1 also skips the empty row.
     */
    private int getHeaderCountAt(int type) {
        return type - (wrappedAdapter.getItemCount() == 0 ? 1 : 0) - headerViews.size();
    }

    /**
     * The empty view and the header views are shown as supplied, so their holders bind nothing.
     */
    private class EmptyViewHolder extends ViewHolderBase {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {

        }
    }

    private class ObservableScrollHeaderViewHolder extends ViewHolderBase {
        ObservableScrollHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {

        }
    }
}

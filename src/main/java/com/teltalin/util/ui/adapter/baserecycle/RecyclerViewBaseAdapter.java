/*
 * Base RecyclerView adapter that lays out rows as header views, then data items, then footer
 * views, then an optional load-more row, and also acts as the divider provider for
 * FlexibleDividerDecoration. All items live in allItems. displayedItems holds what is shown and is
 * either rebuilt by the Filter or edited in place with fine-grained notifications, depending on
 * isFilterDisabled and the current filter text. Every position-based call first resolves a view
 * type with resolveItemPosition and converts adapter positions to data indexes with toDataIndex
 * before reaching the subclass hooks. loadMore and hideLoadMore add and remove the trailing
 * loading row with animations and call the OnLoadMoreListener.
 */
package com.teltalin.util.ui.adapter.baserecycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import com.teltalin.util.R;
import com.teltalin.util.ui.view.GTRecycleView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter implements Filterable, FlexibleDividerDecoration.DrawableProvider, FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider {

    /**
     * Types 1000 to 1999 are header rows, 2000 to 2999 are footer rows and 3000 is the load-more
     * row. createHolder would take a subclass data type in these ranges for one of those rows.
     */
    private static final int HEADER_TYPE = 1000;
    private static final int FOOTER_OFFSET = 2000;
    private static final int LOAD_MORE_TYPE = 3000;
    /**
     * allItems holds every item and is locked on itself, because performFiltering copies it off
     * the main thread. displayedItems is the subset that is bound to rows.
     */
    private final ArrayList<T> allItems = new ArrayList<T>();
    private final ArrayList<View> headerViews = new ArrayList<View>();
    private final ArrayList<View> footerViews = new ArrayList<View>();
    private final List<T> displayedItems = new ArrayList<T>();
    private final Context context;
    private GTRecycleView.OnLoadMoreListener loadMoreListener;
    private RelativeLayout loadingContainer = null;
    private View loadingView = null;
    /**
     * True from the moment loadMore starts until hideLoadMore finishes; while it is true, one
     * extra row sits at the end.
     */
    private boolean loadingMore;
    /**
     * Set by each filter run. A non-empty value sends later list changes through the filter, so
     * the current constraint keeps applying.
     */
    private CharSequence filterText = "";
    /**
     * performFiltering works on a copy of allItems taken under the lock and keeps the items that
     * matchesFilter accepts. publishResults replaces displayedItems, or empties it when the
     * results are null, and refreshes every row.
     */
    private final Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            filterText = constraint;
            final FilterResults results = new FilterResults();
            final ArrayList<T> filteredResults = new ArrayList<>();
            final ArrayList<T> snapshot;
            synchronized (allItems) {
                snapshot = new ArrayList<>(allItems);
            }
            for (T data : snapshot) {
                if (matchesFilter(data, constraint)) {
                    filteredResults.add(data);
                }
            }
            results.values = filteredResults;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            displayedItems.clear();
            if (results.values != null) {
                displayedItems.addAll((ArrayList<T>) results.values);
            }
            notifyDataSetChanged();
        }
    };

    @SuppressLint("InflateParams")
    protected RecyclerViewBaseAdapter(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        loadingContainer = (RelativeLayout) inflater.inflate(R.layout.item_loading_container, null, false);
        loadingView = inflater.inflate(R.layout.item_loading, loadingContainer, false);
        loadingContainer.addView(loadingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Header, footer and load-more holders receive null in bind, since getItemAt finds no item at
     * those positions.
     */
    public abstract static class ViewHolderBase<T1> extends RecyclerView.ViewHolder {

        public ViewHolderBase(View view) {
            super(view);
        }

        public abstract void bind(T1 item);

    }

    // Maps an adapter position to a view type: header, footer and load-more rows use reserved ranges,
    // data rows get the subclass's type (or -1 when matchType is false)
    private int resolveItemPosition(int position, int itemCount, int headerViewCount, int footerCount, boolean matchType) {
        // Every header and footer branch needs at least one item. Example: with 2 headers, 5
        // items, 1 footer and loadingMore set, positions 0 and 1 give 1000 and 1001, positions 2
        // to 6 give data types, 7 gives 2000 and 8 gives 3000. With no items and loadingMore set,
        // position 0 is the load-more row.
        if (itemCount > 0 && position >= 0 && position < headerViewCount) {
            return HEADER_TYPE + position;
        } else if (itemCount > 0 && position >= headerViewCount + itemCount && position < headerViewCount + itemCount + footerCount) {
            return FOOTER_OFFSET + position - (headerViewCount + itemCount);
        } else if (itemCount > 0 && loadingMore && position == headerViewCount + itemCount + footerCount) {
            return LOAD_MORE_TYPE;
        } else if (itemCount <= 0 && loadingMore && position == 0) {
            return LOAD_MORE_TYPE;
        } else if (matchType) {
            int wrappedPosition = toDataIndex(itemCount, position);
            return getItemType(wrappedPosition, getItem(wrappedPosition));
        } else {
            return -1;
        }
    }

    /**
     * Subtracts the visible header count, so position 4 with 2 headers is data index 2. Header
     * positions give negative indexes, which getItem answers with null.
     */
    private int toDataIndex(int itemCount, int position) {
        return position - getHeaderCountAt(itemCount);
    }

    private boolean isHeaderType(int type) {
        return type >= HEADER_TYPE && type < FOOTER_OFFSET;
    }

    private boolean isFooterType(int type) {
        return type >= FOOTER_OFFSET && type < LOAD_MORE_TYPE;
    }

    private boolean isLoadMoreType(int type) {
        return type == LOAD_MORE_TYPE;
    }

    protected abstract int getItemType(int position, T item);

    private int getTotalCountAt(int itemCount) {
        return getHeaderCountAt(itemCount) + itemCount + getFooterCountAt(itemCount) + getLoadMoreCount();
    }

    /**
     * Headers and footers count only while at least one item is displayed, so an empty list shows
     * neither.
     */
    private int getHeaderCountAt(int itemCount) {
        if (itemCount > 0) {
            return headerViews.size();
        }
        return 0;
    }

    private int getFooterCountAt(int itemCount) {
        if (itemCount > 0) {
            return footerViews.size();
        }
        return 0;
    }

    private int getLoadMoreCount() {
        return loadingMore ? 1 : 0;
    }

    @Override
    public final int getItemCount() {
        int itemCount = getDataCount();
        return getHeaderCountAt(itemCount) + itemCount + getFooterCountAt(itemCount) + getLoadMoreCount();
    }

    protected Context getContextCompat() {
        return context;
    }

    /**
     * Reserved types wrap the stored header, footer or loading view, so each of those views
     * appears in one holder. For data types, the layout from getItemLayoutResId is inflated only
     * when its id is positive; otherwise createHolderForView receives a null view and must build
     * its own.
     */
    public final ViewHolderBase createHolder(ViewGroup parent, int itemType) {
        if (isHeaderType(itemType)) {
            return new HeaderViewHolder(headerViews.get(itemType - HEADER_TYPE));
        }
        if (isFooterType(itemType)) {
            return new FooterViewHolder(footerViews.get(itemType - FOOTER_OFFSET));
        }
        if (isLoadMoreType(itemType)) {
            return new LoadMoreViewHolder(loadingContainer);
        }
        View itemView = null;
        if (getItemLayoutResId(itemType) > 0) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            itemView = inflater.inflate(getItemLayoutResId(itemType), parent, false);
        }
        return createHolderForView(parent, itemView, itemType);
    }

    protected abstract ViewHolderBase createHolderForView(ViewGroup parent, View itemView, int itemType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Binds the row's item (null for reserved rows) and then lets swipe subclasses attach to the
     * row view through onBindSwipe.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderBase viewHolderBase = (ViewHolderBase) viewHolder;
        viewHolderBase.bind(getItemAt(position));
        onBindSwipe(viewHolderBase.itemView, position);
    }

    protected void onBindSwipe(View target, int position) {

    }

    /**
     * Runs the same steps as onBindViewHolder, for callers that hold a ViewHolderBase.
     */
    public final void bindViewHolder(ViewHolderBase holder, int position) {
        //noinspection unchecked
        holder.bind(getItemAt(position));
        onBindSwipe(holder.itemView, position);
    }

    @Override
    public final int getItemViewType(int position) {
        int itemCount = getDataCount();
        return resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
    }

    /**
     * Resolving with matchType false gives -1 for data rows, so getItemType is not called here.
     * Header, footer and load-more rows all get id 0.
     */
    @Override
    public final long getItemId(int position) {
        int itemCount = getDataCount();
        int itemType = resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), false);
        if (isHeaderType(itemType)) {
            return 0;
        } else if (isFooterType(itemType)) {
            return 0;
        } else if (isLoadMoreType(itemType)) {
            return 0;
        }
        return getDataItemId(toDataIndex(itemCount, position));
    }

    public final void setOnLoadMoreListener(GTRecycleView.OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The data index passed on is negative for header rows and lies beyond the data for footer and
     * load-more rows; the type tells these cases apart.
     */
    @Override
    public final Drawable drawableProvider(int position, RecyclerView parent) {
        int itemCount = getDataCount();
        int itemType = resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
        return getDividerDrawable(toDataIndex(itemCount, position), itemType);
    }

    /**
     * Removes the first item equal to the argument. While a filter applies, the list is rebuilt by
     * refiltering; otherwise only the matching displayed row is removed.
     */
    public final void removeItem(T item) {
        synchronized (allItems) {
            allItems.remove(item);
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
            return;
        }
        int itemIndex = displayedItems.indexOf(item);
        if (itemIndex < 0) {
            return;
        }
        // The old total is taken before the removal because headers and footers vanish with the
        // last item. Example: 2 headers, 1 item and 1 footer give 4 rows before and 0 after, so
        // rows 0 to 3 are reported removed.
        final int oldTotalCount = getTotalCountAt(getDataCount());
        displayedItems.remove(itemIndex);
        final int newItemCount = getDataCount();
        if (newItemCount > 0) {
            notifyItemRemoved(getHeaderCountAt(newItemCount) + itemIndex);
        } else {
            // Headers, the last item and footers all leave together from the top.
            notifyItemRangeRemoved(0, oldTotalCount - getTotalCountAt(newItemCount));
        }
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public final ArrayList<T> getAllItems() {
        return allItems;
    }

    /**
     * Header rows exist only while items are displayed, so with no items both counts are 0 and the
     * views are swapped without any notification. Otherwise the old header range is reported
     * removed and then the new range is reported inserted at position 0.
     */
    public final void setHeaderViews(ArrayList<View> headerViews) {
        final int itemCount = getDataCount();
        final int headerViewCount = getHeaderCountAt(itemCount);
        this.headerViews.clear();
        if (headerViewCount > 0) {
            notifyItemRangeRemoved(0, headerViewCount);
        }
        this.headerViews.addAll(headerViews);
        int newHeaderViewCount = getHeaderCountAt(itemCount);
        if (newHeaderViewCount > 0) {
            notifyItemRangeInserted(0, newHeaderViewCount);
        }
    }

    protected abstract int getItemLayoutResId(int itemType);

    /**
     * While the filter applies, displayedItems is rebuilt asynchronously by the Filter; otherwise
     * it is copied from allItems and all rows refresh.
     */
    public void setItems(List<T> items) {
        synchronized (allItems) {
            allItems.clear();
            allItems.addAll(items);
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
        } else {
            displayedItems.clear();
            displayedItems.addAll(allItems);
            notifyDataSetChanged();
        }
    }

    protected boolean canDrag(int dataPosition, int type) {
        return true;
    }

    /**
     * Called only for data rows, because every caller checks for header, footer and load-more rows
     * first.
     */
    protected boolean shouldShowDivider(int dataPosition, int type, RecyclerView recyclerView) {
        return true;
    }

    protected Drawable getDividerDrawable(int dataPosition, int type) {
        return null;
    }

    /**
     * Takes positions of this adapter. Returns true only for data rows inside the row count that
     * shouldShowDivider accepts.
     */
    final boolean isDividerVisibleAt(int position, RecyclerView recyclerView) {
        int itemCount = getDataCount();
        int itemType = resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
        int wrappedPosition = toDataIndex(itemCount, position);
        return position >= 0 && position < getTotalCountAt(itemCount)
                && !isHeaderType(itemType) && !isFooterType(itemType) && !isLoadMoreType(itemType) && shouldShowDivider(wrappedPosition, itemType, recyclerView);
    }

    /**
     * The default keeps every item, so filtering with any constraint shows the whole list.
     */
    protected boolean matchesFilter(T item, CharSequence charSequence) {
        return true;
    }

    /**
     * In the unfiltered path displayedItems mirrors allItems, so the same index fits both lists,
     * and the new row appears after the visible headers.
     */
    protected final void insertItem(int index, T item) {
        synchronized (allItems) {
            allItems.add(index, item);
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
        } else {
            displayedItems.add(index, item);
            notifyItemInserted(getHeaderCountAt(getDataCount()) + index);
        }
    }

    /**
     * Adds the view without any notification, so rows already shown do not change until the
     * adapter refreshes.
     */
    public final void addHeaderView(View view) {
        headerViews.add(view);
    }

    public int getDataCount() {
        return displayedItems.size();
    }

    /**
     * The stored element equal to updatedItem is replaced by updatedItem at the same index, first
     * in allItems and then in displayedItems, so a new instance that equals the old one takes its
     * place. Items that are not found are ignored.
     */
    public final void updateItem(T updatedItem) {
        synchronized (allItems) {
            int index = allItems.indexOf(updatedItem);
            if (index < 0) return;
            allItems.remove(updatedItem);
            allItems.add(index, updatedItem);
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
        } else {
            final int currentIndex = displayedItems.indexOf(updatedItem);
            if (currentIndex < 0) {
                return;
            }
            displayedItems.remove(currentIndex);
            displayedItems.add(currentIndex, updatedItem);
            notifyItemChanged(getHeaderCountAt(getDataCount()) + currentIndex);
        }
    }

    public final boolean removeHeaderView(View view) {
        return headerViews.remove(view);
    }

    /**
     * Footers sit after the headers and data rows, so both ranges start at headerViewCount +
     * itemCount. With no items, nothing is notified.
     */
    public final void setFooterViews(ArrayList<View> footerViews) {
        final int itemCount = getDataCount();
        final int headerViewCount = getHeaderCountAt(itemCount);
        final int footerViewCount = getFooterCountAt(itemCount);
        this.footerViews.clear();
        if (footerViewCount > 0) {
            notifyItemRangeRemoved(headerViewCount + itemCount, footerViewCount);
        }
        this.footerViews.addAll(footerViews);
        int newFooterViewCount = getFooterCountAt(itemCount);
        if (newFooterViewCount > 0) {
            notifyItemRangeInserted(headerViewCount + itemCount, newFooterViewCount);
        }
    }

    /**
     * Example of an append with 2 headers, 3 shown items and 2 new ones: the count becomes 5 and
     * rows 5 and 6 are reported inserted. A prepend reports the new rows directly after the
     * headers.
     */
    public final void addItems(List<T> items, boolean append) {
        synchronized (allItems) {
            if (append) {
                allItems.addAll(items);
            } else {
                allItems.addAll(0, items);
            }
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
        } else {
            if (append) {
                displayedItems.addAll(items);
                if (items.size() > 0) {
                    int itemCount = getDataCount();
                    int headerViewCount = getHeaderCountAt(itemCount);
                    notifyItemRangeInserted(headerViewCount + itemCount - items.size(), items.size());
                }
            } else {
                displayedItems.addAll(0, items);
                if (items.size() > 0) {
                    int headerViewCount = getHeaderCountAt(getDataCount());
                    notifyItemRangeInserted(headerViewCount, items.size());
                }
            }
        }
    }

    /**
     * Positions outside the row count are not hidden. Header, footer and load-more rows are always
     * hidden, and data rows follow shouldShowDivider.
     */
    @Override
    public final boolean shouldHideDivider(int position, RecyclerView parent) {
        int itemCount = getDataCount();
        int headerViewCount = getHeaderCountAt(itemCount);
        int footerViewCount = getFooterCountAt(itemCount);
        if (position < 0) {
            return false;
        } else if (position >= getTotalCountAt(itemCount)) {
            return false;
        }
        int itemType = resolveItemPosition(position, itemCount, headerViewCount, footerViewCount, true);
        int wrappedPosition = toDataIndex(itemCount, position);
        return isHeaderType(itemType)
                || isFooterType(itemType)
                || isLoadMoreType(itemType)
                || !shouldShowDivider(wrappedPosition, itemType, parent);
    }

    /**
     * The default id is the item's hashCode, so equal items share an id; a missing item gives 0.
     */
    protected long getDataItemId(int dataPosition) {
        T item = getItem(dataPosition);
        if (item != null) {
            return item.hashCode();
        }
        return 0;
    }

    /**
     * Adds the visible header count to the data index: index 3 with 2 headers gives 3 + 3 - 1 = 5.
     * Returns -1 for items that are not displayed.
     */
    protected final int getItemAdapterPosition(T item) {
        int objIndex = indexOfItem(item);
        if (objIndex < 0) return -1;
        return objIndex + objIndex - toDataIndex(getDataCount(), objIndex);
    }

    protected final int indexOfItem(T item) {
        return displayedItems.indexOf(item);
    }

    @Override
    public final Paint dividerPaint(int position, RecyclerView parent) {
        int itemCount = getDataCount();
        int itemType = resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
        return getDividerPaint(toDataIndex(itemCount, position), itemType);
    }

    public final void addFooterView(View view) {
        footerViews.add(view);
    }

    /**
     * Takes a data index; any index outside displayedItems gives null.
     */
    public T getItem(int position) {
        if (position < 0 || position >= displayedItems.size()) {
            return null;
        }
        return displayedItems.get(position);
    }

    /**
     * Does nothing unless a load-more row is shown. When the animation ends, or at once when
     * immediately is true, loadingMore is cleared before notifyItemRemoved(getItemCount()), so the
     * new count equals the old last position: 9 rows before leaves 8, and row 8 is removed.
     */
    public final void hideLoadMore(boolean immediately) {
        if (!loadingMore) return;
        animateHide(loadingContainer, immediately, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingContainer.clearAnimation();
                loadingView.setVisibility(View.GONE);
                loadingMore = false;
                notifyItemRemoved(getItemCount());
            }

        });
    }

    /**
     * True only for data rows inside the row count that canDrag allows; swipe subclasses check
     * this before registering a row.
     */
    final boolean isSwipeable(int position) {
        int itemCount = getDataCount();
        int itemType = resolveItemPosition(position, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
        int wrappedPosition = toDataIndex(itemCount, position);
        return position >= 0 && position < getTotalCountAt(itemCount)
                && !isHeaderType(itemType) && !isFooterType(itemType) && !isLoadMoreType(itemType)
                && canDrag(wrappedPosition, itemType);
    }

    /**
     * The argument is resolved as an adapter position and then converted to a data index for
     * canShowDivider. Reserved rows and out-of-range positions give false.
     */
    public final boolean canShowDividerAt(int dataIndex) {
        boolean result = true;
        int itemCount = getDataCount();
        if (dataIndex < 0) {
            result = false;
        } else if (dataIndex >= getTotalCountAt(itemCount)) {
            result = false;
        } else {
            int itemType = resolveItemPosition(dataIndex, itemCount, getHeaderCountAt(itemCount), getFooterCountAt(itemCount), true);
            int wrappedPosition = toDataIndex(itemCount, dataIndex);
            if (dataIndex < 0 || dataIndex >= getTotalCountAt(itemCount)
                    || isHeaderType(itemType) || isFooterType(itemType) || isLoadMoreType(itemType) || !canShowDivider(wrappedPosition, itemType)) {
                result = false;
            }
        }
        return result;
    }

    protected boolean canShowDivider(int dataPosition, int type) {
        return true;
    }

    protected Paint getDividerPaint(int dataPosition, int type) {
        return null;
    }

    public final int getAllItemCount() {
        return allItems.size();
    }

    /**
     * Converts an adapter position to its item; header, footer and load-more positions give null.
     */
    public final T getItemAt(int position) {
        return getItem(toDataIndex(getDataCount(), position));
    }

    protected final int getDataIndex(int position) {
        return toDataIndex(getDataCount(), position);
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    /**
     * Refuses while a load is running or when no listener is set. loadingMore is set and the last
     * row is inserted at once, before the show animation ends, so a second call returns false;
     * onLoadMore runs only when the animation ends. When hasMoreData is false, the loading view is
     * hidden and no row is inserted.
     */
    public final boolean loadMore() {
        if (loadingMore || loadMoreListener == null) return false;
        if (loadMoreListener.hasMoreData()) {
            // Kept invisible until the animation starts, then made visible in onAnimationStart.
            loadingView.setVisibility(View.INVISIBLE);
            animateShow(loadingContainer, new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    loadingView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loadingContainer.clearAnimation();
                    loadMoreListener.onLoadMore();
                }

            });
            loadingMore = true;
            notifyItemInserted(getItemCount() - 1);
            return true;
        } else {
            loadingView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Visible counts, which are 0 while no items are shown even if views are stored.
     */
    public final int getHeaderViewCount() {
        return getHeaderCountAt(getDataCount());
    }

    public final int getFooterViewCount() {
        return getFooterCountAt(getDataCount());
    }

    public void clearItems() {
        synchronized (allItems) {
            allItems.clear();
        }
        if (isFilterDisabled() || !TextUtils.isEmpty(filterText)) {
            getFilter().filter(filterText);
        } else {
            displayedItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Read by every list change. When it returns true, changes pass through the Filter, just as
     * when a filter text is set.
     */
    protected boolean isFilterDisabled() {
        return false;
    }

    /**
     * The container starts 40 times scaledDensity pixels below its place, for example 80 px at a
     * scaled density of 2, and slides up over 300 ms.
     */
    private void animateShow(View view, Animation.AnimationListener listener) {
        float fullHeight = 40 * view.getContext().getResources().getDisplayMetrics().scaledDensity;
        TranslateAnimation a = new TranslateAnimation(0, 0, fullHeight, 0);
        view.setVisibility(View.VISIBLE);
        a.setAnimationListener(listener);
        a.setDuration(300);
        a.setInterpolator(new AccelerateInterpolator(0.5f));
        view.startAnimation(a);
    }

    // When immediately is true the listener is finished at once without collapsing the view
    private void animateHide(final View view, boolean immediately, Animation.AnimationListener listener) {
        if (immediately) {
            listener.onAnimationEnd(null);
            return;
        }
        // The height is fullHeight minus fullHeight times the interpolated time, so 80 px becomes
        // 40 px halfway. At the end the view is made gone and its height is set back to
        // WRAP_CONTENT, so the next show lays it out at its natural height.
        final int fullHeight = (int) (40 * view.getContext().getResources().getDisplayMetrics().scaledDensity);
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                    view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.getLayoutParams().height = fullHeight - (int) (fullHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        a.setAnimationListener(listener);
        a.setDuration(300);
        view.startAnimation(a);
    }

    /**
     * Reserved rows show stored views, so these holders bind nothing.
     */
    private class HeaderViewHolder extends ViewHolderBase {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {
        }

    }

    private class FooterViewHolder extends ViewHolderBase {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {
        }

    }

    private class LoadMoreViewHolder extends ViewHolderBase {

        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Object item) {
        }

    }
}

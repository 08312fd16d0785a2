/*
 * RecyclerView that adds load-more on scroll, an empty view and fast scroller that follow the
 * adapter's item count, header and footer views, and full-width grid rows. Header and footer views
 * are kept in local lists and handed to a RecyclerViewBaseAdapter in setAdapter, so they can be
 * added before or after the adapter. Listener and load-end calls, by contrast, reach only an
 * adapter that is already set. The data observer moves from the old adapter to the new one on each
 * setAdapter, and releaseListeners detaches both the observer and the scroll listener.
 */
package com.teltalin.util.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.ArrayList;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class GTRecycleView extends RecyclerView {

    public interface OnLoadMoreListener {
        boolean hasMoreData();
        void onLoadMore();
    }

    public interface OnSizeChanged {
        void onViewSizeChanged(int w, int h, int oldw, int oldh);
    }

    private EmptyView emptyView;
    private VerticalRecyclerViewFastScroller fastScroller;

    /**
     * On each scroll it compares the item count (held in firstVisibleItemPosition) with the last
     * visible position (held in visibleItemCount) plus three rows' worth of items. With 20 items
     * and one span, load-more triggers once position 17 is visible (20 <= 17 + 3); in a 3-span
     * grid the margin is 9 items. The cast requires a LinearLayoutManager, which GridLayoutManager
     * extends. The check repeats on every qualifying scroll, and the adapter's loadMore decides
     * what happens.
     */
    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int firstVisibleItemPosition = layoutManager.getItemCount();
            int visibleItemCount = layoutManager.findLastVisibleItemPosition();
            int spanSize = 1;

            RecyclerView.LayoutManager layoutManager1 = getLayoutManager();
            if (layoutManager1 instanceof GridLayoutManager) {
                spanSize = ((GridLayoutManager) layoutManager1).getSpanCount();
            }

            if (firstVisibleItemPosition <= visibleItemCount + 3 * spanSize) {

                // Posting runs loadMore after the scroll callback returns; RecyclerView rejects
                // adapter change notifications made during a scroll callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        triggerLoadMore();
                    }
                });
            }
        }
    };
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<View> footerViews = new ArrayList<>();

    /**
     * Every kind of adapter change funnels into updateEmptyState, so the empty view and fast
     * scroller follow inserts, removals and full refreshes alike.
     */
    private final AdapterDataObserver adapterDataObserver = new  AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int fromPosition, int toPosition) {
            super.onItemRangeRemoved(fromPosition, toPosition);
            updateEmptyState();
        }
    };

    private OnSizeChanged sizeChangedListener = null;

    public GTRecycleView(Context context) {
        super(context);
        initListeners();
    }

    public GTRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public GTRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void initListeners() {
        addOnScrollListener(scrollListener);
    }

    private void triggerLoadMore() {

        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            ((RecyclerViewBaseAdapter) getAdapter()).loadMore();
        }
    }


    /**
     * A null adapter counts as empty. The fast scroller is made INVISIBLE rather than GONE, so it
     * keeps its layout space. Either view may be unset, and an unset one is skipped.
     */
    private void updateEmptyState() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            if (emptyView != null) {
                emptyView.setIsShow(true);
            }
            if (fastScroller != null) {
                fastScroller.setVisibility(View.INVISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setIsShow(false);
            }
            if (fastScroller != null) {
                fastScroller.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When the adapter is a RecyclerViewBaseAdapter, its own count wins; the local list only
     * answers for other adapters or before an adapter is set.
     */
    public int getFooterViewsCount() {
        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            return ((RecyclerViewBaseAdapter)getAdapter()).getFooterViewCount();
        }
        return footerViews.size();
    }

    public int getHeaderViewsCount() {
        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            return ((RecyclerViewBaseAdapter)getAdapter()).getHeaderViewCount();
        }
        return headerViews.size();
    }


    /**
     * Stored locally even without a base adapter, so setAdapter can pass it on later; when one is
     * already set, the view is also forwarded immediately.
     */
    public void addHeaderView(View view) {
        this.headerViews.add(view);

        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            ((RecyclerViewBaseAdapter)getAdapter()).addHeaderView(view);
        }
    }

    /**
     * The local list is updated in every case, but the result is false whenever no
     * RecyclerViewBaseAdapter is set, even if the view was in the list.
     */
    public boolean removeHeaderView(View view) {
        this.headerViews.remove(view);

        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            return ((RecyclerViewBaseAdapter)getAdapter()).removeHeaderView(view);
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Called after RecyclerView's own handling, with the new and old dimensions in pixels.
        if (sizeChangedListener != null) {
            sizeChangedListener.onViewSizeChanged(w,h, oldw, oldh);
        }
    }

    public void addFooterView(View view) {
        this.footerViews.add(view);
        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            ((RecyclerViewBaseAdapter)getAdapter()).addFooterView(view);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached from the outgoing adapter so that adapter's later changes no
        // longer toggle this view's empty state.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            } catch (IllegalStateException ignored) {
                // Not registered, e.g. after releaseListeners.
            }
        }
        super.setAdapter(adapter);
        // Hands over this view's header and footer lists, so views added before the adapter appear
        // in it.
        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            RecyclerViewBaseAdapter baseAdapter = ((RecyclerViewBaseAdapter) getAdapter());
            baseAdapter.setHeaderViews(this.headerViews);
            baseAdapter.setFooterViews(this.footerViews);
        }

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Run once here because registering the observer does not fire it; an adapter that is
        // already empty shows the empty view at once.
        updateEmptyState();
    }

    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    public void setFastScroller(VerticalRecyclerViewFastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        // Only grid managers get the lookup; a linear manager already gives each item the full
        // width.
        if (layout != null && layout instanceof GridLayoutManager) {

            GridLayoutManager manager = (GridLayoutManager) layout;

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    GridLayoutManager glm = (GridLayoutManager) getLayoutManager();
                    if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
                        // Positions where canShowDividerAt is true take one span. All others take
                        // glm.getSpanCount().
                        if (((RecyclerViewBaseAdapter)getAdapter()).canShowDividerAt(position)) {
                            return 1;
                        }
                    }
                    // With spanCount 3, a position where canShowDividerAt is false fills a whole
                    // row, while positions where it is true sit three to a row.
                    return glm.getSpanCount();
                }
            });
        }
    }

    public void setLoadMoreEnd(final boolean end) {

        // Deferred with post, so it runs on the UI thread after work already queued; it takes
        // effect only if a RecyclerViewBaseAdapter is set when the runnable runs.
        post(new Runnable() {
            @Override
            public void run() {
                if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
                    ((RecyclerViewBaseAdapter)getAdapter()).hideLoadMore(end);
                }

            }
        });

    }

    /**
     * A null listener is ignored rather than clearing the adapter's listener. The listener is not
     * stored here, so this must be called after setAdapter and again after any adapter swap.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        if (onLoadMoreListener == null) {
            return;
        }

        if (getAdapter() instanceof  RecyclerViewBaseAdapter) {
            ((RecyclerViewBaseAdapter)getAdapter()).setOnLoadMoreListener(onLoadMoreListener);
        }

    }

    public void setOnSizeChanged(OnSizeChanged onSizeChanged) {
        this.sizeChangedListener = onSizeChanged;
    }

    /**
     * Detaches the scroll listener and the adapter observer. After this, load-more and empty-state
     * updates stop. A later setAdapter registers the observer again, but not the scroll listener.
     */
    public void releaseListeners() {
        removeOnScrollListener(this.scrollListener);

        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterDataObserver);
        }
    }

}

/*
 * Base RecyclerView adapter for one section of search results, laid out as an optional header row,
 * the items and an optional trailing show-more row. setData keeps the full list, shows only the
 * first three items when show-more is enabled and more than three arrive, and passes the rows to
 * the parent adapter with null placeholders for the header and show-more rows. View types are
 * derived from the section's type code, so a combined adapter can read several sections through
 * the public accessors and route types back with ownsViewType. Subclasses supply only the item
 * layout and the item holder.
 */
package com.teltalin.gtdollar.ui.adapter.search.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.adapter.search.TSearchResultType;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultAdapterBase<T> extends RecyclerViewBaseAdapter<T> {
    protected final TSearchResultType searchResultType;

    protected final SearchResultAdapterListener listener;

    /**
     * A header row leads the section only when showHeader is set and at least one item is visible.
     */
    private boolean showHeader;

    /**
     * When false, setData shows every item and adds no show-more row.
     */
    private boolean showMoreEnabled = true;

    protected String keyword;

    /**
     * allItems holds every result from the last setData. visibleItems holds the rows actually
     * shown: either the first three or all of them.
     */
    private ArrayList<T> allItems = new ArrayList<>();
    private ArrayList<T> visibleItems = new ArrayList<>();

    /**
     * These are four consecutive view types that the constructor derives from the section type
     * code.
     */
    private final int headerViewType;
    private final int itemViewType;
    private final int showMoreViewType;
    private final int lastViewType;

    /**
     * Set through setDataObserverListener. Each adapter event is forwarded to it with this adapter
     * as the first argument, so one listener can serve several sections.
     */
    private OnSearchResultAdapterDataObserverListener dataObserverListener = null;
    //region Observer
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (dataObserverListener != null) {
                dataObserverListener.onChanged(SearchResultAdapterBase.this);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            if (dataObserverListener != null) {
                dataObserverListener.onItemRangeChanged(SearchResultAdapterBase.this, positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            if (dataObserverListener != null) {
                dataObserverListener.onItemRangeMoved(SearchResultAdapterBase.this, fromPosition, toPosition, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            if (dataObserverListener != null) {
                dataObserverListener.onItemRangeChangedWithPayload(SearchResultAdapterBase.this, positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            if (dataObserverListener != null) {
                dataObserverListener.onItemRangeInserted(SearchResultAdapterBase.this, positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            if (dataObserverListener != null) {
                dataObserverListener.onItemRangeRemoved(SearchResultAdapterBase.this, positionStart, itemCount);
            }
        }
    };


    protected SearchResultAdapterBase(Context context, TSearchResultType searchResultType, boolean showHeader, boolean showMoreEnabled, SearchResultAdapterListener listener) {
        super(context);
        // For a code c, the types are c for the header, c+1 for items, c+2 for show-more and c+3
        // for lastViewType. Codes of two sections must differ by at least 4, or ownsViewType
        // claims the same type for both.
        this.headerViewType = searchResultType.getCode();
        this.itemViewType = headerViewType + 1;
        this.showMoreViewType = itemViewType + 1;
        this.lastViewType = showMoreViewType + 1;
        this.searchResultType = searchResultType;
        this.showHeader = showHeader;
        this.showMoreEnabled = showMoreEnabled;
        this.listener = listener;
    }

    private boolean isHeaderPosition(int position) {
        return (position == 0 && showHeader);
    }

    /**
     * A row is the show-more row once its index among the items reaches the number of visible
     * items. Example: with 5 results and a header, the rows are header, three items, show-more;
     * position 4 gives index 3, and 3 >= 3 selects show-more.
     */
    private boolean isLoadMoreType(int position) {
        return (getTotalCountAt(position) >= visibleItems.size());
    }

    /**
     * Converts an adapter position into an index into visibleItems by skipping the header row. The
     * header is counted only when visibleItems is non-empty, matching the condition setData uses
     * to add it.
     */
    private int getTotalCountAt(int position) {
        return (visibleItems.size() > 0 && showHeader) ? (position - 1) : position;
    }

    @Override
    protected final int getItemType(int position, T item) {
        // The header test must come first, because position 0 with a header would otherwise map to
        // index -1 and be treated as an item.
        if (isHeaderPosition(position)) {
            return headerViewType;
        }
        if (isLoadMoreType(position)) {
            return showMoreViewType;
        }
        return itemViewType;
    }

    @Override
    protected final ViewHolderBase<T> createHolderForView(ViewGroup parent, View view, int viewType) {
        if (viewType == headerViewType) {
            return new ViewHolderHeader(view);
        }
        if (viewType == itemViewType) {
            return createItemViewHolder(parent, view, viewType);
        }
        // Any other type, lastViewType included, gets the show-more holder.
        return new ViewHolderShowMore(view);
    }

    public void setDataObserverListener(OnSearchResultAdapterDataObserverListener dataObserverListener) {
        this.dataObserverListener = dataObserverListener;
        // RecyclerView rejects registering the same observer twice, so call detachDataObserver
        // before setting another listener.
        registerAdapterDataObserver(adapterDataObserver);
    }
    //endregion Observer

    public void setData(String keyword, List<T> list) {
        // The keyword is kept for show-more clicks. The rows handed to setItems use null for the
        // header and show-more rows, whose holders ignore the item they are bound with.
        this.keyword = keyword;
        allItems.clear();
        allItems.addAll(list);
        visibleItems.clear();
        // Truncation needs both more than three results and show-more enabled. With exactly three
        // results, all three are shown and no show-more row appears.
        if (allItems.size() > 3 && showMoreEnabled) {
            visibleItems.add(allItems.get(0));
            visibleItems.add(allItems.get(1));
            visibleItems.add(allItems.get(2));
        } else {
            visibleItems.addAll(allItems);
        }

        List<T> rows = new ArrayList<>();
        if (visibleItems.size() > 0 && showHeader) {
            rows.add(null);
        }
        rows.addAll(visibleItems);
        // This uses the same condition that truncated the list, so the show-more row appears
        // exactly when items are hidden.
        if (allItems.size() > 3 && showMoreEnabled) {
            rows.add(null);
        }
        setItems(rows);
    }

    @Override
    protected boolean shouldShowDivider(int position, int viewType, RecyclerView parent) {
        // There is no divider under the show-more row or the last row; otherwise the parent's rule
        // decides.
        return viewType != showMoreViewType && position < getAllItemCount() - 1 && super.shouldShowDivider(position, viewType, parent);
    }

    protected abstract ViewHolderBase<T> createItemViewHolder(ViewGroup parent, View view, int viewType);

    @Override
    protected final int getItemLayoutResId(int viewType) {
        if (viewType == headerViewType) {
            return R.layout.item_search_result_header;
        }
        if (viewType == itemViewType) {
            return getItemLayoutRes(viewType);
        }
        return R.layout.item_search_result_show_more;
    }

    protected abstract int getItemLayoutRes(int viewType);

    public ArrayList<T> getItems() {
        // Returns the live full list, including items hidden behind show-more, not a copy.
        return allItems;
    }

    public void detachDataObserver() {
        dataObserverListener = null;
        // Valid only after setDataObserverListener has registered the observer, because
        // RecyclerView throws when asked to unregister an observer it does not hold.
        unregisterAdapterDataObserver(adapterDataObserver);
    }

    // The combined SearchAdapter reads each section through these, in this section's own rows.
    public final int getResultCount() {
        return getItemCount();
    }

    public final int getResultItemType(int position) {
        return getItemViewType(position);
    }

    public final ViewHolderBase createResultViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public final boolean isDividerHidden(int position, RecyclerView parent) {
        return shouldHideDivider(position, parent);
    }

    public final T getResultItem(int position) {
        return getItemAt(position);
    }

    public final boolean ownsViewType(int type) {
        // Covers the four types built in the constructor, from the type code through lastViewType.
        return (type >= searchResultType.getCode() && type <= lastViewType);
    }

    @Override
    public void clearItems() {
        allItems.clear();
        visibleItems.clear();
        super.clearItems();
    }

    class ViewHolderHeader extends ViewHolderBase<T> {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(T item) {
            // The title depends only on the section type. EBusiness and EAllResult get an empty
            // title, and any other type leaves the text unchanged.
            switch (searchResultType) {
                case EContactBusiness:
                    tvTitle.setText(getContextCompat().getString(R.string.contacts_business_contact));
                    break;
                case EGroup:
                    tvTitle.setText(getContextCompat().getString(R.string.chat_group_chat_group));
                    break;
                case ECircle:
                    tvTitle.setText(getContextCompat().getString(R.string.nearby_circle_title));
                    break;
                case ENewsFeed:
                    tvTitle.setText(getContextCompat().getString(R.string.newsFeed_title));
                    break;
                case EBusiness:
                case EAllResult:
                    tvTitle.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    class ViewHolderShowMore extends ViewHolderBase<T> {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;

        ViewHolderShowMore(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(T item) {
        }

        @OnClick(R.id.root_layout)
        public void onClickItem(View view) {
            // Reports the section type and the keyword from the most recent setData;
            // onShowMoreWithExtra is never called from this class.
            if (listener != null) {
                listener.onShowMore(searchResultType, keyword);
            }
        }
    }

    public interface SearchResultAdapterListener {
        void onShowMore(TSearchResultType resultType, String keyword);
        void onShowMoreWithExtra(TSearchResultType resultType, String keyword, Object extra);
    }

    /**
     * Each method mirrors the RecyclerView.AdapterDataObserver callback of the same kind, with the
     * source adapter passed first.
     */
    public interface OnSearchResultAdapterDataObserverListener {

        void onChanged(SearchResultAdapterBase adapter);

        void onItemRangeChanged(SearchResultAdapterBase adapter, int positionStart, int itemCount);

        void onItemRangeMoved(SearchResultAdapterBase adapter, int fromPosition, int toPosition, int itemCount);

        void onItemRangeChangedWithPayload(SearchResultAdapterBase adapter, int positionStart, int itemCount, Object payload);

        void onItemRangeInserted(SearchResultAdapterBase adapter, int positionStart, int itemCount);

        void onItemRangeRemoved(SearchResultAdapterBase adapter, int positionStart, int itemCount);
    }
}

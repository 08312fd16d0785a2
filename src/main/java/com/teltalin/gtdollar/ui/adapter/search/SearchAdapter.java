/*
 * Merges an ordered list of section adapters into one RecyclerView list, laying each section's
 * results end to end and inserting an empty interval row between consecutive non-empty sections.
 * Every lookup (row count, item, view type, divider) walks the sections with the same running
 * counter, so the row layout exists only in that repeated loop and must be changed in all of those
 * methods together. Section change events reach one shared listener, which maps section-local
 * positions to list positions before forwarding the matching notify call. refreshAdapters detaches
 * every section and then registers the listener on each again.
 */
package com.teltalin.gtdollar.ui.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.adapter.search.base.SearchResultAdapterBase;
import com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter;

import java.util.List;

public class SearchAdapter extends RecyclerViewBaseAdapter {

    /**
     * View type given to interval rows, and the default that getItemType returns when a position
     * lies past every section.
     */
    private static final int allResultType = TSearchResultType.EAllResult.getCode();

    /**
     * One listener serves every section; each callback turns the section-local start position into
     * a list position with toAdapterPosition and passes itemCount unchanged, because a section's
     * rows stay contiguous in the merged list.
     */
    private SearchResultAdapterBase.OnSearchResultAdapterDataObserverListener dataObserverListener = new SearchResultAdapterBase.OnSearchResultAdapterDataObserverListener() {
        @Override
        public void onChanged(SearchResultAdapterBase adapter) {
            // A whole-section change can add or remove interval rows and shift later sections, so
            // the entire list is refreshed.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(SearchResultAdapterBase adapter, int positionStart, int itemCount) {
            int adapterPosition = toAdapterPosition(adapter, positionStart);
            notifyItemRangeChanged(adapterPosition, itemCount);
        }

        @Override
        public void onItemRangeMoved(SearchResultAdapterBase adapter, int fromPosition, int toPosition, int itemCount) {
            int fromAdapterPosition = toAdapterPosition(adapter, fromPosition);
            notifyItemMoved(fromAdapterPosition, toAdapterPosition(adapter, toPosition));
        }

        @Override
        public void onItemRangeChangedWithPayload(SearchResultAdapterBase adapter, int positionStart, int itemCount, Object payload) {
            int adapterPosition = toAdapterPosition(adapter, positionStart);
            notifyItemRangeChanged(adapterPosition, itemCount);
        }

        @Override
        public void onItemRangeInserted(SearchResultAdapterBase adapter, int positionStart, int itemCount) {
            int adapterPosition = toAdapterPosition(adapter, positionStart);
            notifyItemRangeInserted(adapterPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(SearchResultAdapterBase adapter, int positionStart, int itemCount) {
            int adapterPosition = toAdapterPosition(adapter, positionStart);
            notifyItemRangeRemoved(adapterPosition, itemCount);
        }
    };

    /**
     * Sections in display order; the list is stored as given, and every position walk iterates it
     * in this order.
     */
    private final List<SearchResultAdapterBase> resultAdapters;

    public SearchAdapter(Context context, List<SearchResultAdapterBase> resultAdapters) {
        super(context);
        this.resultAdapters = resultAdapters;
        // Sections are observed from the start, so their changes reach this adapter before any
        // refresh.
        registerListeners();
    }

    // Non-empty sections after the first are separated by one empty interval item.
    private int toAdapterPosition(SearchResultAdapterBase adapter, int position) {
        // hasHead turns true once a non-empty section has been passed; only after that does a
        // non-empty section get an interval row in front of it.
        boolean hasHead = false;
        int counter = 0;
        for (SearchResultAdapterBase section : resultAdapters) {
            // Counts the interval row in front of this section, including the target section
            // itself when it is non-empty.
            if (hasHead && section.getResultCount() > 0) {
                counter++;
            }
            if (section.getResultCount() > 0) {
                hasHead = true;
            }
            if (section == adapter) {
                // convertedPosition is the index in the merged data list: with sections of 2, 0
                // and 3 results, position 1 in the third section gives counter 2 + 1 = 3 and
                // convertedPosition 4, the second row after the interval.
                int convertedPosition = counter + position;
                // The returned value combines convertedPosition with the base adapter's
                // getDataIndex to give the position RecyclerView is notified with.
                return (convertedPosition + convertedPosition) - getDataIndex(convertedPosition);
            }
            counter += section.getResultCount();
        }
        // -1 when the adapter is not one of the sections.
        return -1;
    }

    /**
     * Every section shares the same listener instance. This runs from the constructor and after
     * each refresh, so the next search's sections are observed again.
     */
    private void registerListeners() {
        for (SearchResultAdapterBase searchAdapterBase : resultAdapters) {
            searchAdapterBase.setDataObserverListener(dataObserverListener);
        }
    }

    public void refreshAdapters() {
        for (SearchResultAdapterBase searchAdapterBase : resultAdapters) {
            // Every section is detached before the shared listener is set on any of them again.
            searchAdapterBase.detachDataObserver();
        }
        registerListeners();
    }

    @Override
    protected int getItemType(int position, Object realItem) {
        int type = allResultType;
        boolean hasHead = false;
        int counter = 0;
        for (SearchResultAdapterBase section : resultAdapters) {
            if (hasHead && section.getResultCount() > 0) {
                // The first row of a non-empty section after the head is the interval row: with
                // sections of 2, 0 and 3 results, position 2 matches here in the third section and
                // gets allResultType, while position 3 maps to that section's item 0.
                if (position == counter) {
                    type = allResultType;
                    break;
                }
                counter++;
            }
            if (section.getResultCount() > 0) {
                hasHead = true;
            }
            // position - counter is the section-local index; an empty section never matches
            // because its count is 0.
            if (position - counter < section.getResultCount()) {
                type = section.getResultItemType(position - counter);
                break;
            }
            counter += section.getResultCount();
        }
        return type;
    }

    @Override
    protected RecyclerViewBaseAdapter.ViewHolderBase createHolderForView(ViewGroup parent, View view, int viewType) {
        RecyclerViewBaseAdapter.ViewHolderBase viewHolder = null;
        // Section view types are claimed through ownsViewType. A type that no section claims falls
        // through to an empty interval holder.
        if (viewType != allResultType) {
            Loop:
            for (SearchResultAdapterBase section : resultAdapters) {
                // The first section that claims the type builds the holder; later sections are not
                // asked.
                if (section.ownsViewType(viewType)) {
                    viewHolder = section.createResultViewHolder(parent, viewType);
                    break Loop;
                }
            }
        } else {
            viewHolder = new ViewHolderEmptyInterval(view);
        }

        // Covers a type no section claims and a null holder returned by the owning section.
        if (viewHolder == null) {
            viewHolder = new ViewHolderEmptyInterval(view);
        }

        return viewHolder;
    }

    @Override
    protected boolean shouldShowDivider(int position, int type, RecyclerView parent) {
        // Interval rows never draw a divider; item rows defer to their section's isDividerHidden
        // with the section-local index, and positions past every section fall back to the base
        // rule.
        boolean hasHead = false;
        int counter = 0;

        for (SearchResultAdapterBase section : resultAdapters) {
            if (hasHead && section.getResultCount() > 0) {
                if (position == counter) {
                    return false;
                }
                counter++;
            }
            if (section.getResultCount() > 0) {
                hasHead = true;
            }

            if (position - counter < section.getResultCount()) {
                return !section.isDividerHidden(position - counter, parent);
            }
            counter += section.getResultCount();
        }

        return super.shouldShowDivider(position, type, parent);
    }

    @Override
    public int getDataCount() {
        // Total rows are the sum of result counts plus one interval per non-empty section after
        // the first: counts 2, 0 and 3 give 2 + 3 + 1 = 6.
        boolean hasHead = false;
        int counter = 0;
        for (SearchResultAdapterBase section : resultAdapters) {
            if (hasHead && section.getResultCount() > 0) {
                counter++;
            }
            if (section.getResultCount() > 0) {
                hasHead = true;
            }
            counter += section.getResultCount();
        }

        return counter;
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        // Only interval rows get a layout from here; every other type returns 0, and its holder is
        // built by the owning section in createHolderForView.
        int layoutId = 0;
        if (allResultType == viewType) {
            layoutId = R.layout.item_view_search_result_empty_interval;
        }
        return layoutId;
    }

    /**
     * Calls detachDataObserver on every section, then registers the shared listener again.
     */
    public void refresh() {
        refreshAdapters();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an interval row and for a position past every section; otherwise the
        // owning section's item at the section-local index.
        boolean hasHead = false;
        int counter = 0;
        for (SearchResultAdapterBase section : resultAdapters) {
            if (hasHead && section.getResultCount() > 0) {
                if (position == counter) {
                    return null;
                }
                counter++;
            }
            if (section.getResultCount() > 0) {
                hasHead = true;
            }

            if (position - counter < section.getResultCount()) {
                return section.getResultItem(position - counter);
            }
            counter += section.getResultCount();
        }
        return null;
    }
    
    /**
     * Holder for interval rows; bind ignores its data, which getItem gives as null for these rows.
     */
    private class ViewHolderEmptyInterval extends RecyclerViewBaseAdapter.ViewHolderBase<Object> {

        ViewHolderEmptyInterval (View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Object data) {
            // do nothing
        }
    }
}

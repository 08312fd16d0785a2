/*
 * Adds sticky section headers and SectionIndexer support to a RecyclerViewBaseAdapter whose items
 * report a section id. setItems records the first item of each run of equal ids, and getSections
 * returns that list. The embedded StickyHeadersAdapter, handed out by getStickyHeadersAdapter,
 * reads the section id at each adapter position and builds header holders from
 * getHeaderLayoutResId and createViewHolder. Dividers are dropped between two data rows whose
 * sections differ.
 */
package com.teltalin.util.ui.adapter.baserecycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;
import com.teltalin.util.ui.uihelper.ISectionData;

import java.util.ArrayList;
import java.util.List;

public abstract class PinnedSectionBaseAdapter<T extends ISectionData> extends RecyclerViewBaseAdapter<T> implements SectionIndexer {

    /**
     * Positions here are adapter positions, mapped to items through getItemAt, and each header
     * holder is bound to the item of the row it heads.
     */
    private final StickyHeadersAdapter<ViewHolderBase> stickyAdapter = new StickyHeadersAdapter() {

        @Override
        public long getHeaderId(int position) {
            return getItemAt(position).getSectionId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolderBase) holder, position);
        }

        public void bindHolder(ViewHolderBase holder, int position) {
            holder.bind(getItemAt(position));
        }

        public ViewHolderBase createHeaderHolder(ViewGroup parent) {
            return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutResId(), parent, false));
        }
    };
    private final ArrayList<T> sectionHeaders = new ArrayList<>();

    protected PinnedSectionBaseAdapter(Context context) {
        super(context);
        // Stable ids come from getItemId, which for data rows defaults to the item's hashCode.
        setHasStableIds(true);
    }

    @Override
    public void setItems(List<T> items) {
        // Keeps the first item of each run of equal section ids. The first item always opens a
        // section, whatever its id. An id that returns after another section adds a new
        // entry.
        long lastId = 0;
        sectionHeaders.clear();
        for (T data : items) {
            if (sectionHeaders.isEmpty() || data.getSectionId() != lastId) {
                sectionHeaders.add(data);
                lastId = data.getSectionId();
            }
        }
        super.setItems(items);
    }

    /**
     * The last data row has no next item, so it falls through to the inherited rule. Example: with
     * ids 1, 1, 2, row 1 loses its divider and row 0 keeps it.
     */
    @Override
    protected boolean shouldShowDivider(int dataPosition, int type, RecyclerView recyclerView) {
        T currentData = getItem(dataPosition);
        T nextData = getItem(dataPosition + 1);
        if (nextData != null && nextData.getSectionId() != currentData.getSectionId()) {
            return false;
        }
        return super.shouldShowDivider(dataPosition, type, recyclerView);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        long lastId = -1;
        int sectionIndex = -1;
        for (int i = 0; i < getDataCount(); i++) {
            if (lastId != getItem(i).getSectionId()) {
                sectionIndex++;
                lastId = getItem(i).getSectionId();
            }
            if (i == position) {
                return sectionIndex;
            }
        }
        return sectionIndex;
    }

    @Override
    public Object[] getSections() {
        return sectionHeaders.toArray();
    }

    protected abstract int getHeaderLayoutResId();

    protected abstract ViewHolderBase createViewHolder(View view);

    public StickyHeadersAdapter<ViewHolderBase> getStickyHeadersAdapter() {
        return stickyAdapter;
    }
}

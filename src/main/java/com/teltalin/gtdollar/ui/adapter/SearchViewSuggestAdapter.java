/*
 * Shows saved search queries as suggestions, one text row per cursor row. CursorAdapter calls
 * newView to inflate a row when it has none to reuse, and bindView to fill that row from the
 * cursor's current position.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.search.SearchHistory;

public class SearchViewSuggestAdapter extends CursorAdapter {

    public SearchViewSuggestAdapter(Context context, Cursor cursor) {
        // The true flag asks CursorAdapter to requery automatically when the cursor's content
        // changes.
        super(context, cursor, true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the list adds the returned row to parent itself.
        return inflater.inflate(R.layout.item_search_suggest, parent, false);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView text1 = (TextView) view.findViewById(R.id.tv_item);
        // Extract properties from cursor
        SearchHistory item = SearchHistory.fromCursor(cursor);
        // The row shows only the query text of the SearchHistory read from the cursor's current
        // position.
        text1.setText(item.getQuery());
    }
}

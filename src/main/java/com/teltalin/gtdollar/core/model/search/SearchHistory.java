/*
 * Models one saved search query for a user, read either from a database cursor or from JSON
 * through Gson, and turned back into a row of column values. COLUMN_NAMES and toRowValues share
 * one column order, so a row built here lines up with the names by index.
 */
package com.teltalin.gtdollar.core.model.search;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchHistory {

    /**
     * Index i of toRowValues holds the value for COLUMN_NAMES[i]; keep both in the same order.
     */
    public static final String[] COLUMN_NAMES = {
            "_id",
            "userId",
            "query",
            "count",
            "type"
    };

    /**
     * Not exposed to Gson, so an object parsed from JSON keeps 0 until setId is called.
     */
    private int id;

    @Expose
    @SerializedName("userId")
    private final String userId;
    @Expose
    @SerializedName("query")
    private final String query;
    @Expose
    @SerializedName("count")
    private final Integer count;
    @Expose
    @SerializedName("type")
    private final String type;
    /**
     * Filled only from JSON; neither fromCursor nor toRowValues touches it.
     */
    @Expose
    @SerializedName("searchTime")
    private Long searchTime;

    private SearchHistory(int id, String userId, String query, int count, String type) {
        this.id = id;
        this.userId = userId;
        this.query = query;
        this.count = count;
        this.type = type;
    }

    /**
     * Looks up each column by name, so the cursor's column order does not matter; the cursor must
     * already be positioned on a row.
     */
    public static SearchHistory fromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String query = cursor.getString(cursor.getColumnIndex("query"));
        int count = cursor.getInt(cursor.getColumnIndex("count"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        return new SearchHistory(id, userId, query, count, type);
    }

    private int getId() {
        return id;
    }

    private String getUserId() {
        return userId;
    }

    private String getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Id and count are written as strings, and searchTime is not part of the row.
     */
    public Object[] toRowValues() {
        Object[] values = new Object[COLUMN_NAMES.length];
        values[0] = Integer.toString(getId());
        values[1] = getUserId();
        values[2] = getQuery();
        values[3] = Integer.toString(getCount());
        values[4] = getType();
        return values;
    }

    public String getQuery() {
        return query;
    }

    public Integer getCount() {
        return this.count;
    }

    /**
     * When the query was last searched, in ms; 0 when the server sent no time (rows read from the
     * database have none), so the result can always be compared.
     */
    public Long getSearchTime() {
        return searchTime != null ? searchTime : 0L;
    }

    @Override
    public String toString() {
        String result = "_id = " + this.id + "; ";
        result += "userId = " + this.userId + "; ";
        result += "query = " + this.query + "; ";
        result += "count = " + this.count + "; ";
        result += "type = " + this.type;
        return result;
    }
}

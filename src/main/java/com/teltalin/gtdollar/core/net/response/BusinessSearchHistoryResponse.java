/*
 * Gson reads the JSON "payload" array into SearchHistory entries; the field begins as an empty
 * ArrayList, so getHistory returns an empty list rather than null when no payload key is present.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.search.SearchHistory;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;

public class BusinessSearchHistoryResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private final ArrayList<SearchHistory> history = new ArrayList<>();

    public ArrayList<SearchHistory> getHistory() {
        return this.history;
    }
}

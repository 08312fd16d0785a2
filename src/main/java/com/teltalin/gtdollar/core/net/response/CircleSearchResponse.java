/*
 * Gson reads the "payload" array into a list of Circle search results on top of the BaseResponse
 * fields.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchResponse extends BaseResponse {
    /**
     * Empty by default, so getSearchResults returns an empty list rather than null when the
     * payload key is missing.
     */
    @SerializedName(value = "payload")
    @Expose
    private List<Circle> searchResults = new ArrayList<>();

    public List<Circle> getSearchResults() {
        return searchResults;
    }
}

/*
 * Gson reads the JSON "payload" array into BusinessPickUpPointNodeAirport entries, which
 * getAirportNodes returns as the live list held by this response.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeAirport;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessPickUpAirportResponse extends BaseResponse {

    /**
     * Starts as an empty list, so a response without a "payload" key yields an empty list instead
     * of null.
     */
    @Expose
    @SerializedName("payload")
    private final List<BusinessPickUpPointNodeAirport> airportNodes = new ArrayList<>();

    public List<BusinessPickUpPointNodeAirport> getAirportNodes() {
        return this.airportNodes;
    }
}

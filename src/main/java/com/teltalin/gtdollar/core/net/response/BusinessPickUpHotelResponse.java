/*
 * The JSON "payload" array is parsed by Gson into BusinessPickUpPointNodeHotel entries;
 * getHotelNodes returns that same list object.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeHotel;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessPickUpHotelResponse extends BaseResponse {

    /**
     * Initialised empty, so when the "payload" key is missing callers get an empty list rather
     * than null.
     */
    @Expose
    @SerializedName("payload")
    private final List<BusinessPickUpPointNodeHotel> hotelNodes = new ArrayList<>();

    public List<BusinessPickUpPointNodeHotel> getHotelNodes() {
        return this.hotelNodes;
    }
}

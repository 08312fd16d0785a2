package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills this list from the JSON "payload" array of Business objects; the field starts as an
 * empty ArrayList, so getBusinessList returns an empty list, not null, when the key is missing.
 */
public class BusinessHotelSearchHotelResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private final List<Business> hotels = new ArrayList<>();

    public List<Business> getBusinessList() {
        return this.hotels;
    }
}

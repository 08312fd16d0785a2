/*
 * Gson fills two values from the response JSON: the "payload" object as a Business and the "info"
 * key as an Integer, each returned by its own getter.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BusinessGetResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private Business business;

    /**
     * Boxed Integer, so a missing "info" key leaves null here rather than 0; callers unboxing it
     * must check for null first.
     */
    @Expose
    @SerializedName(value = "info")
    private Integer info;

    public Business getBusiness() {
        if (business == null) {
            return null;
        } else {
            return business;
        }
    }

    public Integer getInfo() {
        return info;
    }
}

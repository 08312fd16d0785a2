/*
 * The JSON "payload" here is a single Business object, not an array; getBusiness returns it, or
 * null when absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

@SuppressWarnings("unused")
public class BusinessListResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private Business business;

    public Business getBusiness() {
        return business;
    }
}

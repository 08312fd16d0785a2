/*
 * Gson reads the JSON "payload" object into a Business; getBusiness hands back that field
 * unchanged, so it gives null when the response had no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BusinessCreateResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private Business business;

    public Business getBusiness() {
        if (business == null) {
            return null;
        } else {
            return business;
        }
    }
}

/*
 * Gson maps the JSON "payload" object to a BusinessInsight, returned by getInsight; it stays null
 * when the server sends no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

@SuppressWarnings("unused")
public class BusinessViewResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private BusinessInsight insight;

    public BusinessInsight getInsight() {
        return this.insight;
    }
}

/*
 * Gson maps the JSON "payload" object to a BusinessService, which getService returns, or null when
 * the response has no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BusinessServiceDetailResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private BusinessService service;

    public BusinessService getService() {
        return this.service;
    }


}

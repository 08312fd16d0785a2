/*
 * Gson reads the JSON "payload" array into a list of BusinessService; the field has no
 * initialiser, so getServices returns null when the key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class BusinessServicesListResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<BusinessService> services;

    public List<BusinessService> getServices() {
        return this.services;
    }

}

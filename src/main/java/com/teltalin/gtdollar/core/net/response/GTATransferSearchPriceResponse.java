/*
 * Gson reads the "payload" object into a single BusinessService, which getData returns.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTATransferSearchPriceResponse extends BaseResponse {
    /**
     * Null when the payload key is absent.
     */
    @SerializedName(value = "payload")
    @Expose
    private BusinessService service;

    public BusinessService getData() {
        return service;
    }
}

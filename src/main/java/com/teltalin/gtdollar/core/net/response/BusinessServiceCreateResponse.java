/*
 * Gson reads the JSON "payload" object into a BusinessService, and a helper checks the inherited
 * errors for a credit-limit marker.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.JsonError;
import com.teltalin.util.util.Utils;

@SuppressWarnings("unused")
public class BusinessServiceCreateResponse extends BaseResponse  {

    @Expose
    @SerializedName("payload")
    private BusinessService service;

    public BusinessService getService() {
        return this.service;
    }

    /**
     * Returns true at the first error whose info equals "credit_limit_low", otherwise false;
     * getErrors() must return a non-null list here, since it is iterated directly.
     */
    public boolean hasCreditLimitLow() {
        for (JsonError error: getErrors()) {
            if (Utils.objectsEqual(error.getInfo(), "credit_limit_low"))
                return true;
        }
        return false;
    }
}

/*
 * Gson maps the JSON "payload" object onto a BusinessAppOffer, which getOffer returns as is, or
 * null when the response carried no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessAppOffer;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BusinessAppOfferResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private BusinessAppOffer offer;

    public BusinessAppOffer getOffer() {
        return offer;
    }
}

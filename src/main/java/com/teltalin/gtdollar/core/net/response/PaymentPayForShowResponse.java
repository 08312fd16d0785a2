/*
 * Carries a PaymentPrice read from the "payload" key; getData returns it, or null when the reply
 * had no such key.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentPrice;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentPayForShowResponse
//

public class PaymentPayForShowResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentPrice price;

    public PaymentPrice getData() {
        return price;
    }

}

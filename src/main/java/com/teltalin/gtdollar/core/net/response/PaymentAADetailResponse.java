/*
 * Carries the reply holding a PaymentAADetail, read by Gson from the "payload" key; getAaDetail
 * returns it unchanged, or null if the reply had none.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentAADetailResponse
//

public class PaymentAADetailResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentAADetail aaDetail;

    public PaymentAADetail getAaDetail() {
        return aaDetail;
    }

}

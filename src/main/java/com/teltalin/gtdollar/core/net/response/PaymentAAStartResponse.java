/*
 * Deserializes the AA start reply into the same PaymentAADetail type the detail reply uses,
 * exposed through getAaDetail, which gives null when "payload" is absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentAAStartResponse
//

public class PaymentAAStartResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentAADetail aaDetail;

    public PaymentAADetail getAaDetail() {
        return aaDetail;
    }

}

/*
 * Carries the PaymentWithdrawInfo the server sends under "payload" for a withdraw-fee query;
 * getData returns it, or null when absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentWithdrawInfo;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentWithdrawFeeResponse
//

public class PaymentWithdrawFeeResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentWithdrawInfo withdrawInfo;

    public PaymentWithdrawInfo getData() {
        return withdrawInfo;
    }

}

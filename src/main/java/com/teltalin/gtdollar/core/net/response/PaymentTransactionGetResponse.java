/*
 * Carries one PaymentTransaction read from the "payload" key; getTransaction returns that object
 * unchanged, or null when the reply had no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentTransactionGetResponse
//

public class PaymentTransactionGetResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentTransaction transaction;

    public PaymentTransaction getTransaction() {
        return transaction;
    }

}

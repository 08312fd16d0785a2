/*
 * Carries one PaymentCreditTransaction parsed from "payload"; getCreditTransaction returns it, or
 * null when the reply had no payload key.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class PaymentCreditTransactionGetResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentCreditTransaction creditTransaction;

    public PaymentCreditTransaction getCreditTransaction() {
        return creditTransaction;
    }
}

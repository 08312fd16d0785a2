/*
 * Holds the PaymentCreditApplication that the server sends under "payload" in reply to applying
 * for credit; getCreditApplication returns it, or null if missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class PaymentApplyCreditApplicationResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentCreditApplication creditApplication;

    public PaymentCreditApplication getCreditApplication() {
        return creditApplication;
    }

}

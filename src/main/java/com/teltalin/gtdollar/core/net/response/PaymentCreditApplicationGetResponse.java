/*
 * Carries a fetched PaymentCreditApplication, deserialized from the "payload" key; it is the same
 * type the apply reply returns, so both paths yield one model. getCreditApplication returns null
 * if the key was missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentCreditApplicationGetResponse
//

public class PaymentCreditApplicationGetResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentCreditApplication creditApplication;

    public PaymentCreditApplication getCreditApplication() {
        return creditApplication;
    }

}

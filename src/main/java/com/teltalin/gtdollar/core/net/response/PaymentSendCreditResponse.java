/*
 * Carries the result of sending credit as a PaymentTransferResult under "payload", the same type
 * PaymentTransferResponse uses; getTransferResult returns null if the key was absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentTransferResult;
import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

///////////////////////////////////////////////////////
// PaymentSendCreditResponse
//

public class PaymentSendCreditResponse extends PaymentBaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentTransferResult transferResult;

    public PaymentTransferResult getTransferResult() {
        return transferResult;
    }

}

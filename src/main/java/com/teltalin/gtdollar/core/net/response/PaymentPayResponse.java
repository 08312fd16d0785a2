/*
 * Deserializes a payment reply with two top-level keys: "payload" into a PaymentPay and "warning"
 * into a PaymentPayWarning. They are read independently, so either getter can return null while
 * the other returns an object.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentPay;
import com.teltalin.gtdollar.core.model.payment.PaymentPayWarning;
import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

///////////////////////////////////////////////////////
// PaymentPayResponse
//

public class PaymentPayResponse extends PaymentBaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentPay pay;

    @Expose
    @SerializedName("warning")
    private PaymentPayWarning warning;

    public PaymentPay getPay() {
        return pay;
    }

    public PaymentPayWarning getWarning() {
        return warning;
    }

}

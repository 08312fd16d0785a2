/*
 * Reads a "payload" object with a numeric "creditLimit" key into a private holder and exposes that
 * number through getCreditLimit.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class PaymentCreditLimitResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentCreditLimitResult payload;

    /**
     * creditLimit is a primitive double, so a payload lacking that key yields 0.0 rather than
     * null.
     */
    public double getCreditLimit() {
        return payload.creditLimit;
    }

    private class PaymentCreditLimitResult {
        @Expose
        @SerializedName("creditLimit")
        private double creditLimit;

    }

}

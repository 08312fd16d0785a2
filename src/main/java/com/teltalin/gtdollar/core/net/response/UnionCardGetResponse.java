/*
 * Parses a card lookup response from two top-level keys: "payload" into the card itself and "info"
 * into a separate PaymentUnionCardInfo. Each is exposed by its own getter, and either one is null
 * when its key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCardInfo;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UnionCardGetResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentUnionCard paymentUnionCard;

    /**
     * Comes from the "info" key beside "payload", not from inside it.
     */
    @Expose
    @SerializedName("info")
    private PaymentUnionCardInfo paymentUnionCardInfo;

    public PaymentUnionCard getUnionCard() {
        return paymentUnionCard;
    }

    public PaymentUnionCardInfo getUnionCardInfo() {
        return paymentUnionCardInfo;
    }
}

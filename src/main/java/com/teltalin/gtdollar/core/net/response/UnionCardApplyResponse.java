/*
 * Parses a card-application response whose "payload" Gson maps to a PaymentUnionCard, read back
 * through getUnionCard.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UnionCardApplyResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentUnionCard paymentUnionCard;

    public PaymentUnionCard getUnionCard() {
        return paymentUnionCard;
    }
}

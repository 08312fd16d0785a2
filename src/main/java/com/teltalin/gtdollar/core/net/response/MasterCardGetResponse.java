/*
 * Gson reads a PaymentMasterCard from "payload" and a PaymentMasterCardInfo from "info", and
 * exposes each through its own getter.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCardInfo;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class MasterCardGetResponse extends BaseResponse {
    //<editor-fold desc="Fields">
    @SerializedName(value = "payload")
    @Expose
    private PaymentMasterCard card;

    /**
     * Parsed independently of the payload key. It is null when the response has no info key.
     */
    @SerializedName(value = "info")
    @Expose
    private PaymentMasterCardInfo cardInfo;
    //</editor-fold>

    //<editor-fold desc="Design">
    public PaymentMasterCard getMasterCard() {
        return card;
    }

    /**
     * Returns the info object as parsed, or null when it was absent.
     */
    public PaymentMasterCardInfo getMasterCardInfo() {
        return cardInfo;
    }
    //</editor-fold>
}

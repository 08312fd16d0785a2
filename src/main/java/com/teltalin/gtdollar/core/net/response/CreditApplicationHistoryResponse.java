/*
 * Gson reads the "payload" array into a list of PaymentCreditApplication entries, which the single
 * getter returns.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class CreditApplicationHistoryResponse extends BaseResponse {
    //<editor-fold desc="Fields">
    @SerializedName(value = "payload")
    @Expose
    private List<PaymentCreditApplication> applications;
    //</editor-fold>

    //<editor-fold desc="Design">
    public List<PaymentCreditApplication> getApplications() {
        // Returns the parsed list without copying it; this is null when the payload key is
        // missing, because the field has no default.
        return applications;
    }
    //</editor-fold>
}

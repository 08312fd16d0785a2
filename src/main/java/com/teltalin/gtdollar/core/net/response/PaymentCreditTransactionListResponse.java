/*
 * Carries a list of PaymentCreditTransaction read from the "payload" array. The field is declared
 * with an empty ArrayList, and getCreditTransactions returns the field's list itself, so edits
 * made by a caller change the response object.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditTransaction;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////
// PaymentCreditTransactionListResponse
//

public class PaymentCreditTransactionListResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<PaymentCreditTransaction> creditTransactions = new ArrayList<PaymentCreditTransaction>();

    public List<PaymentCreditTransaction> getCreditTransactions() {
        return creditTransactions;
    }

}

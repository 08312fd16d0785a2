/*
 * Carries a list of PaymentTransaction from the "payload" array. The field is declared with an
 * empty ArrayList, and getTransactions returns that list itself rather than a copy.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////
// PaymentTransactionListResponse
//

public class PaymentTransactionListResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<PaymentTransaction> transactions = new ArrayList<PaymentTransaction>();

    public List<PaymentTransaction> getTransactions() {
        return transactions;
    }

}

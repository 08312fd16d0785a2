/*
 * Holds a PaymentAccountBalance parsed from the "payload" key on top of BaseResponse's fields;
 * getAccountBalance returns the parsed object as is, or null when the reply carried no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentAccountBalanceResponse
//

public class PaymentAccountBalanceResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PaymentAccountBalance accountBalance;

    public PaymentAccountBalance getAccountBalance() {
        return accountBalance;
    }

}

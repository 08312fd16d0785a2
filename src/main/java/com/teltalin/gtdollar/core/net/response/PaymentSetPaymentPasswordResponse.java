/*
 * Reads the GTUser sent under "payload" in reply to setting a payment password; getUser returns
 * it, or null.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class PaymentSetPaymentPasswordResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    public GTUser getUser() {
        return user;
    }

}

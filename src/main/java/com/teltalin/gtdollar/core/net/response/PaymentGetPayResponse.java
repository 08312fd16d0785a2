/*
 * Reads a bare number under "payload" into a boxed Double, so getPay returns null rather than 0
 * when the key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// PaymentGetPayResponse
//

public class PaymentGetPayResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private Double pay;

    public Double getPay() {
        return pay;
    }

}

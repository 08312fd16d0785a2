/*
 * Carries the reply to order creation: Gson reads the "payload" object into an Order, and getData
 * returns it, or null when the reply had no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// OrderCreateResponse
//

public class OrderCreateResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private Order order;

    public Order getData() {
        return order;
    }

}

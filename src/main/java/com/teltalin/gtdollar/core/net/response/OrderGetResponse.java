/*
 * Carries the reply to an order lookup, with the "payload" object deserialized into an Order that
 * getOrder returns, or null if the key was absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

///////////////////////////////////////////////////////
// OrderGetResponse
//

public class OrderGetResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private Order order;

    public Order getOrder() {
        return order;
    }

}

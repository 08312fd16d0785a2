/*
 * Carries a list of orders read from the "payload" array. The field is declared with an empty
 * ArrayList, and getOrders returns that same list object rather than a copy, so changes made by
 * callers alter the response.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////
// OrderListResponse
//

public class OrderListResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private final List<Order> orders = new ArrayList<Order>();

    public List<Order> getOrders() {
        return orders;
    }

}

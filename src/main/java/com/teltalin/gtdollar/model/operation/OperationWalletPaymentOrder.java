/*
 * Payment operation that carries an Order and is built with type EPaymentOrder, including when
 * fromParcel decodes EPaymentOrderFinance. The order is the last value written and read, and
 * setOrder can replace it after construction.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.order.Order;

public class OperationWalletPaymentOrder extends OperationWalletPayment {

    private Order order;

    OperationWalletPaymentOrder(Parcel in) {
        super(TPaymentType.EPaymentOrder, in);
        order = in.readParcelable(Order.class.getClassLoader());
    }

    public OperationWalletPaymentOrder(Order order) {
        super(TPaymentType.EPaymentOrder);
        this.order = order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(order, flags);
    }
}

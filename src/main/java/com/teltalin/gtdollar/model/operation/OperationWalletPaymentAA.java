/*
 * Payment operation of type EPaymentAA whose payload is a PaymentAADetail, written after the
 * parent's card and payment fields. The package-private parcel constructor is reached through
 * OperationWalletPayment.fromParcel.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;

public class OperationWalletPaymentAA extends OperationWalletPayment {

    private PaymentAADetail detail;

    OperationWalletPaymentAA(Parcel in) {
        super(TPaymentType.EPaymentAA, in);
        detail = in.readParcelable(PaymentAADetail.class.getClassLoader());
    }

    public OperationWalletPaymentAA(PaymentAADetail detail) {
        super(TPaymentType.EPaymentAA);
        this.detail = detail;
    }

    public PaymentAADetail getDetail() {
        return detail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(detail, flags);
    }
}

/*
 * Payment operation of type ETopUpVIP that carries a VIP detail, appended after the parent's
 * fields when parcelled. The package-private parcel constructor is reached from
 * OperationWalletPayment.fromParcel when it decodes the ETopUpVIP code.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.payment.PaymentVIPDetail;

public class OperationWalletPaymentVIP extends OperationWalletPayment {
    private PaymentVIPDetail vipDetail;

    OperationWalletPaymentVIP(Parcel in) {
        super(TPaymentType.ETopUpVIP, in);
        vipDetail = in.readParcelable(PaymentVIPDetail.class.getClassLoader());
    }

    public OperationWalletPaymentVIP(PaymentVIPDetail vipDetail) {
        super(TPaymentType.ETopUpVIP);
        this.vipDetail = vipDetail;
    }

    public PaymentVIPDetail getVipDetail() {
        return vipDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(vipDetail, flags);
    }
}

/*
 * Operation tagged EAAShare that carries a PaymentAADetail. The parcel constructor lets the base
 * read its part first and then reads the detail, matching writeToParcel, which writes the base
 * part before the detail.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.model.operation.base.OperationBase;

public class OperationAAShare extends OperationBase {
    private final PaymentAADetail detail;

    public OperationAAShare(PaymentAADetail detail) {
        super(TOperationType.EAAShare);
        this.detail = detail;
    }

    public OperationAAShare(Parcel in) {
        super(TOperationType.EAAShare, in);
        detail = in.readParcelable(PaymentAADetail.class.getClassLoader());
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

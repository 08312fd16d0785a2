/*
 * Operation tagged ETransferGTT with no fields of its own, so parcelling writes and reads only the
 * base operation fields.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.model.operation.base.OperationBase;

public class OperationWalletTransferGTT extends OperationBase {

    public OperationWalletTransferGTT() {
        super(TOperationType.ETransferGTT);
    }

    public OperationWalletTransferGTT(Parcel in) {
        super(TOperationType.ETransferGTT, in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}

/*
 * Payment operation of type EPaymentCreditApplication that carries a credit application. The
 * parcel constructor is package-private, and OperationWalletPayment.fromParcel uses it. It reads
 * the application after the parent's fields, in the order writeToParcel appends it.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;

public class OperationWalletPaymentCreditApplication extends OperationWalletPayment {

    private PaymentCreditApplication application;

    OperationWalletPaymentCreditApplication(Parcel in) {
        super(TPaymentType.EPaymentCreditApplication, in);
        application = in.readParcelable(PaymentCreditApplication.class.getClassLoader());
    }

    public OperationWalletPaymentCreditApplication(PaymentCreditApplication application) {
        super(TPaymentType.EPaymentCreditApplication);
        this.application = application;
    }

    public PaymentCreditApplication getApplication() {
        return application;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(application, flags);
    }
}

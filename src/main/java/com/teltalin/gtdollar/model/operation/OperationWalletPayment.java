/*
 * Base for payment operations tagged EPayment, adding a payment type code and an optional credit
 * card on top of the base operation fields. Each subclass fixes its payment type in its
 * constructors and appends its own payload after this class's fields. fromParcel turns a stored
 * payment type code into the matching subclass, whose parcel constructor then reads the remaining
 * data.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;

public abstract class OperationWalletPayment extends OperationBase {
    private TPaymentType paymentType;

    private CreditCardInfo creditCard;

    OperationWalletPayment(TPaymentType type) {
        super(TOperationType.EPayment);
        this.paymentType = type;
    }

    /**
     * Reads the credit card right after the base fields. The payment type is supplied by the
     * subclass and is not read from the parcel here.
     */
    OperationWalletPayment(TPaymentType type, Parcel in) {
        super(TOperationType.EPayment, in);
        this.paymentType = type;
        this.creditCard = in.readParcelable(CreditCardInfo.class.getClassLoader());
    }

    /**
     * Reads one int first and picks the subclass from it. Unknown codes map to EPaymentOrder and
     * so also build an order operation. EPaymentOrder and EPaymentOrderFinance both build
     * OperationWalletPaymentOrder, whose constructor sets EPaymentOrder.
     */
    public static OperationBase fromParcel(Parcel in) {
        TPaymentType type = TPaymentType.fromValue(in.readInt());
        switch (type) {
            case EPaymentOrder:
                return new OperationWalletPaymentOrder(in);
            case EPaymentOrderFinance:
                return new OperationWalletPaymentOrder(in);
            case EPaymentCreditApplication:
                return new OperationWalletPaymentCreditApplication(in);
            case EPaymentAA:
                return new OperationWalletPaymentAA(in);
            case ETopUpVIP:
                return new OperationWalletPaymentVIP(in);
        }
        return null;
    }

    public TPaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(TPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setCreditCard(CreditCardInfo creditCard) {
        this.creditCard = creditCard;
    }

    public CreditCardInfo getCreditCard() {
        return creditCard;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(paymentType.getValue());
        dest.writeParcelable(creditCard, flags);
    }

    public enum TPaymentType {
        EPaymentOrder(1),
        EPaymentCreditApplication(2),
        ETopUpVIP(3),
        EPaymentAA(9),
        EPaymentOrderFinance(10);

        private final int value;

        TPaymentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Values are not consecutive: 4 to 8 match no constant and fall back to EPaymentOrder.
         */
        public static TPaymentType fromValue(int value) {
            for (TPaymentType type : TPaymentType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return EPaymentOrder;
        }
    }
}

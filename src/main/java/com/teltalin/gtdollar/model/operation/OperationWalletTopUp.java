/*
 * Top-up operation tagged ETopUp that holds a top-up kind, an amount, an enabled flag and an
 * optional credit card. The card is set after construction through setCreditCard. All four fields
 * are parcelled after the base fields in one fixed order.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;

public class OperationWalletTopUp extends OperationBase {

    private TTopUpType type;

    private Double amount = null;

    private boolean enabled = true;

    private CreditCardInfo creditCard = null;

    /**
     * The amount is auto-boxed from a primitive, so an object built here never holds a null
     * amount.
     */
    public OperationWalletTopUp(TTopUpType type, double amount, boolean enabled) {
        super(TOperationType.ETopUp);
        this.type = type;
        this.amount = amount;
        this.enabled = enabled;
    }

    /**
     * Reads in writeToParcel's order. amount uses readValue, so a null Double survives, and
     * enabled travels as an int where only 1 reads as true.
     */
    public OperationWalletTopUp(Parcel in) {
        super(TOperationType.ETopUp, in);
        type = TTopUpType.fromValue(in.readInt());
        amount = (Double) in.readValue(Double.class.getClassLoader());
        this.enabled = in.readInt() == 1;
        creditCard = in.readParcelable(CreditCardInfo.class.getClassLoader());
    }

    public TTopUpType getType() {
        return type;
    }

    public void setCreditCard(CreditCardInfo creditCard) {
        this.creditCard = creditCard;
    }

    public Double getAmount() {
        return amount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CreditCardInfo getCreditCard() {
        return creditCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type.getValue());
        dest.writeValue(amount);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeParcelable(creditCard, flags);
    }

    public enum TTopUpType {
        ETopUpCommon(0),
        ETopUpPackageSignUp(1),
        ETopUpForMasterCardApply(2),

        ETopUpForUnionCardApply(4),
        ETopUpForUnionCard(5),
        ETopUpForMasterCard(6);

        private final int value;

        TTopUpType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Codes skip 3, so a stored 3, like any other unknown code, reads back as ETopUpCommon.
         */
        public static TTopUpType fromValue(int value) {
            for (TTopUpType type : TTopUpType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ETopUpCommon;
        }
    }
}

/*
 * Pairs a type label with an amount and can be built directly or restored from a Parcel. Both
 * fields are final, and the Parcel layout is the type string followed by the amount.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentVIPDetail implements Parcelable {

    private final String type;
    /**
     * Boxed Double: writeToParcel unboxes it, so an instance built with a null amount throws
     * NullPointerException when written to a Parcel.
     */
    private final Double amount;

    /**
     * Reads the type and then the amount, matching the write order; a restored amount is never
     * null.
     */
    protected PaymentVIPDetail(final Parcel source) {
        this.type = source.readString();
        this.amount = source.readDouble();
    }

    public PaymentVIPDetail(String type, Double amount) {
        this.type = type;
        this.amount = amount;
    }

    public static final Creator<PaymentVIPDetail> CREATOR = new Creator<PaymentVIPDetail>() {

        @Override
        public PaymentVIPDetail[] newArray(int size) {
            return create(size);
        }

        @Override
        public PaymentVIPDetail createFromParcel(Parcel source) {
            return create(source);
        }

        private PaymentVIPDetail create(final Parcel source) {
            return new PaymentVIPDetail(source);
        }

        private PaymentVIPDetail[] create(final int size) {
            return new PaymentVIPDetail[size];
        }

    };

    public Double getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.type);
        dest.writeDouble(this.amount);
    }
}

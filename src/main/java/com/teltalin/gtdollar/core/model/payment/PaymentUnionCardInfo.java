/*
 * Carries three amounts, deposit, fee and total minimum, that Gson reads from JSON and that can be
 * passed between components as a Parcelable. The fields are final and have no setters, so an
 * instance never changes after Gson or the Parcel constructor fills it.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentUnionCardInfo implements Parcelable {

    /**
     * Final with no initializer; apart from the Parcel constructor, only Gson's reflection assigns
     * these fields.
     */
    @Expose
    @SerializedName(value = "deposit")
    private final double deposit;

    @Expose
    @SerializedName(value = "fee")
    private final double fee;

    @Expose
    @SerializedName(value = "totalMinimum")
    private final double totalMinimum;

    /**
     * Reads the three doubles in the same order writeToParcel writes them.
     */
    private PaymentUnionCardInfo(final Parcel source) {
        this.deposit = source.readDouble();
        this.fee = source.readDouble();
        this.totalMinimum = source.readDouble();
    }

    public static final Creator<PaymentUnionCardInfo> CREATOR = new Creator<PaymentUnionCardInfo>() {

        @Override
        public PaymentUnionCardInfo[] newArray(int size) {
            return create(size);
        }

        @Override
        public PaymentUnionCardInfo createFromParcel(Parcel source) {
            return create(source);
        }

        private PaymentUnionCardInfo create(final Parcel source) {
            return new PaymentUnionCardInfo(source);
        }

        private PaymentUnionCardInfo[] create(final int size) {
            return new PaymentUnionCardInfo[size];
        }
    };

    public double getTotalMinimum() {
        return totalMinimum;
    }

    public double getDeposit() {
        return this.deposit;
    }

    public double getFee() {
        return this.fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(this.deposit);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.totalMinimum);
    }
}

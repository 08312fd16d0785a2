/*
 * Carries three amounts for a card request, namely deposit, fee and total minimum, filled from
 * JSON by Gson and passed between Android components as a parcel. The fields are final and the
 * only constructor is private, so values come from Gson or the parcel CREATOR and have no setters.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMasterCardInfo implements Parcelable {

    @Expose
    @SerializedName("deposit")
    private final double deposit;
    @Expose
    @SerializedName("fee")
    private final double fee;
    @Expose
    @SerializedName("totalMinimum")
    private final double totalMinimum;

    public double getTotalMinimum() {
        return totalMinimum;
    }

    /**
     * Reads the three doubles in the exact order writeToParcel writes them: deposit, fee, then
     * totalMinimum. Swapping two reads would silently exchange the amounts.
     */
    private PaymentMasterCardInfo(Parcel in) {
        this.deposit = in.readDouble();
        this.fee = in.readDouble();
        this.totalMinimum = in.readDouble();
    }

    public double getDeposit() {
        return deposit;
    }

    public double getFee() {
        return fee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.deposit);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.totalMinimum);
    }

    public static final Creator<PaymentMasterCardInfo> CREATOR = new Creator<PaymentMasterCardInfo>() {
        @Override
        public PaymentMasterCardInfo createFromParcel(Parcel source) {
            return new PaymentMasterCardInfo(source);
        }

        @Override
        public PaymentMasterCardInfo[] newArray(int size) {
            return new PaymentMasterCardInfo[size];
        }
    };
}

/*
 * Combines a withdrawal fee with nested bank details, filled by Gson from JSON and passed between
 * components as a Parcelable. The bank object is itself a Parcelable and is written inside this
 * one, so both classes must keep their Parcel layouts in step.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentWithdrawInfo implements Parcelable {

    @Expose
    @SerializedName(value = "fee")
    private double fee = 0.0D;

    @Expose
    @SerializedName(value = "bank")
    private PaymentWithdrawBankInfo bank;

    private PaymentWithdrawInfo(final Parcel source) {
        this.fee = source.readDouble();
        // The bank class's loader lets readParcelable find that class's CREATOR; a bank written as
        // null is read back as null.
        this.bank = source.readParcelable(PaymentWithdrawBankInfo.class.getClassLoader());
    }

    public static final Creator<PaymentWithdrawInfo> CREATOR = new Creator<PaymentWithdrawInfo>() {

        @Override
        public PaymentWithdrawInfo[] newArray(int size) {
            return create(size);
        }

        @Override
        public PaymentWithdrawInfo createFromParcel(Parcel source) {
            return create(source);
        }

        private PaymentWithdrawInfo create(final Parcel source) {
            return new PaymentWithdrawInfo(source);
        }

        private PaymentWithdrawInfo[] create(final int size) {
            return new PaymentWithdrawInfo[size];
        }
    };

    public double getFee() {
        return this.fee;
    }

    public PaymentWithdrawBankInfo getBankInfo() {
        return this.bank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeDouble(this.fee);
        // Passes 0 for the nested object rather than forwarding the flags this method received.
        dest.writeParcelable(this.bank, 0);
    }
}

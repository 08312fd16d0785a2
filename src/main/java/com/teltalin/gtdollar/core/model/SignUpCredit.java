/*
 * Holds one credit amount that Gson reads from the "amount" key and that writeToParcel writes as a
 * single double.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpCredit implements Parcelable {
    @Expose
    @SerializedName("amount")
    private double amount;

    /**
     * @return the amount
     */
    public double getAmount() {
        // Being a primitive, the field keeps its default of 0.0 when Gson finds no "amount" key.
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
    }

    public static final Creator<SignUpCredit> CREATOR = new Creator<SignUpCredit>() {
        @Override
        public SignUpCredit createFromParcel(Parcel in) {
            return null;
        }

        @Override
        public SignUpCredit[] newArray(int size) {
            return new SignUpCredit[size];
        }
    };
}

/*
 * Holds one card history row as Gson reads it from JSON and passes it between Android components
 * as a Parcelable; each field stays a string, so nothing here parses the amount or the date.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the MasterCard (virtual card) history: amount as text, currency code, transaction
 * type and date.
 */
public class MasterCardHistory implements Parcelable {

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("transactionType")
    @Expose
    private String transactionType;

    @SerializedName("date")
    @Expose
    private String date;

    public MasterCardHistory() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; swapping either side
     * would put, say, the currency into amount.
     */
    protected MasterCardHistory(Parcel in) {
        this.amount = in.readString();
        this.currency = in.readString();
        this.transactionType = in.readString();
        this.date = in.readString();
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.transactionType);
        dest.writeString(this.date);
    }

    /**
     * Parcel rebuilds instances through the protected constructor.
     */
    public static final Creator<MasterCardHistory> CREATOR = new Creator<MasterCardHistory>() {
        @Override
        public MasterCardHistory createFromParcel(Parcel source) {
            return new MasterCardHistory(source);
        }

        @Override
        public MasterCardHistory[] newArray(int size) {
            return new MasterCardHistory[size];
        }
    };
}

/*
 * Holds one UnionPay card history row as Gson reads it and passes it between Android components as
 * a Parcelable; amount and time stay text and are not parsed here.
 */
package com.teltalin.gtdollar.core.model.UnionPayCard1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the UnionPay card history: amount as text, currency code, transaction type and
 * the time it was made (yyyy-MM-dd HH:mm:ss.SSS).
 */
public class UnionPayCardHistory implements Parcelable {

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("transactionType")
    @Expose
    private String transactionType;

    /**
     * The JSON key is "date" but the field is createdAt; getCreatedAt and getDate both return it.
     */
    @SerializedName("date")
    @Expose
    private String createdAt;

    public UnionPayCardHistory() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them; createdAt is last on both sides,
     * so the two methods must change together.
     */
    protected UnionPayCardHistory(Parcel in) {
        this.amount = in.readString();
        this.currency = in.readString();
        this.transactionType = in.readString();
        this.createdAt = in.readString();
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

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Same value as getCreatedAt; a row whose JSON had no date gives null from both.
     */
    public String getDate() {
        return createdAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.transactionType);
        // writeString accepts null, so a row without a date still parcels and reads back as null.
        dest.writeString(this.createdAt);
    }

    /**
     * Parcel rebuilds instances through the protected constructor.
     */
    public static final Creator<UnionPayCardHistory> CREATOR = new Creator<UnionPayCardHistory>() {
        @Override
        public UnionPayCardHistory createFromParcel(Parcel source) {
            return new UnionPayCardHistory(source);
        }

        @Override
        public UnionPayCardHistory[] newArray(int size) {
            return new UnionPayCardHistory[size];
        }
    };
}

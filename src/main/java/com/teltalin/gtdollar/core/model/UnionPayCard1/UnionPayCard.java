/*
 * Holds one card's number, holder, expiry date and balance, read from JSON through Gson and passed
 * between Android components as a Parcelable in a fixed field order.
 */
package com.teltalin.gtdollar.core.model.UnionPayCard1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnionPayCard implements Parcelable {

    public final static Creator<UnionPayCard> CREATOR = new Creator<UnionPayCard>() {
        @Override
        public UnionPayCard createFromParcel(Parcel source) {
            return new UnionPayCard(source);
        }

        @Override
        public UnionPayCard[] newArray(int size) {
            return new UnionPayCard[size];
        }
    };

    @Expose
    @SerializedName(UnionPayCard.CodingKeys.CARD_NUMBER)
    private String cardNumber;

    @Expose
    @SerializedName(UnionPayCard.CodingKeys.CARD_HOLDER)
    private String cardHolder;

    @Expose
    @SerializedName(UnionPayCard.CodingKeys.EXPIRY_DATE)
    private String expiryDate;

    @Expose
    @SerializedName(UnionPayCard.CodingKeys.BALANCE)
    private Double balance;


    /**
     * Private, so outside this class instances come only from CREATOR or from Gson. Reads in the
     * exact order writeToParcel writes, and readValue returns null for a balance that was written
     * as null.
     */
    private UnionPayCard(Parcel source) {
        this.cardNumber = source.readString();
        this.cardHolder = source.readString();
        this.expiryDate = source.readString();
        this.balance = (Double) source.readValue(Double.class.getClassLoader());
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * A missing balance reads as 0.00 instead of null, so callers can format or compare it
     * directly; the stored field itself stays null.
     */
    public Double getBalance() {
        return balance == null ? 0.00 : balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor. writeValue keeps a null balance distinct from zero
     * inside the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNumber);
        dest.writeString(this.cardHolder);
        dest.writeString(this.expiryDate);
        dest.writeValue(this.balance);
    }

    public static class CodingKeys {
        public static final String CARD_NUMBER = "cardNo";
        public static final String CARD_HOLDER = "cardHolder";
        public static final String EXPIRY_DATE = "expiryDate";
        public static final String BALANCE = "balance";
    }


}

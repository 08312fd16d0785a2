/*
 * Carries one card's number, holder, expiry, balance and active flag, filled by Gson from the
 * matching JSON keys and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order. The boxed balance and active
 * fields may be null, and the getters turn null into 0.0 and false.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MasterCard implements Parcelable {

    @Expose
    @SerializedName("cardNo")
    private String cardNo;

    @Expose
    @SerializedName("cardHolder")
    private String cardHolder;

    @Expose
    @SerializedName("expiryDate")
    private String expiryDate;

    @Expose
    @SerializedName("balance")
    private Double balance;

    @Expose
    @SerializedName("active")
    private Boolean active;


    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected MasterCard(Parcel in) {
        cardNo = in.readString();
        cardHolder = in.readString();
        expiryDate = in.readString();
        // readValue pairs with writeValue, so a null balance comes back as null rather than 0.0.
        balance = (Double) in.readValue(Double.class.getClassLoader());
        // A null active flag was written as the byte 0, so after parcelling it reads back as
        // false, never null.
        active = in.readByte() != 0;
    }


    public static final Creator<MasterCard> CREATOR = new Creator<MasterCard>() {
        @Override
        public MasterCard createFromParcel(Parcel in) {
            return new MasterCard(in);
        }

        @Override
        public MasterCard[] newArray(int size) {
            return new MasterCard[size];
        }
    };

    /**
     * @return the cardNo
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * @return the cardHolder
     */
    public String getCardHolder() {
        return cardHolder;
    }

    /**
     * @return the expiryDate
     */
    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * @return the balance
     */
    public Double getBalance() {
        return balance != null ? balance : 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the active
     */
    public Boolean getActive() {
        return active != null ? active : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(cardHolder);
        dest.writeString(expiryDate);
        dest.writeValue(balance);
        dest.writeByte((byte) (active != null && active ? 1 : 0));
    }
}

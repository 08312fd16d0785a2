/*
 * Holds the currency and the gross and nett amounts of a GTA price, read by Gson and passed as a
 * Parcelable; the amounts stay boxed Double, so one the server left out stays null.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A GTA price: gross and nett amounts in a currency.
 */
class GTAPrice implements Parcelable {

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("gross")
    @Expose
    private Double gross;

    @SerializedName("nett")
    @Expose
    private Double nett;

    public GTAPrice() {
    }

    /**
     * Reads the currency string and then two tagged values, in the order writeToParcel writes
     * them; readValue with the Double class loader returns null where writeValue wrote null.
     */
    protected GTAPrice(Parcel in) {
        this.currency = in.readString();
        this.gross = (Double) in.readValue(Double.class.getClassLoader());
        this.nett = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * May return null; unboxing into double without a check would throw NullPointerException.
     */
    public Double getGross() {
        return gross;
    }

    public Double getNett() {
        return nett;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        dest.writeValue(this.gross);
        dest.writeValue(this.nett);
    }

    public static final Creator<GTAPrice> CREATOR = new Creator<GTAPrice>() {
        @Override
        public GTAPrice createFromParcel(Parcel source) {
            return new GTAPrice(source);
        }

        @Override
        public GTAPrice[] newArray(int size) {
            return new GTAPrice[size];
        }
    };
}

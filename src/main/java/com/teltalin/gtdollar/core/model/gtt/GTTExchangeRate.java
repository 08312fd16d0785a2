/*
 * Holds a currency with its buy and sell rates, as read by Gson from the annotated keys, and
 * parcels the three values for transfer between Android components. The parcel layout is the
 * currency string followed by two plain doubles, read back in the same order.
 */
package com.teltalin.gtdollar.core.model.gtt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTTExchangeRate implements Parcelable {

    @Expose
    @SerializedName(value = "currency")
    private final String currency;
    @Expose
    @SerializedName(value = "buy_rate")
    private final Double buyRate;
    @Expose
    @SerializedName(value = "sell_rate")
    private final Double sellRate;


    protected GTTExchangeRate(Parcel in) {
        this.currency = in.readString();
        // Rates are read back as primitive doubles and boxed into the Double fields, so an
        // unparcelled rate is never null.
        this.buyRate = in.readDouble();
        this.sellRate = in.readDouble();
    }

    public String getCurrency() {
        return this.currency;
    }


    public Double getBuyRate() {
        return this.buyRate;
    }


    public Double getSellRate() {
        return this.sellRate;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // Both rates are unboxed for writeDouble, so they must be non-null here; an instance whose
        // JSON lacked buy_rate or sell_rate throws NullPointerException when parcelled.
        dest.writeDouble(this.buyRate);
        dest.writeDouble(this.sellRate);
    }

    public static final Creator<GTTExchangeRate> CREATOR = new Creator<GTTExchangeRate>() {
        @Override
        public GTTExchangeRate createFromParcel(Parcel in) {
            return new GTTExchangeRate(in);
        }


        @Override
        public GTTExchangeRate[] newArray(int size) {
            return new GTTExchangeRate[size];
        }
    };
}

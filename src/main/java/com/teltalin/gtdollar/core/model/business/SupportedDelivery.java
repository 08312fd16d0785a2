/*
 * Holds one delivery option: an integer type code with a price and a display price. Gson fills it
 * from JSON through the exposed, serialized field names, and it travels between Android components
 * as a Parcelable. The private Parcel constructor reads type, price and displayPrice in the same
 * order writeToParcel writes them. CREATOR wraps that constructor so the platform can rebuild
 * instances and arrays.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportedDelivery
        implements Parcelable {
    @Expose
    @SerializedName(value = "type")
    private int type = 0;
    @Expose
    @SerializedName(value = "price")
    private double price = 0.0f;
    @Expose
    @SerializedName(value = "displayPrice")
    private double displayPrice = 0.0f;

    /**
     * displayPrice keeps its default of 0 here; only the Parcel constructor or Gson
     * deserialization fills it.
     */
    public SupportedDelivery(int type, double price) {
        this.type = type;
        this.price = price;
    }

    public int getType() { return type; }

    public double getPrice() { return price; }

    public double getDisplayPrice() { return displayPrice; }

    /* Parcelable Methods */
    private SupportedDelivery(Parcel in) {
        type = in.readInt();
        price = in.readDouble();
        displayPrice = in.readDouble();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(price);
        dest.writeDouble(displayPrice);
    }

    public static final Creator<SupportedDelivery> CREATOR = new Creator<SupportedDelivery>() {
        @Override
        public SupportedDelivery createFromParcel(Parcel source) {
            return new SupportedDelivery(source);
        }

        @Override
        public SupportedDelivery[] newArray(int size) {
            return new SupportedDelivery[size];
        }
    };
}

/*
 * Gson and Parcelable result of pricing a travel item. It holds the partner's item price plus
 * display price, amount and credit, price and partner price as primitive doubles, and an optional
 * unit price. The Parcel constructor and writeToParcel copy these in one fixed order. getUnitPrice
 * substitutes price when no unit price arrived.
 */
package com.teltalin.gtdollar.core.model.gta.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GTATravel implements Parcelable {
    public static final Creator<GTATravel> CREATOR = new Creator<GTATravel>() {
        @Override
        public GTATravel createFromParcel(Parcel in) {
            return new GTATravel(in);
        }

        @Override
        public GTATravel[] newArray(int size) {
            return new GTATravel[size];
        }
    };
    @Expose
    @SerializedName(value = "partnerInfo")
    private final GTATravelPartnerInfo partnerInfo;
    // As a primitive, this field and the other four doubles below it can never be null, unlike
    // unitPrice.
    @Expose
    @SerializedName(value = "displayPrice")
    private final double displayPrice;
    @Expose
    @SerializedName(value = "displayAmount")
    private final double displayAmount;
    @Expose
    @SerializedName(value = "displayCredit")
    private final double displayCredit;
    @Expose
    @SerializedName(value = "price")
    private final double price;
    @Expose
    @SerializedName(value = "partnerPrice")
    private final double partnerPrice;

    /**
     * Price of one unit as the price check returns it; null when the server sends none.
     */
    @Expose
    @SerializedName("unitPrice")
    private final Double unitPrice;

    private GTATravel(Parcel in) {

        partnerInfo = in.readParcelable(GTATravelPartnerInfo.class.getClassLoader());
        displayPrice = in.readDouble();
        displayAmount = in.readDouble();
        displayCredit = in.readDouble();
        price = in.readDouble();
        partnerPrice = in.readDouble();
        // readValue pairs with writeValue in writeToParcel, so a null unitPrice stays null after a
        // Parcel trip. That keeps the fallback in getUnitPrice working on the rebuilt copy.
        unitPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public GTATravelPartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public double getDisplayAmount() {
        return displayAmount;
    }

    public double getDisplayCredit() {
        return displayCredit;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getPartnerPrice() {
        return partnerPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the constructor: partner info, the five doubles, then unitPrice.
        // The nested partner info is written with flag 0.
        dest.writeParcelable(partnerInfo, 0);
        dest.writeDouble(displayPrice);
        dest.writeDouble(displayAmount);
        dest.writeDouble(displayCredit);
        dest.writeDouble(price);
        dest.writeDouble(partnerPrice);
        dest.writeValue(unitPrice);
    }

    /**
     * Falls back to the price when the server sent no unit price.
     */
    public double getUnitPrice() {
        // For example, with unitPrice null and price 120.0 this returns 120.0; with unitPrice 40.0
        // it returns 40.0 regardless of price.
        return unitPrice != null ? unitPrice : price;
    }
}

/*
 * Holds one price as Gson maps it from JSON and carries it between Android components as a
 * Parcelable. Gson fills the fields from the JSON keys after the public no-arg constructor runs.
 * CREATOR rebuilds an instance from a parcel that writeToParcel produced, through the private
 * Parcel constructor. Within this class only the amount and the markup are read back through
 * getters. The other fields still travel through JSON and parcels, though nothing here reads them.
 */
package com.teltalin.gtdollar.core.model.gta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTAItemPrice implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "value")
    private double value;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "markup")
    private double markup;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "nights")
    private int nights;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "currency")
    private String currency;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "gross")
    private double gross;

    /**
     * The JSON key is spelled "comission" as it stands. The string in SerializedName, not the
     * field name, decides which JSON member fills this field, so renaming the field is harmless
     * but editing the string changes the mapping.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "comission")
    private String commission;

    /**
     * As with commission, the key string "commssionIndicator" is what must match the JSON member;
     * the field name plays no part in the mapping.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "commssionIndicator")
    private String commissionIndicator;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "nett")
    private String nett;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "available")
    private String available;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "includedOfferDiscount")
    private String includedOfferDiscount;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "grossWithoutDiscount")
    private String grossWithoutDiscount;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "noOfferDiscount")
    private String noOfferDiscount;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "rsp")
    private String rsp;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "commissionPercentage")
    private double commissionPercentage;

    /**
     * Sets nothing, so every field starts at 0, 0.0 or null until Gson fills it; a key absent from
     * the JSON keeps that default.
     */
    public GTAItemPrice() {
    }

    /**
     * A parcel carries no field names, only values in sequence. Each read must match writeToParcel
     * in both order and type. If markup were read before value, each field would silently receive
     * the other's number.
     */
    private GTAItemPrice(Parcel p) {
        value = p.readDouble();
        markup = p.readDouble();
        nights = p.readInt();
        currency = p.readString();
        gross = p.readDouble();
        commission = p.readString();
        commissionIndicator = p.readString();
        nett = p.readString();
        available = p.readString();
        includedOfferDiscount = p.readString();
        grossWithoutDiscount = p.readString();
        noOfferDiscount = p.readString();
        rsp = p.readString();
        commissionPercentage = p.readDouble();
    }

    public double getMarkup() {
        return markup;
    }

    /**
     * The price itself (JSON "value"), in the price's own currency.
     */
    public double getAmount() {
        return value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a number or a string, none a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field for field, with the same types: double, double,
        // int, string, double, eight strings, double.
        dest.writeDouble(value);
        dest.writeDouble(markup);
        dest.writeInt(nights);
        dest.writeString(currency);
        dest.writeDouble(gross);
        dest.writeString(commission);
        dest.writeString(commissionIndicator);
        dest.writeString(nett);
        dest.writeString(available);
        dest.writeString(includedOfferDiscount);
        dest.writeString(grossWithoutDiscount);
        dest.writeString(noOfferDiscount);
        dest.writeString(rsp);
        dest.writeDouble(commissionPercentage);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAItemPrice> CREATOR
            = new Parcelable.Creator<GTAItemPrice>() {
        // Delegates to the private Parcel constructor, so the read order lives in one place only.
        @Override
        public GTAItemPrice createFromParcel(Parcel p) {
            return new GTAItemPrice(p);
        }

        @Override
        public GTAItemPrice[] newArray(int size) {
            return new GTAItemPrice[size];
        }
    };

}

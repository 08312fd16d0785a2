/*
 * Holds a GTAItemPrice that Gson fills from the JSON key "itemPrice" and that travels through a
 * Parcel as a nested Parcelable. Unlike the fields of the other models, this field is not final,
 * and setItemPrice can replace it.
 */
package com.teltalin.gtdollar.core.model.gta.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gta.GTAItemPrice;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GTATravelPartnerInfo implements Parcelable {
    public static final Creator<GTATravelPartnerInfo> CREATOR = new Creator<GTATravelPartnerInfo>() {
        @Override
        public GTATravelPartnerInfo createFromParcel(Parcel in) {
            return new GTATravelPartnerInfo(in);
        }

        @Override
        public GTATravelPartnerInfo[] newArray(int size) {
            return new GTATravelPartnerInfo[size];
        }
    };
    @Expose
    @SerializedName(value = "itemPrice")
    private GTAItemPrice itemPrice;

    private GTATravelPartnerInfo(Parcel in) {

        // The class loader of GTAItemPrice lets readParcelable find that class's CREATOR; null
        // reads back as null.
        itemPrice = in.readParcelable(GTAItemPrice.class.getClassLoader());
    }

    // Replaces the price in place, so every holder of this instance sees the new price, and a
    // later writeToParcel writes it.
    public void setItemPrice(GTAItemPrice itemPrice) {
        this.itemPrice = itemPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(itemPrice, 0);
    }
}

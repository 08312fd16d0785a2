/*
 * Holds the partner's side of a hotel result as Gson maps it from JSON: an id, a sharing-bedding
 * string, essential room information and meals. It carries them as a Parcelable nested inside
 * GTAHotel. The one id field serves both getId and getBillNumber. The two nested objects parcel
 * themselves through writeParcelable and readParcelable.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTAHotelPartnerInfo implements Parcelable {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "essentialInformation")
    private final GTAEssentialInformation essentialInformation;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "id")
    private final String id;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "meals")
    private final GTAMeals meals;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "sharingBedding")
    private final String sharingBedding;

    /**
     * The order must match writeToParcel: nested object, string, nested object, string. A nested
     * object written as null is stored as a null class name and read back as null.
     */
    private GTAHotelPartnerInfo(Parcel p) {
        essentialInformation = p.readParcelable(GTAEssentialInformation.class.getClassLoader());
        id = p.readString();
        meals = p.readParcelable(GTAMeals.class.getClassLoader());
        sharingBedding = p.readString();
    }

    /**
     * Returns the same field that getBillNumber returns, so any change to how id is filled changes
     * both results.
     */
    public String getId() {
        return id;
    }

    public String getSharingBedding() {
        return sharingBedding;
    }

    /**
     * The number the order's bill carries for this hotel: the partner's id of the booked hotel.
     */
    public String getBillNumber() {
        return id;
    }

    public GTAEssentialInformation getEssentialInformation() {
        return essentialInformation;
    }

    public GTAMeals getMeals() {
        return meals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(essentialInformation, 0);
        dest.writeString(id);
        dest.writeParcelable(meals, 0);
        dest.writeString(sharingBedding);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAHotelPartnerInfo> CREATOR
            = new Parcelable.Creator<GTAHotelPartnerInfo>() {
        @Override
        public GTAHotelPartnerInfo createFromParcel(Parcel p) {
            return new GTAHotelPartnerInfo(p);
        }

        @Override
        public GTAHotelPartnerInfo[] newArray(int size) {
            return new GTAHotelPartnerInfo[size];
        }
    };
}

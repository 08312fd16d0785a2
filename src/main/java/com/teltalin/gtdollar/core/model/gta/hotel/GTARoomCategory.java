/*
 * Describes one bookable room category as bound by Gson: its texts, item price, confirmation code,
 * meals, room prices, charge conditions, essential information and id. Only the item price has a
 * getter; the rest is kept so it can pass intact through Parcels. Strings and nested Parcelables
 * are interleaved in a fixed twelve-step order that writeToParcel and the private constructor both
 * follow. Adding a field means inserting it at the same place in both.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gta.GTAItemPrice;

public class GTARoomCategory implements Parcelable {

    @SerializedName("deDupRoom")
    @Expose
    private final String deDupRoom;

    @SerializedName("description")
    @Expose
    private final String description;

    @SerializedName("roomDescription")
    @Expose
    private final String roomDescription;

    @SerializedName("itemPrice")
    @Expose
    private final GTAItemPrice itemPrice;

    @SerializedName("offer")
    @Expose
    private final String offer;

    @SerializedName("confirmation")
    @Expose
    private final GTAValueCode confirmation;

    @SerializedName("sharingBedding")
    @Expose
    private final String sharingBedding;

    @SerializedName("meals")
    @Expose
    private final GTAMeals meals;

    @SerializedName("hotelRoomPrices")
    @Expose
    private final GTAHotelRoomPrices hotelRoomPrices;

    @SerializedName("chargeConditions")
    @Expose
    private final GTAChargeConditions chargeConditions;

    @SerializedName("essentialInformation")
    @Expose
    private final GTAEssentialInformation essentialInformation;

    /**
     * Bound from the JSON key id even though the field is named roomId; the field can be renamed
     * as long as the annotation stays.
     */
    @SerializedName("id")
    @Expose
    private final String roomId;

    private GTARoomCategory(Parcel in) {
        deDupRoom = in.readString();
        description = in.readString();
        roomDescription = in.readString();
        // Nested objects are read with their own class's loader so the class name that
        // writeParcelable stored can be resolved to a CREATOR.
        itemPrice = in.readParcelable(GTAItemPrice.class.getClassLoader());
        offer = in.readString();
        confirmation = in.readParcelable(GTAValueCode.class.getClassLoader());
        sharingBedding = in.readString();
        meals = in.readParcelable(GTAMeals.class.getClassLoader());
        hotelRoomPrices = in.readParcelable(GTAHotelRoomPrices.class.getClassLoader());
        chargeConditions = in.readParcelable(GTAChargeConditions.class.getClassLoader());
        essentialInformation = in.readParcelable(GTAEssentialInformation.class.getClassLoader());
        roomId = in.readString();
    }

    public GTAItemPrice getItemPrice() {
        return itemPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deDupRoom);
        dest.writeString(description);
        dest.writeString(roomDescription);
        // Nested objects are written with flags 0, not the incoming flags. Each write here lines
        // up with the read at the same position in the constructor.
        dest.writeParcelable(itemPrice, 0);
        dest.writeString(offer);
        dest.writeParcelable(confirmation, 0);
        dest.writeString(sharingBedding);
        dest.writeParcelable(meals, 0);
        dest.writeParcelable(hotelRoomPrices, 0);
        dest.writeParcelable(chargeConditions, 0);
        dest.writeParcelable(essentialInformation, 0);
        dest.writeString(roomId);
    }

    public static final Parcelable.Creator<GTARoomCategory> CREATOR = new Parcelable.Creator<GTARoomCategory>() {
        @Override
        public GTARoomCategory createFromParcel(Parcel in) {
            return new GTARoomCategory(in);
        }

        @Override
        public GTARoomCategory[] newArray(int size) {
            return new GTARoomCategory[size];
        }
    };
}

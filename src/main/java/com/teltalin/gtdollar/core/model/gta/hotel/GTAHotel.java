/*
 * Holds one hotel search result as Gson maps it from JSON and carries it between Android
 * components as a Parcelable. The result holds city and item codes, location details, nested room
 * categories, rooms and partner info, plus several price figures. Many JSON members are kept as
 * plain strings that only travel through JSON and parcels. getUnitPrice combines the nullable
 * unitPrice with price. The Parcel constructor and writeToParcel share one fixed sequence of
 * twenty-seven values. The last of these goes through writeValue, so a null there survives.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTAHotel implements Parcelable {

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "city")
    private GTAValueCode city;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "item")
    private GTAValueCode item;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "locationDetails")
    private GTALocationDetails locationDetails;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "starRating")
    private String starRating;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hotelRoomPrices")
    private String hotelRoomPrices;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "paxRoomSearchResults")
    private GTARoomSearchResult paxRoomSearchResults;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "chargeConditions")
    private String chargeConditions;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "meals")
    private String meals;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "roomAvailability")
    private String roomAvailability;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "itemPrice")
    private String itemPrice;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "offer")
    private String offer;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "confirmation")
    private String confirmation;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "essentialInformation")
    private String essentialInformation;

    /**
     * Primitive boolean, parcelled as one byte. hasMap and hasImportantInfo beside it are strings
     * and go through writeString instead.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hasExtraInfo")
    private boolean hasExtraInfo;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hasMap")
    private String hasMap;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hasPictures")
    private boolean hasPictures;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hasImportantInfo")
    private String hasImportantInfo;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "recommended")
    private String recommended;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "roomCategories")
    private GTARoomCategories roomCategories;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "hotelRooms")
    private GTAHotelRooms hotelRooms;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "partnerInfo")
    private GTAHotelPartnerInfo partnerInfo;

    /**
     * This and the four price figures below are primitives, so a key missing from the JSON leaves
     * 0.0. When unitPrice is also missing, getUnitPrice returns the 0.0 of price.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "partnerPrice")
    private double partnerPrice;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "displayPrice")
    private double displayPrice;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "displayCredit")
    private double displayCredit;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "displayAmount")
    private double displayAmount;

    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @Expose
    @SerializedName(value = "price")
    private double price;

    /**
     * No-arg constructor for Gson. It sets nothing, so fields start at null, false or 0.0 until
     * the JSON fills them.
     */
    public GTAHotel() {
    }

    /**
     * Price of one unit as the price check returns it; null when the server sends none.
     */
    @Expose
    @SerializedName("unitPrice")
    private Double unitPrice;

    /**
     * Read order mirrors writeToParcel exactly, twenty-six fields, then the unit price. It ends with the two
     * boolean bytes mid-way, three more nested objects, and five doubles at the end.
     */
    private GTAHotel(Parcel p) {
        // Each nested object is read with a class loader able to find its class. An object written
        // as null by writeParcelable comes back as null.
        city = p.readParcelable(GTAValueCode.class.getClassLoader());
        item = p.readParcelable(GTAValueCode.class.getClassLoader());
        locationDetails = p.readParcelable(GTALocationDetails.class.getClassLoader());
        starRating = p.readString();
        hotelRoomPrices = p.readString();
        paxRoomSearchResults = p.readParcelable(GTARoomSearchResult.class.getClassLoader());
        chargeConditions = p.readString();
        meals = p.readString();
        roomAvailability = p.readString();
        itemPrice = p.readString();
        offer = p.readString();
        confirmation = p.readString();
        essentialInformation = p.readString();
        // Turns the bytes back into booleans; any nonzero value is true.
        hasExtraInfo = p.readByte() != 0;
        hasMap = p.readString();
        hasPictures = p.readByte() != 0;
        hasImportantInfo = p.readString();
        recommended = p.readString();
        roomCategories = p.readParcelable(GTARoomCategories.class.getClassLoader());
        hotelRooms = p.readParcelable(GTARoomCategories.class.getClassLoader());
        partnerInfo = p.readParcelable(GTAHotelPartnerInfo.class.getClassLoader());
        partnerPrice = p.readDouble();
        displayPrice = p.readDouble();
        displayCredit = p.readDouble();
        displayAmount = p.readDouble();
        price = p.readDouble();
        // readValue reads the type tag that writeValue put first, so a null comes back as null and
        // a number as a Double. The cast only narrows the returned Object.
        unitPrice = (Double) p.readValue(Double.class.getClassLoader());
    }

    /**
     * The hotel item (code and name) the price is for.
     */
    public GTAValueCode getItemType() {
        return item;
    }

    /**
     * Returns the nested object itself, which is null when neither the JSON nor the parcel carried
     * one.
     */
    public GTARoomCategories getRoomCategories() {
        return roomCategories;
    }

    public GTAHotelPartnerInfo getPartnerInfo() {
        // Gives access to the partner details, among them essential information, meals and the
        // bill number held in GTAHotelPartnerInfo.
        return partnerInfo;
    }

    public double getPartnerPrice() {
        return partnerPrice;
    }

    public double getDisplayPrice() {
        return displayPrice;
    }

    @Override
    public int describeContents() {
        return 0;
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
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class name before its contents, so
        // readParcelable can locate the matching CREATOR. Here each nested object is written with
        // flags 0.
        dest.writeParcelable(city, 0);
        dest.writeParcelable(item, 0);
        dest.writeParcelable(locationDetails, 0);
        dest.writeString(starRating);
        dest.writeString(hotelRoomPrices);
        dest.writeParcelable(paxRoomSearchResults, 0);
        dest.writeString(chargeConditions);
        dest.writeString(meals);
        dest.writeString(roomAvailability);
        dest.writeString(itemPrice);
        dest.writeString(offer);
        dest.writeString(confirmation);
        dest.writeString(essentialInformation);
        // Writes each boolean as one byte, 1 or 0, to match the readByte checks in the
        // constructor.
        dest.writeByte((byte) (hasExtraInfo ? 1 : 0));
        dest.writeString(hasMap);
        dest.writeByte((byte) (hasPictures ? 1 : 0));
        dest.writeString(hasImportantInfo);
        dest.writeString(recommended);
        dest.writeParcelable(roomCategories, 0);
        dest.writeParcelable(hotelRooms, 0);
        dest.writeParcelable(partnerInfo, 0);
        dest.writeDouble(partnerPrice);
        dest.writeDouble(displayPrice);
        dest.writeDouble(displayCredit);
        dest.writeDouble(displayAmount);
        dest.writeDouble(price);
        // writeValue, unlike writeDouble, takes the boxed Double, including null. After
        // unparceling, getUnitPrice can therefore still tell a missing unit price from a present
        // one.
        dest.writeValue(unitPrice);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAHotel> CREATOR
            = new Parcelable.Creator<GTAHotel>() {
        // Android finds this field by the name CREATOR when unparceling a GTAHotel, including when
        // it is nested inside another parcel.
        @Override
        public GTAHotel createFromParcel(Parcel p) {
            return new GTAHotel(p);
        }

        @Override
        public GTAHotel[] newArray(int size) {
            return new GTAHotel[size];
        }
    };

    /**
     * Falls back to the price when the server sent no unit price.
     */
    public double getUnitPrice() {
        // With unitPrice 95.5 and price 120.0 the result is 95.5. With unitPrice null and price
        // 120.0 it is 120.0. Unboxing happens only on the non-null branch, so a null is never
        // unboxed.
        return unitPrice != null ? unitPrice : price;
    }
}

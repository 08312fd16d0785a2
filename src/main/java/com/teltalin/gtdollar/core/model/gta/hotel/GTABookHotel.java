/*
 * Holds the details of one hotel booking as Gson maps them from JSON, and carries them between
 * Android components as a Parcelable. Every field is final and the only constructor reads a
 * parcel. Apart from CREATOR, an instance therefore comes from deserialization and offers no way
 * to change it afterwards. writeToParcel and the Parcel constructor share one fixed order of
 * twenty values. The getters expose the stay dates, the guest names, the child ages, the cots and
 * the remarks.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTABookHotel implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "cityCode")
    private final String cityCode;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "reference")
    private final String reference;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "roomId")
    private final String roomId;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "roomType")
    private final String roomType;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "checkInDate")
    private final String checkInDate;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "checkOutDate")
    private final String checkOutDate;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "adultNames")
    private final String adultNames;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "email")
    private final String email;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "childNames")
    private final String childNames;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "childAges")
    private final String childAges;

    /**
     * Boxed, so JSON may leave it null. A parcel round trip turns that null into 0, because
     * writeToParcel writes 0 in its place and the constructor reads back a plain int.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "cots")
    private final Integer cots;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "country")
    private final String country;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "currency")
    private final String currency;

    /**
     * Boxed for JSON. After unparceling it always holds a number, because readDouble returns a
     * primitive that is boxed on assignment.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "expectedPrice")
    private final Double expectedPrice;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "remarks")
    private final String remarks;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "orderId")
    private final String orderId;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "serviceId")
    private final String serviceId;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "serviceName")
    private final String serviceName;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "unitPrice")
    private final Double unitPrice;

    /**
     * Primitive, so a JSON body without "quantity" leaves it at 0.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "quantity")
    private final int quantity;

    /**
     * Reads the twenty values in exactly the order writeToParcel writes them. cots, expectedPrice,
     * unitPrice and quantity sit at fixed positions among the strings, so moving a field on one
     * side only shifts every later value into the wrong field.
     */
    private GTABookHotel(Parcel p) {
        cityCode = p.readString();
        reference = p.readString();
        roomId = p.readString();
        roomType = p.readString();
        checkInDate = p.readString();
        checkOutDate = p.readString();
        adultNames = p.readString();
        email = p.readString();
        childNames = p.readString();
        childAges = p.readString();
        cots = p.readInt();
        country = p.readString();
        currency = p.readString();
        expectedPrice = p.readDouble();
        remarks = p.readString();
        orderId = p.readString();
        serviceId = p.readString();
        serviceName = p.readString();
        unitPrice = p.readDouble();
        quantity = p.readInt();
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getAdultNames() {
        return adultNames;
    }

    public String getChildNames() {
        return childNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the single string the JSON carries; no splitting into separate ages or conversion to
     * numbers happens here.
     */
    public String getChildAges() {
        return childAges;
    }

    @SuppressWarnings("unused")
    public Integer getCots() {
        return cots;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Writes the fields in declaration order. A new field must be added at the same position here
     * and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(reference);
        dest.writeString(roomId);
        dest.writeString(roomType);
        dest.writeString(checkInDate);
        dest.writeString(checkOutDate);
        dest.writeString(adultNames);
        dest.writeString(email);
        dest.writeString(childNames);
        dest.writeString(childAges);
        dest.writeInt(cots == null ? 0 : cots);
        dest.writeString(country);
        dest.writeString(currency);
        dest.writeDouble(expectedPrice);
        dest.writeString(remarks);
        dest.writeString(orderId);
        dest.writeString(serviceId);
        dest.writeString(serviceName);
        dest.writeDouble(unitPrice);
        dest.writeInt(quantity);
    }

    /**
     * Android looks up this public static field by its name, CREATOR, when unparceling.
     * GTAHotelInfo reaches it through readParcelable.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTABookHotel> CREATOR
            = new Parcelable.Creator<GTABookHotel>() {

        @Override
        public GTABookHotel createFromParcel(Parcel p) {
            return new GTABookHotel(p);
        }

        @Override
        public GTABookHotel[] newArray(int size) {
            return new GTABookHotel[size];
        }
    };
}

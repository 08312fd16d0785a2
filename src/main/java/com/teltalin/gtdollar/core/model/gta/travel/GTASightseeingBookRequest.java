/*
 * Gson and Parcelable model of a sightseeing booking: names and child ages as strings, city,
 * country, departure point and date, currency, prices, item count, order and service ids, time and
 * tour language. Gson fills the final fields from JSON. The Parcel constructor and writeToParcel
 * copy all 21 fields in one fixed order. Boxed numbers that are null are written as zero, so nulls
 * do not survive a Parcel round trip.
 */
package com.teltalin.gtdollar.core.model.gta.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GTASightseeingBookRequest implements Parcelable {
    public static final Creator<GTASightseeingBookRequest> CREATOR = new Creator<GTASightseeingBookRequest>() {
        @Override
        public GTASightseeingBookRequest createFromParcel(Parcel in) {
            return new GTASightseeingBookRequest(in);
        }

        @Override
        public GTASightseeingBookRequest[] newArray(int size) {
            return new GTASightseeingBookRequest[size];
        }
    };
    @Expose
    @SerializedName(value = "adultNames")
    private final String adultNames;
    @Expose
    @SerializedName(value = "childAges")
    private final String childAges;
    @Expose
    @SerializedName(value = "childNames")
    private final String childNames;
    @Expose
    @SerializedName(value = "cityCode")
    private final String cityCode;
    @Expose
    @SerializedName(value = "country")
    private final String country;
    @Expose
    @SerializedName(value = "currency")
    private final String currency;
    @Expose
    @SerializedName(value = "departurePointCode")
    private final String departurePointCode;
    @Expose
    @SerializedName(value = "departureTourDate")
    private final String departureTourDate;
    // Boxed types let Gson leave a missing JSON value as null; the Parcel path cannot preserve
    // that null.
    @Expose
    @SerializedName(value = "displayUnitAmount")
    private final Double displayUnitAmount;
    @Expose
    @SerializedName(value = "displayUnitCredit")
    private final Double displayUnitCredit;
    @Expose
    @SerializedName(value = "email")
    private final String email;
    @Expose
    @SerializedName(value = "expectedPrice")
    private final Double expectedPrice;
    @Expose
    @SerializedName(value = "itemCode")
    private final String itemCode;
    @Expose
    @SerializedName(value = "noOfItems")
    private final Integer noOfItems;
    @Expose
    @SerializedName(value = "orderId")
    private final String orderId;
    @Expose
    @SerializedName(value = "serviceId")
    private final String serviceId;
    @Expose
    @SerializedName(value = "serviceName")
    private final String serviceName;
    @Expose
    @SerializedName(value = "time")
    private final String time;
    @Expose
    @SerializedName(value = "tourLanguage")
    private final String tourLanguage;
    @Expose
    @SerializedName(value = "tourLanguageCode")
    private final String tourLanguageCode;
    @Expose
    @SerializedName(value = "unitPrice")
    private final Double unitPrice;

    // Must read in exactly the order writeToParcel writes, because a Parcel has no field names.
    // Numbers come back through readDouble and readInt and are autoboxed, so after one round trip
    // they are never null.
    private GTASightseeingBookRequest(Parcel in) {

        adultNames = in.readString();
        childAges = in.readString();
        childNames = in.readString();
        cityCode = in.readString();
        country = in.readString();
        currency = in.readString();
        departurePointCode = in.readString();
        departureTourDate = in.readString();
        // A null displayUnitAmount was written as 0.0. It arrives as 0.0, indistinguishable from a
        // real zero amount.
        displayUnitAmount = in.readDouble();
        displayUnitCredit = in.readDouble();
        email = in.readString();
        expectedPrice = in.readDouble();
        itemCode = in.readString();
        // noOfItems pairs with writeInt below; a null count was written as 0 and reads back as 0.
        noOfItems = in.readInt();
        orderId = in.readString();
        serviceId = in.readString();
        serviceName = in.readString();
        time = in.readString();
        tourLanguage = in.readString();
        tourLanguageCode = in.readString();
        unitPrice = in.readDouble();
    }

    public String getDepartureTourDate() {
        return departureTourDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The string writes carry null directly, but each boxed number needs the null check below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adultNames);
        dest.writeString(childAges);
        dest.writeString(childNames);
        dest.writeString(cityCode);
        dest.writeString(country);
        dest.writeString(currency);
        dest.writeString(departurePointCode);
        dest.writeString(departureTourDate);
        // writeDouble takes a primitive, so unboxing a null Double here would throw
        // NullPointerException. The ternary writes 0d instead.
        dest.writeDouble(displayUnitAmount != null ? displayUnitAmount : 0d);
        dest.writeDouble(displayUnitCredit != null ? displayUnitCredit : 0d);
        dest.writeString(email);
        dest.writeDouble(expectedPrice != null ? expectedPrice : 0d);
        dest.writeString(itemCode);
        // For example, a request whose JSON had no noOfItems writes 0, and the copy rebuilt from
        // the Parcel reports 0 items.
        dest.writeInt(noOfItems != null ? noOfItems : 0);
        dest.writeString(orderId);
        dest.writeString(serviceId);
        dest.writeString(serviceName);
        dest.writeString(time);
        dest.writeString(tourLanguage);
        dest.writeString(tourLanguageCode);
        // unitPrice is the last field written and must stay the last field read in the
        // constructor.
        dest.writeDouble(unitPrice != null ? unitPrice : 0d);
    }
}

/*
 * Holds the outcome of a hotel booking as Gson maps it from JSON: a confirmation string, a charged
 * amount, a status and the GTABookHotel found under "bookHotelRequest". It carries them as a
 * Parcelable. Every field is final and the only constructor reads a parcel, so instances come from
 * CREATOR or from deserialization.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTAHotelInfo implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "confirmationNo")
    private final String confirmationNo;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "chargedAmount")
    private final Double chargedAmount;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "status")
    private final Integer status;

    /**
     * The nested request is parcelled through writeParcelable, so one that is null comes back null
     * rather than as an empty object.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "bookHotelRequest")
    private final GTABookHotel bookHotelRequest;

    private GTAHotelInfo(Parcel p) {
        confirmationNo = p.readString();
        // Both values come back non-null after unparceling. A null chargedAmount or status was
        // written as 0, so it returns as 0.
        chargedAmount = p.readDouble();
        status = p.readInt();
        bookHotelRequest = p.readParcelable(GTABookHotel.class.getClassLoader());
    }

    public String getConfirmationNo() {
        return confirmationNo;
    }

    @SuppressWarnings("unused")
    public GTABookHotel getBookHotelRequest() {
        return bookHotelRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmationNo);
        // writeDouble takes a primitive double, so a null chargedAmount is written as 0.
        dest.writeDouble(chargedAmount == null ? 0 : chargedAmount);
        // Status follows the same rule as the amount. Once written, a null status reads back
        // exactly like a real status of 0, so the two cases can no longer be told apart.
        dest.writeInt(status == null ? 0 : status);
        dest.writeParcelable(bookHotelRequest, 0);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAHotelInfo> CREATOR
            = new Parcelable.Creator<GTAHotelInfo>() {

        @Override
        public GTAHotelInfo createFromParcel(Parcel p) {
            return new GTAHotelInfo(p);
        }

        @Override
        public GTAHotelInfo[] newArray(int size) {
            return new GTAHotelInfo[size];
        }
    };
}

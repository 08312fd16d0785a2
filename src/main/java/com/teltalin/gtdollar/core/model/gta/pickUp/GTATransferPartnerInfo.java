/*
 * Groups a transfer's tour vehicle, item price and duration string as Gson reads them from JSON.
 * When written to a Parcel, the vehicle and price go as nested Parcelables and the duration as a
 * string. Getters exist only for the vehicle and the duration.
 */
package com.teltalin.gtdollar.core.model.gta.pickUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GTATransferPartnerInfo implements Parcelable {
    public static final Creator<GTATransferPartnerInfo> CREATOR = new Creator<GTATransferPartnerInfo>() {
        @Override
        public GTATransferPartnerInfo createFromParcel(Parcel in) {
            return new GTATransferPartnerInfo(in);
        }

        @Override
        public GTATransferPartnerInfo[] newArray(int size) {
            return new GTATransferPartnerInfo[size];
        }
    };
    @Expose
    @SerializedName(value = "tourVehicle")
    private final GTATransferTourVehicle tourVehicle;
    @Expose
    @SerializedName(value = "itemPrice")
    private final GTATransferItemPrice itemPrice;
    @Expose
    @SerializedName(value = "duration")
    private final String duration;

    // Reads the vehicle, then the price, then the duration, mirroring writeToParcel. Each nested
    // read uses its own class's loader to locate that class's CREATOR.
    private GTATransferPartnerInfo(Parcel in) {
        tourVehicle = in.readParcelable(GTATransferTourVehicle.class.getClassLoader());
        itemPrice = in.readParcelable(GTATransferItemPrice.class.getClassLoader());
        duration = in.readString();
    }

    public GTATransferTourVehicle getVehicle() {
        return tourVehicle;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested objects with flag 0, so the flags passed in here do not reach them.
        dest.writeParcelable(tourVehicle, 0);
        dest.writeParcelable(itemPrice, 0);
        dest.writeString(duration);
    }
}

/*
 * Holds one set of room prices bound by Gson from the keys hotelRoom, paymentDeadline and
 * essentialInformation, and carries it through Android Parcels. The room list is written first and
 * the two strings after it. The private Parcel constructor reads them back in that same order, so
 * any change to one must be made to the other.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTAHotelRoomPrices implements Parcelable {

    @SerializedName("hotelRoom")
    @Expose
    private List<GTAHotelRoom> hotelRooms;

    @SerializedName("paymentDeadline")
    @Expose
    private String paymentDeadline;

    @SerializedName("essentialInformation")
    @Expose
    private String essentialInformation;

    public GTAHotelRoomPrices() {
    }

    private GTAHotelRoomPrices(Parcel in) {
        // A fresh list is needed because readTypedList fills a list it is given rather than
        // creating one.
        this.hotelRooms = new ArrayList<>();
        in.readTypedList(this.hotelRooms, GTAHotelRoom.CREATOR);
        this.paymentDeadline = in.readString();
        this.essentialInformation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hotelRooms);
        dest.writeString(this.paymentDeadline);
        dest.writeString(this.essentialInformation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTAHotelRoomPrices> CREATOR = new Creator<GTAHotelRoomPrices>() {
        @Override
        public GTAHotelRoomPrices createFromParcel(Parcel in) {
            return new GTAHotelRoomPrices(in);
        }

        @Override
        public GTAHotelRoomPrices[] newArray(int size) {
            return new GTAHotelRoomPrices[size];
        }
    };

}

/*
 * Wraps the hotelRoom array of a Gson-bound response as a list of GTAHotelRoom and passes it
 * through Parcels as one typed list.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTAHotelRooms implements Parcelable {

    @SerializedName("hotelRoom")
    @Expose
    private final List<GTAHotelRoom> hotelRooms = new ArrayList<>();

    private GTAHotelRooms(Parcel in) {
        in.readTypedList(this.hotelRooms, GTAHotelRoom.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list size and then each room; the constructor reads back exactly this layout.
        dest.writeTypedList(this.hotelRooms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTAHotelRooms> CREATOR = new Creator<GTAHotelRooms>() {
        @Override
        public GTAHotelRooms createFromParcel(Parcel in) {
            return new GTAHotelRooms(in);
        }

        @Override
        public GTAHotelRooms[] newArray(int size) {
            return new GTAHotelRooms[size];
        }
    };

}

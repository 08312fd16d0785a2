/*
 * Holds a list of GTAHotel objects read from the "payload" array and can be moved through an
 * Android Parcel. Gson fills the list through the public no-arg constructor. CREATOR rebuilds
 * instances through the private Parcel constructor, whose typed-list read mirrors the typed-list
 * write in writeToParcel.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotel;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GTAHotelCheckResponse extends BaseResponse implements Parcelable {
    public static final Parcelable.Creator<GTAHotelCheckResponse> CREATOR = new Parcelable.Creator<GTAHotelCheckResponse>() {
        @Override
        public GTAHotelCheckResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public GTAHotelCheckResponse parseParcel(Parcel parcel) {
            return new GTAHotelCheckResponse(parcel);
        }

        @Override
        public GTAHotelCheckResponse[] newArray(int i) {
            return allocateArray(i);
        }

        public GTAHotelCheckResponse[] allocateArray(int i) {
            return new GTAHotelCheckResponse[i];
        }
    };
    /**
     * Final and never replaced in the Parcel path: the constructor fills this same list. Gson
     * assigns the parsed list reflectively.
     */
    @SerializedName(value = "payload")
    @Expose
    private final List<GTAHotel> hotels = new ArrayList<>();

    public GTAHotelCheckResponse() {
    }

    private GTAHotelCheckResponse(Parcel parcel) {
        // Fills the existing list in place from the count and entries written by writeTypedList,
        // using GTAHotel.CREATOR for each entry.
        parcel.readTypedList(hotels, GTAHotel.CREATOR);
    }

    public List<GTAHotel> getHotels() {
        return hotels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the element count followed by each hotel, which is the layout readTypedList
        // expects.
        parcel.writeTypedList(hotels);
    }
}

/*
 * Holds one GTAHotel read from the "payload" key and can also be moved through an Android Parcel.
 * Gson fills it through the public no-arg constructor. CREATOR rebuilds it through the private
 * Parcel constructor, which reads back exactly what writeToParcel wrote.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotel;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTAHotelCheckPriceResponse extends BaseResponse implements Parcelable {
    /**
     * Android requires this to unmarshal the type. Each override only delegates to a helper of the
     * same anonymous class.
     */
    public static final Parcelable.Creator<GTAHotelCheckPriceResponse> CREATOR = new Parcelable.Creator<GTAHotelCheckPriceResponse>() {
        @Override
        public GTAHotelCheckPriceResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public GTAHotelCheckPriceResponse parseParcel(Parcel parcel) {
            return new GTAHotelCheckPriceResponse(parcel);
        }

        // For example, newArray(3) yields an array of three null slots.
        @Override
        public GTAHotelCheckPriceResponse[] newArray(int i) {
            return allocateArray(i);
        }

        public GTAHotelCheckPriceResponse[] allocateArray(int i) {
            return new GTAHotelCheckPriceResponse[i];
        }
    };
    @SerializedName(value = "payload")
    @Expose
    private GTAHotel hotel;

    public GTAHotelCheckPriceResponse() {
    }

    /**
     * Reads with GTAHotel's class loader so the framework can resolve the stored class. This read
     * must stay in step with writeToParcel.
     */
    private GTAHotelCheckPriceResponse(Parcel parcel) {
        hotel = parcel.readParcelable(GTAHotel.class.getClassLoader());
    }

    public GTAHotel getData() {
        return hotel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the hotel is written, with flags 0 passed on whatever flags come in.
        parcel.writeParcelable(hotel, 0);
    }
}

/*
 * Holds one booked room line as Gson reads it and passes it between components as a Parcelable;
 * the counts stay boxed, so a missing one is null.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One room of a GTA hotel booking: its code, the number of rooms and extra beds.
 */
public class GTAHotelRoom implements Parcelable {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("numberOfRooms")
    @Expose
    private Integer numberOfRooms;

    @SerializedName("extraBed")
    @Expose
    private Integer extraBed;

    public GTAHotelRoom() {
    }

    /**
     * Reads the code string and then the two tagged values, in the order writeToParcel writes
     * them.
     */
    protected GTAHotelRoom(Parcel in) {
        this.code = in.readString();
        this.numberOfRooms = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraBed = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    /**
     * May return null when the JSON had no numberOfRooms; unboxing it straight to int would throw.
     */
    public Integer getNumberOfRooms() {
        return numberOfRooms;
    }

    public Integer getExtraBed() {
        return extraBed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        // writeValue writes a type tag and allows null, which readValue in the constructor relies
        // on.
        dest.writeValue(this.numberOfRooms);
        dest.writeValue(this.extraBed);
    }

    public static final Creator<GTAHotelRoom> CREATOR = new Creator<GTAHotelRoom>() {
        @Override
        public GTAHotelRoom createFromParcel(Parcel source) {
            return new GTAHotelRoom(source);
        }

        @Override
        public GTAHotelRoom[] newArray(int size) {
            return new GTAHotelRoom[size];
        }
    };
}

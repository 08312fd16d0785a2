/*
 * Holds one transfer vehicle as Gson reads it from JSON and carries it between Android components
 * as a Parcelable. All three values stay text, the passenger limit included.
 */
package com.teltalin.gtdollar.core.model.gta.pickUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Vehicle of a GTA transfer: its code, car type and the most passengers it takes.
 */
public class GTATransferTourVehicle implements Parcelable {

    @SerializedName("vehicleCode")
    @Expose
    private String vehicleCode;

    /**
     * The JSON key "name" fills carType, so the key and the field name differ on purpose.
     */
    @SerializedName("name")
    @Expose
    private String carType;

    /**
     * Kept as a String; callers that need a number must parse it and cope with null or non-numeric
     * text.
     */
    @SerializedName("maxPassengers")
    @Expose
    private String maxPassengers;

    public GTATransferTourVehicle() {
    }

    /**
     * Reads in writeToParcel's order: code, car type, passengers. Reordering either side silently
     * shifts values between fields.
     */
    protected GTATransferTourVehicle(Parcel in) {
        this.vehicleCode = in.readString();
        this.carType = in.readString();
        this.maxPassengers = in.readString();
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getCarType() {
        return carType;
    }

    public String getMaxPassengers() {
        return maxPassengers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vehicleCode);
        dest.writeString(this.carType);
        dest.writeString(this.maxPassengers);
    }

    public static final Creator<GTATransferTourVehicle> CREATOR = new Creator<GTATransferTourVehicle>() {
        @Override
        public GTATransferTourVehicle createFromParcel(Parcel source) {
            return new GTATransferTourVehicle(source);
        }

        @Override
        public GTATransferTourVehicle[] newArray(int size) {
            return new GTATransferTourVehicle[size];
        }
    };
}

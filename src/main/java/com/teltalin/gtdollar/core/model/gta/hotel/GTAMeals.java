/*
 * Holds the meal basis code and its text for a GTA hotel room, read by Gson and passed as a
 * Parcelable.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Meals included with a GTA hotel room: basis code and description.
 */
public class GTAMeals implements Parcelable {

    /**
     * Gson fills this from the JSON key "basis"; the code is kept as sent, with no mapping to a
     * description here.
     */
    @SerializedName("basis")
    @Expose
    private String basis;

    @SerializedName("description")
    @Expose
    private String description;

    public GTAMeals() {
    }

    /**
     * Reads basis then description, the order writeToParcel writes them; both may be null.
     */
    protected GTAMeals(Parcel in) {
        this.basis = in.readString();
        this.description = in.readString();
    }

    public String getBasis() {
        return basis;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.basis);
        dest.writeString(this.description);
    }

    /**
     * Parcel rebuilds instances through the protected constructor.
     */
    public static final Creator<GTAMeals> CREATOR = new Creator<GTAMeals>() {
        @Override
        public GTAMeals createFromParcel(Parcel source) {
            return new GTAMeals(source);
        }

        @Override
        public GTAMeals[] newArray(int size) {
            return new GTAMeals[size];
        }
    };
}

/*
 * Holds the location list of a Gson-bound response as GTAValueCode entries and carries it through
 * Parcels as one typed list.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class GTALocationDetails implements Parcelable {

    @SerializedName("location")
    @Expose
    private List<GTAValueCode> locations;

    public GTALocationDetails() {
    }

    private GTALocationDetails(Parcel in) {
        // createTypedArrayList builds the list itself from the count that writeTypedList below
        // stores, so no list needs to be created first.
        locations = in.createTypedArrayList(GTAValueCode.CREATOR);
    }

    public static final Creator<GTALocationDetails> CREATOR = new Creator<GTALocationDetails>() {
        @Override
        public GTALocationDetails createFromParcel(Parcel in) {
            return new GTALocationDetails(in);
        }

        @Override
        public GTALocationDetails[] newArray(int size) {
            return new GTALocationDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field written, so its layout is all the Parcel constructor reads.
        dest.writeTypedList(locations);
    }
}

/*
 * Wraps the priceRange array of a Gson-bound response as a list of GTAPriceRange and carries it
 * through Parcels as one typed list.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTAPriceRanges implements Parcelable {

    @SerializedName("priceRange")
    @Expose
    private List<GTAPriceRange> priceRanges;

    public GTAPriceRanges() {
    }

    private GTAPriceRanges(Parcel in) {
        // readTypedList fills the list it is given, so one is created here; the no-argument
        // constructor instead leaves the list for Gson to set.
        this.priceRanges = new ArrayList<>();
        in.readTypedList(this.priceRanges, GTAPriceRange.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.priceRanges);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTAPriceRanges> CREATOR = new Creator<GTAPriceRanges>() {
        @Override
        public GTAPriceRanges createFromParcel(Parcel in) {
            return new GTAPriceRanges(in);
        }

        @Override
        public GTAPriceRanges[] newArray(int size) {
            return new GTAPriceRanges[size];
        }
    };

}

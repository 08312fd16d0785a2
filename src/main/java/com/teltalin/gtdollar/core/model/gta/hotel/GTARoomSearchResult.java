/*
 * Wraps the paxRoom array of a Gson-bound response as a list of GTAPAXRoom and carries it through
 * Parcels as one typed list.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTARoomSearchResult implements Parcelable {

    @SerializedName("paxRoom")
    @Expose
    private List<GTAPAXRoom> paxRooms;

    public GTARoomSearchResult() {
    }

    private GTARoomSearchResult(Parcel in) {
        // A new list is needed because readTypedList fills the list it is given; each entry is
        // rebuilt through GTAPAXRoom.CREATOR.
        this.paxRooms = new ArrayList<>();
        in.readTypedList(this.paxRooms, GTAPAXRoom.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.paxRooms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTARoomSearchResult> CREATOR = new Creator<GTARoomSearchResult>() {
        @Override
        public GTARoomSearchResult createFromParcel(Parcel in) {
            return new GTARoomSearchResult(in);
        }

        @Override
        public GTARoomSearchResult[] newArray(int size) {
            return new GTARoomSearchResult[size];
        }
    };

}

/*
 * Holds the roomCategory array of a Gson-bound response as a list of GTARoomCategory. It exposes
 * the list through one getter and carries it through Parcels as a typed list.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GTARoomCategories implements Parcelable {

    @SerializedName("roomCategory")
    @Expose
    private List<GTARoomCategory> roomCategories;


    public GTARoomCategories() {
    }

    private GTARoomCategories(Parcel in) {
        // A new list is made because readTypedList fills an existing list; each entry is rebuilt
        // with GTARoomCategory.CREATOR.
        this.roomCategories = new ArrayList<>();
        in.readTypedList(this.roomCategories, GTARoomCategory.CREATOR);
    }

    public List<GTARoomCategory> getRoomCategoryList() {
        // Returns the held list itself, so a caller that changes it changes this object.
        return roomCategories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.roomCategories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTARoomCategories> CREATOR = new Creator<GTARoomCategories>() {
        @Override
        public GTARoomCategories createFromParcel(Parcel in) {
            return new GTARoomCategories(in);
        }

        @Override
        public GTARoomCategories[] newArray(int size) {
            return new GTARoomCategories[size];
        }
    };

}

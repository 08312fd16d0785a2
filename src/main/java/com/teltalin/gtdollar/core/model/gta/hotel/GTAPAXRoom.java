/*
 * Pairs a room's categories with its room index, bound by Gson from roomCategories and roomIndex,
 * and carries both through Parcels.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class GTAPAXRoom implements Parcelable {

    @SerializedName("roomCategories")
    @Expose
    private final GTARoomCategories roomCategories;

    @SerializedName("roomIndex")
    @Expose
    private final int roomIndex;


    private GTAPAXRoom(Parcel in) {
        // readParcelable takes the GTARoomCategories class loader so it can resolve the class name
        // that writeParcelable stored ahead of the object.
        roomCategories = in.readParcelable(GTARoomCategories.class.getClassLoader());
        roomIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(roomCategories, flags);
        // Written after the categories, matching the constructor's read order.
        dest.writeInt(roomIndex);
    }

    public static final Creator<GTAPAXRoom> CREATOR = new Creator<GTAPAXRoom>() {
        @Override
        public GTAPAXRoom createFromParcel(Parcel in) {
            return new GTAPAXRoom(in);
        }

        @Override
        public GTAPAXRoom[] newArray(int size) {
            return new GTAPAXRoom[size];
        }
    };
}

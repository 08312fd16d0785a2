/*
 * Wraps one GTASightseeingBookRequest, which Gson fills from the JSON key
 * "bookSightseeingRequest". The wrapper carries it through a Parcel as a nested Parcelable.
 */
package com.teltalin.gtdollar.core.model.gta.travel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"WeakerAccess", "unused"})
public class GTASightseeingInfo implements Parcelable {

    public static final Creator<GTASightseeingInfo> CREATOR = new Creator<GTASightseeingInfo>() {
        @Override
        public GTASightseeingInfo createFromParcel(Parcel in) {
            return new GTASightseeingInfo(in);
        }

        @Override
        public GTASightseeingInfo[] newArray(int size) {
            return new GTASightseeingInfo[size];
        }
    };
    @Expose
    @SerializedName(value = "bookSightseeingRequest")
    private final GTASightseeingBookRequest bookSightseeingRequest;

    private GTASightseeingInfo(Parcel in) {

        // The class loader of GTASightseeingBookRequest lets readParcelable find its CREATOR. A
        // null request written as null reads back as null.
        bookSightseeingRequest = in.readParcelable(GTASightseeingBookRequest.class.getClassLoader());
    }

    public GTASightseeingBookRequest getBookSightseeingRequest() {
        return bookSightseeingRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Forwards the caller's flags to the nested request.
        dest.writeParcelable(bookSightseeingRequest, flags);
    }
}

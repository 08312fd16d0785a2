/*
 * Holds the from and to dates of a GTA price as text, read by Gson and passed as a Parcelable;
 * nothing here parses the dates or checks that fromDate comes before toDate.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Dates a GTA price applies to.
 */
class GTADateRange implements Parcelable {

    @SerializedName("fromDate")
    @Expose
    private String fromDate;

    @SerializedName("toDate")
    @Expose
    private String toDate;

    public GTADateRange() {
    }

    /**
     * Reads fromDate then toDate, the order writeToParcel writes them; a swap would invert the
     * range.
     */
    protected GTADateRange(Parcel in) {
        this.fromDate = in.readString();
        this.toDate = in.readString();
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
    }

    /**
     * Parcel rebuilds instances through the protected constructor.
     */
    public static final Creator<GTADateRange> CREATOR = new Creator<GTADateRange>() {
        @Override
        public GTADateRange createFromParcel(Parcel source) {
            return new GTADateRange(source);
        }

        @Override
        public GTADateRange[] newArray(int size) {
            return new GTADateRange[size];
        }
    };
}

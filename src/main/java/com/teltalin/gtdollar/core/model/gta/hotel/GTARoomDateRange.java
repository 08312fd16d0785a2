/*
 * Holds a room's start and end values as Long, bound by Gson from fromDate and toDate, and carries
 * them through Parcels as two longs.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTARoomDateRange implements Parcelable {

    @SerializedName("fromDate")
    @Expose
    private Long fromDate;

    @SerializedName("toDate")
    @Expose
    private Long toDate;

    public GTARoomDateRange() {
    }

    private GTARoomDateRange(Parcel in) {
        // Start is read before end, in the same order they are written; the primitive longs read
        // here are boxed into the Long fields.
        fromDate = in.readLong();
        toDate = in.readLong();
    }

    public long getStartTime() {
        // Unboxes the stored Long; getEndTime does the same for toDate.
        return fromDate;
    }

    public long getEndTime() {
        return toDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fromDate);
        dest.writeLong(this.toDate);
    }

    public static final Creator<GTARoomDateRange> CREATOR = new Creator<GTARoomDateRange>() {
        @Override
        public GTARoomDateRange createFromParcel(Parcel in) {
            return new GTARoomDateRange(in);
        }

        @Override
        public GTARoomDateRange[] newArray(int size) {
            return new GTARoomDateRange[size];
        }
    };

}

/*
 * Ties a date range to a price and a daily average string, bound by Gson from dateRange, price and
 * dailyAverage, and carries them through Parcels.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class GTAPriceRange implements Parcelable {

    @SerializedName("dateRange")
    @Expose
    private final GTADateRange dateRange;

    @SerializedName("price")
    @Expose
    private final GTAPrice price;

    @SerializedName("dailyAverage")
    @Expose
    private final String dailyAverage;

    private GTAPriceRange(Parcel in) {
        // Each nested object is read with its own class's loader so the class name stored by
        // writeParcelable can be resolved. The reads follow the write order of dateRange, price,
        // then dailyAverage.
        dateRange = in.readParcelable(GTADateRange.class.getClassLoader());
        price = in.readParcelable(GTAPrice.class.getClassLoader());
        dailyAverage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dateRange, 0);
        dest.writeParcelable(this.price, 0);
        dest.writeString(this.dailyAverage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTAPriceRange> CREATOR = new Creator<GTAPriceRange>() {
        @Override
        public GTAPriceRange createFromParcel(Parcel in) {
            return new GTAPriceRange(in);
        }

        @Override
        public GTAPriceRange[] newArray(int size) {
            return new GTAPriceRange[size];
        }
    };

}

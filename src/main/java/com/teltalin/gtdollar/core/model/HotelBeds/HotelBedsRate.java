/*
 * Parcelable Gson model carrying one rate key string, read from JSON "rateKey" or from a Parcel.
 * writeToParcel writes only that string and the private constructor reads it back, so
 * HotelBedsPartnerInfo can move its typed list of rates with this CREATOR.
 */
package com.teltalin.gtdollar.core.model.HotelBeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelBedsRate implements Parcelable {
    @Expose
    @SerializedName("rateKey")
    private final String rateKey;

    private HotelBedsRate(Parcel in) {
        rateKey = in.readString();
    }

    public String getRateKey() {
        return rateKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rateKey);
    }

    public static final Creator<HotelBedsRate> CREATOR = new Creator<HotelBedsRate>() {
        @Override
        public HotelBedsRate createFromParcel(Parcel source) {
            return new HotelBedsRate(source);
        }

        @Override
        public HotelBedsRate[] newArray(int size) {
            return new HotelBedsRate[size];
        }
    };
}

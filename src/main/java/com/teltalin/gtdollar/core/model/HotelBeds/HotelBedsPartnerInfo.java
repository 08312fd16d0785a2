/*
 * Parcelable Gson model holding the partner's list of rates from JSON "rates". The list exists as
 * an empty ArrayList before any constructor body runs, so the Parcel constructor can fill it in
 * place with readTypedList and HotelBedsRate.CREATOR. That mirrors writeTypedList in
 * writeToParcel.
 */
package com.teltalin.gtdollar.core.model.HotelBeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HotelBedsPartnerInfo implements Parcelable {
    @Expose
    @SerializedName("rates")
    private final List<HotelBedsRate> rates = new ArrayList<>();

    private HotelBedsPartnerInfo(Parcel in) {
        in.readTypedList(rates, HotelBedsRate.CREATOR);
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes show up in this object.
     */
    public List<HotelBedsRate> getRates() {
        return rates;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(rates);
    }

    public static final Creator<HotelBedsPartnerInfo> CREATOR = new Creator<HotelBedsPartnerInfo>() {
        @Override
        public HotelBedsPartnerInfo createFromParcel(Parcel source) {
            return new HotelBedsPartnerInfo(source);
        }

        @Override
        public HotelBedsPartnerInfo[] newArray(int size) {
            return new HotelBedsPartnerInfo[size];
        }
    };
}

package com.teltalin.util.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A resolved address: the full one-line text plus its country, city and postal code (for AMap
 * results the last is the ad code). Any part may be empty when the geocoder did not give it.
 */
public class GTAddress implements Parcelable {

    private String addressText;

    private String countryName;

    private String cityName;

    private String postalCode;

    public GTAddress(String addressText, String countryName, String cityName, String postalCode) {
        this.addressText = addressText;
        this.countryName = countryName;
        this.cityName = cityName;
        this.postalCode = postalCode;
    }

    /**
     * The full address on one line, e.g. "1 Raffles Place, Singapore, Singapore, 048616".
     */
    public String getAddressText() {
        return addressText;
    }

    public String getCountryName() {
        return countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressText);
        dest.writeString(countryName);
        dest.writeString(cityName);
        dest.writeString(postalCode);
    }

    public static final Creator<GTAddress> CREATOR = new Creator<GTAddress>() {
        @Override
        public GTAddress createFromParcel(Parcel source) {
            return new GTAddress(source);
        }

        @Override
        public GTAddress[] newArray(int size) {
            return new GTAddress[size];
        }
    };

    /**
     * The read order must match writeToParcel.
     */
    private GTAddress(Parcel p) {
        this.addressText = p.readString();
        this.countryName = p.readString();
        this.cityName = p.readString();
        this.postalCode = p.readString();
    }

    public String getCityName() {
        return cityName;
    }

    public String getPostalCode() {
        return postalCode;
    }
}

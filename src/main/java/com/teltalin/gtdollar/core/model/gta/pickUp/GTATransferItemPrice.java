/*
 * Package-private Gson and Parcelable holder for a transfer price's markup and value. Both are
 * kept as the raw strings from the JSON, with no parsing into numbers.
 */
package com.teltalin.gtdollar.core.model.gta.pickUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
class GTATransferItemPrice implements Parcelable {
    public static final Creator<GTATransferItemPrice> CREATOR = new Creator<GTATransferItemPrice>() {
        @Override
        public GTATransferItemPrice createFromParcel(Parcel in) {
            return new GTATransferItemPrice(in);
        }

        @Override
        public GTATransferItemPrice[] newArray(int size) {
            return new GTATransferItemPrice[size];
        }
    };
    @Expose
    @SerializedName(value = "markup")
    private final String markup;
    @Expose
    @SerializedName(value = "value")
    private final String value;

    // Reads markup before value, the same order writeToParcel uses. readString and writeString
    // both carry null, so a missing value stays null across a Parcel.
    private GTATransferItemPrice(Parcel in) {
        markup = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(markup);
        dest.writeString(value);
    }
}

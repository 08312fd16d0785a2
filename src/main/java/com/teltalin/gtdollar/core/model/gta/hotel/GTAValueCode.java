/*
 * Holds a value and code pair, bound by Gson from value and code, and carries both through
 * Parcels. Only the code is exposed through a getter.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTAValueCode implements Parcelable {

    @SerializedName("value")
    @Expose
    private String value;

    @SerializedName("code")
    @Expose
    private String code;

    public GTAValueCode() {
    }

    public String getCode() {
        return code;
    }

    private GTAValueCode(Parcel in) {
        // value is read before code, matching writeToParcel; swapping one order without the other
        // would put each string in the other's field.
        value = in.readString();
        code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(code);
    }

    public static final Creator<GTAValueCode> CREATOR = new Creator<GTAValueCode>() {
        @Override
        public GTAValueCode createFromParcel(Parcel in) {
            return new GTAValueCode(in);
        }

        @Override
        public GTAValueCode[] newArray(int size) {
            return new GTAValueCode[size];
        }
    };

}

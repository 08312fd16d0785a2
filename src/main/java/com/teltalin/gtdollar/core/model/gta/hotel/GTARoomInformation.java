/*
 * Pairs a text with the room date range it applies to, bound by Gson from text and dateRange. It
 * exposes both through getters and carries them through Parcels.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTARoomInformation implements Parcelable {

    @SerializedName("text")
    @Expose
    private final String text;

    @SerializedName("dateRange")
    @Expose
    private final GTARoomDateRange dateRange;

    private GTARoomInformation(Parcel in) {
        text = in.readString();
        // Read after the text, matching writeToParcel; the GTARoomDateRange loader lets the stored
        // class name resolve to its CREATOR.
        dateRange = in.readParcelable(GTARoomDateRange.class.getClassLoader());
    }

    public String getText() {
        return text;
    }

    public GTARoomDateRange getDateRange() {
        return dateRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // Writes the class name and then the range; flags 0 is passed rather than the incoming
        // flags.
        dest.writeParcelable(dateRange, 0);
    }

    public static final Creator<GTARoomInformation> CREATOR = new Creator<GTARoomInformation>() {
        @Override
        public GTARoomInformation createFromParcel(Parcel in) {
            return new GTARoomInformation(in);
        }

        @Override
        public GTARoomInformation[] newArray(int size) {
            return new GTARoomInformation[size];
        }
    };


}

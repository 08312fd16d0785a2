/*
 * Wraps the list of GTARoomInformation entries found under the JSON key "information" and carries
 * it as a Parcelable.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GTAEssentialInformation implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "information")
    private List<GTARoomInformation> information;

    public GTAEssentialInformation() {
    }

    /**
     * readTypedList fills a new list, so a list written as null comes back empty rather than null.
     */
    private GTAEssentialInformation(Parcel p) {
        information = new ArrayList<>();
        p.readTypedList(information, GTARoomInformation.CREATOR);
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show in this object. After Gson
     * it may be null when the key is missing; after unparceling it is never null.
     */
    public List<GTARoomInformation> getRoomInformationList() {
        return information;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(information);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAEssentialInformation> CREATOR
            = new Parcelable.Creator<GTAEssentialInformation>() {
        @Override
        public GTAEssentialInformation createFromParcel(Parcel p) {
            return new GTAEssentialInformation(p);
        }

        @Override
        public GTAEssentialInformation[] newArray(int size) {
            return new GTAEssentialInformation[size];
        }
    };
}

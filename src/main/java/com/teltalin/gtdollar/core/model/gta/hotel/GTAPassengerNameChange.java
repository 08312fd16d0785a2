/*
 * Describes whether a passenger name change is allowed and between which dates and day numbers,
 * bound by Gson and carried through Parcels. The Parcel order is allowable, fromDay, toDay,
 * fromDate, toDate, which differs from the field order. The write method and the private
 * constructor must keep that same sequence.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class GTAPassengerNameChange implements Parcelable {

    @SerializedName("allowable")
    @Expose
    private boolean allowable;

    @SerializedName("fromDate")
    @Expose
    private String fromDate;

    @SerializedName("fromDay")
    @Expose
    private int fromDay;

    @SerializedName("toDate")
    @Expose
    private String toDate;

    @SerializedName("toDay")
    @Expose
    private int toDay;

    public GTAPassengerNameChange() {
    }

    private GTAPassengerNameChange(Parcel in) {
        // The flag travels as one byte: writeToParcel stores 1 for true and 0 for false. Any
        // nonzero byte reads back as true, so true is written as 1 and 1 reads back as true.
        allowable = in.readByte() != 0;
        fromDay = in.readInt();
        toDay = in.readInt();
        fromDate = in.readString();
        toDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowable ? 1 : 0));
        dest.writeInt(fromDay);
        dest.writeInt(toDay);
        dest.writeString(fromDate);
        dest.writeString(toDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTAPassengerNameChange> CREATOR = new Creator<GTAPassengerNameChange>() {
        @Override
        public GTAPassengerNameChange createFromParcel(Parcel in) {
            return new GTAPassengerNameChange(in);
        }

        @Override
        public GTAPassengerNameChange[] newArray(int size) {
            return new GTAPassengerNameChange[size];
        }
    };

}

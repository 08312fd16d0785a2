/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing. A round trip through a Parcel therefore just yields a new empty instance.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

class GTASpecialOffer implements Parcelable {

    private GTASpecialOffer(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GTASpecialOffer> CREATOR = new Creator<GTASpecialOffer>() {
        @Override
        public GTASpecialOffer createFromParcel(Parcel in) {
            return new GTASpecialOffer(in);
        }

        @Override
        public GTASpecialOffer[] newArray(int size) {
            return new GTASpecialOffer[size];
        }
    };

}

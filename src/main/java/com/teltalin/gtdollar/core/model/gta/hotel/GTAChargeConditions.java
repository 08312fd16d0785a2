/*
 * Holds the charge conditions of a hotel offer as Gson maps them from JSON: a list of
 * GTAChargeCondition, a lead-time string, one GTAPassengerNameChange and a list of
 * GTASpecialOffer. It carries them as a Parcelable. Each nested type parcels itself, the lists as
 * typed lists and the single object through writeParcelable.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTAChargeConditions implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "chargeCondition")
    private List<GTAChargeCondition> chargeConditions;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "possibleLeadTimeRestrictions")
    private String possibleLeadTimeRestrictions;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "passengerNameChange")
    private GTAPassengerNameChange passengerNameChange;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "specialOffers")
    private List<GTASpecialOffer> specialOffers;

    public GTAChargeConditions() {
    }

    /**
     * The two lists come back differently after a round trip. createTypedArrayList returns null
     * for a list written as null, while readTypedList into a new ArrayList leaves it empty.
     * readParcelable returns null for a name-change object written as null.
     */
    private GTAChargeConditions(Parcel p) {
        chargeConditions = p.createTypedArrayList(GTAChargeCondition.CREATOR);
        possibleLeadTimeRestrictions = p.readString();
        passengerNameChange = p.readParcelable(GTAPassengerNameChange.class.getClassLoader());
        specialOffers = new ArrayList<>();
        p.readTypedList(specialOffers, GTASpecialOffer.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(chargeConditions);
        dest.writeString(possibleLeadTimeRestrictions);
        dest.writeParcelable(passengerNameChange, flags);
        dest.writeTypedList(specialOffers);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAChargeConditions> CREATOR
            = new Parcelable.Creator<GTAChargeConditions>() {
        @Override
        public GTAChargeConditions createFromParcel(Parcel p) {
            return new GTAChargeConditions(p);
        }

        @Override
        public GTAChargeConditions[] newArray(int size) {
            return new GTAChargeConditions[size];
        }
    };
}

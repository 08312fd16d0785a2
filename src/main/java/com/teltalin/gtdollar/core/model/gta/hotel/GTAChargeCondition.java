/*
 * Groups a list of GTACondition entries with type, code, allowable and maximum-charge strings from
 * JSON, and carries them as a Parcelable. It is package-private and appears as an element of the
 * list in GTAChargeConditions, which rebuilds it through CREATOR.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class GTAChargeCondition implements Parcelable {

    /**
     * The JSON key is the singular "condition", yet the field holds the whole list.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    @Expose
    @SerializedName(value = "condition")
    private final List<GTACondition> conditions;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "type")
    private final String type;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "code")
    private final String code;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "allowable")
    private final String allowable;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "maximumPossibleCharge")
    private final String maximumPossibleCharge;


    /**
     * Fills a fresh list with readTypedList. A list written as null arrives here empty rather than
     * null, so after a round trip this field is never null.
     */
    private GTAChargeCondition(Parcel p) {
        conditions = new ArrayList<>();
        p.readTypedList(conditions, GTACondition.CREATOR);
        type = p.readString();
        code = p.readString();
        allowable = p.readString();
        maximumPossibleCharge = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(conditions);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(allowable);
        dest.writeString(maximumPossibleCharge);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTAChargeCondition> CREATOR
            = new Parcelable.Creator<GTAChargeCondition>() {
        @Override
        public GTAChargeCondition createFromParcel(Parcel p) {
            return new GTAChargeCondition(p);
        }

        @Override
        public GTAChargeCondition[] newArray(int size) {
            return new GTAChargeCondition[size];
        }
    };
}

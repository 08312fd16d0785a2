/*
 * One entry in a charge condition's list: from/to day numbers, from/to dates, a currency, an
 * amount, a charge flag and related strings, mapped from JSON by Gson. It parcels itself value by
 * value so that GTAChargeCondition can carry a list of them through readTypedList and
 * writeTypedList.
 */
package com.teltalin.gtdollar.core.model.gta.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class GTACondition implements Parcelable {

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "value")
    private final String value;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "allowable")
    private final String allowable;

    /**
     * Primitive boolean, so it reads false when the JSON omits the key.
     */
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "charge")
    private final boolean charge;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "fromDay")
    private final int fromDay;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "toDay")
    private final int toDay;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "fromDate")
    private final String fromDate;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "toDate")
    private final String toDate;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "currency")
    private final String currency;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "chargeAmount")
    private final double chargeAmount;

    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "chargedBy")
    private final String chargedBy;


    /**
     * Reads the values in the order writeToParcel writes them. The flag comes back from a single
     * byte, where any nonzero value counts as true.
     */
    private GTACondition(Parcel p) {
        value = p.readString();
        allowable = p.readString();
        charge = p.readByte() != 0;
        fromDay = p.readInt();
        toDay = p.readInt();
        fromDate = p.readString();
        toDate = p.readString();
        currency = p.readString();
        chargeAmount = p.readDouble();
        chargedBy = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(allowable);
        // The boolean is stored as one byte, 1 or 0, to pair with the readByte check in the
        // constructor. Writing it at any other width would shift every value after it.
        dest.writeByte((byte) (charge ? 1 : 0));
        dest.writeInt(fromDay);
        dest.writeInt(toDay);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(currency);
        dest.writeDouble(chargeAmount);
        dest.writeString(chargedBy);
    }

    /**
     * GTAChargeCondition hands this CREATOR to readTypedList to rebuild each element of its
     * conditions list.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<GTACondition> CREATOR
            = new Parcelable.Creator<GTACondition>() {
        @Override
        public GTACondition createFromParcel(Parcel p) {
            return new GTACondition(p);
        }

        @Override
        public GTACondition[] newArray(int size) {
            return new GTACondition[size];
        }
    };
}

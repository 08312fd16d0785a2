/*
 * Holds a token value and its expiry string, read from JSON by Gson and parcelled as two strings
 * in value-then-expiry order. Only the value has a getter.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMasterCardToken implements Parcelable {
    @Expose
    @SerializedName("value")
    private String value = "";
    @Expose
    @SerializedName("expiry")
    private String expiry = "";

    /**
     * Reads value then expiry, matching writeToParcel. A null written for either comes back null
     * despite the "" initialisers.
     */
    protected PaymentMasterCardToken(Parcel in) {
        this.value = in.readString();
        this.expiry = in.readString();
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.expiry);
    }

    public static final Creator<PaymentMasterCardToken> CREATOR = new Creator<PaymentMasterCardToken>() {
        @Override
        public PaymentMasterCardToken createFromParcel(Parcel source) {
            return new PaymentMasterCardToken(source);
        }

        @Override
        public PaymentMasterCardToken[] newArray(int size) {
            return new PaymentMasterCardToken[size];
        }
    };
}

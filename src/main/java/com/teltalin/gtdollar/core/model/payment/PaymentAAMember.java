/*
 * Holds one member's user id and full name, mapped from JSON by Gson, and parcels them as two
 * strings in a fixed order; PaymentAADetail reads and writes lists of these through CREATOR.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentAAMember implements Parcelable {

    /**
     * createTypedArrayList in PaymentAADetail calls this once for each list element.
     */
    public static final Parcelable.Creator<PaymentAAMember> CREATOR = new Parcelable.Creator<PaymentAAMember>() {
        @Override
        public PaymentAAMember createFromParcel(Parcel source) {
            return new PaymentAAMember(source);
        }

        @Override
        public PaymentAAMember[] newArray(int size) {
            return new PaymentAAMember[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "userId")
    private final String userId;
    @Expose
    @SerializedName(value = "fullName")
    private final String fullName;
    // endregion

    // region: Constructors
    private PaymentAAMember(Parcel in) {
        // userId then fullName, the same order writeToParcel uses; either may come back null.
        userId = in.readString();
        fullName = in.readString();
    }
    // endregion

    // region: Accessor Methods
    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * 0 means the flattened data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    // endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.fullName);
    }
}

/*
 * Holds four tier price values plus points and a level, mapped from JSON by Gson, and travels
 * inside PaymentAccountBalance as its levelAmount. Its Parcel layout matches BeeCommercePackage
 * except that the fifth value is points instead of fansCount. All six fields are written and read
 * as tagged values in one fixed order.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentGTPackageLevel implements Parcelable {
    public static final Parcelable.Creator<PaymentGTPackageLevel> CREATOR = new Parcelable.Creator<PaymentGTPackageLevel>() {
        @Override
        public PaymentGTPackageLevel createFromParcel(Parcel source) {
            return new PaymentGTPackageLevel(source);
        }

        @Override
        public PaymentGTPackageLevel[] newArray(int size) {
            return new PaymentGTPackageLevel[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "bronze")
    private final Double bronze;

    @Expose
    @SerializedName(value = "silver")
    private final Double silver;

    @Expose
    @SerializedName(value = "gold")
    private final Double gold;

    @Expose
    @SerializedName(value = "platinum")
    private final Double platinum;

    @Expose
    @SerializedName(value = "points")
    private final Integer points;

    @Expose
    @SerializedName(value = "level")
    private final Integer level;
    // endregion

    // region: Constructors
    private PaymentGTPackageLevel(Parcel in) {
        // Order bronze, silver, gold, platinum, points, level must match writeToParcel; readValue
        // restores a value written as null as null.
        bronze = (Double) in.readValue(Double.class.getClassLoader());
        silver = (Double) in.readValue(Double.class.getClassLoader());
        gold = (Double) in.readValue(Double.class.getClassLoader());
        platinum = (Double) in.readValue(Double.class.getClassLoader());
        points = (Integer) in.readValue(Integer.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
    }
    // endregion

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null Doubles and Integers pass through
        // unchanged.
        dest.writeValue(bronze);
        dest.writeValue(silver);
        dest.writeValue(gold);
        dest.writeValue(platinum);
        dest.writeValue(points);
        dest.writeValue(level);
    }
}

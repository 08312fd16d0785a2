/*
 * Holds four tier price values plus a level and a fan count, with each field mapped to a JSON key
 * for Gson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the six fields in one fixed order as tagged values, so null values survive the
 * round trip. There are no setters and the fields are final, so an instance keeps the values it
 * was built with.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class BeeCommercePackage implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel; it hands the parcel to the private
     * constructor.
     */
    public static final Parcelable.Creator<BeeCommercePackage> CREATOR = new Parcelable.Creator<BeeCommercePackage>() {
        @Override
        public BeeCommercePackage createFromParcel(Parcel source) {
            return new BeeCommercePackage(source);
        }

        @Override
        public BeeCommercePackage[] newArray(int size) {
            return new BeeCommercePackage[size];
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
    @SerializedName(value = "level")
    private final Integer level;

    @Expose
    @SerializedName(value = "fansCount")
    private final Integer fansCount;
    // endregion

    private BeeCommercePackage(Parcel in) {
        // Reads bronze, silver, gold, platinum, level, fansCount in the order writeToParcel wrote
        // them; readValue returns null for a value written as null.
        bronze = (Double) in.readValue(Double.class.getClassLoader());
        silver = (Double) in.readValue(Double.class.getClassLoader());
        gold = (Double) in.readValue(Double.class.getClassLoader());
        platinum = (Double) in.readValue(Double.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        fansCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    // region: Accessor Methods

    public Double getBronzePrice() {
        return bronze;
    }

    public Double getSilverPrice() {
        return silver;
    }

    public Double getGoldPrice() {
        return gold;
    }

    public Double getPlatinumPrice() {
        return platinum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getFansCount() {
        return fansCount;
    }
    // endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so a null Double or Integer is written
        // as a null marker rather than failing.
        dest.writeValue(bronze);
        dest.writeValue(silver);
        dest.writeValue(gold);
        dest.writeValue(platinum);
        dest.writeValue(level);
        dest.writeValue(fansCount);
    }
}

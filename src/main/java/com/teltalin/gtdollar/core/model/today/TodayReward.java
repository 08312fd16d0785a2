/*
 * Holds one reward entry as Gson reads it from JSON, with the amount as a number and the rest as
 * text. It parcels the entry in a fixed order for passing between components.
 */
package com.teltalin.gtdollar.core.model.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A red packet (reward) offered today by a business.
 */
public class TodayReward implements Parcelable {

    /**
     * The JSON key "profilePhoto" fills imageUrl.
     */
    @SerializedName("profilePhoto")
    @Expose
    private String imageUrl;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("currency")
    @Expose
    private String currencyCode;

    /**
     * Boxed Double, so a missing key stays null; callers that unbox it must check first.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;

    @SerializedName("businessId")
    @Expose
    private String businessId;

    public TodayReward() {
    }

    protected TodayReward(Parcel in) {
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.currencyCode = in.readString();
        // readValue pairs with writeValue at the same position and keeps null, which writeDouble
        // could not.
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.businessId = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * May return null; see the field.
     */
    public Double getAmount() {
        return amount;
    }

    public String getBusinessId() {
        return businessId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: image, name, currency, amount, business
     * id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.currencyCode);
        dest.writeValue(this.amount);
        dest.writeString(this.businessId);
    }

    public static final Creator<TodayReward> CREATOR = new Creator<TodayReward>() {
        @Override
        public TodayReward createFromParcel(Parcel source) {
            return new TodayReward(source);
        }

        @Override
        public TodayReward[] newArray(int size) {
            return new TodayReward[size];
        }
    };
}

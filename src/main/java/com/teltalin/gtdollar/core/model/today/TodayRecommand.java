/*
 * Gson model for a recommended item with a photo, pricing figures, a currency code, item and shop
 * names and a business id, also passed as a Parcelable. The four numbers are boxed Doubles written
 * with writeValue and read with readValue, so nulls survive a parcel round trip, and their getters
 * substitute 0.0 for null. Both parcel methods use one fixed order, which must change in both
 * together: photo, discount rate, display price, amount, credit, currency, name, shop name,
 * business id.
 */
package com.teltalin.gtdollar.core.model.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayRecommand implements Parcelable {

    @SerializedName("profilePhoto")
    @Expose
    private final String profilePhoto;
    @SerializedName("discountRate")
    @Expose
    private final Double discountRate;
    @SerializedName("displayPrice")
    @Expose
    private final Double displayPrice;
    @SerializedName("displayAmount")
    @Expose
    private final Double displayAmount;
    @SerializedName("displayCredit")
    @Expose
    private final Double displayCredit;
    @SerializedName("currency_code")
    @Expose
    private final String currencyCode;
    @SerializedName("name")
    @Expose
    private final String name;
    @SerializedName("shopname")
    @Expose
    private final String shopName;
    @SerializedName("businessid")
    @Expose
    private final String businessId;


    protected TodayRecommand(Parcel in) {
        profilePhoto = in.readString();
        // readValue returns Object, so each value is cast back to Double; a null written by
        // writeValue reads back as null and the cast passes it through.
        discountRate = (Double) in.readValue(Double.class.getClassLoader());
        displayPrice = (Double) in.readValue(Double.class.getClassLoader());
        displayAmount = (Double) in.readValue(Double.class.getClassLoader());
        displayCredit = (Double) in.readValue(Double.class.getClassLoader());
        currencyCode = in.readString();
        name = in.readString();
        shopName = in.readString();
        businessId = in.readString();
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public Double getDiscountRate() {
        // The int 0 and the Double are promoted to double, so a null rate yields 0.0 boxed as a
        // Double, and the null branch never unboxes the field.
        return discountRate == null ? 0 : discountRate;
    }

    public Double getDisplayPrice() {
        return displayPrice == null ? 0 : displayPrice;
    }

    public Double getDisplayAmount() {
        return displayAmount == null ? 0 : displayAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getDisplayCredit() {
        return displayCredit == null ? 0 : displayCredit;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same sequence the parcel constructor reads; swapping two Double fields
        // here would silently exchange their values.
        dest.writeString(profilePhoto);
        dest.writeValue(discountRate);
        dest.writeValue(displayPrice);
        dest.writeValue(displayAmount);
        dest.writeValue(displayCredit);
        dest.writeString(currencyCode);
        dest.writeString(name);
        dest.writeString(shopName);
        dest.writeString(businessId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TodayRecommand> CREATOR = new Parcelable.Creator<TodayRecommand>() {
        @Override
        public TodayRecommand createFromParcel(Parcel in) {
            return new TodayRecommand(in);
        }

        @Override
        public TodayRecommand[] newArray(int size) {
            return new TodayRecommand[size];
        }
    };
}

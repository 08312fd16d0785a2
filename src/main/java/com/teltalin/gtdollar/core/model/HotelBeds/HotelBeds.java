/*
 * Parcelable Gson model of a hotel price result: six amounts, plus partner info that carries the
 * rate keys. Fields are filled from JSON by their serialized names, or from a Parcel by the
 * private constructor. That constructor has to read in exactly the order writeToParcel writes:
 * partnerInfo, partnerPrice, price, displayPrice, displayAmount, displayCredit, unitPrice. A
 * change on one side without the other puts values into the wrong fields.
 */
package com.teltalin.gtdollar.core.model.HotelBeds;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelBeds implements Parcelable {

    @Expose
    @SerializedName("displayPrice")
    private final double displayPrice;

    @Expose
    @SerializedName("displayAmount")
    private final double displayAmount;

    @Expose
    @SerializedName("displayCredit")
    private final double displayCredit;

    @Expose
    @SerializedName("partnerInfo")
    private final HotelBedsPartnerInfo partnerInfo;

    @Expose
    @SerializedName("partnerPrice")
    private final double partnerPrice;

    @Expose
    @SerializedName("price")
    private final double price;

    /**
     * Price of one unit as the price check returns it; null when the server sends none.
     */
    @Expose
    @SerializedName("unitPrice")
    private final Double unitPrice;

    private HotelBeds(Parcel in) {
        // The nested object comes back through HotelBedsPartnerInfo's own CREATOR, loaded with
        // that class's loader.
        partnerInfo = in.readParcelable(HotelBedsPartnerInfo.class.getClassLoader());
        partnerPrice = in.readDouble();
        price = in.readDouble();
        displayPrice = in.readDouble();
        displayAmount = in.readDouble();
        displayCredit = in.readDouble();
        // readValue pairs with writeValue, which records a null marker, so a missing unit price
        // survives the round trip as null rather than turning into 0.
        unitPrice = (Double) in.readValue(Double.class.getClassLoader());
    }

    public HotelBedsPartnerInfo getPartnerInfo() {
        return partnerInfo;
    }

    public double getPartnerPrice() {
        return partnerPrice;
    }

    public double getPrice() {
        return price;
    }

    public double getDisplayPrice() {
        return displayPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.partnerInfo, 0);
        dest.writeDouble(this.partnerPrice);
        dest.writeDouble(this.price);
        dest.writeDouble(this.displayPrice);
        dest.writeDouble(this.displayAmount);
        dest.writeDouble(this.displayCredit);
        dest.writeValue(unitPrice);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray lets it build typed arrays.
     */
    public static final Creator<HotelBeds> CREATOR = new Creator<HotelBeds>() {
        @Override
        public HotelBeds createFromParcel(Parcel source) {
            return new HotelBeds(source);
        }

        @Override
        public HotelBeds[] newArray(int size) {
            return new HotelBeds[size];
        }
    };

    public double getDisplayAmount() {
        return displayAmount;
    }

    public double getDisplayCredit() {
        return displayCredit;
    }

    /**
     * Falls back to the price when the server sent no unit price.
     */
    public double getUnitPrice() {
        // Example: if unitPrice is null and price is 120.0, this returns 120.0; if unitPrice is
        // 40.0, it returns 40.0 whatever the price is.
        return unitPrice != null ? unitPrice : price;
    }
}

/*
 * Describes an order's delivery as a type code, a price and a display price, read from JSON by
 * Gson and copied to and from a Parcel. writeToParcel and the private Parcel constructor handle
 * the three values in the same order: the int, then the two doubles. writeDouble unboxes each
 * Double, so price and displayPrice must both be non-null before the object is parcelled.
 */
package com.teltalin.gtdollar.core.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDelivery implements Parcelable {
    @SerializedName(value = "type")
    @Expose
    private int type;

    @SerializedName(value = "price")
    @Expose
    private Double price;

    @SerializedName(value = "displayPrice")
    @Expose
    private Double displayPrice;

    public int getType() {
        return type;
    }

    public Double getDisplayPrice() {
        return displayPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeDouble(price);
        dest.writeDouble(displayPrice);
    }

    public static final Creator<OrderDelivery> CREATOR = new Creator<OrderDelivery>()
    {
        @Override
        public OrderDelivery createFromParcel(Parcel source)
        {
            return new OrderDelivery(source);
        }

        @Override
        public OrderDelivery[] newArray(int size)
        {
            return new OrderDelivery[size];
        }
    };

    private OrderDelivery(Parcel parcel)
    {
        type = parcel.readInt();
        price = parcel.readDouble();
        displayPrice = parcel.readDouble();
    }
}

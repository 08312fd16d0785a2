/*
 * Holds one line of an order: a name, service and sku identifiers, a quantity, and unit and total
 * prices on the sender and receiver sides. It is filled from JSON by Gson and carried between
 * components in a Parcel. Every field is final, there are no setters, and the only constructor
 * reads from a Parcel. Order writes a list of items with writeTypedList and reads them back
 * through OrderItem.CREATOR.
 */
package com.teltalin.gtdollar.core.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItem implements Parcelable
{
    @SerializedName(value = "name")
    @Expose
    private final String name;

    @SerializedName(value = "serviceId")
    @Expose
    private final String serviceId;

    @SerializedName(value = "sku")
    @Expose
    private final String sku;

    @SerializedName(value = "quantity")
    @Expose
    private final Integer quantity;

    @SerializedName(value = "unitPrice")
    @Expose
    private final Double unitPrice;

    @SerializedName(value = "displaySenderUnitPrice")
    @Expose
    private final Double displaySenderUnitPrice;

    @SerializedName(value = "displaySenderTotalPrice")
    @Expose
    private final Double displaySenderTotalPrice;

    @SerializedName(value = "displayReceiverUnitPrice")
    @Expose
    private final Double displayReceiverUnitPrice;

    @SerializedName(value = "displayReceiverTotalPrice")
    @Expose
    private final Double displayReceiverTotalPrice;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public Double getDisplaySenderTotalPrice() {
        return displaySenderTotalPrice;
    }

    public Double getDisplaySenderUnitPrice() {
        return displaySenderUnitPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getDisplayReceiverUnitPrice() {
        return displayReceiverUnitPrice;
    }

    public Double getDisplayReceiverTotalPrice() {
        return displayReceiverTotalPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(serviceId);
        dest.writeString(sku);
        // Numbers go through writeValue, which stores a type tag with each value. A null quantity
        // or price therefore stays null, unlike Order, which turns null numbers into 0.
        dest.writeValue(quantity);
        dest.writeValue(unitPrice);
        dest.writeValue(displaySenderUnitPrice);
        dest.writeValue(displaySenderTotalPrice);
        dest.writeValue(displayReceiverUnitPrice);
        dest.writeValue(displayReceiverTotalPrice);
    }

    /**
     * Used by Order's readTypedList to rebuild each item.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>()
    {
        @Override
        public OrderItem createFromParcel(Parcel source)
        {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size)
        {
            return new OrderItem[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes. Each readValue result is cast to its boxed type,
     * which works because the matching write stored that same type or null.
     */
    private OrderItem(Parcel parcel)
    {
        name = parcel.readString();
        serviceId = parcel.readString();
        sku = parcel.readString();
        quantity = (Integer) parcel.readValue(Integer.class.getClassLoader());
        unitPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        displaySenderUnitPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        displaySenderTotalPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        displayReceiverUnitPrice = (Double) parcel.readValue(Double.class.getClassLoader());
        displayReceiverTotalPrice = (Double) parcel.readValue(Double.class.getClassLoader());
    }
}

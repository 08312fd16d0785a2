/*
 * Describes a priced payment: creation and modification times, a business name, status, source and
 * payment type codes, a list of per-item prices, and sender and receiver display amounts. Gson
 * fills the final fields from JSON. The private parcel constructor and writeToParcel move the same
 * fields in one fixed order, delegating each item to PaymentItemPrice's own CREATOR.
 * getItemPriceMap turns the item list into a lookup by service id.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class PaymentPrice implements Parcelable {
    @Expose
    @SerializedName("createdAt")
    private final long createdAt;
    @Expose
    @SerializedName("lastModifiedAt")
    private final long lastModifiedAt;
    @Expose
    @SerializedName("businessName")
    private final String businessName;
    @Expose
    @SerializedName("status")
    private final int status;
    @Expose
    @SerializedName("source")
    private final int source;
    @Expose
    @SerializedName("paymentType")
    private final int paymentType;
    @Expose
    @SerializedName("items")
    private final List<PaymentItemPrice> items;
    @Expose
    @SerializedName("displaySenderPrice")
    private final double displaySenderPrice;
    @Expose
    @SerializedName("displaySenderAmount")
    private final double displaySenderAmount;
    @Expose
    @SerializedName("displaySenderCredit")
    private final double displaySenderCredit;
    @Expose
    @SerializedName("displayReceiverPrice")
    private final double displayReceiverPrice;
    @Expose
    @SerializedName("displayReceiverAmount")
    private final double displayReceiverAmount;
    @Expose
    @SerializedName("displayReceiverCredit")
    private final double displayReceiverCredit;
    @Expose
    @SerializedName("displayReceiverCurrency")
    private final String displayReceiverCurrency;

    /**
     * Currency of the item prices.
     */
    @Expose
    @SerializedName("currency")
    private final String currency;

    /**
     * Must mirror writeToParcel position for position. createTypedArrayList rebuilds the items
     * with PaymentItemPrice.CREATOR, paired with writeTypedList on the writing side, and returns a
     * new list.
     */
    private PaymentPrice(Parcel in) {
        this.createdAt = in.readLong();
        this.lastModifiedAt = in.readLong();
        this.businessName = in.readString();
        this.status = in.readInt();
        this.source = in.readInt();
        this.paymentType = in.readInt();
        this.items = in.createTypedArrayList(PaymentItemPrice.CREATOR);
        this.displaySenderPrice = in.readDouble();
        this.displaySenderAmount = in.readDouble();
        this.displaySenderCredit = in.readDouble();
        this.displayReceiverPrice = in.readDouble();
        this.displayReceiverAmount = in.readDouble();
        this.displayReceiverCredit = in.readDouble();
        this.displayReceiverCurrency = in.readString();
        // The item currency is read last, after displayReceiverCurrency. Swapping the two reads
        // would silently exchange the currencies.
        currency = in.readString();
    }

    public String getDisplayReceiverCurrency() {
        return displayReceiverCurrency;
    }

    /**
     * Builds a new map on every call, keyed by each item's getServiceId(). When two items share a
     * service id, the later one in the list wins: for items A and B both under s1, s1 maps to B.
     * If items is null, the loop throws NullPointerException.
     */
    public HashMap<String, PaymentItemPrice> getItemPriceMap() {
        HashMap<String, PaymentItemPrice> list = new HashMap<>();
        for (PaymentItemPrice itemPrice : items) {
            list.put(itemPrice.getServiceId(), itemPrice);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout read by the private constructor: two longs, a string, three
     * ints, the item list, six doubles, the receiver currency, then the item currency.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createdAt);
        dest.writeLong(this.lastModifiedAt);
        dest.writeString(this.businessName);
        dest.writeInt(this.status);
        dest.writeInt(this.source);
        dest.writeInt(this.paymentType);
        dest.writeTypedList(this.items);
        dest.writeDouble(this.displaySenderPrice);
        dest.writeDouble(this.displaySenderAmount);
        dest.writeDouble(this.displaySenderCredit);
        dest.writeDouble(this.displayReceiverPrice);
        dest.writeDouble(this.displayReceiverAmount);
        dest.writeDouble(this.displayReceiverCredit);
        dest.writeString(this.displayReceiverCurrency);
        dest.writeString(currency);
    }

    public static final Creator<PaymentPrice> CREATOR = new Creator<PaymentPrice>() {
        @Override
        public PaymentPrice createFromParcel(Parcel source) {
            return new PaymentPrice(source);
        }

        @Override
        public PaymentPrice[] newArray(int size) {
            return new PaymentPrice[size];
        }
    };

    public String getCurrency() {
        return currency;
    }
}

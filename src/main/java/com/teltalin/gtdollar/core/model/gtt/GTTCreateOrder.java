/*
 * Models an order as the server returns it, mapped by Gson from the annotated keys, and parcels it
 * so it can be passed between Android components. Values arrive only through Gson or the Parcel
 * constructor; there are no setters. The getters for quantity, price and processFee turn a missing
 * value into 0. totalPrice and amount are returned as stored and can be null.
 */
package com.teltalin.gtdollar.core.model.gtt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTTCreateOrder implements Parcelable {
    @Expose
    @SerializedName(value = "id")
    private String orderId;

    @Expose
    @SerializedName(value = "quantity")
    private Double quantity;

    @Expose
    @SerializedName(value = "price")
    private Double price;

    @Expose
    @SerializedName(value = "totalPrice")
    private Double totalPrice;

    @Expose
    @SerializedName(value = "processFee")
    private Double processFee;

    @Expose
    @SerializedName(value = "amount")
    private Double amount;

    @Expose
    @SerializedName(value = "type")
    private String type;


    /**
     * The read order matches writeToParcel: id, quantity, price, totalPrice, processFee, amount,
     * type. The numbers are written as values, so an absent number stays null in the parcel.
     */
    protected GTTCreateOrder(Parcel in) {
        this.orderId = in.readString();
        this.quantity = (Double) in.readValue(Double.class.getClassLoader());
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.processFee = (Double) in.readValue(Double.class.getClassLoader());
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.type = in.readString();
    }

    public String getOrderId() {
        return this.orderId;
    }

    /**
     * In this conditional the int literal 0 and the Double are promoted to double, so a null
     * quantity reads as 0.0. Callers can unbox the result without a null check.
     */
    public Double getQuantity() {
        return this.quantity == null ? 0 : this.quantity;
    }

    public Double getPrice() {
        return this.price == null ? 0 : this.price;
    }

    /**
     * Unlike quantity, price and processFee, a missing total is passed on as null, and the same
     * holds for getAmount. Callers must check before unboxing.
     */
    public Double getTotalPrice() {
        return this.totalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getProcessFee() {
        return this.processFee == null ? 0 : this.processFee;
    }

    public Double getAmount() {
        return this.amount;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each number and stores a null as its own tag. That
        // is what lets the constructor's readValue return null for an absent field.
        dest.writeString(this.orderId);
        dest.writeValue(this.quantity);
        dest.writeValue(this.price);
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.processFee);
        dest.writeValue(this.amount);
        dest.writeString(this.type);
    }

    public static final Creator<GTTCreateOrder> CREATOR = new Creator<GTTCreateOrder>() {
        @Override
        public GTTCreateOrder createFromParcel(Parcel in) {
            return new GTTCreateOrder(in);
        }

        @Override
        public GTTCreateOrder[] newArray(int size) {
            return new GTTCreateOrder[size];
        }
    };
}

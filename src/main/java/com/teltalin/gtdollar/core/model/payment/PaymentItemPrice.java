/*
 * Describes the price of one item in a payment: a service id, a name, an sku, a quantity, a unit
 * price, a discount rate, and sender- and receiver-side display figures, all mapped from JSON by
 * Gson. Every number is a primitive and so can never be null. writeToParcel writes the thirteen
 * fields in declaration order and the Parcel constructor reads them back in the same order.
 * Getters expose the service id and six of the display figures.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentItemPrice implements Parcelable {

    /**
     * Android calls this to rebuild an item price from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<PaymentItemPrice> CREATOR = new Parcelable.Creator<PaymentItemPrice>() {
        @Override
        public PaymentItemPrice createFromParcel(Parcel source) {
            return new PaymentItemPrice(source);
        }

        @Override
        public PaymentItemPrice[] newArray(int size) {
            return new PaymentItemPrice[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "serviceId")
    private final String serviceId;
    @Expose
    @SerializedName(value = "name")
    private final String name;
    @Expose
    @SerializedName(value = "sku")
    private final String sku;
    /**
     * Travels as an int through writeInt and readInt.
     */
    @Expose
    @SerializedName(value = "quantity")
    private final int quantity;
    @Expose
    @SerializedName(value = "unitPrice")
    private final double unitPrice;
    @Expose
    @SerializedName(value = "discountRate")
    private final double discountRate;
    /**
     * The seven display values form a sender group of three (price, amount, credit) and a receiver
     * group of four (credit, amount, price, then total price).
     */
    @Expose
    @SerializedName(value = "displaySenderUnitPrice")
    private final double displaySenderUnitPrice;
    @Expose
    @SerializedName(value = "displaySenderUnitAmount")
    private final double displaySenderUnitAmount;
    @Expose
    @SerializedName(value = "displaySenderUnitCredit")
    private final double displaySenderUnitCredit;
    @Expose
    @SerializedName(value = "displayReceiverUnitCredit")
    private final double displayReceiverUnitCredit;
    @Expose
    @SerializedName(value = "displayReceiverUnitAmount")
    private final double displayReceiverUnitAmount;
    @Expose
    @SerializedName(value = "displayReceiverUnitPrice")
    private final double displayReceiverUnitPrice;
    @Expose
    @SerializedName(value = "displayReceiverTotalPrice")
    private final double displayReceiverTotalPrice;
    // endregion

    // region: Constructors
    private PaymentItemPrice(Parcel in) {
        // Must match writeToParcel exactly; nine reads share the double type, so swapping two of
        // them would not throw but would quietly exchange their values.
        serviceId = in.readString();
        name = in.readString();
        sku = in.readString();
        quantity = in.readInt();
        unitPrice = in.readDouble();
        discountRate = in.readDouble();
        displaySenderUnitPrice = in.readDouble();
        displaySenderUnitAmount = in.readDouble();
        displaySenderUnitCredit = in.readDouble();
        // The receiver values run credit, amount, price, the reverse of the sender group, in both
        // methods.
        displayReceiverUnitCredit = in.readDouble();
        displayReceiverUnitAmount = in.readDouble();
        displayReceiverUnitPrice = in.readDouble();
        displayReceiverTotalPrice = in.readDouble();
    }
    // endregion

    // region: Accessor Methods
    public String getServiceId() {
        return serviceId;
    }

    public double getDisplaySenderUnitPrice() {
        return displaySenderUnitPrice;
    }

    public double getDisplaySenderUnitAmount() {
        return displaySenderUnitAmount;
    }

    public double getDisplaySenderUnitCredit() {
        return displaySenderUnitCredit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getDisplayReceiverUnitAmount() {
        return displayReceiverUnitAmount;
    }

    public double getDisplayReceiverUnitCredit() {
        return displayReceiverUnitCredit;
    }

    public double getDisplayReceiverUnitPrice() {
        return displayReceiverUnitPrice;
    }
    // endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go first and may be null; then the quantity as an int, then the nine
        // doubles.
        dest.writeString(this.serviceId);
        dest.writeString(this.name);
        dest.writeString(this.sku);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.unitPrice);
        dest.writeDouble(this.discountRate);
        dest.writeDouble(this.displaySenderUnitPrice);
        dest.writeDouble(this.displaySenderUnitAmount);
        dest.writeDouble(this.displaySenderUnitCredit);
        dest.writeDouble(this.displayReceiverUnitCredit);
        dest.writeDouble(this.displayReceiverUnitAmount);
        dest.writeDouble(this.displayReceiverUnitPrice);
        // The receiver total is the final value in both methods.
        dest.writeDouble(this.displayReceiverTotalPrice);
    }
}

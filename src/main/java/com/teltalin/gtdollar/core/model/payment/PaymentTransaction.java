/*
 * Adds the cash-only fields to the shared ones: credit amount, fee, status and the sender and
 * refundable flags. Gson fills them from JSON. Parcelling writes the base fields first and then
 * these five, and the Parcel constructor reads them back in that same order.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cash transaction of the wallet as the server lists it. Amounts come as text. userId and
 * userName name the other party; sender is true when the current user sent the money.
 */
public class PaymentTransaction extends PaymentTransactionBase {

    @SerializedName("creditAmount")
    @Expose
    private String creditAmount;

    @SerializedName("fee")
    @Expose
    private String fee;

    /**
     * Boxed so a missing JSON key stays null; isSender and isRefundable turn null into false.
     */
    @SerializedName("sender")
    @Expose
    private Boolean sender;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("refundable")
    @Expose
    private Boolean refundable;

    public PaymentTransaction() {
    }

    /**
     * super(in) must run first because the base class wrote its eight strings before these fields.
     */
    protected PaymentTransaction(Parcel in) {
        super(in);
        this.creditAmount = in.readString();
        this.fee = in.readString();
        // readValue pairs with writeValue and keeps a null Boolean null, unlike a primitive
        // boolean.
        this.sender = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.status = in.readString();
        this.refundable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getFee() {
        return fee;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSender() {
        return sender != null && sender;
    }

    /** Money left the current user's wallet. */
    public boolean isOutgoing() {
        // Opposite sense to PaymentCreditTransaction, where outgoing means not the receiver. Here
        // a null or false sender counts as incoming.
        return isSender();
    }

    public boolean isRefundable() {
        return refundable != null && refundable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.creditAmount);
        dest.writeString(this.fee);
        dest.writeValue(this.sender);
        dest.writeString(this.status);
        dest.writeValue(this.refundable);
    }

    public static final Creator<PaymentTransaction> CREATOR = new Creator<PaymentTransaction>() {
        @Override
        public PaymentTransaction createFromParcel(Parcel source) {
            return new PaymentTransaction(source);
        }

        @Override
        public PaymentTransaction[] newArray(int size) {
            return new PaymentTransaction[size];
        }
    };
}

/*
 * Holds the reply to starting a payment: a transaction id, a tn string, a URL and five amounts,
 * which Gson fills from snake_case JSON keys. The amounts are boxed Double, so a key missing from
 * the JSON stays null, and the two display getters turn null into 0. The parcel layout writes tn
 * last, although it is declared second, and the private constructor reads in that same order.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPay implements Parcelable {

    @Expose
    @SerializedName("transaction_id")
    private final String transactionId;
    @Expose
    @SerializedName("tn")
    private final String tn;
    @Expose
    @SerializedName("url")
    private final String url;
    @Expose
    @SerializedName("pay_amount")
    private final Double payAmount;
    @Expose
    @SerializedName("sender_amount")
    private final Double senderAmount;
    @Expose
    @SerializedName("receiver_amount")
    private final Double receiverAmount;
    @Expose
    @SerializedName("sender_credit")
    private final Double senderCredit;
    @Expose
    @SerializedName("receiver_credit")
    private final Double receiverCredit;

    /**
     * Reads transactionId, url, the five amounts, then tn. Each readValue call with Double's class
     * loader returns the boxed value or null, matching the writeValue calls.
     */
    private PaymentPay(Parcel in) {
        this.transactionId = in.readString();
        this.url = in.readString();
        this.payAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.senderAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.receiverAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.senderCredit = (Double) in.readValue(Double.class.getClassLoader());
        this.receiverCredit = (Double) in.readValue(Double.class.getClassLoader());
        this.tn = in.readString();

    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns 0.0 when sender_credit was absent. The null check comes before the implicit
     * unboxing, which would otherwise throw NullPointerException.
     */
    public double getDisplaySenderCredit() {
        if (senderCredit == null) return 0d;
        return senderCredit;
    }

    /**
     * Same rule as the credit getter: a missing sender_amount reads as 0.0, and a present one,
     * e.g. 12.5, is returned unboxed.
     */
    public double getDisplaySenderAmount() {
        if (senderAmount == null) return 0d;
        return senderAmount;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTn() {
        return tn;
    }

    /**
     * Amounts are written with writeValue, so a null Double field stays null when parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeString(this.url);
        dest.writeValue(this.payAmount);
        dest.writeValue(this.senderAmount);
        dest.writeValue(this.receiverAmount);
        dest.writeValue(this.senderCredit);
        dest.writeValue(this.receiverCredit);
        dest.writeString(this.tn);
    }

    public static final Creator<PaymentPay> CREATOR = new Creator<PaymentPay>() {
        @Override
        public PaymentPay createFromParcel(Parcel source) {
            return new PaymentPay(source);
        }

        @Override
        public PaymentPay[] newArray(int size) {
            return new PaymentPay[size];
        }
    };
}

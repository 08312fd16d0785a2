/*
 * Holds the outcome of a transfer: sender and receiver balances, a transaction id, and the
 * received amount, which is kept as a string rather than a number. Gson fills the final fields
 * from JSON. The private constructor reads them back from a parcel in writeToParcel's order: two
 * doubles, then two strings. Only the transaction id has a getter.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentTransferResult implements Parcelable {

    @Expose
    @SerializedName("senderBalance")
    private final double senderBalance;
    @Expose
    @SerializedName("receiverBalance")
    private final double receiverBalance;
    @Expose
    @SerializedName("transaction_id")
    private final String transactionId;
    @Expose
    @SerializedName("receivedAmount")
    private final String receivedAmount;

    /**
     * Order must match writeToParcel exactly. The balances are primitive doubles, so they are
     * never null, and the strings can come back null if null was written.
     */
    private PaymentTransferResult(Parcel in) {
        this.senderBalance = in.readDouble();
        this.receiverBalance = in.readDouble();
        this.transactionId = in.readString();
        this.receivedAmount = in.readString();
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.senderBalance);
        dest.writeDouble(this.receiverBalance);
        dest.writeString(this.transactionId);
        dest.writeString(this.receivedAmount);
    }


    public static final Creator<PaymentTransferResult> CREATOR = new Creator<PaymentTransferResult>() {
        @Override
        public PaymentTransferResult createFromParcel(Parcel source) {
            return new PaymentTransferResult(source);
        }

        @Override
        public PaymentTransferResult[] newArray(int size) {
            return new PaymentTransferResult[size];
        }
    };
}

package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One credit (GTD) transaction of the wallet. The amount comes as text. userName names the other
 * party; receiver is true when the current user received the credit.
 */
public class PaymentCreditTransaction extends PaymentTransactionBase {

    @SerializedName("receiver")
    @Expose
    private Boolean receiver;

    public PaymentCreditTransaction() {
    }

    protected PaymentCreditTransaction(Parcel in) {
        super(in);
        this.receiver = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public boolean isReceiver() {
        return receiver != null && receiver;
    }

    /** Credit left the current user's wallet. */
    public boolean isOutgoing() {
        return !isReceiver();
    }

    public String getName() {
        return getUserName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.receiver);
    }

    public static final Creator<PaymentCreditTransaction> CREATOR = new Creator<PaymentCreditTransaction>() {
        @Override
        public PaymentCreditTransaction createFromParcel(Parcel source) {
            return new PaymentCreditTransaction(source);
        }

        @Override
        public PaymentCreditTransaction[] newArray(int size) {
            return new PaymentCreditTransaction[size];
        }
    };
}

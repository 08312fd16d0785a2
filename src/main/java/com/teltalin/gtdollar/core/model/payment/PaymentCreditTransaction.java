package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One credit (GTD) transaction of the wallet. The amount comes as text. userName names the other
 * party; receiver is true when the current user received the credit.
 */
public class PaymentCreditTransaction implements Parcelable {

    @SerializedName("mid")
    @Expose
    private String id;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("receiver")
    @Expose
    private Boolean receiver;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("description")
    @Expose
    private String description;

    public PaymentCreditTransaction() {
    }

    protected PaymentCreditTransaction(Parcel in) {
        this.id = in.readString();
        this.transactionId = in.readString();
        this.type = in.readString();
        this.amount = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.receiver = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.created = in.readString();
        this.description = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public boolean isReceiver() {
        return receiver != null && receiver;
    }

    /** Credit left the current user's wallet. */
    public boolean isOutgoing() {
        return !isReceiver();
    }

    public String getName() {
        return userName;
    }

    public String getCounterpartyName() {
        return userName;
    }

    public String getDate() {
        return created;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.transactionId);
        dest.writeString(this.type);
        dest.writeString(this.amount);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeValue(this.receiver);
        dest.writeString(this.created);
        dest.writeString(this.description);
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

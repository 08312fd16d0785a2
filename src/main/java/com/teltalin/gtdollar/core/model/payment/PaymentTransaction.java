package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cash transaction of the wallet as the server lists it. Amounts come as text. userId and
 * userName name the other party; sender is true when the current user sent the money.
 */
public class PaymentTransaction implements Parcelable {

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

    @SerializedName("creditAmount")
    @Expose
    private String creditAmount;

    @SerializedName("fee")
    @Expose
    private String fee;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("userName")
    @Expose
    private String userName;

    @SerializedName("sender")
    @Expose
    private Boolean sender;

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("refundable")
    @Expose
    private Boolean refundable;

    public PaymentTransaction() {
    }

    protected PaymentTransaction(Parcel in) {
        this.id = in.readString();
        this.transactionId = in.readString();
        this.type = in.readString();
        this.amount = in.readString();
        this.creditAmount = in.readString();
        this.fee = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.sender = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.created = in.readString();
        this.status = in.readString();
        this.description = in.readString();
        this.refundable = (Boolean) in.readValue(Boolean.class.getClassLoader());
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

    public String getCreditAmount() {
        return creditAmount;
    }

    public String getFee() {
        return fee;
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

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSender() {
        return sender != null && sender;
    }

    /** Money left the current user's wallet. */
    public boolean isOutgoing() {
        return isSender();
    }

    public String getCounterpartyName() {
        return userName;
    }

    public String getDate() {
        return created;
    }

    public boolean isRefundable() {
        return refundable != null && refundable;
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
        dest.writeString(this.creditAmount);
        dest.writeString(this.fee);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeValue(this.sender);
        dest.writeString(this.created);
        dest.writeString(this.status);
        dest.writeString(this.description);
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

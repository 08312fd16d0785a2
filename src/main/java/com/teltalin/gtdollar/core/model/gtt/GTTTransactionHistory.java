/*
 * Represents one trade record mapped by Gson from the annotated keys and moved between Android
 * components as a Parcelable. Fields are final and are set only by Gson or by the Parcel
 * constructor. The layout that writeToParcel produces must stay in step with the constructor,
 * which reads each value back at the same position. Getters for quantity, price and processFee
 * replace null with 0, while totalPrice and amount may return null.
 */
package com.teltalin.gtdollar.core.model.gtt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trade record. The numbers are parcelled as nullable values, so a missing field stays null.
 */
public class GTTTransactionHistory implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private final String transactionId;

    @Expose
    @SerializedName(value = "orderId")
    private final String orderId;

    /**
     * A primitive, so a record without timeStamp holds 0. It is parcelled with writeLong rather
     * than as a nullable value.
     */
    @Expose
    @SerializedName(value = "timeStamp")
    private final long timestamp;

    @Expose
    @SerializedName(value = "quantity")
    private final Double quantity;

    @Expose
    @SerializedName(value = "price")
    private final Double price;

    @Expose
    @SerializedName(value = "totalPrice")
    private final Double totalPrice;

    @Expose
    @SerializedName(value = "amount")
    private final Double amount;

    @Expose
    @SerializedName(value = "processFee")
    private final Double processFee;

    @Expose
    @SerializedName(value = "type")
    private final String type;

    @Expose
    @SerializedName(value = "opponentUserDisplayName")
    private final String opponentDisplayName;

    @Expose
    @SerializedName(value = "userId")
    private final String userId;

    @Expose
    @SerializedName(value = "opponentUserId")
    private final String opponentUserId;

    @Expose
    @SerializedName(value = "userDisplayName")
    private final String userDisplayName;


    /**
     * Reads two strings, the long timestamp, five nullable doubles and then five strings, in the same order
     * writeToParcel writes them.
     */
    protected GTTTransactionHistory(Parcel in) {
        this.transactionId = in.readString();
        this.orderId = in.readString();
        this.timestamp = in.readLong();
        this.quantity = (Double) in.readValue(Double.class.getClassLoader());
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.amount = (Double) in.readValue(Double.class.getClassLoader());
        this.processFee = (Double) in.readValue(Double.class.getClassLoader());
        this.type = in.readString();
        this.opponentDisplayName = in.readString();
        this.userId = in.readString();
        this.opponentUserId = in.readString();
        this.userDisplayName = in.readString();
    }

    public String getOrderId() {
        return this.orderId;
    }

    /**
     * Boxes the primitive timestamp into a Long, so the result is never null.
     */
    public Long getTimestamp() {
        return this.timestamp;
    }

    /**
     * A null quantity reads as 0.0 because the int literal is promoted in the conditional and the
     * result is boxed. Callers may unbox it without a null check, and getPrice works the same way.
     */
    public Double getQuantity() {
        return this.quantity == null ? 0 : this.quantity;
    }

    public Double getPrice() {
        return this.price == null ? 0 : this.price;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Returned as stored, so a record without totalPrice gives null here, and getAmount behaves
     * the same way.
     */
    public Double getTotalPrice() {
        return this.totalPrice;
    }

    public Double getAmount() {
        return this.amount;
    }

    /**
     * A missing fee reads as 0.0. For example, a record whose processFee key is absent reports a
     * fee of 0.0, not null.
     */
    public Double getProcessFee() {
        return this.processFee == null ? 0 : this.processFee;
    }

    public String getType() {
        return this.type;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getOpponentDisplayName() {
        return this.opponentDisplayName;
    }

    public String getUserDisplayName() {
        return this.userDisplayName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Adding a field on one side only
        // would make every later read take another field's bytes.
        dest.writeString(this.transactionId);
        dest.writeString(this.orderId);
        dest.writeLong(this.timestamp);
        dest.writeValue(this.quantity);
        dest.writeValue(this.price);
        dest.writeValue(this.totalPrice);
        dest.writeValue(this.amount);
        dest.writeValue(this.processFee);
        dest.writeString(this.type);
        dest.writeString(this.opponentDisplayName);
        dest.writeString(this.userId);
        dest.writeString(this.opponentUserId);
        dest.writeString(this.userDisplayName);
    }

    /**
     * Android uses createFromParcel to rebuild records and newArray to allocate typed arrays of
     * them.
     */
    public static final Creator<GTTTransactionHistory> CREATOR = new Creator<GTTTransactionHistory>() {
        @Override
        public GTTTransactionHistory createFromParcel(Parcel in) {
            return new GTTTransactionHistory(in);
        }

        @Override
        public GTTTransactionHistory[] newArray(int size) {
            return new GTTTransactionHistory[size];
        }
    };
}

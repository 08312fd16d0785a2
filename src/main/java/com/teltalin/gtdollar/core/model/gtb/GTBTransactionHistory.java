/*
 * Holds one transfer record that Gson fills from the annotated JSON keys, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor carry the
 * fields in one fixed order. Each nullable Double is preceded by a presence byte. CREATOR is the
 * hook Android uses to rebuild instances. Every field is final, so a record never changes after it
 * is built.
 */
package com.teltalin.gtdollar.core.model.gtb;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GTBTransactionHistory implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private final String transactionId;

    @Expose
    @SerializedName(value = "timeStamp")
    private final long timestamp;

    @Expose
    @SerializedName(value = "amount")
    private final Double amount;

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

    @Expose
    @SerializedName(value = "processFee")
    private final Double processFee;


    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, timestamp, amount,
     * opponent name, user id, opponent id, user name, fee. Changing one side without the other
     * shifts every later field.
     */
    protected GTBTransactionHistory(Parcel in) {
        this.transactionId = in.readString();
        this.timestamp = in.readLong();
        // A flag byte of 0 means the writer had a null amount and wrote no double after the flag.
        // For example, a flag of 1 followed by 12.5 restores amount as 12.5.
        if (in.readByte() == 0) {
            this.amount = null;
        }
        else {
            this.amount = in.readDouble();
        }
        this.opponentDisplayName = in.readString();
        this.userId = in.readString();
        this.opponentUserId = in.readString();
        this.userDisplayName = in.readString();
        if (in.readByte() == 0) {
            this.processFee = null;
        }
        else {
            this.processFee = in.readDouble();
        }
    }

    public String getTransactionId() {
        return this.transactionId;
    }


    public long getTimestamp() {
        return this.timestamp;
    }


    public Double getAmount() {
        return this.amount;
    }


    public String getOpponentDisplayName() {
        return this.opponentDisplayName;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public String getUserId() {
        return this.userId;
    }


    public String getUserDisplayName() {
        return this.userDisplayName;
    }


    public Double getProcessFee() {
        return this.processFee;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        dest.writeLong(this.timestamp);
        // Parcel.writeDouble takes a primitive, so a flag byte records presence and the double is
        // written only when the flag is 1. The constructor reads it back the same way.
        if (this.amount == null) {
            dest.writeByte((byte) 0);
        }
        else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.amount);
        }
        dest.writeString(this.opponentDisplayName);
        dest.writeString(this.userId);
        dest.writeString(this.opponentUserId);
        dest.writeString(this.userDisplayName);
        if (this.processFee == null) {
            dest.writeByte((byte) 0);
        }
        else {
            dest.writeByte((byte) 1);
            dest.writeDouble(this.processFee);
        }
    }

    /**
     * Android calls createFromParcel to rebuild a record from the layout above, and newArray to
     * allocate typed arrays of records.
     */
    public static final Creator<GTBTransactionHistory> CREATOR = new Creator<GTBTransactionHistory>() {
        @Override
        public GTBTransactionHistory createFromParcel(Parcel in) {
            return new GTBTransactionHistory(in);
        }


        @Override
        public GTBTransactionHistory[] newArray(int size) {
            return new GTBTransactionHistory[size];
        }
    };
}

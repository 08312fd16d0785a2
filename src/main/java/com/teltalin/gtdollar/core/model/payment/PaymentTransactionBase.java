/*
 * Holds the eight string fields common to both wallet transaction kinds, filled by Gson and
 * parcelled in a fixed order. It has no CREATOR of its own. Each subclass's Parcel constructor
 * calls this one through super(in) before reading its own fields, and this writeToParcel runs
 * before the subclass writes, so both sides must change together.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a cash transaction (PaymentTransaction) and a credit transaction (PaymentCreditTransaction)
 * of the wallet share as the server lists them. The amount comes as text; userId and userName name
 * the other party. Subclasses parcel their own fields after these.
 */
public abstract class PaymentTransactionBase implements Parcelable {

    /**
     * The JSON key "mid" fills id, which is separate from transactionId.
     */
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

    @SerializedName("created")
    @Expose
    private String created;

    @SerializedName("description")
    @Expose
    private String description;

    public PaymentTransactionBase() {
    }

    /**
     * Reads the eight strings in writeToParcel's order: id, transactionId, type, amount, userId,
     * userName, created, description.
     */
    protected PaymentTransactionBase(Parcel in) {
        this.id = in.readString();
        this.transactionId = in.readString();
        this.type = in.readString();
        this.amount = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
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

    /**
     * Same value as getUserName, under a name for the other-party role.
     */
    public String getCounterpartyName() {
        return userName;
    }

    /**
     * Returns created unchanged as the server's text; no date parsing is done.
     */
    public String getDate() {
        return created;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first and then append their own fields. A field added here shifts every
     * subclass's layout, so it must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.transactionId);
        dest.writeString(this.type);
        dest.writeString(this.amount);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.created);
        dest.writeString(this.description);
    }
}

/*
 * Records one credit application: created and modified times, an owner id, the requested amount, a
 * remark, an amount to pay, two transaction ids, a numeric status, a mid string and two discount
 * figures, mapped from JSON by Gson. getStatusType turns the status code into the nested
 * TStatusType. For Parcel transport, writeToParcel replaces each null number with a default, 0 for
 * times and amounts and the EUnknown code for status, so it can use primitive writes. The
 * constructor reads the twelve values back in the same order.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PaymentCreditApplication implements Parcelable {
    public static final Parcelable.Creator<PaymentCreditApplication> CREATOR = new Parcelable.Creator<PaymentCreditApplication>() {
        @Override
        public PaymentCreditApplication createFromParcel(Parcel source) {
            return new PaymentCreditApplication(source);
        }

        @Override
        public PaymentCreditApplication[] newArray(int size) {
            return new PaymentCreditApplication[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "createdAt")
    private final Long createdAt;
    @Expose
    @SerializedName(value = "lastModifiedAt")
    private final Long lastModifiedAt;
    @Expose
    @SerializedName(value = "ownerId")
    private final String ownerId;
    @Expose
    @SerializedName(value = "amount")
    private final Double amount;
    @Expose
    @SerializedName(value = "remark")
    private final String remark;
    @Expose
    @SerializedName(value = "amount_to_pay")
    private final Double amountToPay;
    @Expose
    @SerializedName(value = "creditTransactionId")
    private final String creditTransactionId;
    @Expose
    @SerializedName(value = "transactionId")
    private final String transactionId;
    @Expose
    @SerializedName(value = "status")
    private final Integer status;
    @Expose
    @SerializedName(value = "mid")
    private final String mid;
    @Expose
    @SerializedName(value = "discount")
    private final Double discount;
    @Expose
    @SerializedName(value = "approved_discount")
    private final Double approvedDiscount;
    // endregion

    // region: Constructors
    private PaymentCreditApplication(Parcel in) {
        // Each read matches a primitive write, so after a round trip every boxed number is
        // non-null; a createdAt that was null comes back as 0L.
        createdAt = in.readLong();
        lastModifiedAt = in.readLong();
        ownerId = in.readString();
        amount = in.readDouble();
        remark = in.readString();
        amountToPay = in.readDouble();
        creditTransactionId = in.readString();
        transactionId = in.readString();
        status = in.readInt();
        mid = in.readString();
        discount = in.readDouble();
        approvedDiscount = in.readDouble();
    }
    // endregion

    // region: Accessor Methods
    public Long getCreatedAt() {
        return createdAt;
    }

    public Long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAmountToPay() {
        return amountToPay;
    }

    public String getCreditTransactionId() {
        return creditTransactionId;
    }

    public String getMid() {
        return mid;
    }

    public Double getDiscount() {
        return discount;
    }

    /**
     * A null or unmatched status gives EUnknown, so callers always get a non-null constant.
     */
    public TStatusType getStatusType() {
        return TStatusType.fromCode(status);
    }
    // endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null time is stored as 0; the same defaulting applies
        // to every amount and discount below.
        dest.writeLong(createdAt == null ? 0 : createdAt);
        dest.writeLong(lastModifiedAt == null ? 0 : lastModifiedAt);
        dest.writeString(this.ownerId);
        dest.writeDouble(amount == null ? 0 : amount);
        dest.writeString(this.remark);
        dest.writeDouble(amountToPay == null ? 0 : amountToPay);
        dest.writeString(this.creditTransactionId);
        dest.writeString(this.transactionId);
        // status is unboxed for writeInt, so a null is written as the EUnknown code.
        dest.writeInt(this.status == null ? TStatusType.EUnknown.code : this.status);
        dest.writeString(this.mid);
        dest.writeDouble(discount == null ? 0 : discount);
        dest.writeDouble(approvedDiscount == null ? 0 : approvedDiscount);
    }

    /**
     * Maps status codes to constants; the codes are not consecutive (-10, 0 to 3, 10, 11), so
     * lookup goes through fromCode and not through ordinal positions.
     */
    public enum TStatusType {
        // Unknown
        EUnknown(-10),

        // Pending
        EPending(0),

        // Paid
        EPaid(1),

        // Cancelled
        ECancelled(2),

        // Denied
        EDenied(3),

        // Approved
        EApproved(10),

        // Completed
        ECompleted(11);

        /**
         * The initial 0 is always overwritten, because every constant passes its own code to the
         * constructor.
         */
        private int code = 0;

        TStatusType(int code) {
            this.code = code;
        }

        public static TStatusType fromCode(Integer code) {
            // Returns before the loop, where comparing with value.code would unbox a null.
            if (code == null) return EUnknown;
            for (TStatusType value : values()) {
                // The Integer is unboxed and compared as an int; fromCode(10) stops at EApproved.
                if (value.code == code) {
                    return value;
                }
            }

            // Any code outside the listed set, such as 5, ends here as EUnknown; -10 also maps to
            // EUnknown, but through the loop.
            return EUnknown;
        }
    }
}

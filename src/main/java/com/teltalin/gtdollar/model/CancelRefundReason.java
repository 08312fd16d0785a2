/*
 * Holds one cancel or refund reason choice and carries it between Android components as a
 * Parcelable. The private constructor reads the fields in exactly the order writeToParcel writes
 * them, so both lists must change together. CREATOR is the only shown path that builds an
 * instance, and TDataType maps the stored int back to an enum constant.
 */
package com.teltalin.gtdollar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelRefundReason implements Parcelable {
    private final TDataType type;
    private final String reason;
    private final int reasonCode;
    private final boolean needsRefund;
    private boolean selected = false;
    private String remark;

    /**
     * Booleans travel as single bytes, and any non-zero byte reads back as true. remark and
     * selected come last, after the fixed fields, matching writeToParcel.
     */
    private CancelRefundReason(Parcel in) {
        type = TDataType.fromValue(in.readInt());
        reason = in.readString();
        reasonCode = in.readInt();
        needsRefund = in.readByte() != 0;
        remark = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        dest.writeString(reason);
        dest.writeInt(reasonCode);
        dest.writeByte((byte) (needsRefund ? 1 : 0));
        dest.writeString(remark);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<CancelRefundReason> CREATOR = new Parcelable.Creator<CancelRefundReason>() {
        @Override
        public CancelRefundReason createFromParcel(Parcel in) {
            return new CancelRefundReason(in);
        }

        @Override
        public CancelRefundReason[] newArray(int size) {
            return new CancelRefundReason[size];
        }
    };

    public enum TDataType {
        EOrderCancel(0), EWalletRefund(1);

        private int value = 0;

        private TDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Falls back to EOrderCancel when the value is null or matches no constant, so a stored 7
         * reads back as EOrderCancel instead of failing.
         */
        public static TDataType fromValue(Integer value) {
            if (value == null) {
                return EOrderCancel;
            }
            for (TDataType type : TDataType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return EOrderCancel;
        }
    }
}

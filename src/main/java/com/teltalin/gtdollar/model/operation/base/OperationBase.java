/*
 * Parcelable base for operations: each parcel starts with an int type tag, and CREATOR reads that
 * tag and hands the same Parcel to the matching subclass, which reads its own fields. Subclasses
 * must call super.writeToParcel first so the tag comes before their fields. The base parcel
 * constructor reads nothing, because the tag is already consumed when it runs. An unknown tag is
 * read as an AA share.
 */
package com.teltalin.gtdollar.model.operation.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.model.operation.OperationAAShare;
import com.teltalin.gtdollar.model.operation.OperationForwardMessage;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.model.operation.OperationURIShare;
import com.teltalin.gtdollar.model.operation.OperationWalletPayment;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.model.operation.OperationWalletTransferGTT;

public class OperationBase implements Parcelable {

    public enum TOperationType {
        EAAShare(0),
        EForwardMessage(1),
        EUriShare(2),
        EGTShareToChat(3),
        ETopUp(4),
        EPayment(5),
        ETransferGTT(6);

        private int value = 0;

        private TOperationType(int value) {
            this.value = value;
        }

        /**
         * A null value or a value matching no constant returns EAAShare, so a parcel with tag 9
         * would be handed to OperationAAShare.
         */
        static public TOperationType fromValue(Integer value) {
            if(value == null) return EAAShare;
            for(TOperationType type : TOperationType.values()) {
                if(type.value == value) {
                    return type;
                }
            }
            return EAAShare;
        }
    }

    private final TOperationType operationType;

    public static final Creator<OperationBase> CREATOR = new Creator<OperationBase>() {
        @Override
        public OperationBase createFromParcel(Parcel in) {
            // readInt is autoboxed here, so the null branch in fromValue is never taken on this
            // path.
            TOperationType type = TOperationType.fromValue(in.readInt());
            OperationBase operation;
            switch (type) {
                case EAAShare:
                    operation = new OperationAAShare(in);
                    break;
                case EForwardMessage:
                    operation = new OperationForwardMessage(in);
                    break;
                case EUriShare:
                    operation = new OperationURIShare(in);
                    break;
                case EGTShareToChat:
                    operation = new OperationShareToFriend(in);
                    break;
                case ETopUp:
                    operation = new OperationWalletTopUp(in);
                    break;
                case EPayment:
                    operation = OperationWalletPayment.fromParcel(in);
                    break;
                case ETransferGTT:
                    operation = new OperationWalletTransferGTT(in);
                    break;
                // Needed so operation is definitely assigned; fromValue always returns a listed
                // constant, so it isn't reached with the current constants.
                default:
                    operation = null;
            }
            return operation;
        }

        @Override
        public OperationBase[] newArray(int size) {
            return new OperationBase[size];
        }
    };

    public TOperationType getOperationType() {
        return operationType;
    }

    protected OperationBase(TOperationType operationType) {
        this.operationType = operationType;
    }

    /**
     * The Parcel is not read here: CREATOR has already taken the tag, and the subclass reads its
     * own fields after this call.
     */
    protected OperationBase(TOperationType operationType, Parcel in) {
        this.operationType = operationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must be the first write, because CREATOR's first readInt expects the tag.
        dest.writeInt(operationType.value);
    }

}

/*
 * Operation tagged EForwardMessage that carries one chat message. The base class writes and reads
 * its own fields first and the message follows, so the parcel constructor and writeToParcel must
 * keep that order to stay in step.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.model.operation.base.OperationBase;

public class OperationForwardMessage extends OperationBase {

    private final DBChatMessage message;

    public OperationForwardMessage(DBChatMessage message) {
        super(TOperationType.EForwardMessage);
        this.message = message;
    }

    public OperationForwardMessage(Parcel in) {
        super(TOperationType.EForwardMessage, in);
        message = in.readParcelable(DBChatMessage.class.getClassLoader());
    }

    public DBChatMessage getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(message, flags);
    }
}

/*
 * Operation tagged EGTShareToChat that carries a shared-chat payload plus a free-text note.
 */
package com.teltalin.gtdollar.model.operation;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.model.operation.base.OperationBase;

public class OperationShareToFriend extends OperationBase {

    private final GTShareChat shareChat;
    private final String note;

    public OperationShareToFriend(GTShareChat shareChat, String note) {
        super(TOperationType.EGTShareToChat);
        this.shareChat = shareChat;
        this.note = note;
    }

    /**
     * Reads in writeToParcel's order: base fields, then the shared-chat parcelable, then the note
     * string. A new field must be appended at the same place on both sides.
     */
    public OperationShareToFriend(Parcel in) {
        super(TOperationType.EGTShareToChat, in);
        shareChat = in.readParcelable(GTShareChat.class.getClassLoader());
        note = in.readString();
    }

    public GTShareChat getShareChat() {
        return shareChat;
    }

    public String getNote() {
        return note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(shareChat, flags);
        dest.writeString(note);
    }
}

package com.teltalin.gtdollar.core.db.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat dialog summary that can be passed between components as a Parcelable.
 */
public class DBChatDialogData implements Parcelable{
    private Long id;
    private int dialogType;
    private String dialogId;
    private String gtUserId;
    private String gtBusinessId;
    private Integer qbId;
    private long chatSessionDBId;


    public DBChatDialogData() {
    }

    public DBChatDialogData(Long id, int dialogType, String dialogId, String gtUserId, String gtBusinessId, Integer qbId, long chatSessionDBId) {
        this.id = id;
        this.dialogType = dialogType;
        this.dialogId = dialogId;
        this.gtUserId = gtUserId;
        this.gtBusinessId = gtBusinessId;
        this.qbId = qbId;
        this.chatSessionDBId = chatSessionDBId;
    }

    public Long getId() {
        return id;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setChatSessionDBId(long chatSessionDBId) {
        this.chatSessionDBId = chatSessionDBId;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setGtUserId(String gtUserId) {
        this.gtUserId = gtUserId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setGtBusinessId(String gtBusinessId) {
        this.gtBusinessId = gtBusinessId;
    }

    public String getGtUserId() {
        return gtUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGtBusinessId() {
        return gtBusinessId;
    }

    public Integer getQbId() {
        // A null qbId is reported as 0, so callers never unbox null.
        return qbId == null ? 0: qbId;
    }

    public long getChatSessionDBId() {
        return chatSessionDBId;
    }

    public static final Creator<DBChatDialogData> CREATOR = new Creator<DBChatDialogData>() {
        @Override
        public DBChatDialogData createFromParcel(Parcel in) {
            DBChatDialogData creator = new DBChatDialogData(in);
            return creator;
        }

        @Override
        public DBChatDialogData[] newArray(int size) {
            return new DBChatDialogData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is written as null and comes back as null. This field order, with
        // chatSessionDBId before qbId, must match the reading constructor.
        dest.writeValue(id);
        dest.writeInt(dialogType);
        dest.writeString(dialogId);
        dest.writeString(gtUserId);
        dest.writeString(gtBusinessId);
        dest.writeLong(chatSessionDBId);
        // A null qbId is written as 0, so it is always non-null after unparcelling.
        dest.writeInt((qbId == null) ? 0 : qbId);
    }

    /**
     * Reads in the same order as writeToParcel. qbId is always non-null after this.
     */
    protected DBChatDialogData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        dialogType = in.readInt();
        dialogId = in.readString();
        gtUserId = in.readString();
        gtBusinessId = in.readString();
        chatSessionDBId = in.readLong();
        qbId = in.readInt();
    }

    // Accessors under the names the session code uses, reading the field that holds that column
    // (see DBChatDialogDataDao): GT_USER_ID, GT_BUSINESS_ID and QB_ID.

    /** GT user id of the dialog's other party. */
    public String getUserName() {
        return gtUserId;
    }

    public String getBusinessId() {
        return gtBusinessId;
    }

    /** A contact is a business, so its id is the business id. */
    public String getContactId() {
        return gtBusinessId;
    }

    /** QuickBlox id of the dialog's other party. */
    public Integer getUserId() {
        return qbId;
    }

    public Integer getRecipientId() {
        return qbId;
    }
}

package com.teltalin.gtdollar.core.db.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Chat dialog summary that can be passed between components as a Parcelable.
 */
public class DBChatDialogData implements Parcelable{
    private Long id;
    private int dialogType;
    private String name;
    private String photoUrl;
    private String lastMessage;
    private Integer unreadCount;
    private long lastUpdated;


    public DBChatDialogData() {
    }

    public DBChatDialogData(Long id, int dialogType, String name, String photoUrl, String lastMessage, Integer unreadCount, long lastUpdated) {
        this.id = id;
        this.dialogType = dialogType;
        this.name = name;
        this.photoUrl = photoUrl;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.lastUpdated = lastUpdated;
    }

    public Long getId() {
        return id;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setChatSessionDBId(long chatSessionDBId) {
        this.lastUpdated = chatSessionDBId;
    }

    public void setQbId(Integer qbId) {
        this.unreadCount = qbId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDialogId(String dialogId) {
        this.name = dialogId;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setGtUserId(String gtUserId) {
        this.photoUrl = gtUserId;
    }

    public String getDialogId() {
        return name;
    }

    public void setGtBusinessId(String gtBusinessId) {
        this.lastMessage = gtBusinessId;
    }

    public String getGtUserId() {
        return photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGtBusinessId() {
        return lastMessage;
    }

    public Integer getQbId() {
        // A null unreadCount is reported as 0, so callers never unbox null.
        return unreadCount == null ? 0: unreadCount;
    }

    public long getChatSessionDBId() {
        return lastUpdated;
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
        // lastUpdated before unreadCount, must match the reading constructor.
        dest.writeValue(id);
        dest.writeInt(dialogType);
        dest.writeString(name);
        dest.writeString(photoUrl);
        dest.writeString(lastMessage);
        dest.writeLong(lastUpdated);
        // A null unreadCount is written as 0, so it is always non-null after unparcelling.
        dest.writeInt((unreadCount == null) ? 0 : unreadCount);
    }

    /**
     * Reads in the same order as writeToParcel. unreadCount is always non-null after this.
     */
    protected DBChatDialogData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        dialogType = in.readInt();
        name = in.readString();
        photoUrl = in.readString();
        lastMessage = in.readString();
        lastUpdated = in.readLong();
        unreadCount = in.readInt();
    }

    // Accessors under the names the session code uses, reading the field that holds that column
    // (see DBChatDialogDataDao): GT_USER_ID, GT_BUSINESS_ID and QB_ID.

    /** GT user id of the dialog's other party. */
    public String getUserName() {
        return photoUrl;
    }

    public String getBusinessId() {
        return lastMessage;
    }

    /** A contact is a business, so its id is the business id. */
    public String getContactId() {
        return lastMessage;
    }

    /** QuickBlox id of the dialog's other party. */
    public Integer getUserId() {
        return unreadCount;
    }

    public Integer getRecipientId() {
        return unreadCount;
    }
}

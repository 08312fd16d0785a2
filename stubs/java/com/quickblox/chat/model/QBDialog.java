/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBDialog): a private or group dialog
 * as the server lists it to one user (with that user's unread count), or as the app fills it in for a
 * create or update request.
 */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QBDialog {

    private String dialogId;
    private String name;
    private QBDialogType type;
    private String roomJid;
    private Integer userId;
    private List<Integer> occupants;
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private Integer unreadMessageCount;
    private Date createdAt;
    private Date updatedAt;
    private String photo;
    private Map<String, String> data;

    public QBDialog() {
    }

    public QBDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    /** The id of the user who created the dialog. */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<Integer> getOccupants() {
        return occupants == null ? new ArrayList<Integer>() : occupants;
    }

    public void setOccupantsIds(List<Integer> occupantsIds) {
        this.occupants = occupantsIds == null ? null : new ArrayList<>(occupantsIds);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /** Seconds since the epoch; 0 when the dialog has no message yet. */
    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QBDialog{id='" + dialogId + "', type=" + type + ", name='" + name + "', roomJid='" + roomJid
                + "', occupants=" + occupants + ", lastMessage='" + lastMessage + "', unread=" + unreadMessageCount + "}";
    }
}

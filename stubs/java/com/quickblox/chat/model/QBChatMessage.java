/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBChatMessage): a chat message with
 * its ids, body, date (seconds), custom properties and attachments. "Save to history" and "markable"
 * travel as the properties save_to_history ("1"/"0") and markable ("1"/"0").
 */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the message fields, an insertion-ordered map of string properties, and an attachment list
 * that stays null until the first addAttachment. setSaveToHistory and setMarkable write "1" or "0"
 * into that map, so setProperty with the same names overrides them. The is-methods return true
 * only for exactly "1". copy duplicates the map and each attachment.
 */
public class QBChatMessage {

    private String id;
    private String dialogId;
    private String body;
    private long dateSent;
    private Integer senderId;
    private Integer recipientId;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private Collection<QBAttachment> attachments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public void setSaveToHistory(boolean saveToHistory) {
        properties.put("save_to_history", saveToHistory ? "1" : "0");
    }

    public void setMarkable(boolean markable) {
        properties.put("markable", markable ? "1" : "0");
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public void addAttachment(QBAttachment attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }

    /** Stand-in internal: whether the sender asked the server to keep the message. */
    public boolean isSaveToHistory() {
        return "1".equals(properties.get("save_to_history"));
    }

    /** Stand-in internal: whether the sender wants delivered/read receipts. */
    public boolean isMarkable() {
        return "1".equals(properties.get("markable"));
    }

    /** Stand-in internal: an independent copy, as another party receives it. */
    public QBChatMessage copy() {
        QBChatMessage c = new QBChatMessage();
        c.id = id;
        c.dialogId = dialogId;
        c.body = body;
        c.dateSent = dateSent;
        c.senderId = senderId;
        c.recipientId = recipientId;
        c.properties.putAll(properties);
        if (attachments != null) {
            for (QBAttachment attachment : attachments) {
                c.addAttachment(attachment.copy());
            }
        }
        return c;
    }

    @Override
    public String toString() {
        return "QBChatMessage{id='" + id + "', dialogId='" + dialogId + "', senderId=" + senderId
                + ", recipientId=" + recipientId + ", body='" + body + "', dateSent=" + dateSent
                + ", properties=" + properties + ", attachments=" + attachments + "}";
    }
}

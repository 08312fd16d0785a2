/*
 * Wraps one chat message record, its attachment records and a UI selection flag, and makes deep
 * copies of the three. copy builds the result through the private no-argument constructor and asks
 * the message and each attachment for its own copy, so the copy never shares records or the list
 * with the source; clone simply returns copy and never throws.
 */
package com.teltalin.gtdollar.core.model.chat;

import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageModel {
    private DBChatMessage message;
    private List<DBChatAttachment> attachments = new ArrayList<DBChatAttachment>();
    private boolean selected = false;

    /**
     * Only copy uses this constructor; it relies on the field initializer for an empty attachments
     * list to fill.
     */
    private MessageModel() {
    }

    /**
     * Keeps the given list object itself rather than a copy, and copy later needs both message and
     * attachments to be non-null.
     */
    public MessageModel(DBChatMessage message, List<DBChatAttachment> attachments, boolean selected) {
        this.message = message;
        this.attachments = attachments;
        this.selected = selected;
    }

    public DBChatMessage getMessage() {
        return message;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<DBChatAttachment> getAttachments() {
        return attachments;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public MessageModel copy() {
        MessageModel newCopy = new MessageModel();
        newCopy.message = message.copy();
        // Appends to the new instance's own empty list in source order, e.g. attachments [a, b]
        // become [a.copy(), b.copy()].
        for (DBChatAttachment dbChatAttachment : attachments)
            newCopy.attachments.add(dbChatAttachment.copy());
        newCopy.selected = selected;
        return newCopy;
    }
}

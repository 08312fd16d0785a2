/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBChat): what private and group chats
 * share; a chat belongs to one device connection.
 */
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public abstract class QBChat {

    final QBChatService service;

    QBChat(QBChatService service) {
        this.service = service;
    }

    public abstract void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;

    abstract void deliver(QBChatMessage message);
}

/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBMessageListenerImpl): receives
 * the messages (and message errors) of one chat; the methods do nothing unless overridden.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public class QBMessageListenerImpl<T extends QBChat> {

    public void processMessage(T sender, QBChatMessage message) {
    }

    public void processError(T sender, QBChatException exception, QBChatMessage message) {
    }
}

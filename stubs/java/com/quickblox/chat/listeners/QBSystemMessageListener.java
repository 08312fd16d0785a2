/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBSystemMessageListener):
 * receives system messages addressed to the user.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public interface QBSystemMessageListener {

    void processMessage(QBChatMessage message);

    void processError(QBChatException exception, QBChatMessage message);
}

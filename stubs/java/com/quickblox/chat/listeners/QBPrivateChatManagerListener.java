/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBPrivateChatManagerListener):
 * told of each private chat the manager creates, locally (createChat) or for an incoming message.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBPrivateChat;

public interface QBPrivateChatManagerListener {

    void chatCreated(QBPrivateChat chat, boolean createdLocally);
}

/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBGroupChatManagerListener):
 * told of group chats the manager creates on its own (not of those the app asks for with
 * createGroupChat).
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBGroupChat;

public interface QBGroupChatManagerListener {

    void chatCreated(QBGroupChat chat);
}

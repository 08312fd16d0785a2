/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBMessageStatusListener):
 * delivered and read receipts of the user's markable messages (userId: who received or read it).
 */
package com.quickblox.chat.listeners;

public interface QBMessageStatusListener {

    void processMessageDelivered(String messageId, String dialogId, Integer userId);

    void processMessageRead(String messageId, String dialogId, Integer userId);
}

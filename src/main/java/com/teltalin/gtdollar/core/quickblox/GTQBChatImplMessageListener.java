/*
 * Callbacks that the group chat wrapper uses to pass incoming group messages, and errors raised
 * while processing them, to a receiver.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.quickblox.chat.QBChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

interface GTQBChatImplMessageListener {
    // MARK: - Message
    void onMessageError(QBChat chat,
                         QBChatException exception, QBChatMessage message);

    void onMessage(QBChat chat, QBChatMessage message);
}

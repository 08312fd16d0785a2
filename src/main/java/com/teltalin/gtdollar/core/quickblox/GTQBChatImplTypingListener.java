/*
 * Receives start and stop typing events for a private chat, along with the typing user's id.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.quickblox.chat.QBPrivateChat;

interface GTQBChatImplTypingListener {
    void onUserIsTyping(QBPrivateChat chat, Integer userId);

    void onUserStopTyping(QBPrivateChat chat, Integer userId);
}

/*
 * Minimal sending contract for a chat wrapper, so callers can send without knowing the chat type.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.quickblox.chat.model.QBChatMessage;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

interface GTQBChat {

    void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException;

}

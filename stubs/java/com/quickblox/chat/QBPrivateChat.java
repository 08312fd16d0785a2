/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBPrivateChat): the one-to-one chat of this
 * device's user with one participant. Sent messages go through the in-memory chat server to the
 * participant's devices (or wait there until the participant logs in).
 */
package com.quickblox.chat;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBIsTypingListener;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBChatMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

/**
 * Sends messages and typing notices for one participant through the owning service, and passes
 * incoming messages, errors and typing changes to its listeners, skipping null and duplicate ones.
 * Typing listeners can be removed but message listeners cannot. getDialogId asks the service on
 * every call instead of storing an id.
 */
public class QBPrivateChat extends QBChat {

    private final int participant;
    private final List<QBMessageListenerImpl<QBPrivateChat>> messageListeners = new CopyOnWriteArrayList<>();
    private final List<QBIsTypingListener<QBPrivateChat>> typingListeners = new CopyOnWriteArrayList<>();

    QBPrivateChat(QBChatService service, int participant) {
        super(service);
        this.participant = participant;
    }

    public int getParticipant() {
        return participant;
    }

    /** The id of the private dialog of the two users, or null while they have none. */
    public String getDialogId() {
        return service.privateDialogId(participant);
    }

    public void addMessageListener(QBMessageListenerImpl<QBPrivateChat> listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void addIsTypingListener(QBIsTypingListener<QBPrivateChat> listener) {
        if (listener != null && !typingListeners.contains(listener)) {
            typingListeners.add(listener);
        }
    }

    public void removeIsTypingListener(QBIsTypingListener<QBPrivateChat> listener) {
        typingListeners.remove(listener);
    }

    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        service.sendPrivate(this, message);
    }

    public void sendIsTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        service.sendTyping(participant, true);
    }

    public void sendStopTypingNotification() throws XMPPException, SmackException.NotConnectedException {
        service.sendTyping(participant, false);
    }

    @Override
    void deliver(QBChatMessage message) {
        for (QBMessageListenerImpl<QBPrivateChat> listener : messageListeners) {
            listener.processMessage(this, message);
        }
    }

    void deliverError(QBChatException exception, QBChatMessage message) {
        for (QBMessageListenerImpl<QBPrivateChat> listener : messageListeners) {
            listener.processError(this, exception, message);
        }
    }

    void typing(boolean isTyping) {
        for (QBIsTypingListener<QBPrivateChat> listener : typingListeners) {
            if (isTyping) {
                listener.processUserIsTyping(this, participant);
            } else {
                listener.processUserStopTyping(this, participant);
            }
        }
    }
}

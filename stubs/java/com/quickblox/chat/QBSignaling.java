/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBSignaling): a call-signalling channel of
 * this device's user with one other user, carried by the chat connection.
 */
package com.quickblox.chat;

public abstract class QBSignaling {

    final QBChatService service;
    final int participant;

    QBSignaling(QBChatService service, int participant) {
        this.service = service;
        this.participant = participant;
    }

    public int getParticipant() {
        return participant;
    }

    /** Stand-in internal: the device connection the channel belongs to. */
    public QBChatService getDevice() {
        return service;
    }
}

/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener):
 * told of each call-signalling channel with another user, opened here or by the other side.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBSignaling;

public interface QBVideoChatSignalingManagerListener {

    void signalingCreated(QBSignaling signaling, boolean createdLocally);
}

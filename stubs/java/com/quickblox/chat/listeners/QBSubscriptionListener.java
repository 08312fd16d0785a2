/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBSubscriptionListener): a user
 * asks to subscribe to this user's presence (a contact request waiting for an answer).
 */
package com.quickblox.chat.listeners;

public interface QBSubscriptionListener {

    void subscriptionRequested(int userId);
}

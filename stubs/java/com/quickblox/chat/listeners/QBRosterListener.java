/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBRosterListener): changes of
 * the user's roster (by contact user id) and presences of the contacts the user is subscribed to.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBPresence;

import java.util.Collection;

public interface QBRosterListener {

    void entriesAdded(Collection<Integer> userIds);

    void entriesDeleted(Collection<Integer> userIds);

    void entriesUpdated(Collection<Integer> userIds);

    void presenceChanged(QBPresence presence);
}

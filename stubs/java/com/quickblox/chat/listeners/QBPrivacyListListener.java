/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.listeners.QBPrivacyListListener): a list
 * was made active on this connection (setPrivacyList) or a stored list changed (updatedPrivacyList).
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.model.QBPrivacyListItem;

import java.util.List;

public interface QBPrivacyListListener {

    void setPrivacyList(String listName, List<QBPrivacyListItem> items);

    void updatedPrivacyList(String listName);
}

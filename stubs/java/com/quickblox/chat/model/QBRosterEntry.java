/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBRosterEntry): one contact of the
 * user's roster with its subscription state (Smack's RosterPacket item type and pending status).
 */
package com.quickblox.chat.model;

import org.jivesoftware.smack.packet.RosterPacket;

public class QBRosterEntry {

    private final Integer userId;
    private final String name;
    private final RosterPacket.ItemType type;
    private final RosterPacket.ItemStatus status;

    /** Stand-in internal: made by the roster from the server's item. */
    public QBRosterEntry(Integer userId, String name, RosterPacket.ItemType type, RosterPacket.ItemStatus status) {
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.status = status;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public RosterPacket.ItemType getType() {
        return type;
    }

    public RosterPacket.ItemStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "QBRosterEntry{userId=" + userId + ", name='" + name + "', type=" + type + ", status=" + status + "}";
    }
}

package com.teltalin.gtdollar.core.db.user;

import com.quickblox.chat.model.QBRosterEntry;

import org.jivesoftware.smack.packet.RosterPacket;

/**
 * Entity mapped to table "DBQBROSTER_DATA": the stored copy of one entry of the QuickBlox chat
 * roster. The roster item status and type are kept as their enum names.
 */
public class DBQBRosterData {

    private Long key;
    private Integer qbUserId;
    private String qbRosterItemStatus;
    private String qbRosterItemType;

    public DBQBRosterData() {
    }

    public DBQBRosterData(Long key) {
        this.key = key;
    }

    public DBQBRosterData(Long key, Integer qbUserId, String qbRosterItemStatus, String qbRosterItemType) {
        this.key = key;
        this.qbUserId = qbUserId;
        this.qbRosterItemStatus = qbRosterItemStatus;
        this.qbRosterItemType = qbRosterItemType;
    }

    /**
     * A new row for the roster entry; a null key lets the database assign one on insert.
     */
    public static DBQBRosterData fromRosterEntry(Long key, QBRosterEntry entry) {
        DBQBRosterData data = new DBQBRosterData();
        data.updateFromEntry(key, entry);
        return data;
    }

    /**
     * Takes the user id, status and type of the entry. An entry that is no longer in the roster
     * (null) leaves the stored values as they are.
     */
    public void updateFromEntry(Long key, QBRosterEntry entry) {
        this.key = key;
        if (entry == null) {
            return;
        }
        this.qbUserId = entry.getUserId();
        this.qbRosterItemStatus = entry.getStatus() == null ? null : entry.getStatus().name();
        this.qbRosterItemType = entry.getType() == null ? null : entry.getType().name();
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public Integer getQbUserId() {
        return qbUserId;
    }

    public void setQbUserId(Integer qbUserId) {
        this.qbUserId = qbUserId;
    }

    public String getQbRosterItemStatus() {
        return qbRosterItemStatus;
    }

    public void setQbRosterItemStatus(String qbRosterItemStatus) {
        this.qbRosterItemStatus = qbRosterItemStatus;
    }

    public String getQbRosterItemType() {
        return qbRosterItemType;
    }

    public void setQbRosterItemType(String qbRosterItemType) {
        this.qbRosterItemType = qbRosterItemType;
    }

    /**
     * The stored type as the Smack roster item type; none when nothing is stored.
     */
    public RosterPacket.ItemType getRosterItemType() {
        if (qbRosterItemType == null) {
            return RosterPacket.ItemType.none;
        }
        return RosterPacket.ItemType.valueOf(qbRosterItemType);
    }
}

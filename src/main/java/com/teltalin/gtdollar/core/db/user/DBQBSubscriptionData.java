package com.teltalin.gtdollar.core.db.user;

/**
 * Entity mapped to table "DBQBSUBSCRIPTION_DATA": a chat subscription (friend) request received
 * from the QuickBlox user qbUserId and not yet confirmed or rejected.
 */
public class DBQBSubscriptionData {

    private Long key;
    private int qbUserId;

    public DBQBSubscriptionData() {
    }

    public DBQBSubscriptionData(Long key) {
        this.key = key;
    }

    public DBQBSubscriptionData(Long key, int qbUserId) {
        this.key = key;
        this.qbUserId = qbUserId;
    }

    public Long getKey() {
        return key;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public int getQbUserId() {
        return qbUserId;
    }

    public void setQbUserId(int qbUserId) {
        this.qbUserId = qbUserId;
    }
}

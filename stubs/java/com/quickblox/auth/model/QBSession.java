/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.auth.model.QBSession): a REST session of the
 * in-memory QuickBlox server, made by QBAuth.createSession for one user.
 */
package com.quickblox.auth.model;

import java.io.Serializable;
import java.util.Date;

public class QBSession implements Serializable {

    private final String token;
    private final Integer userId;
    private final Date createdAt;

    /** Stand-in internal: made by the in-memory server. */
    public QBSession(String token, Integer userId) {
        this.token = token;
        this.userId = userId;
        this.createdAt = new Date();
    }

    public Integer getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "QBSession{userId=" + userId + ", token='" + token + "', createdAt=" + createdAt + "}";
    }
}

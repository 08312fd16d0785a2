/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBPresence): a user's chat presence
 * (available or not, status text, priority, show mode).
 */
package com.quickblox.chat.model;

public class QBPresence {

    public enum Type {
        online,
        offline
    }

    public enum Mode {
        available,
        chat,
        away,
        xa,
        dnd
    }

    private Integer userId;
    private final Type type;
    private final String status;
    private final int priority;
    private final Mode mode;

    public QBPresence(Type type, String status, int priority, Mode mode) {
        this.type = type;
        this.status = status;
        this.priority = priority;
        this.mode = mode;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Type getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public Mode getMode() {
        return mode;
    }

    /** Stand-in internal: the same presence, as seen for the given user. */
    public QBPresence forUser(int id) {
        QBPresence p = new QBPresence(type, status, priority, mode);
        p.userId = id;
        return p;
    }

    @Override
    public String toString() {
        return "QBPresence{userId=" + userId + ", type=" + type + ", status='" + status + "', priority="
                + priority + ", mode=" + mode + "}";
    }
}

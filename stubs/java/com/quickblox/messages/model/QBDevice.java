/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.messages.model.QBDevice): the device a push
 * subscription belongs to (its id as the app gave it).
 */
package com.quickblox.messages.model;

public class QBDevice {

    private final String id;

    /** Stand-in internal: made by the push store. */
    public QBDevice(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "QBDevice{id='" + id + "'}";
    }
}

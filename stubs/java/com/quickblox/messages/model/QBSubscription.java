/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.messages.model.QBSubscription): a push
 * subscription of the session's user for one device.
 */
package com.quickblox.messages.model;

public class QBSubscription {

    private final Integer id;
    private final QBDevice device;
    private final QBEnvironment environment;

    /** Stand-in internal: made by the push store. */
    public QBSubscription(Integer id, QBDevice device, QBEnvironment environment) {
        this.id = id;
        this.device = device;
        this.environment = environment;
    }

    public Integer getId() {
        return id;
    }

    public QBDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return "QBSubscription{id=" + id + ", device=" + device + ", environment=" + environment + "}";
    }
}

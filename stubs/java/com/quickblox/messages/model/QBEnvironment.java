/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.messages.model.QBEnvironment): the push
 * environment of a subscription.
 */
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT,
    PRODUCTION
}

/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBPrivacyListItem): one rule of a
 * privacy list (allow or deny a user).
 */
package com.quickblox.chat.model;

public class QBPrivacyListItem {

    public enum Type {
        USER_ID
    }

    private boolean allow;
    private Type type;
    private String valueForType;

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getValueForType() {
        return valueForType;
    }

    public void setValueForType(String valueForType) {
        this.valueForType = valueForType;
    }

    /** Stand-in internal: an independent copy. */
    public QBPrivacyListItem copy() {
        QBPrivacyListItem c = new QBPrivacyListItem();
        c.allow = allow;
        c.type = type;
        c.valueForType = valueForType;
        return c;
    }

    @Override
    public String toString() {
        return "QBPrivacyListItem{type=" + type + ", value='" + valueForType + "', allow=" + allow + "}";
    }
}

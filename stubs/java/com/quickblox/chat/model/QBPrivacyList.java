/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBPrivacyList): a named privacy list.
 */
package com.quickblox.chat.model;

import java.util.ArrayList;
import java.util.List;

public class QBPrivacyList {

    private String name;
    private List<QBPrivacyListItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QBPrivacyListItem> getItems() {
        return items;
    }

    public void setItems(List<QBPrivacyListItem> items) {
        this.items = items == null ? new ArrayList<QBPrivacyListItem>() : items;
    }

    /** Stand-in internal: an independent copy. */
    public QBPrivacyList copy() {
        QBPrivacyList c = new QBPrivacyList();
        c.name = name;
        for (QBPrivacyListItem item : items) {
            c.items.add(item.copy());
        }
        return c;
    }

    @Override
    public String toString() {
        return "QBPrivacyList{name='" + name + "', items=" + items + "}";
    }
}

package com.teltalin.gtdollar.core.model.contact;

import com.teltalin.util.ui.uihelper.ISectionData;

/**
 * Pairs a ContactSystem with a mutable selection flag for pick lists; section letter, section id
 * and sort key all come from the wrapped contact, so it groups and sorts like the contact, which
 * must be non-null for those calls.
 */
public class ContactSystemSelect implements ISectionData {
    private boolean selected = false;
    private ContactSystem contact = null;

    public ContactSystemSelect(ContactSystem contact, boolean selected) {
        this.contact = contact;
        this.selected = selected;
    }

    @Override
    public String getSectionLetter() {
        return contact.getSectionLetter();
    }

    @Override
    public long getSectionId() {
        return contact.getSectionId();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public ContactSystem getContact() {
        return contact;
    }

    public String getSortKey() {
        return contact.getSortKey();
    }
}

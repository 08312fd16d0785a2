/*
 * Pairs a ContactBusiness with a mutable selection flag for pick lists; section letter, section id
 * and sort key all come from the wrapped contact, so a wrapper groups and sorts exactly as its
 * contact does, and the contact must be non-null for those calls.
 */
package com.teltalin.gtdollar.core.model.contact;

import com.teltalin.util.ui.uihelper.ISectionData;

public class ContactBusinessSelect implements ISectionData {
    private boolean selected = false;
    private ContactBusiness business = null;

    public ContactBusinessSelect(ContactBusiness business, boolean selected) {
        this.business = business;
        this.selected = selected;
    }

    @Override
    public String getSectionLetter() {
        return business.getSectionLetter();
    }

    @Override
    public long getSectionId() {
        return business.getSectionId();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public ContactBusiness getBusiness() {
        return business;
    }

    public String getSortKey() {
        return business.getSortKey();
    }
}

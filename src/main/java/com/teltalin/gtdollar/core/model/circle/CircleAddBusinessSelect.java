package com.teltalin.gtdollar.core.model.circle;

import com.teltalin.gtdollar.core.model.business.Business;

/**
 * Pairs a business with a mutable selection flag for a list where businesses are picked to be
 * added; the business is fixed at construction.
 */
public class CircleAddBusinessSelect {
    private final Business business;
    private boolean selected = false;

    public CircleAddBusinessSelect(Business business, boolean selected) {
        this.business = business;
        this.selected = selected;
    }

    public Business getBusiness() {
        return business;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public boolean isSelected(){
        return selected;
    }
}

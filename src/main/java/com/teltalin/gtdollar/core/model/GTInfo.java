/*
 * Holds a Business object and a contact flag read from the JSON keys business and contact. A
 * missing contact key leaves the primitive at false.
 */
package com.teltalin.gtdollar.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;

public class GTInfo {

    //region Member variable
    @Expose
    @SerializedName("business")
    private Business business;

    @Expose
    @SerializedName("contact")
    private boolean contact;
    //endregion

    //region Utils
    public Business getBusiness() {
        return business;
    }

    public boolean isContact() {
        return contact;
    }
    //endregion

}

/*
 * Parses the result of adding contacts: "payload" becomes a list of ContactBusiness.
 * shouldRefreshContacts also looks at the error list from BaseResponse, so that callers can tell
 * whether the contact being added was already there.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.JsonError;
import com.teltalin.util.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserContactsAddResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<ContactBusiness> contacts = new ArrayList<>();

    public List<ContactBusiness> getContacts() {
        return contacts;
    }

    /**
     * Returns true at the first error whose info equals "contact_already_exist", so one duplicate
     * error among several is enough; it returns false when there are no errors at all.
     */
    public boolean shouldRefreshContacts() {
        for (JsonError jsonError : getErrors()) {
            if (Utils.objectsEqual(jsonError.getInfo(), "contact_already_exist")) {
                return true;
            }
        }

        return false;
    }
}

/*
 * Parses a response whose "payload" is a JSON array of ContactBusiness, returned as the list
 * itself by getContacts.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserContactsResponse extends BaseResponse {

    /**
     * Starts out empty, so a response with no "payload" key yields an empty list rather than null.
     */
    @Expose
    @SerializedName("payload")
    private List<ContactBusiness> contacts = new ArrayList<>();

    public List<ContactBusiness> getContacts() {
        return contacts;
    }
}

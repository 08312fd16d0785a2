/*
 * Reads a "payload" object holding a "contacts" array of ContactBusiness into a private PayLoad
 * wrapper. getContacts unwraps it, returning the wrapped list itself, or null when either the
 * payload or its contacts key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class PaymentBeeCommerceCircleResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private PayLoad payload;

    public List<ContactBusiness> getContacts() {
        if (payload != null) {
            return payload.contacts;
        }
        return null;
    }

    private class PayLoad {
        @Expose
        @SerializedName("contacts")
        private List<ContactBusiness> contacts;
    }
}

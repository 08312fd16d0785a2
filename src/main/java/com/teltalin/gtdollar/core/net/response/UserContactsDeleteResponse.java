/*
 * Parses the result of deleting contacts, with "payload" read by Gson into a list of
 * ContactBusiness. The class declares no getter, so only BaseResponse members are reached from
 * outside.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UserContactsDeleteResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<ContactBusiness> contacts = new ArrayList<>();
}

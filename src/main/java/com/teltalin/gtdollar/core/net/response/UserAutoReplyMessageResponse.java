/*
 * Parses a response whose "payload" is a plain string holding the auto-reply message, returned by
 * getAutoReplyMessage.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserAutoReplyMessageResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private String autoReplyMessage;

    public String getAutoReplyMessage() {
        return autoReplyMessage;
    }
}

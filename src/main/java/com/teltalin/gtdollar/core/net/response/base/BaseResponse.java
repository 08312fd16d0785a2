/*
 * Base shape of a server JSON reply read through Gson: a status code plus a list of errors, turned
 * into a success flag and a message for display.
 */
package com.teltalin.gtdollar.core.net.response.base;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.Constant;

import java.util.ArrayList;
import java.util.List;

public class BaseResponse {

    @SerializedName("code") @Expose
    private String code;

    @SerializedName("errors") @Expose
    private List<JsonError> errors = new ArrayList<>();

    protected List<JsonError> getErrors() {
        return errors;
    }

    /**
     * Joins each error's toString (its text) with commas, so errors with texts a and b give "a,b";
     * a null or empty list, or an empty join, falls back to Constant.serverErrorMessage.
     */
    public String getErrorMessage() {
        String errorMessage = Constant.serverErrorMessage;
        if (getErrors() != null && getErrors().size() > 0) {
            errorMessage = TextUtils.join(",", getErrors());
        }
        return TextUtils.isEmpty(errorMessage)?Constant.serverErrorMessage:errorMessage;
    }

    /**
     * Success only when code is exactly lowercase ok; a missing code stays null and counts as
     * failure.
     */
    public boolean isOk() {
        return "ok".equals(code);
    }

    /**
     * The name many callers use for {@link #isOk()}.
     */
    public boolean isSuccess() {
        return isOk();
    }

    /**
     * The name many callers use for {@link #getErrorMessage()}.
     */
    public String getMessage() {
        return getErrorMessage();
    }
}

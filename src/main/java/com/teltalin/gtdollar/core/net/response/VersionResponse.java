/*
 * Holds the update information from a version check, with each value read by Gson into a public
 * field and read directly by callers.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class VersionResponse extends BaseResponse {

    @Expose
    @SerializedName("version")
    public String version;

    /**
     * Is an Integer, so a missing value stays null and can be told apart from 0.
     */
    @Expose
    @SerializedName("versionCode")
    public Integer versionCode;

    /**
     * Primitive booleans here are false when their keys are missing.
     */
    @Expose
    @SerializedName("mandatory")
    public boolean mandatory;

    @Expose
    @SerializedName("isShowUpdateDialog")
    public boolean showUpdateDialog;

    @Expose
    @SerializedName("url")
    public String url;
}

/*
 * Gson reads the "payload" string into a file URL exposed by getFileUrl.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class FileUploadResponse extends BaseResponse {
    //<editor-fold desc="Fields">
    @SerializedName(value = "payload")
    @Expose
    private String fileUrl;
    //</editor-fold>

    //<editor-fold desc="Design">
    public String getFileUrl() {
        // Null when the response has no payload string.
        return fileUrl;
    }
    //</editor-fold>
}

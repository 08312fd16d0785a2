/*
 * Plain Gson holder for a warning's title and content. Both stay null when the JSON omits them,
 * and the class has no parcel support.
 */
package com.teltalin.gtdollar.core.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentPayWarning {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * One error entry of a server reply; toString returns its text, which lets error lists be joined
 * into messages.
 */
package com.teltalin.gtdollar.core.net.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonError {

    @SerializedName("info") @Expose
    private String info;

    @SerializedName("text") @Expose
    private String text;

    public String getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return text;
    }
}

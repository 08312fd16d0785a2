/*
 * Wraps a JSON payload whose "content" array Gson maps into a list of GTBTransactionHistory
 * records, handed out unchanged by getTransactions.
 */
package com.teltalin.gtdollar.core.model.gtb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GTBTransactionContent {

    @Expose
    @SerializedName(value = "content")
    private List<GTBTransactionHistory> contents;


    public List<GTBTransactionHistory> getTransactions() {
        return this.contents;
    }
}

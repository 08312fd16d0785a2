/*
 * Wraps a JSON payload whose "content" array Gson maps into a list of GTTTransactionHistory
 * records, handed out unchanged by getTransactions.
 */
package com.teltalin.gtdollar.core.model.gtt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GTTTransactionContent {

    @Expose
    @SerializedName(value = "content")
    private List<GTTTransactionHistory> contents;


    public List<GTTTransactionHistory> getTransactions() {
        return this.contents;
    }
}

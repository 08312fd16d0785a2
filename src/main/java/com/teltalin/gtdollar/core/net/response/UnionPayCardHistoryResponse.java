/*
 * Parses a response whose "payload" is a JSON array of UnionPayCardHistory entries, exposed
 * through getHistories.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCardHistory;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UnionPayCardHistoryResponse extends BaseResponse {

    /**
     * The initial empty list holds only while "payload" is absent; an explicit JSON null can still
     * replace it with null.
     */
    @Expose
    @SerializedName("payload")
    private List<UnionPayCardHistory> histories = new ArrayList<>();

    public List<UnionPayCardHistory> getHistories() {
        return histories;
    }
}

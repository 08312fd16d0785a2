/*
 * Carries one batch of search results together with a flag that tells the consumer whether to drop
 * earlier results before adding these.
 */
package com.teltalin.gtdollar.core.model.search;

import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;

import java.util.List;

public class SearchResult {
    private final List<SearchResultNodeBase> nodes;
    private final boolean clearOldData;

    public SearchResult(List<SearchResultNodeBase> nodes, boolean clearOldData) {
        this.nodes = nodes;
        this.clearOldData = clearOldData;
    }

    public List<SearchResultNodeBase> getNodes() {
        return nodes;
    }

    public boolean isClearOldData() {
        return clearOldData;
    }

    @Override
    public String toString() {
        // A null list is reported as size 0.
        String result = "searchResultNodeBaseList.size() = " + (nodes != null ? nodes.size() : 0) + "; ";
        result += "isClearOldData = " + clearOldData + "; ";
        return result;
    }
}

/*
 * A generic search result that pairs a payload with the command node that produced it and a type
 * tag. Consumers can branch on getDataType instead of checking the subclass.
 */
package com.teltalin.gtdollar.core.model.search.result_node.base;

import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

public abstract class SearchResultNodeBase<T> {
    public enum TDataType {EBusiness, EBusinessService}

    private SearchCMDNodeBase cmdNode;
    private T data;
    private TDataType dataType;

    protected SearchResultNodeBase(SearchCMDNodeBase searchCMDNodeBase, TDataType dataType, T data) {
        this.cmdNode = searchCMDNodeBase;
        this.dataType = dataType;
        this.data = data;
    }

    public SearchCMDNodeBase getCmdNode() {
        return cmdNode;
    }

    public TDataType getDataType() {
        return dataType;
    }

    public T getData() {
        return data;
    }
}

/*
 * Wraps a Business as a search result tagged EBusiness and linked to the command node that
 * produced it; getBusiness is a typed alias for getData.
 */
package com.teltalin.gtdollar.core.model.search.result_node;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

public class SearchResultNodeBusiness extends SearchResultNodeBase<Business> {
    public SearchResultNodeBusiness(SearchCMDNodeBase searchCMDNodeBase, Business business) {
        super(searchCMDNodeBase, TDataType.EBusiness, business);
    }

    public Business getBusiness() {
        return getData();
    }
}

/*
 * Wraps a BusinessService as a search result tagged EBusinessService and linked to the command
 * node that produced it; the payload is read through getData.
 */
package com.teltalin.gtdollar.core.model.search.result_node;

import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.search.result_node.base.SearchResultNodeBase;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

public class SearchResultNodeService extends SearchResultNodeBase<BusinessService> {
    public SearchResultNodeService(SearchCMDNodeBase searchCMDNodeBase, BusinessService businessService) {
        super(searchCMDNodeBase, TDataType.EBusinessService, businessService);
    }
}

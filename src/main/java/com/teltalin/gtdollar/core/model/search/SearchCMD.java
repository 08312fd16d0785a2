/*
 * Holds one search request as an ordered list of command nodes and pages through them one node at
 * a time. The constructor picks the nodes from the category. getCurrentNode starts on the first
 * node. advance is called after each page of results with the number of items received: it bumps
 * that node's page number and moves to the next node once a page comes back short. The whole
 * state, including the current node, goes into a Parcel and back, so the search can be resumed
 * elsewhere.
 */
package com.teltalin.gtdollar.core.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByLatest;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByRedPacket;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.model.GTLocation;

import java.util.ArrayList;
import java.util.List;

public class SearchCMD implements Parcelable {
    /**
     * Nodes are queried in list order; for travel, the service node comes before the business
     * node.
     */
    private List<SearchCMDNodeBase> nodes = new ArrayList<>();
    /**
     * Null means not yet chosen or past the last node; getCurrentNode then falls back to the first
     * node.
     */
    private SearchCMDNodeBase currentNode = null;
    private TGTCategoryType categoryType = null;
    private boolean locationEnabled = false;
    private String keyword = null;

    public SearchCMD(TGTCategoryType tgtCategoryType, GTLocation gtLocation, boolean enable, String keyword) {
        categoryType = tgtCategoryType;
        locationEnabled = enable;
        this.keyword = keyword;
        // Latest and red-packet searches get a single dedicated node. Keyword and location flag
        // are kept on this object only: the latest node takes none of the arguments and the
        // red-packet node only the location.
        if (tgtCategoryType == TGTCategoryType.ELatest) {
            nodes.add(new BusinessSearchCMDNodeByLatest());
            return;
        }
        if (tgtCategoryType == TGTCategoryType.ERedPacket) {
            nodes.add(new BusinessSearchCMDNodeByRedPacket(gtLocation));
            return;
        }
        List<SearchCMDNodeBase> nodes;
        if (tgtCategoryType == TGTCategoryType.ETravel) {
            nodes = this.nodes;
            nodes.add(new ServiceSearchCMDNode(tgtCategoryType, gtLocation, enable, keyword));
            nodes.add(new BusinessSearchCMDNode(tgtCategoryType, gtLocation, enable, keyword));
            return;
        }
        // Shopping and insurance get only a service node, so no businesses are searched for them.
        if (tgtCategoryType == TGTCategoryType.EShopping || tgtCategoryType == TGTCategoryType.EInsurance) {
            this.nodes.add(new ServiceSearchCMDNode(tgtCategoryType, gtLocation, enable, keyword));
            return;
        }
        // Any other category, null included, gets one business node.
        nodes = this.nodes;
        nodes.add(new BusinessSearchCMDNode(tgtCategoryType, gtLocation, enable, keyword));
    }

    /**
     * Wraps a single ready-made node and takes category, location flag and keyword from it, so the
     * getters here agree with that node.
     */
    public SearchCMD(SearchCMDNodeBase cmdNodeBase) {
        categoryType = cmdNodeBase.getCategoryType();
        locationEnabled = cmdNodeBase.isLocationEnable();
        keyword = cmdNodeBase.getKeyword();
        nodes.clear();
        nodes.add(cmdNodeBase);
    }

    public static final Creator<SearchCMD> CREATOR = new Creator<SearchCMD>() {
        public SearchCMD parseParcel(Parcel source) {
            return new SearchCMD(source);
        }

        public SearchCMD[] createArray(int size) {
            return new SearchCMD[size];
        }

        @Override
        public SearchCMD createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public SearchCMD[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every field after the change.
     */
    private SearchCMD(Parcel parcel) {
        nodes = parcel.createTypedArrayList(SearchCMDNodeBase.CREATOR);
        currentNode = parcel.readParcelable(SearchCMDNodeBase.class.getClassLoader());
        // Integer.MIN_VALUE marks a missing category
        int categoryCode = parcel.readInt();
        categoryType = categoryCode == Integer.MIN_VALUE ? null : TGTCategoryType.fromCode(categoryCode);
        locationEnabled = parcel.readInt() == 1;
        keyword = parcel.readString();
    }

    /**
     * A full page (page size 20, dataSize 20) leaves hasMore true and only bumps the page number.
     * A short page (dataSize 15) sets hasMore false and moves to the next node, or to null after
     * the last one, after which getCurrentNode restarts at the first node. currentNode must
     * already be set, for example by getCurrentNode, before this is called.
     */
    public void advance(int dataSize) {
        currentNode.setHasMore(currentNode.getPageSize() <= dataSize);
        currentNode.setPageNumber(currentNode.getPageNum() + 1);
        if (!currentNode.isHasMore()) {
            // If the node is not found in the list, indexOf gives -1 and the increment below lands
            // on the first node.
            int currentIndex = nodes.indexOf(currentNode);
            currentIndex += 1;
            currentNode = null;
            if (currentIndex >= 0 && currentIndex < nodes.size()) {
                currentNode = nodes.get(currentIndex);
            }
        }
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns the live list, so changes made by callers affect paging.
     */
    public List<SearchCMDNodeBase> getNodes() {
        return nodes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SearchCMDNodeBase getCurrentNode() {
        if (currentNode == null && nodes.size() > 0) {
            currentNode = nodes.get(0);
        }
        return currentNode;
    }

    /**
     * True when there is no node at all, or when the first node in the list is on page 1.
     */
    public boolean isFirstNode() {
        SearchCMDNodeBase currentNode = getCurrentNode();
        return currentNode == null || (nodes.indexOf(currentNode) == 0 && currentNode.getPageNum() == 1);
    }

    public TGTCategoryType getCategoryType() {
        return this.categoryType;
    }

    /**
     * Returns true only when a current node exists and its hasMore flag is set.
     */
    public boolean isCurrentNodeFinished() {
        SearchCMDNodeBase currentNode = getCurrentNode();
        return currentNode != null && currentNode.isHasMore();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of writes here must match the Parcel constructor.
        parcel.writeTypedList(nodes);
        parcel.writeParcelable(currentNode, i);
        parcel.writeInt(categoryType != null ? categoryType.getCode() : Integer.MIN_VALUE);
        parcel.writeInt(locationEnabled ? 1 : 0);
        parcel.writeString(keyword);
    }
}

/*
 * Root of the parcelable search-request nodes. It holds the request type, category and paging
 * state shared by the subclasses and rebuilds the right subclass from a Parcel. writeToParcel puts
 * the request type code first, and CREATOR reads that code to choose which subclass constructor to
 * call. That constructor hands the same Parcel to the base Parcel constructor, which reads
 * category, page number and hasMore before the subclass reads its own fields. Callers step through
 * result pages with setPageNumber and setHasMore.
 */
package com.teltalin.gtdollar.core.model.search.search_node.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByGTAHotelAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByLatest;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeByRedPacket;
import com.teltalin.gtdollar.core.model.search.search_node.BusinessSearchCMDNodeBySpecialType;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNode;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByShopping;

public abstract class SearchCMDNodeBase implements Parcelable {

    /**
     * Shared by every subclass. The type code it reads selects the node class; an unmatched code
     * falls back through fromValue to EBusinessSearch and so builds a BusinessSearchCMDNode.
     */
    public static final Creator<SearchCMDNodeBase> CREATOR = new Creator<SearchCMDNodeBase>() {

        @Override
        public SearchCMDNodeBase createFromParcel(Parcel in) {
            return createNode(in);
        }

        @Override
        public SearchCMDNodeBase[] newArray(int size) {
            return createNodeArray(size);
        }

        protected SearchCMDNodeBase createNode(Parcel in) {

            final TCurrentRequestType currentRequestType = TCurrentRequestType.fromValue(in.readInt());

            switch (currentRequestType) {

                case EBusinessSearch:
                    return new BusinessSearchCMDNode(in);

                case EBusinessSearchByLatest:
                    return new BusinessSearchCMDNodeByLatest(in);

                case EBusinessSearchByRedPacket:
                    return new BusinessSearchCMDNodeByRedPacket(in);

                case EBusinessSearchBySpecialType:
                    return new BusinessSearchCMDNodeBySpecialType(in);

                case EBusinessSearchByGTAHotelAdvance:
                    return new BusinessSearchCMDNodeByGTAHotelAdvance(in);

                case EServiceSearch:
                    return new ServiceSearchCMDNode(in);

                case EServiceSearchByPickUp:
                    return new ServiceSearchCMDNodeByPickUpAdvance(in);

                case EServiceSearchByShopping:
                    return new ServiceSearchCMDNodeByShopping(in);

                default:
                    return null;
            }
        }

        protected SearchCMDNodeBase[] createNodeArray(int size) {
            return new SearchCMDNodeBase[size];
        }
    };

    private TCurrentRequestType currentRequestType = null;
    private TGTCategoryType categoryType = null;
    private int pageNumber = 1;
    private int pageSize = 20;
    private boolean hasMore = false;

    /**
     * Used by subclasses that build a new request; paging starts at page 1 with hasMore false.
     */
    protected SearchCMDNodeBase(TCurrentRequestType currentRequestType, TGTCategoryType categoryType) {
        this.currentRequestType = currentRequestType;
        this.categoryType = categoryType;
        this.pageNumber = 1;
    }

    /**
     * Expects CREATOR to have consumed the request type code already, so the subclass passes its
     * own type instead of reading it again.
     */
    protected SearchCMDNodeBase(TCurrentRequestType currentRequestType, Parcel in) {
        this.currentRequestType = currentRequestType;
        final int categoryCode = in.readInt();
        // Integer.MIN_VALUE is the marker writeToParcel uses for a null category, so it maps back
        // to null rather than going through fromCode.
        this.categoryType = categoryCode != Integer.MIN_VALUE ? TGTCategoryType.fromCode(categoryCode) : null;
        this.pageNumber = in.readInt();
        this.hasMore = in.readInt() == 1;
    }

    public abstract boolean isLocationEnable();

    public abstract String getKeyword();

    public TCurrentRequestType getNodeType() {
        return currentRequestType;
    }

    public TGTCategoryType getCategoryType() {
        return categoryType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNum() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("currentRequestType = ").append(currentRequestType);
        sb.append("; dbgtCategoryType = ").append(categoryType != null ? categoryType : null);
        sb.append("; pageNumber = ").append(pageNumber);
        sb.append("; pageSize = ").append(pageSize);
        sb.append("; isHasMore = ").append(hasMore);
        return sb.toString();
    }

    /**
     * The order must match CREATOR and the Parcel constructor: type code, category code or
     * Integer.MIN_VALUE, page number, then hasMore as 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentRequestType.getValue());
        dest.writeInt(categoryType != null ? categoryType.getCode() : Integer.MIN_VALUE);
        dest.writeInt(pageNumber);
        dest.writeInt(hasMore ? 1 : 0);
    }

    /**
     * The explicit int codes, not the ordinals, are what travel in a Parcel; CREATOR maps each
     * code back through fromValue.
     */
    public enum TCurrentRequestType {

        EBusinessSearch(0),

        EBusinessSearchByGTAHotelAdvance(1),

        EBusinessSearchByLatest(2),

        EBusinessSearchByRedPacket(3),

        EBusinessSearchBySpecialType(4),

        EServiceSearch(5),

        EServiceSearchByPickUp(6),

        EServiceSearchByShopping(7);


        private int value = 0;

        TCurrentRequestType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants: 7 gives EServiceSearchByShopping, while null or an
         * unmatched code such as 42 gives EBusinessSearch.
         */
        public static TCurrentRequestType fromValue(Integer value) {

            if (value == null) return EBusinessSearch;

            TCurrentRequestType[] types = TCurrentRequestType.values();
            for (TCurrentRequestType type : types) {
                if (type.value == value) {
                    return type;
                }
            }
            return EBusinessSearch;
        }

        public int getValue() {
            return value;
        }
    }

}

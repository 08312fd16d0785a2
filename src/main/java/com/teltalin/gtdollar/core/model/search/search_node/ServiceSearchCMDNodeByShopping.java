/*
 * Describes a shopping-category service search (keyword, optional location, two sub-type filters,
 * a sort order and paging) that can be passed between Android components as a Parcel. Instances
 * are made by the nested Builder, which can also be seeded from an existing node to derive a
 * changed query, or by the Parcel constructor that SearchCMDNodeBase.CREATOR calls. getLocation
 * fills a missing location from GTLocationController the first time it is asked and keeps it.
 * writeToParcel and the Parcel constructor handle this class's fields in the same order, after the
 * base class's own fields.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.location.Location;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;

public class ServiceSearchCMDNodeByShopping extends SearchCMDNodeBase {

    private GTLocation gtLocation;
    private boolean isLocationEnable;
    private String keyword;
    /**
     * The three filters are boxed so that null can mean no choice was made; writeValue and
     * readValue carry that null through a Parcel, which writeInt could not.
     */
    private Integer subType1 = null;
    private Integer subType2 = null;
    private Integer sortType = null;

    /**
     * Collects query values and copies them into a new node in build(); pageSize defaults to 20,
     * the same default the base class uses.
     */
    public static class Builder {

        private GTLocation location;
        private String keyword;
        private boolean locationEnable;
        private Integer subType1 = null;
        private Integer subType2 = null;
        private Integer sortType = null;
        private int pageSize = 20;

        public Builder() {
            super();
        }

        /**
         * Seeds a builder from an existing node. Because it calls the node's getLocation, a node
         * without a location first gets one from GTLocationController, and a null sort is copied
         * as EByDistance because getSortType maps null to that constant.
         */
        public Builder(ServiceSearchCMDNodeByShopping searchCMDNodeByShopping) {
            this.setLocation(searchCMDNodeByShopping.getLocation());
            this.setLocationEnable(searchCMDNodeByShopping.isLocationEnable());
            this.setKeyword(searchCMDNodeByShopping.getKeyword());
            this.setSubType1(searchCMDNodeByShopping.getSubType1());
            this.setSubType2(searchCMDNodeByShopping.getSubType2());
            this.setSortType(searchCMDNodeByShopping.getSortType());
            this.setPageSize(searchCMDNodeByShopping.getPageSize());
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        /**
         * Stores the enum's int code, so EByPriceAsc is kept as 1; the node turns the code back
         * into the enum in getSortType.
         */
        public Builder setSortType(TSortType sortType) {
            this.sortType = sortType.getValue();
            return this;
        }


        public Builder setLocation(GTLocation location) {
            this.location = location;
            return this;
        }

        public Builder setSubType1(Integer subType1) {
            this.subType1 = subType1;
            return this;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public Builder setLocationEnable(boolean locationEnable) {
            this.locationEnable = locationEnable;
            return this;
        }

        /**
         * As a nested class the builder writes the node's private fields directly, but pageSize
         * goes through setPageSize because that field is private to the base class; the page
         * number stays at 1 and hasMore at false, as the base constructor leaves them.
         */
        public ServiceSearchCMDNodeByShopping build() {
            final ServiceSearchCMDNodeByShopping node = new ServiceSearchCMDNodeByShopping();
            node.gtLocation = this.getLocation();
            node.isLocationEnable = this.isLocationEnable();
            node.keyword = this.getKeyword();
            node.subType1 = this.getSubType1();
            node.subType2 = this.getSubType2();
            node.sortType = this.getSortType();
            node.setPageSize(this.getPageSize());
            return node;
        }

        public Builder setSubType2(Integer subType2) {
            this.subType2 = subType2;
            return this;
        }

        public GTLocation getLocation() {
            return location;
        }

        public boolean isLocationEnable() {
            return locationEnable;
        }

        public String getKeyword() {
            return keyword;
        }

        Integer getSubType1() {
            return subType1;
        }

        Integer getSubType2() {
            return subType2;
        }

        Integer getSortType() {
            return sortType;
        }

        int getPageSize() {
            return pageSize;
        }
    }

    /**
     * Private, so nodes are made only by the Builder or from a Parcel; it fixes the request type
     * and the shopping category.
     */
    private ServiceSearchCMDNodeByShopping() {
        super(TCurrentRequestType.EServiceSearchByShopping, TGTCategoryType.EShopping);
    }

    /**
     * SearchCMDNodeBase.CREATOR calls this after it has already read the type code; the base
     * constructor reads the category, page number and hasMore flag, and this class's fields follow
     * in writeToParcel's order.
     */
    public ServiceSearchCMDNodeByShopping(Parcel in) {
        super(TCurrentRequestType.EServiceSearchByShopping, in);
        this.gtLocation = in.readParcelable(GTLocation.class.getClassLoader());
        this.isLocationEnable = in.readInt() == 1;
        this.keyword = in.readString();
        this.subType1 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subType2 = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sortType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Fills a null location from GTLocationController on first use and caches it in the field, so
     * later calls return that same point even after the device moves; the result stays null while
     * the controller has no location.
     */
    public GTLocation getLocation() {
        if (gtLocation == null) {
            final Location location = GTLocationController.getInstance().getLocation();
            if (location != null) {
                gtLocation = new GTLocation(location.getLatitude(), location.getLongitude());
            }
        }
        return gtLocation;
    }

    @Override
    public boolean isLocationEnable() {
        return isLocationEnable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    public Integer getSubType1() {
        return subType1;
    }

    public Integer getSubType2() {
        return subType2;
    }

    /**
     * Turns the stored code back into an enum: 2 gives EByPriceDesc, while null or an unmatched
     * code such as 9 gives EByDistance.
     */
    public TSortType getSortType() {
        return TSortType.fromValue(sortType);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // Prints the field, not getLocation(), so it shows null until a location has been
        // fetched.
        sb.append("; gtLocation = ").append(gtLocation);
        sb.append("; isLocationEnable = ").append(isLocationEnable);
        sb.append("; keyword = ").append(keyword);
        sb.append("; subType1 = ").append(subType1);
        sb.append("; subType2 = ").append(subType2);
        sb.append("; sortType = ").append(sortType);
        sb.append("; ");
        return sb.toString();
    }

    /**
     * Writes the base fields first, then this class's fields; a change in order here has to be
     * made in the Parcel constructor as well, or every later read shifts out of step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(gtLocation, flags);
        dest.writeInt(isLocationEnable ? 1 : 0);
        dest.writeString(keyword);
        dest.writeValue(subType1);
        dest.writeValue(subType2);
        dest.writeValue(sortType);
    }

}

/*
 * Command node for an advanced hotel search. It holds country and city codes, check-in and
 * check-out dates, room type, cot count, child age and a star filter; its category is always
 * EHotel and it carries no keyword and no location. Instances come either from the nested Builder,
 * which collects the fields and copies them into a new node through the private constructor, or
 * from a Parcel. The Parcel holds the base class's fields first, then these fields in the order
 * writeToParcel writes them. Builder(that) copies an existing node, so one filter can be changed
 * and a new node built.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

/**
 * No CREATOR is declared here; rebuilding from a Parcel goes through the constructor that takes a
 * Parcel.
 */
@SuppressLint("ParcelCreator")
public class BusinessSearchCMDNodeByGTAHotelAdvance extends SearchCMDNodeBase {
    private String countryCode = null;
    private String cityCode = null;
    /**
     * Both dates stay 0 until set and travel in the Parcel as plain longs.
     */
    private long checkInDate = 0;
    private long checkOutDate = 0;
    private String roomType = null;
    /**
     * Null means not given; in a Parcel, null travels as -1.
     */
    private Integer noCot = null;
    private Integer childAgeStr = null;
    private String star = null;

    /**
     * Only the Builder calls this; it fixes the request type and the EHotel category.
     */
    private BusinessSearchCMDNodeByGTAHotelAdvance() {
        super(TCurrentRequestType.EBusinessSearchByGTAHotelAdvance, TGTCategoryType.EHotel);
    }

    /**
     * Reads in writeToParcel's order, after the base constructor has consumed the base fields.
     */
    public BusinessSearchCMDNodeByGTAHotelAdvance(Parcel parcel) {
        super(TCurrentRequestType.EBusinessSearchByGTAHotelAdvance, parcel);
        countryCode = parcel.readString();
        cityCode = parcel.readString();
        checkInDate = parcel.readLong();
        checkOutDate = parcel.readLong();
        roomType = parcel.readString();
        // -1 marks a null value in the parcel
        noCot = parcel.readInt();
        // Because -1 is the null marker, a value of -1 set through the Builder comes back as null
        // after a round trip.
        if (noCot == -1) {
            noCot = null;
        }
        childAgeStr = parcel.readInt();
        if (childAgeStr == -1) {
            childAgeStr = null;
        }
        star = parcel.readString();
    }

    /**
     * Advanced hotel searches always report location as disabled and have no keyword.
     */
    @Override
    public boolean isLocationEnable() {
        return false;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCheckInDate() {
        return checkInDate;
    }

    public long getCheckOutDate() {
        return checkOutDate;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getStar() {
        return star;
    }

    public Integer getNoCot() {
        return noCot;
    }

    public Integer getChildAgeStr() {
        return childAgeStr;
    }

    @Override
    public String toString() {
        String result = super.toString();
        result += "; countryCode = " + countryCode + "; ";
        result += "cityCode = " + cityCode + "; ";
        result += "checkInDate = " + checkInDate + "; ";
        result += "checkOutDate = " + checkOutDate + "; ";
        result += "roomType = " + roomType + "; ";
        result += "noCot = " + noCot + "; ";
        result += "childAgeStr = " + childAgeStr + "; ";
        result += "star = " + star + "; ";
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(countryCode);
        out.writeString(cityCode);
        out.writeLong(checkInDate);
        out.writeLong(checkOutDate);
        out.writeString(roomType);
        // A null becomes -1 so the Integer fields fit writeInt; the Parcel constructor turns -1
        // back into null.
        out.writeInt(noCot == null ? -1 : noCot);
        out.writeInt(childAgeStr == null ? -1 : childAgeStr);
        out.writeString(star);
    }

    /**
     * Collects the filters through chained setters. Nothing is checked, so any field left unset is
     * null or 0 in the built node.
     */
    public static class Builder {
        private String countryCode = null;
        private String cityCode = null;
        private long checkInDate = 0;
        private long checkOutDate = 0;
        private String roomType = null;
        private Integer noCot = null;
        private Integer childAgeStr = null;
        private String star = null;

        public Builder() {
        }

        /**
         * Copies all eight filters of an existing node, so a changed search can be built without
         * setting the others again.
         */
        public Builder(BusinessSearchCMDNodeByGTAHotelAdvance that) {
            setCountryCode(that.getCountryCode());
            setCityCode(that.getCityCode());
            setCheckInDate(that.getCheckInDate());
            setCheckOutDate(that.getCheckOutDate());
            setRoomType(that.getRoomType());
            setStar(that.getStar());
            setNoCot(that.getNoCot());
            setChildAgeStr(that.getChildAgeStr());
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public Builder setCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public String getCityCode() {
            return cityCode;
        }

        public Builder setCheckInDate(long checkInDate) {
            this.checkInDate = checkInDate;
            return this;
        }

        /**
         * Package-private, like the other getters without public; build reads them.
         */
        long getCheckInDate() {
            return checkInDate;
        }

        public Builder setCheckOutDate(long checkOutDate) {
            this.checkOutDate = checkOutDate;
            return this;
        }

        long getCheckOutDate() {
            return checkOutDate;
        }

        public Builder setRoomType(String roomType) {
            this.roomType = roomType;
            return this;
        }

        public String getRoomType() {
            return roomType;
        }

        public Builder setStar(String star) {
            this.star = star;
            return this;
        }

        public String getStar() {
            return star;
        }

        public Builder setNoCot(Integer noCot) {
            this.noCot = noCot;
            return this;
        }

        Integer getNoCot() {
            return noCot;
        }

        public Builder setChildAgeStr(Integer childAgeStr) {
            this.childAgeStr = childAgeStr;
            return this;
        }

        Integer getChildAgeStr() {
            return childAgeStr;
        }

        /**
         * Each call returns a new node with the Builder's current values. The Builder can be
         * changed and reused afterwards without affecting nodes already built.
         */
        public BusinessSearchCMDNodeByGTAHotelAdvance build() {
            BusinessSearchCMDNodeByGTAHotelAdvance businessSearchCMDNodeByGTAHotelAdvance = new BusinessSearchCMDNodeByGTAHotelAdvance();
            businessSearchCMDNodeByGTAHotelAdvance.countryCode = getCountryCode();
            businessSearchCMDNodeByGTAHotelAdvance.cityCode = getCityCode();
            businessSearchCMDNodeByGTAHotelAdvance.checkInDate = getCheckInDate();
            businessSearchCMDNodeByGTAHotelAdvance.checkOutDate = getCheckOutDate();
            businessSearchCMDNodeByGTAHotelAdvance.roomType = getRoomType();
            businessSearchCMDNodeByGTAHotelAdvance.star = getStar();
            businessSearchCMDNodeByGTAHotelAdvance.noCot = getNoCot();
            businessSearchCMDNodeByGTAHotelAdvance.childAgeStr = getChildAgeStr();
            return businessSearchCMDNodeByGTAHotelAdvance;
        }
    }
}

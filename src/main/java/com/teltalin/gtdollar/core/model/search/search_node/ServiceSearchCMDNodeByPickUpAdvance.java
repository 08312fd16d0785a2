/*
 * Command node for a driver pick-up search. It holds a city code, a pick-up date, a passenger
 * count and pick-up and drop-off points; its category is always EDriver, it has no keyword and
 * location is disabled. It is built with all values at once or read from a Parcel, after the base
 * class's fields, in the order writeToParcel writes them. Some getters expose fields under other
 * names (getTransferDate, getPassengerCount). The preferred language is read from the app's
 * language setting on each call rather than stored.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.controller.LanguageSettingController;

/**
 * No CREATOR is declared here; rebuilding from a Parcel goes through the constructor that takes a
 * Parcel.
 */
@SuppressLint("ParcelCreator")
public class ServiceSearchCMDNodeByPickUpAdvance extends SearchCMDNodeBase {
    private String cityCode;
    private long pickUpDate;
    private int noOfPassengers;
    private BusinessSearchPickUpPointBase pickUpPoint;
    private BusinessSearchPickUpPointBase dropOffPoint;

    /**
     * Reads in writeToParcel's order: base fields, city, date, passengers, pick-up point, drop-off
     * point.
     */
    public ServiceSearchCMDNodeByPickUpAdvance(Parcel parcel) {
        super(TCurrentRequestType.EServiceSearchByPickUp, parcel);
        this.cityCode = parcel.readString();
        this.pickUpDate = parcel.readLong();
        this.noOfPassengers = parcel.readInt();
        this.pickUpPoint = parcel.readParcelable(BusinessSearchPickUpPointBase.class.getClassLoader());
        this.dropOffPoint = parcel.readParcelable(BusinessSearchPickUpPointBase.class.getClassLoader());
    }

    public ServiceSearchCMDNodeByPickUpAdvance(String cityCode, long pickUpDate, int noOfPassengers, BusinessSearchPickUpPointBase pickUpPoint, BusinessSearchPickUpPointBase dropOffPoint) {
        // The category is fixed to EDriver, whatever the caller's context.
        super(TCurrentRequestType.EServiceSearchByPickUp, TGTCategoryType.EDriver);
        this.cityCode = cityCode;
        this.pickUpDate = pickUpDate;
        this.noOfPassengers = noOfPassengers;
        this.pickUpPoint = pickUpPoint;
        this.dropOffPoint = dropOffPoint;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public boolean isLocationEnable() {
        return false;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    /**
     * Returns pickUpDate unchanged.
     */
    public long getTransferDate() {
        return pickUpDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPassengerCount() {
        return noOfPassengers;
    }

    /**
     * Fixed value; it is neither stored nor written to the Parcel.
     */
    public String getTypeCode() {
        return "E";
    }

    public BusinessSearchPickUpPointBase getPickUpPoint() {
        return pickUpPoint;
    }

    public BusinessSearchPickUpPointBase getDropOffPoint() {
        return dropOffPoint;
    }

    @Override
    public String toString() {
        String result = super.toString();
        result += "; cityCode = " + cityCode + "; ";
        result += "pickUpDate = " + pickUpDate + "; ";
        result += "noOfPassengers = " + noOfPassengers + "; ";
        result += "businessSearchPickUp = " + pickUpPoint + "; ";
        result += "businessSearchDropOff = " + dropOffPoint;
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(cityCode);
        out.writeLong(pickUpDate);
        out.writeInt(noOfPassengers);
        // Points are nested Parcelables; a null point is written as null and read back as null.
        out.writeParcelable(pickUpPoint, flags);
        out.writeParcelable(dropOffPoint, flags);
    }

    /**
     * Language the transfer's driver should speak: the app's current language.
     */
    public String getPreferredLang() {
        // Not written to the Parcel, so a node read back from one reports the language current at
        // call time, not at creation.
        return LanguageSettingController.getInstance().getLocale().getLanguage();
    }
}

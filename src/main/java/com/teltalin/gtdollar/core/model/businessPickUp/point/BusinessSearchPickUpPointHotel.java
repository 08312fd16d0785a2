package com.teltalin.gtdollar.core.model.businessPickUp.point;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeHotel;

/**
 * A hotel point is just the hotel node. The search sends the hotel's code; the description is its
 * name.
 */
@SuppressLint("ParcelCreator")
public class BusinessSearchPickUpPointHotel extends BusinessSearchPickUpPointBase {

    private BusinessPickUpPointNodeHotel pointNode;

    /**
     * Reads the node written by writeToParcel after the type code.
     */
    public BusinessSearchPickUpPointHotel(Parcel source) {
        super(TPickUpType.EHotel);

        this.pointNode = source.readParcelable(BusinessPickUpPointNodeHotel.class.getClassLoader());
    }

    public BusinessSearchPickUpPointHotel(BusinessPickUpPointNodeHotel pointNode) {
        super(TPickUpType.EHotel);

        this.pointNode = pointNode;
    }

    @Override
    public String getCode() {
        // Throws if the point was built with a null node.
        return pointNode.getItemCode();
    }

    /**
     * The hotel's code, as the transfer search expects it.
     */
    public String getHotel() {
        return getCode();
    }

    @Override
    public String getDescription() {
        return pointNode.getDisplayName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "; businessPickUpPointHotel = " + pointNode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.pointNode, flags);
    }
}

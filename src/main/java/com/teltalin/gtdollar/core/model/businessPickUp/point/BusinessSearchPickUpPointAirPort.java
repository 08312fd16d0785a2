/*
 * Holds an airport pick-up made of an airport node, a flight number and a departure time, and
 * moves them through an Android Parcel. writeToParcel lets the base write the type code first,
 * then appends the node, the flight number and the time. The Parcel constructor runs after the
 * base CREATOR has consumed that code and reads the other three in the same order. The code and
 * the description both come from the node, so it must not be null.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.point;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeAirport;

@SuppressLint("ParcelCreator")
public class BusinessSearchPickUpPointAirPort extends BusinessSearchPickUpPointBase {

    private BusinessPickUpPointNodeAirport pointNode;
    private String flightNumber;
    private long departureTime;

    /**
     * The tag was already read by the base CREATOR, so the type is passed in rather than read from
     * the parcel.
     */
    public BusinessSearchPickUpPointAirPort(Parcel source) {
        super(TPickUpType.EAirport);

        this.pointNode = source.readParcelable(BusinessPickUpPointNodeAirport.class.getClassLoader());
        this.flightNumber = source.readString();
        this.departureTime = source.readLong();
    }

    public BusinessSearchPickUpPointAirPort(BusinessPickUpPointNodeAirport pointNode, String flightNumber, long departureTime) {
        super(TPickUpType.EAirport);

        this.pointNode = pointNode;
        this.flightNumber = flightNumber;
        this.departureTime = departureTime;
    }

    @Override
    public String getCode() {
        return pointNode.getItemCode();
    }

    /**
     * The airport's code, as the transfer search expects it.
     */
    public String getAirport() {
        return getCode();
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    @Override
    public String getDescription() {
        // Joins with one space: node name "X" and flight "F1" give "X F1"; a null flight prints as
        // "null".
        return pointNode.getDisplayName() + " " + flightNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "; businessPickUpPointAirport = " + pointNode
                + "; flightNumber = " + flightNumber
                + "; departureTime = " + departureTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.pointNode, flags);
        dest.writeString(this.flightNumber);
        dest.writeLong(this.departureTime);
    }
}

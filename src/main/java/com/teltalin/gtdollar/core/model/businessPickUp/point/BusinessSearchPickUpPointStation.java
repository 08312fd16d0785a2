/*
 * Holds a station pick-up made of a station node, a train name and a departure time, parcelled
 * after the base type tag in that order and read back the same way. The code and the description
 * both come from the node, so getCode, getStation and getDescription need a non-null node.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.point;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeStation;

@SuppressLint("ParcelCreator")
public class BusinessSearchPickUpPointStation extends BusinessSearchPickUpPointBase {

    private BusinessPickUpPointNodeStation pointNode;
    private String trainName;
    private long departureTime;

    /**
     * Runs after the base CREATOR has read the type tag; reads the node, the train name, then the
     * time, matching writeToParcel.
     */
    public BusinessSearchPickUpPointStation(Parcel source) {
        super(TPickUpType.EStation);

        this.pointNode = source.readParcelable(BusinessPickUpPointNodeStation.class.getClassLoader());
        this.trainName = source.readString();
        this.departureTime = source.readLong();
    }

    public BusinessSearchPickUpPointStation(BusinessPickUpPointNodeStation pointNode, String trainName, long departureTime) {
        super(TPickUpType.EStation);

        this.pointNode = pointNode;
        this.trainName = trainName;
        this.departureTime = departureTime;
    }

    @Override
    public String getCode() {
        // Delegates to the node's item code; getStation returns the same value.
        return pointNode.getItemCode();
    }

    /**
     * The station's code, as the transfer search expects it.
     */
    public String getStation() {
        return getCode();
    }

    public String getTrainName() {
        return trainName;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    @Override
    public String getDescription() {
        // Uses only the node's display name; unlike the airport point, the train name is left out.
        return pointNode.getDisplayName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "; businessPickUpPointStation = " + pointNode
                + "; trainName = " + trainName
                + "; departureTime = " + departureTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base tag comes first, then the node with the same flags, then the train name and the
        // time.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.pointNode, flags);
        dest.writeString(this.trainName);
        dest.writeLong(this.departureTime);
    }
}

/*
 * Holds a port pick-up described by port name, ship name, shipping company and departure time,
 * with no code. The base writes the type tag first, and writeToParcel then appends the three
 * strings and the time. The Parcel constructor is reached after the base CREATOR reads the tag and
 * takes the values back in that same order.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.point;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;

@SuppressLint("ParcelCreator")
public class BusinessSearchPickUpPointPort extends BusinessSearchPickUpPointBase {

    private String portName;
    private String shipName;
    private String shippingCompany;
    private long departureTime;

    /**
     * The field order here must stay in step with writeToParcel; reordering either side would put
     * values into the wrong fields.
     */
    public BusinessSearchPickUpPointPort(Parcel source) {
        super(TPickUpType.EPort);

        this.portName = source.readString();
        this.shipName = source.readString();
        this.shippingCompany = source.readString();
        this.departureTime = source.readLong();
    }

    public BusinessSearchPickUpPointPort(String portName, String shipName, String shippingCompany, long departureTime) {
        super(TPickUpType.EPort);

        this.portName = portName;
        this.shipName = shipName;
        this.shippingCompany = shippingCompany;
        this.departureTime = departureTime;
    }

    @Override
    public String getCode() {
        // Ports carry no code, so this returns null.
        return null;
    }

    public String getPortName() {
        return portName;
    }

    public String getShipName() {
        return shipName;
    }

    @Override
    public String getDescription() {
        // Space-joined: "P", "S" and "C" give "P S C"; a null part prints as "null".
        return portName + " " + shipName + " " + shippingCompany;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getShippingCompany() {
        return shippingCompany;
    }

    public long getDepartureTime() {
        return departureTime;
    }

    @Override
    public String toString() {
        return super.toString() + "; portName = " + portName
                + "; shipName = " + shipName
                + "; shippingCompany = " + shippingCompany
                + "; departureTime = " + departureTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base tag goes first so the CREATOR can pick this subclass before these fields are
        // read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.portName);
        dest.writeString(this.shipName);
        dest.writeString(this.shippingCompany);
        dest.writeLong(this.departureTime);
    }
}

/*
 * Abstract base for parcelable pick-up points that tags each parcel with its kind. writeToParcel
 * writes the kind's one-letter code first, and every subclass appends its own fields after calling
 * it. CREATOR reads that code, maps it through TPickUpType.fromCode and hands the rest of the
 * parcel to the matching subclass's Parcel constructor. The kind itself is fixed by each subclass
 * constructor and is not read back into the object.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.point.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointAirPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointMeetingPoint;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointPort;
import com.teltalin.gtdollar.core.model.businessPickUp.point.BusinessSearchPickUpPointStation;

public abstract class BusinessSearchPickUpPointBase implements Parcelable {

    /**
     * A single creator serves all subclasses, so a parcelled point can be read back as the base
     * type without knowing its kind in advance.
     */
    public static final Creator<BusinessSearchPickUpPointBase> CREATOR = new Creator<BusinessSearchPickUpPointBase>() {
        @Override
        public BusinessSearchPickUpPointBase createFromParcel(Parcel source) {
            return readPoint(source);
        }

        @Override
        public BusinessSearchPickUpPointBase[] newArray(int size) {
            return createArray(size);
        }

        // The pick-up type code written first decides which subclass reads the rest
        public BusinessSearchPickUpPointBase readPoint(Parcel source) {
            BusinessSearchPickUpPointBase pickUpPoint;
            // Because fromCode maps unknown or null codes to EMeetingPoint, such a tag is read as
            // a meeting point, that is, as two strings.
            TPickUpType pickUpType = TPickUpType.fromCode(source.readString());
            switch (pickUpType) {
                case EHotel:
                    pickUpPoint = new BusinessSearchPickUpPointHotel(source);
                    break;
                case EAirport:
                    pickUpPoint = new BusinessSearchPickUpPointAirPort(source);
                    break;
                case EPort:
                    pickUpPoint = new BusinessSearchPickUpPointPort(source);
                    break;
                case EStation:
                    pickUpPoint = new BusinessSearchPickUpPointStation(source);
                    break;
                case EMeetingPoint:
                    pickUpPoint = new BusinessSearchPickUpPointMeetingPoint(source);
                    break;
                // Reached only by a kind with no case above; createFromParcel then returns null.
                default:
                    pickUpPoint = null;
            }
            return pickUpPoint;
        }

        public BusinessSearchPickUpPointBase[] createArray(int size) {
            return new BusinessSearchPickUpPointBase[size];
        }
    };

    /**
     * transient keeps the field out of Java serialization and, by default, out of Gson; parcels
     * carry it only through writeToParcel.
     */
    private final transient TPickUpType pickUpType;

    protected BusinessSearchPickUpPointBase(TPickUpType pickupType) {
        this.pickUpType = pickupType;
    }

    /**
     * May return null, as it does for meeting points and ports.
     */
    abstract public String getCode();

    abstract public String getDescription();

    public TPickUpType getPointType() {
        return pickUpType;
    }

    @Override
    public String toString() {
        return "pickUpType = " + pickUpType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must be written before any subclass field, since readPoint reads this tag first.
        dest.writeString(this.pickUpType.getCode());
    }
}

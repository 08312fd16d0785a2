/*
 * Lets pick-up point nodes travel in a Parcel under their common base type. writeToParcel puts the
 * pick-up type code first. CREATOR reads that code back to choose the concrete node class, then
 * hands the rest of the parcel to that class's Parcel constructor. Subclasses supply the display
 * name.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeAirport;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeHotel;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.BusinessPickUpPointNodeStation;

@SuppressWarnings({"PMD.MissingStaticMethodInNonInstantiatableClass", "rawtypes", "unchecked"})
abstract public class BusinessPickUpPointNodeBase implements Parcelable {

	// Transient, so Java serialization and Gson skip it. It is fixed through the constructor and
	// travels in parcels only as its code.
	private final transient TPickUpType pickUpType;

	protected BusinessPickUpPointNodeBase(final TPickUpType pickUpType) {
		this.pickUpType = pickUpType;
	}

	// The source is not read here, because CREATOR has already consumed the type code before the
	// subclass constructor runs.
	protected BusinessPickUpPointNodeBase(final TPickUpType pickUpType, final Parcel source) {
		this.pickUpType = pickUpType;
	}

	abstract public String getDisplayName();

	public static final Creator<BusinessPickUpPointNodeBase> CREATOR = new Creator<BusinessPickUpPointNodeBase>() {
		@Override
		public BusinessPickUpPointNodeBase[] newArray(final int size) {
			return new BusinessPickUpPointNodeBase[size];
		}

		@Override
		public BusinessPickUpPointNodeBase createFromParcel(final Parcel source) {
			// The pick-up type written first selects the concrete node class
			final TPickUpType pickUpType = TPickUpType.fromCode(source.readString());

			// EPort and any type not listed give null instead of a node.
			switch (pickUpType) {
			case EHotel:
				return new BusinessPickUpPointNodeHotel(source);
			case EPort:
				return null;
			case EStation:
				return new BusinessPickUpPointNodeStation(source);
			case EAirport:
				return new BusinessPickUpPointNodeAirport(source);
			default:
				return null;
			}
		}
	};

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Only the type code is written here. A subclass's own fields must follow it, matching the
		// order in which CREATOR reads the code and then passes the parcel on.
		dest.writeString(pickUpType.getCode());
	}
}

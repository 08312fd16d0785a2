/*
 * Represents a business address with a server id, address text, postal code and selected flag,
 * filled by Gson or edited through setters and passed around as a Parcelable. A locally generated
 * objectId gives each instance an identity before the server has assigned addressId. That field is
 * transient, so Gson neither reads nor writes it. It is still carried through the parcel, so the
 * identity survives being passed between components.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.util.util.GTMongoDBObjectId;

public class BusinessAddress implements Parcelable {

    public final static Creator<BusinessAddress> CREATOR = new Creator<BusinessAddress>() {
        @Override
        public BusinessAddress createFromParcel(Parcel source) {
            return new BusinessAddress(source);
        }

        @Override
        public BusinessAddress[] newArray(int size) {
            return new BusinessAddress[size];
        }
    };
    private final transient String objectId;

    @Expose
    @SerializedName(BusinessAddress.CodingKeys.ADDRESS_ID)
    private String addressId;

    @Expose
    @SerializedName(BusinessAddress.CodingKeys.ADDRESS)
    private String address;

    @Expose
    @SerializedName(BusinessAddress.CodingKeys.POSTAL_CODE)
    private String postalCode;

    @Expose
    @SerializedName(BusinessAddress.CodingKeys.SELECTED)
    private Boolean selected;


    /**
     * Gson uses this no-argument constructor when parsing, so an address read from JSON also gets
     * a fresh objectId, while its other fields come from the JSON.
     */
    private BusinessAddress() {
        this.objectId = GTMongoDBObjectId.create().toString();
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the field declaration order.
     * objectId is restored from the parcel rather than regenerated, so an address keeps its
     * identity across the round trip.
     */
    protected BusinessAddress(Parcel source) {
        this.address = source.readString();
        this.postalCode = source.readString();
        this.selected = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.addressId = source.readString();
        this.objectId = source.readString();
    }

    /**
     * For addresses created in the app: addressId stays null until it is read from JSON.
     */
    public BusinessAddress(final String address, final String postalCode, final Boolean selected) {
        this.address = address;
        this.postalCode = postalCode;
        this.selected = selected;
        this.objectId = GTMongoDBObjectId.create().toString();
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /**
     * A null flag, as when the key is absent from the JSON, counts as not selected.
     */
    public boolean isSelected() {
        if (selected == null)
            return false;

        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Order must match the Parcel constructor exactly, because values are matched by position, not
     * by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeValue(this.selected);
        dest.writeString(this.addressId);
        dest.writeString(this.objectId);
    }

    /**
     * ADDRESS_ID maps addressId to the JSON key id.
     */
    public static class CodingKeys {
        private static final String ADDRESS = "address";
        private static final String POSTAL_CODE = "postalCode";
        private static final String SELECTED = "selected";
        private static final String ADDRESS_ID = "id";
    }
}

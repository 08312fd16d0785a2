/*
 * Shopping-cart entry for a pickup transfer, built from a BusinessService or rebuilt from a
 * Parcel. Name, service id and discount rate are Gson-exposed. The pickup and drop-off strings and
 * the pickUpAdvance node are transient, so Gson's default settings skip them and only the parcel
 * carries them. The parcel constructor reads the base fields through the super call, then these
 * fields in exactly the order writeToParcel writes them, so an added field must go into both at
 * the same position.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.search.search_node.ServiceSearchCMDNodeByPickUpAdvance;

@SuppressLint("ParcelCreator")
public class ShoppingCartItemPickUp extends ShoppingCartItemBase {

    @SerializedName("discountRate")
    @Expose
    private Double discountRate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;


    /**
     * Left null by the BusinessService constructor and filled later through the public setters or
     * read from a Parcel.
     */
    private transient String pickUpCode;
    private transient String pickUpCity;
    private transient String pickUpLocation;
    private transient String dropOffCode;
    private transient String dropOffLocation;
    private transient ServiceSearchCMDNodeByPickUpAdvance pickUpAdvance;

    ShoppingCartItemPickUp(Parcel in) {
        super(TCurrentType.EGTAPickUp, in);
        name = in.readString();
        serviceId = in.readString();
        // readDouble returns a primitive, so a null discount rate, written as 0, comes back as 0.0
        // rather than null.
        discountRate = in.readDouble();
        pickUpCode = in.readString();
        pickUpCity = in.readString();
        pickUpLocation = in.readString();
        dropOffCode = in.readString();
        dropOffLocation = in.readString();
        pickUpAdvance = in.readParcelable(ServiceSearchCMDNodeByPickUpAdvance.class.getClassLoader());
    }

    public ShoppingCartItemPickUp(BusinessService service) {
        super(TCurrentType.EGTAPickUp, service);
        setName(service.getName());
        // The service's mid value becomes this item's serviceId.
        setServiceId(service.getMid());
        setUnitPrice(service.getPrice());
        setDiscountRate(service.getDiscountRate());
        setDisplaySenderUnitCredit(service.getDisplayCredit());
        setDisplaySenderUnitAmount(service.getDisplayPrice());
        // Every pickup item created from a service starts at one unit.
        setQuantity(1);
    }

    private void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPickUpAdvance(ServiceSearchCMDNodeByPickUpAdvance pickUpAdvance) {
        this.pickUpAdvance = pickUpAdvance;
    }

    public void setPickUpCity(String pickUpCity) {
        this.pickUpCity = pickUpCity;
    }

    public void setPickUpLocation(String pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public void setDropOffCode(String dropOffCode) {
        this.dropOffCode = dropOffCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDropOffLocation(String dropOffLocation) {
        this.dropOffLocation = dropOffLocation;
    }

    public String getQuantityText() {
        // Decimal text of the base quantity, for example a quantity of 3 gives "3".
        return String.valueOf(getQuantity());
    }

    /**
     * The passenger as entered in the transfer checkout, which stores the first name, last name
     * and phone through setPickUpLocation, setDropOffCode and setDropOffLocation.
     */
    public String getFirstName() {
        return pickUpLocation;
    }

    public String getLastName() {
        return dropOffCode;
    }

    public String getPhoneNumber() {
        return dropOffLocation;
    }

    public ServiceSearchCMDNodeByPickUpAdvance getPickUpAdvance() {
        return pickUpAdvance;
    }

    public String getPickUpCity() {
        return pickUpCity;
    }

    public String getPickUpLocation() {
        return pickUpLocation;
    }

    public String getDropOffCode() {
        return dropOffCode;
    }

    public String getDropOffLocation() {
        return dropOffLocation;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(serviceId);
        // writeDouble takes a primitive, so null is mapped to 0 here; unboxing a null Double would
        // throw NullPointerException.
        dest.writeDouble(discountRate == null ? 0 : discountRate);
        dest.writeString(pickUpCode);
        dest.writeString(pickUpCity);
        dest.writeString(pickUpLocation);
        dest.writeString(dropOffCode);
        dest.writeString(dropOffLocation);
        // A null node is written as null and read back as null by readParcelable in the parcel
        // constructor.
        dest.writeParcelable(pickUpAdvance, 0);
    }
}

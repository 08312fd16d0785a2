/*
 * Base of the cart item kinds. It holds the service being bought, quantity, unit price, discount,
 * tax, a note and the sender- and receiver-side display amounts, and rebuilds the right subclass
 * from a Parcel. writeToParcel writes the type code first, and CREATOR reads it to pick the
 * subclass. The subclass passes its own type to the base Parcel constructor, which reads the
 * shared fields, and then reads the fields it wrote after super.writeToParcel. The Gson
 * annotations choose which shared fields appear in JSON and under which names.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;

public abstract class ShoppingCartItemBase implements Parcelable {

    /**
     * Shared by all item kinds; fromValue maps an unmatched code to ECommon, so such a parcel is
     * read as a ShoppingCartItemCommon.
     */
    public static final Creator<ShoppingCartItemBase> CREATOR = new Creator<ShoppingCartItemBase>() {

        @Override
        public ShoppingCartItemBase createFromParcel(Parcel in) {
            return createItem(in);
        }

        @Override
        public ShoppingCartItemBase[] newArray(int size) {
            return createItemArray(size);
        }

        protected ShoppingCartItemBase createItem(Parcel in) {
            final TCurrentType currentType = TCurrentType.fromValue(in.readInt());
            switch (currentType) {
            case ECommon:
                return new ShoppingCartItemCommon(in);
            case EHotelBeds:
                return new ShoppingCartItemHotelBeds(in);
            case EGTAHotel:
                return new ShoppingCartItemGTAHotel(in);
            case EGTATravel:
                return new ShoppingCartItemGTATravel(in);
            case EGTAPickUp:
                return new ShoppingCartItemPickUp(in);
            default:
                return null;
            }
        }

        protected ShoppingCartItemBase[] createItemArray(int size) {
            return new ShoppingCartItemBase[size];
        }
    };

    /**
     * Gson leaves out the fields marked transient, but they are still written to and read from the
     * Parcel.
     */
    private final transient TCurrentType type;

    private final transient BusinessService service;

    @Expose
    @SerializedName("quantity")
    private int quantity;

    @Expose
    @SerializedName("unitPrice")
    private double unitPrice;

    private transient double unitDiscount;

    @Expose
    @SerializedName("displaySenderUnitCredit")
    private double displaySenderUnitCredit;

    @Expose
    @SerializedName("displaySenderUnitAmount")
    private double displaySenderUnitAmount;

    @Expose
    @SerializedName("displayReceiverUnitCredit")
    private double displayReceiverUnitCredit;

    @Expose
    @SerializedName("displayReceiverUnitAmount")
    private double displayReceiverUnitAmount;

    private transient double unitTax;

    private transient String note;

    /**
     * Called from a subclass constructor after CREATOR has read the type code; it reads the shared
     * fields in the order writeToParcel wrote them after that code.
     */
    ShoppingCartItemBase(TCurrentType type, Parcel in) {
        this.type = type;
        service = in.readParcelable(BusinessService.class.getClassLoader());
        quantity = in.readInt();
        unitPrice = in.readDouble();
        unitDiscount = in.readDouble();
        displaySenderUnitCredit = in.readDouble();
        displaySenderUnitAmount = in.readDouble();
        displayReceiverUnitCredit = in.readDouble();
        displayReceiverUnitAmount = in.readDouble();
        unitTax = in.readDouble();
        note = in.readString();
    }

    /**
     * Used for new items; the numeric fields start at 0 and note at null until the subclass or a
     * caller sets them.
     */
    ShoppingCartItemBase(TCurrentType type, BusinessService service) {
        this.type = type;
        this.service = service;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * The Integer is unboxed into the int field, and getQuantity boxes it again.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public double getDisplaySenderUnitCredit() {
        return displaySenderUnitCredit;
    }

    public void setDisplaySenderUnitCredit(double displaySenderUnitCredit) {
        this.displaySenderUnitCredit = displaySenderUnitCredit;
    }

    public double getUnitDiscount() {
        return unitDiscount;
    }

    public void setUnitDiscount(double unitDiscount) {
        this.unitDiscount = unitDiscount;
    }

    public double getDisplaySenderUnitAmount() {
        return displaySenderUnitAmount;
    }

    public void setDisplaySenderUnitAmount(double displaySenderUnitAmount) {
        this.displaySenderUnitAmount = displaySenderUnitAmount;
    }

    public double getDisplayReceiverUnitAmount() {
        return displayReceiverUnitAmount;
    }

    public void setDisplayReceiverUnitAmount(double displayReceiverUnitAmount) {
        this.displayReceiverUnitAmount = displayReceiverUnitAmount;
    }

    public String getNote() {
        return note;
    }

    public void setDisplayReceiverUnitCredit(double displayReceiverUnitCredit) {
        this.displayReceiverUnitCredit = displayReceiverUnitCredit;
    }

    public TCurrentType getType() {
        return type;
    }

    public void setUnitTax(double unitTax) {
        this.unitTax = unitTax;
    }

    public BusinessService getService() {
        return service;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * The type code has to come first, because CREATOR reads it before any constructor runs;
     * subclasses append their own fields after calling this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        dest.writeParcelable(service, flags);
        dest.writeInt(quantity);
        dest.writeDouble(unitPrice);
        dest.writeDouble(unitDiscount);
        dest.writeDouble(displaySenderUnitCredit);
        dest.writeDouble(displaySenderUnitAmount);
        dest.writeDouble(displayReceiverUnitCredit);
        dest.writeDouble(displayReceiverUnitAmount);
        dest.writeDouble(unitTax);
        dest.writeString(note);
    }

    /**
     * The explicit int code, not the ordinal, is what goes into the Parcel.
     */
    public enum TCurrentType {
        ECommon(0),
        EHotelBeds(1),
        EGTAHotel(2),
        EGTATravel(3),
        EGTAPickUp(4);

        private final int value;

        TCurrentType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants: 3 gives EGTATravel, and an unmatched code such as 7
         * gives ECommon.
         */
        public static TCurrentType fromValue(int value) {
            for (TCurrentType type : TCurrentType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return ECommon;
        }

        public int getValue() {
            return value;
        }

    }

}

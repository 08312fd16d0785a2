/*
 * Cart item for an ordinary service. Besides the shared item fields, it carries the service's name
 * and id, a discount rate, and a delivery type and delivery prices. A new item is filled from a
 * BusinessService with quantity 1, and its delivery fields stay null until they are set. It has no
 * CREATOR of its own; ShoppingCartItemBase.CREATOR reads the ECommon code and calls the
 * package-private Parcel constructor.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;

/**
 * Lint's ParcelCreator check is turned off here because the base class's CREATOR builds this
 * class.
 */
@SuppressLint("ParcelCreator")
public class ShoppingCartItemCommon extends ShoppingCartItemBase {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("serviceId")
    private String serviceId;

    @Expose
    @SerializedName("discountRate")
    private Double discountRate;

    // delivery
    @Expose
    @SerializedName("deliveryType")
    private Integer deliveryType;

    private String currency;

    @Expose
    @SerializedName("deliveryPrice")
    private Double deliveryPrice;

    @Expose
    @SerializedName("displaySenderDeliveryPrice")
    private Double displaySenderDeliveryPrice;

    @Expose
    @SerializedName("displayReceiverDeliveryPrice")
    private Double displayReceiverDeliveryPrice;

    /**
     * Reads its own fields after the base fields, in writeToParcel's order; each comes back as a
     * non-null boxed value, which is 0 wherever null was written.
     */
    ShoppingCartItemCommon(Parcel in) {
        super(TCurrentType.ECommon, in);
        name = in.readString();
        serviceId = in.readString();
        discountRate = in.readDouble();
        deliveryType = in.readInt();
        deliveryPrice = in.readDouble();
        displaySenderDeliveryPrice = in.readDouble();
        displayReceiverDeliveryPrice = in.readDouble();
    }

    /**
     * Copies name, mid as the service id, price, discount rate, and display credit and price as
     * the sender-side unit values; receiver amounts and the delivery fields stay unset.
     */
    public ShoppingCartItemCommon(BusinessService service) {
        super(TCurrentType.ECommon, service);
        setName(service.getName());
        setServiceId(service.getMid());
        setUnitPrice(service.getPrice());
        setDiscountRate(service.getDiscountRate());
        setDisplaySenderUnitCredit(service.getDisplayCredit());
        setDisplaySenderUnitAmount(service.getDisplayPrice());
        setQuantity(1);
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    private void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public void setDeliveryPrice(Double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public void setDisplaySenderDeliveryPrice(Double displaySenderDeliveryPrice) {
        this.displaySenderDeliveryPrice = displaySenderDeliveryPrice;
    }

    /**
     * Currency of the prices last set by the price check.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(Integer deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDisplayReceiverDeliveryPrice(Double displayReceiverDeliveryPrice) {
        this.displayReceiverDeliveryPrice = displayReceiverDeliveryPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Returns 0 while no price is set, rather than unboxing null.
     */
    public double getDisplaySenderDeliveryPrice() {
        if (displaySenderDeliveryPrice == null) {
            return 0;
        }
        return displaySenderDeliveryPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(serviceId);
        // Parcel primitives cannot hold null, so each null Double or Integer is written as 0.
        dest.writeDouble(discountRate == null ? 0 : discountRate);
        dest.writeInt(deliveryType == null ? 0 : deliveryType);
        dest.writeDouble(deliveryPrice == null ? 0 : deliveryPrice);
        dest.writeDouble(displaySenderDeliveryPrice == null ? 0 : displaySenderDeliveryPrice);
        dest.writeDouble(displayReceiverDeliveryPrice == null ? 0 : displayReceiverDeliveryPrice);
    }
}

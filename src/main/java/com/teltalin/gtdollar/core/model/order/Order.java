/*
 * Holds one order as it arrives from JSON through Gson and as it is passed between Android
 * components in a Parcel. The SerializedName annotations give the JSON keys. writeToParcel and the
 * private Parcel constructor, reached through CREATOR, copy every field in one fixed order. The
 * OrderItem list, the OrderDelivery and the other nested Parcelables are written and read by their
 * own code. A boxed number field that is null is written as 0, so after a round trip it holds 0 or
 * 0.0 rather than null, while hongli keeps its null. Status is stored as an integer code and
 * exposed through TOrderStatus.
 */
package com.teltalin.gtdollar.core.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotelInfo;
import com.teltalin.gtdollar.core.model.gta.pickUp.GTATransferInfo;
import com.teltalin.gtdollar.core.model.gta.travel.GTASightseeingInfo;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable
{
    @SerializedName(value = "createdAt")
    @Expose
    private Long createdAt;

    @SerializedName(value = "businessId")
    @Expose
    private String businessId;

    @SerializedName(value = "bizOwnerId")
    @Expose
    private String bizOwnerId;

    @SerializedName(value = "businessName")
    @Expose
    private String businessName;

    @SerializedName(value = "ownerId")
    @Expose
    private String ownerId;

    @SerializedName(value = "ownerFullName")
    @Expose
    private String ownerFullName;

    @SerializedName(value = "firstName")
    @Expose
    private String firstName;

    @SerializedName(value = "lastName")
    @Expose
    private String lastName;

    @SerializedName(value = "rebateRate")
    @Expose
    private Double rebateRate;

    /**
     * Raw status code. getStatus maps it to a TOrderStatus and setStatus stores the enum's code,
     * so a value with no matching constant reads back as EUnknown.
     */
    @SerializedName(value = "status")
    @Expose
    private Integer status;

    @SerializedName(value = "source")
    @Expose
    private Integer source;

    @SerializedName(value = "transactionId")
    @Expose
    private String transactionId;

    /**
     * Final, and set to a new list by each constructor. getOrderItems hands out this same list, so
     * a caller that edits it changes the order itself.
     */
    @SerializedName(value = "items")
    @Expose
    private final List<OrderItem> orderItems;

    @SerializedName(value = "phone")
    @Expose
    private String phone;

    @SerializedName(value = "remarks")
    @Expose
    private String remarks;

    @SerializedName(value = "deliveryAddress")
    @Expose
    private String deliveryAddress;

    @SerializedName(value = "startDate")
    @Expose
    private String startDate;

    @SerializedName(value = "endDate")
    @Expose
    private String endDate;

    @SerializedName(value = "amount")
    @Expose
    private Double amount;

    @SerializedName(value = "mid")
    @Expose
    private String mid;

    @SerializedName(value = "displaySenderAmount")
    @Expose
    private Double displaySenderAmount;

    @SerializedName(value = "amountPayInStore")
    @Expose
    private Double amountPayInStore;

    @Expose
    @SerializedName(value = "displaySenderCredit")
    private Double displaySenderCredit;

    @SerializedName(value = "displaySenderPrice")
    @Expose
    private Double displaySenderPrice;

    @SerializedName(value = "displayReceiverPrice")
    @Expose
    private Double displayReceiverPrice;

    @SerializedName(value = "displayReceiverAmount")
    @Expose
    private Double displayReceiverAmount;

    @SerializedName(value = "displayReceiverCredit")
    @Expose
    private Double displayReceiverCredit;

    @SerializedName(value = "headCount")
    @Expose
    private Integer headCount;

    @SerializedName(value = "business")
    @Expose
    private Business business;

    @SerializedName(value = "consumer")
    @Expose
    private GTUser consumer;

    /**
     * A primitive, so it is 0 when never set and is parcelled without a null check; getPaymentType
     * boxes it.
     */
    @SerializedName(value = "paymentType")
    @Expose
    private int paymentType;

    @SerializedName(value = "gtaHotelInfo")
    @Expose
    private GTAHotelInfo gtaHotelInfo;

    @SerializedName(value = "gtaSightseeingInfo")
    @Expose
    private GTASightseeingInfo gtaSightseeingInfo;

    @SerializedName(value = "gtaTransferInfo")
    @Expose
    private GTATransferInfo gtaTransferInfo;

    @SerializedName(value = "displayReceiverCurrency")
    @Expose
    private String displayReceiverCurrency;

    @SerializedName(value = "delivery")
    @Expose
    private OrderDelivery delivery;

    @SerializedName(value = "shippingNumber")
    @Expose
    private String shippingNumber;

    @SerializedName(value = "deliveryFee")
    @Expose
    private Double deliveryFee;

    /**
     * May be null. getHongli reports null as false, and the parcel code uses writeValue, so a null
     * here survives a round trip.
     */
    @SerializedName(value = "hongli")
    @Expose
    private Boolean hongli;

    public String getTransactionId() {
        return transactionId;
    }

    public String getDisplayReceiverCurrency() {
        return displayReceiverCurrency;
    }

    public OrderDelivery getDelivery() {
        return delivery;
    }

    public String getShippingNumber() {
        return shippingNumber;
    }

    public Boolean getHongli() {
        return hongli == null ? false : hongli;
    }

    /**
     * Null becomes 0.0 here, as in the sender amount and sender credit getters; the receiver
     * amount and credit getters return their field unchanged, null included.
     */
    public Double getDisplaySenderPrice() {
        return displaySenderPrice == null ? 0.0 : displaySenderPrice;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    /**
     * Stores only the numeric code, so setting EUnknown stores -1. Passing null throws a
     * NullPointerException because getCode is called on it.
     */
    public void setStatus(TOrderStatus status) {
        this.status = status.getCode();
    }

    public void setDisplaySenderPrice(Double displaySenderPrice) {
        this.displaySenderPrice = displaySenderPrice;
    }

    public void setShippingNumber(String shippingNumber) {
        this.shippingNumber = shippingNumber;
    }

    public Double getDisplaySenderAmount() {
        return displaySenderAmount == null ? 0.0 : displaySenderAmount;
    }

    public void setDisplaySenderAmount(Double displaySenderAmount) {
        this.displaySenderAmount = displaySenderAmount;
    }

    public Double getDisplaySenderCredit() {
        return displaySenderCredit == null ? 0.0 : displaySenderCredit;
    }

    public void setDisplaySenderCredit(Double displaySenderCredit) {
        this.displaySenderCredit = displaySenderCredit;
    }

    public Double getDisplayReceiverAmount() {
        return displayReceiverAmount;
    }

    public Double getDisplayReceiverCredit() {
        return displayReceiverCredit;
    }

    public Business getBusiness() {
        return business;
    }

    public GTAHotelInfo getGtaHotelInfo() {
        return gtaHotelInfo;
    }

    public GTASightseeingInfo getGtaSightseeingInfo() {
        return gtaSightseeingInfo;
    }

    public GTATransferInfo getGtaTransferInfo() {
        return gtaTransferInfo;
    }

    /**
     * Starts with an empty item list; every other field keeps its default, which is null or 0 for
     * paymentType.
     */
    public Order()
    {
        orderItems = new ArrayList<>();
    }

    public Long getCreatedAt()
    {
        return createdAt;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Converted on each call. For example, 100 gives EPaid, while a null code or one with no
     * matching constant gives EUnknown.
     */
    public TOrderStatus getStatus() {
        return TOrderStatus.fromCode(status);
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any exception thrown while writing is caught and printed, not passed to the caller. The
        // writes must stay in the same order as the reads in the Parcel constructor, because
        // parcel values carry no names. Moving or adding one write without the matching read
        // shifts every later field.
        try {
            // A missing createdAt is written as 0 and comes back as 0, not null.
            dest.writeLong(createdAt == null ? 0 : createdAt);
            dest.writeString(businessId);
            dest.writeString(bizOwnerId);
            dest.writeString(businessName);
            dest.writeString(ownerId);
            dest.writeString(ownerFullName);
            dest.writeString(firstName);
            dest.writeString(lastName);
            dest.writeDouble(rebateRate == null ? 0 : rebateRate);
            // A null status goes out as 0 and comes back as 0, which getStatus then reads as ENew,
            // not EUnknown.
            dest.writeInt(status == null ? 0 : status);
            dest.writeInt(source == null ? 0 : source);
            dest.writeString(transactionId);
            // Writes the item count and then each item through OrderItem.writeToParcel; the
            // reading side needs OrderItem.CREATOR to rebuild them.
            dest.writeTypedList(orderItems);
            dest.writeString(phone);
            dest.writeString(remarks);
            dest.writeString(deliveryAddress);
            dest.writeString(startDate);
            dest.writeString(endDate);
            dest.writeDouble(amount == null ? 0 : amount);
            dest.writeString(mid);
            // The display amounts lose null the same way. For example, a null
            // displayReceiverAmount comes back from the parcel as 0.0, so its getter no longer
            // returns null.
            dest.writeDouble(displaySenderAmount == null ? 0 : displaySenderAmount);
            dest.writeDouble(amountPayInStore == null ? 0 : amountPayInStore);
            dest.writeDouble(displaySenderCredit == null ? 0 : displaySenderCredit);
            dest.writeDouble(displaySenderPrice == null ? 0 : displaySenderPrice);
            dest.writeDouble(displayReceiverPrice == null ? 0 : displayReceiverPrice);
            dest.writeDouble(displayReceiverAmount == null ? 0 : displayReceiverAmount);
            dest.writeDouble(displayReceiverCredit == null ? 0 : displayReceiverCredit);
            dest.writeInt(headCount == null ? 0 : headCount);
            // writeParcelable stores the object's class name before its contents and writes a
            // marker for null, so readParcelable can rebuild the object or return null.
            dest.writeParcelable(business, 0);
            dest.writeParcelable(consumer, 0);
            dest.writeInt(paymentType);
            dest.writeParcelable(gtaHotelInfo, 0);
            dest.writeParcelable(gtaSightseeingInfo, 0);
            dest.writeParcelable(gtaTransferInfo, 0);
            dest.writeString(displayReceiverCurrency);
            dest.writeParcelable(delivery, 0);
            dest.writeString(shippingNumber);
            dest.writeDouble(deliveryFee == null ? 0 : deliveryFee);
            // writeValue stores a type tag with the value, which lets a null hongli be read back
            // as null.
            dest.writeValue(hongli);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls this to rebuild an Order from a parcel and to make arrays of Orders.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>()
    {
        @Override
        public Order createFromParcel(Parcel source)
        {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size)
        {
            return new Order[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them. Every boxed number gets the value read,
     * so none is null after this constructor, and each nested object is read with its own class
     * loader.
     */
    private Order(Parcel parcel)
    {
        createdAt = parcel.readLong();
        businessId = parcel.readString();
        bizOwnerId = parcel.readString();
        businessName = parcel.readString();
        ownerId = parcel.readString();
        ownerFullName = parcel.readString();
        firstName = parcel.readString();
        lastName = parcel.readString();
        rebateRate = parcel.readDouble();
        status = parcel.readInt();
        source = parcel.readInt();
        transactionId = parcel.readString();
        // The final field must be assigned here, and readTypedList fills the list it is given, so
        // the list is created before the read.
        orderItems = new ArrayList<>();
        parcel.readTypedList(orderItems, OrderItem.CREATOR);
        phone = parcel.readString();
        remarks = parcel.readString();
        deliveryAddress = parcel.readString();
        startDate = parcel.readString();
        endDate = parcel.readString();
        amount = parcel.readDouble();
        mid = parcel.readString();
        displaySenderAmount = parcel.readDouble();
        amountPayInStore = parcel.readDouble();
        displaySenderCredit = parcel.readDouble();
        displaySenderPrice = parcel.readDouble();
        displayReceiverPrice = parcel.readDouble();
        displayReceiverAmount = parcel.readDouble();
        displayReceiverCredit = parcel.readDouble();
        headCount = parcel.readInt();
        business = parcel.readParcelable(Business.class.getClassLoader());
        consumer = parcel.readParcelable(GTUser.class.getClassLoader());
        paymentType = parcel.readInt();
        gtaHotelInfo = parcel.readParcelable(GTAHotelInfo.class.getClassLoader());
        gtaSightseeingInfo = parcel.readParcelable(GTASightseeingInfo.class.getClassLoader());
        gtaTransferInfo = parcel.readParcelable(GTATransferInfo.class.getClassLoader());
        displayReceiverCurrency = parcel.readString();
        delivery = parcel.readParcelable(OrderDelivery.class.getClassLoader());
        shippingNumber = parcel.readString();
        deliveryFee = parcel.readDouble();
        hongli = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
    }

    public String getMid() {
        return mid;
    }

    public GTUser getConsumer() {
        return consumer;
    }

    public Integer getHeadCount() {
        return headCount;
    }

    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Integer getPaymentType() {
        return paymentType;
    }
}

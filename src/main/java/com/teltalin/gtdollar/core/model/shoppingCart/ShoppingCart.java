/*
 * Holds one order in progress for a business: its items, sender and receiver contact details, a
 * remark, a status, a start and end time, and a search node. It carries all of this between
 * Android components as a Parcel. writeToParcel and the private Parcel constructor handle the
 * fields in the same order. The business, the search node and each item are nested parcelables,
 * and the items are rebuilt as their concrete subclasses from the type code each one writes first.
 * getDeliveryMethod works out its answer from the items instead of storing a value of its own.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShoppingCart implements Parcelable {

    public static final Creator<ShoppingCart> CREATOR = new Creator<ShoppingCart>() {

        @Override
        public ShoppingCart createFromParcel(Parcel in) {
            return createCart(in);
        }

        @Override
        public ShoppingCart[] newArray(int size) {
            return createCartArray(size);
        }

        protected ShoppingCart createCart(Parcel in) {
            return new ShoppingCart(in);
        }

        protected ShoppingCart[] createCartArray(int size) {
            return new ShoppingCart[size];
        }
    };

    private Business business;
    private int status;
    private long startTime;
    private long endTime;

    /**
     * The contact fields and the remark start as empty strings, not null.
     */
    private String senderName = "";
    private String senderPhone = "";
    private String senderEmail = "";
    private String receiverName = "";
    private String receiverPhone = "";
    private String receiverEmail = "";
    private String remark = "";
    private SearchCMDNodeBase searchNode;
    /**
     * Starts as an empty list so that the Parcel constructor can fill it in place with
     * readTypedList.
     */
    private List<ShoppingCartItemBase> items = new ArrayList<>();

    /**
     * Sets a default window: start is the current time plus three days, and end is one day after
     * that. An order made at noon therefore runs from noon three days later to noon four days
     * later; Calendar.add carries the day over month ends.
     */
    public ShoppingCart() {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        startTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        endTime = calendar.getTimeInMillis();
    }

    /**
     * Reads in exactly writeToParcel's order. Each item comes back through
     * ShoppingCartItemBase.CREATOR, which picks the item subclass from its leading type code.
     */
    private ShoppingCart(Parcel in) {
        business = in.readParcelable(Business.class.getClassLoader());
        status = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        senderName = in.readString();
        senderPhone = in.readString();
        senderEmail = in.readString();
        receiverName = in.readString();
        receiverPhone = in.readString();
        receiverEmail = in.readString();
        remark = in.readString();
        searchNode = in.readParcelable(SearchCMDNodeBase.class.getClassLoader());
        in.readTypedList(items, ShoppingCartItemBase.CREATOR);

    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSearchNode(SearchCMDNodeBase searchNode) {
        this.searchNode = searchNode;
    }

    /**
     * Keeps the given list reference, so later changes to that list show up in this cart.
     */
    public void setItems(List<ShoppingCartItemBase> items) {
        this.items = items;
    }
    
    public int getStatus() {
        return status;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }
    
    public long getEndTime() {
        return endTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getRemark() {
        return remark;
    }


    /**
     * The delivery chosen for the order: the delivery type of the first item that has one, or null.
     */
    public Integer getDeliveryMethod() {
        for (ShoppingCartItemBase item : items) {
            // Only ShoppingCartItemCommon has a delivery type, so other item kinds are passed
            // over; an empty list gives null.
            if (item instanceof ShoppingCartItemCommon && ((ShoppingCartItemCommon) item).getDeliveryType() != null) {
                return ((ShoppingCartItemCommon) item).getDeliveryType();
            }
        }
        return null;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReceiverEmail(String receiverEmail) {
        this.receiverEmail = receiverEmail;
    }

    public String getReceiverEmail() {
        return receiverEmail;
    }
    
    public SearchCMDNodeBase getSearchNode() {
        return searchNode;
    }

    /**
     * Returns the cart's own list, not a copy, so callers can add or remove items directly.
     */
    public List<ShoppingCartItemBase> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. writeTypedList writes each item through its own
     * writeToParcel, which starts with the item's type code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(business, flags);
        dest.writeInt(status);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(senderName);
        dest.writeString(senderPhone);
        dest.writeString(senderEmail);
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeString(receiverEmail);
        dest.writeString(remark);
        dest.writeParcelable(searchNode, 0);
        dest.writeTypedList(items);
    }
}

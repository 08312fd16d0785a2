/*
 * Cart item for a GTA hotel booking: the shared item fields plus a GTAHotel, which is written
 * after the base fields and read back in the same place. A new item takes its price, display
 * credit and display price from the service, with quantity 1. The hotel is attached afterwards
 * with setHotel, and ShoppingCartItemBase.CREATOR rebuilds the item from its EGTAHotel code.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.gta.hotel.GTAHotel;

@SuppressLint("ParcelCreator")
public class ShoppingCartItemGTAHotel extends ShoppingCartItemBase {

    private GTAHotel hotel;

    ShoppingCartItemGTAHotel(Parcel in) {
        super(ShoppingCartItemBase.TCurrentType.EGTAHotel, in);
        hotel = in.readParcelable(GTAHotel.class.getClassLoader());
    }

    public ShoppingCartItemGTAHotel(BusinessService service) {
        super(TCurrentType.EGTAHotel, service);
        setUnitPrice(service.getPrice());
        setDisplaySenderUnitCredit(service.getDisplayCredit());
        setDisplaySenderUnitAmount(service.getDisplayPrice());
        setQuantity(1);
    }

    public void setHotel(GTAHotel hotel) {
        this.hotel = hotel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GTAHotel getHotel() {
        return hotel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(hotel, 0);
    }

}

/*
 * Shopping-cart entry for a hotel-bed booking that adds one HotelBeds object to the fields kept by
 * ShoppingCartItemBase. It is built in one of two ways. From a BusinessService, it takes the
 * price, display credit and display price, with a quantity of one. From a Parcel, the base fields
 * come first and the HotelBeds object is read last, in the same order writeToParcel writes them.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.HotelBeds.HotelBeds;
import com.teltalin.gtdollar.core.model.business.BusinessService;

@SuppressLint("ParcelCreator")
public class ShoppingCartItemHotelBeds extends ShoppingCartItemBase {
    private HotelBeds hotelBeds;

    ShoppingCartItemHotelBeds(Parcel in) {
        super(TCurrentType.EHotelBeds, in);
        hotelBeds = in.readParcelable(HotelBeds.class.getClassLoader());
    }

    public ShoppingCartItemHotelBeds(BusinessService service) {
        super(TCurrentType.EHotelBeds, service);
        setUnitPrice(service.getPrice());
        setDisplaySenderUnitCredit(service.getDisplayCredit());
        setDisplaySenderUnitAmount(service.getDisplayPrice());
        setQuantity(1);
    }

    public void setHotelBeds(HotelBeds hotelBeds) {
        this.hotelBeds = hotelBeds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public HotelBeds getHotelBeds() {
        return hotelBeds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(hotelBeds, 0);
    }
}

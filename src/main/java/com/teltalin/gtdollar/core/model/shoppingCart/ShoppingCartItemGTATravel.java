/*
 * Cart item for a GTA travel booking: the shared item fields plus a GTATravel, which is written
 * after the base fields and read back in the same place. A new item takes its price, display
 * credit and display price from the service, with quantity 1. The travel details are attached
 * afterwards with setTravel, and ShoppingCartItemBase.CREATOR rebuilds the item from its
 * EGTATravel code.
 */
package com.teltalin.gtdollar.core.model.shoppingCart;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.gta.travel.GTATravel;

@SuppressLint("ParcelCreator")
public class ShoppingCartItemGTATravel extends ShoppingCartItemBase {

    private GTATravel travel;

    ShoppingCartItemGTATravel(Parcel in) {
        super(ShoppingCartItemBase.TCurrentType.EGTATravel, in);
        travel = in.readParcelable(GTATravel.class.getClassLoader());
    }

    public ShoppingCartItemGTATravel(BusinessService service) {
        super(TCurrentType.EGTATravel, service);
        setUnitPrice(service.getPrice());
        setDisplaySenderUnitCredit(service.getDisplayCredit());
        setDisplaySenderUnitAmount(service.getDisplayPrice());
        setQuantity(1);
    }

    public void setTravel(GTATravel travel) {
        this.travel = travel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GTATravel getTravel() {
        return travel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(travel, 0);
    }
}

/*
 * Holds a hotel's item code and display name, filled by Gson from itemCode and itemName or rebuilt
 * from a Parcel after the base node's part.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.pointNode;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.pointNode.base.BusinessPickUpPointNodeBase;

@SuppressLint("ParcelCreator")
public class BusinessPickUpPointNodeHotel extends BusinessPickUpPointNodeBase {

    /**
     * Assigns the final fields declared below; Java permits this, and Gson overwrites the nulls
     * through reflection after calling it.
     */
    public BusinessPickUpPointNodeHotel() {
        super(TPickUpType.EHotel);
        this.itemCode = null;
        this.itemName = null;
    }

    @Expose
    @SerializedName("itemCode")
    private final String itemCode;

    @Expose
    @SerializedName("itemName")
    private final String itemName;

    public BusinessPickUpPointNodeHotel(Parcel source) {
        // The base data is read first to mirror super.writeToParcel; the code and the name follow
        // in the order writeToParcel writes them.
        super(TPickUpType.EHotel, source);
        this.itemCode = source.readString();
        this.itemName = source.readString();
    }

    public String getItemCode() {
        return itemCode;
    }

    @Override
    public String getDisplayName() {
        return itemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints only the class's own two fields, not the base node's data.
        return "itemCode = " + itemCode + "; itemName = " + itemName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.itemCode);
        dest.writeString(this.itemName);
    }

}

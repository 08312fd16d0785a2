/*
 * Describes one record with an id, a name, organizer details and currency, a count, a total and a
 * per-unit amount, a numeric status, a creation time and a list of PaymentAAMember entries, all
 * mapped from JSON keys by Gson. As a Parcelable, writeToParcel and the Parcel constructor handle
 * the eleven fields in one matching order. The member list is written as a typed list and rebuilt
 * through PaymentAAMember.CREATOR. The class exposes only getters.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class PaymentAADetail implements Parcelable {

    /**
     * Used by Android to rebuild instances, and also lets lists of this type be read with
     * createTypedArrayList.
     */
    public static final Parcelable.Creator<PaymentAADetail> CREATOR = new Parcelable.Creator<PaymentAADetail>() {
        @Override
        public PaymentAADetail createFromParcel(Parcel source) {
            return new PaymentAADetail(source);
        }

        @Override
        public PaymentAADetail[] newArray(int size) {
            return new PaymentAADetail[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "aaId")
    private final String aaId;
    @Expose
    @SerializedName(value = "name")
    private final String name;
    @Expose
    @SerializedName(value = "organizer")
    private final String organizer;
    @Expose
    @SerializedName(value = "organizerName")
    private final String organizerName;
    @Expose
    @SerializedName(value = "organizerCurrency")
    private final String organizerCurrency;
    @Expose
    @SerializedName(value = "count")
    private final Integer count;
    @Expose
    @SerializedName(value = "amount")
    private final Double amount;
    @Expose
    @SerializedName(value = "unitAmount")
    private final Double unitAmount;
    @Expose
    @SerializedName(value = "status")
    private final Integer status;
    @Expose
    @SerializedName(value = "createdTime")
    private final String createdTime;
    /**
     * writeTypedList stores each member without its class name, so the reading side must supply
     * PaymentAAMember.CREATOR.
     */
    @Expose
    @SerializedName(value = "members")
    private final List<PaymentAAMember> members;
    // endregion

    // region: Constructors
    protected PaymentAADetail(Parcel in) {
        // Must mirror writeToParcel field by field; count and status come back through readInt and
        // the two amounts through readDouble, so after a round trip these boxed fields always hold
        // a value.
        aaId = in.readString();
        name = in.readString();
        organizer = in.readString();
        organizerName = in.readString();
        organizerCurrency = in.readString();
        count = in.readInt();
        amount = in.readDouble();
        unitAmount = in.readDouble();
        status = in.readInt();
        createdTime = in.readString();
        // createTypedArrayList reads the length written by writeTypedList and calls
        // PaymentAAMember.CREATOR once per element; a list written as null comes back as null.
        members = in.createTypedArrayList(PaymentAAMember.CREATOR);
    }
    // endregion

    // region: Accessor Methods
    public String getAaId() {
        return aaId;
    }

    public String getName() {
        return name;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getOrganizerName() {
        return organizerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrganizerCurrency() {
        return organizerCurrency;
    }

    public Integer getCount() {
        return count;
    }

    public Double getAmount() {
        return amount;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getUnitAmount() {
        return unitAmount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<PaymentAAMember> getMembers() {
        return members;
    }
    // endregion

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also accepts null, so any of the string fields may be absent; the numbers
        // are written as primitives to match readInt and readDouble in the constructor.
        dest.writeString(this.aaId);
        dest.writeString(this.name);
        dest.writeString(this.organizer);
        dest.writeString(this.organizerName);
        dest.writeString(this.organizerCurrency);
        dest.writeInt(this.count);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.unitAmount);
        dest.writeInt(this.status);
        dest.writeString(this.createdTime);
        // The member list goes last here, matching the last read in the constructor.
        dest.writeTypedList(this.members);
    }
}

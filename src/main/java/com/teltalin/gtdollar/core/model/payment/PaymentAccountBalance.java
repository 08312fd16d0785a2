/*
 * Gathers an account's number, balance, credits and credit limit, linked UnionPayCard and
 * MasterCard objects, two tiered package records and three optional extra balances, all mapped
 * from JSON by Gson. As a Parcelable it writes three primitive doubles, four nested Parcelables,
 * three tagged values and then the account number, and the Parcel constructor reads them back in
 * that order. Only the UnionPayCard can be replaced after creation, through setUnionPayCard.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.MasterCard;
import com.teltalin.gtdollar.core.model.UnionPayCard1.UnionPayCard;

@SuppressWarnings("unused")
public class PaymentAccountBalance implements Parcelable {

    public static final Parcelable.Creator<PaymentAccountBalance> CREATOR = new Parcelable.Creator<PaymentAccountBalance>() {
        @Override
        public PaymentAccountBalance createFromParcel(Parcel source) {
            return new PaymentAccountBalance(source);
        }

        @Override
        public PaymentAccountBalance[] newArray(int size) {
            return new PaymentAccountBalance[size];
        }
    };
    // region: Fields
    @Expose
    @SerializedName(value = "accountNumber")
    private String accountNumber;

    /**
     * balance and credits are primitives, so they are 0.0 rather than null when no value is set.
     */
    @Expose
    @SerializedName(value = "balance")
    private double balance = 0.0d;

    @Expose
    @SerializedName(value = "credits")
    private double credits = 0.0d;

    /**
     * Boxed, so it can be null after JSON parsing, unlike balance and credits.
     */
    @Expose
    @SerializedName(value = "creditLimit")
    private final Double creditLimit;

    @Expose
    @SerializedName(value = "unionPayCard")
    private UnionPayCard unionPayCard;

    @Expose
    @SerializedName(value = "masterCard")
    private MasterCard masterCard;

    @Expose
    @SerializedName(value = "levelAmount")
    private PaymentGTPackageLevel levelAmount;

    @Expose
    @SerializedName(value = "hongliPackage")
    private BeeCommercePackage hongliPackage;

    @Expose
    @SerializedName(value = "hongli")
    private Double hongli;

    @Expose
    @SerializedName(value = "gttBalance")
    private Double gttBalance;

    @Expose
    @SerializedName(value = "pgtbBalance")
    private Double pgtbBalance;

    // endregion

    // region: Constructors
    private PaymentAccountBalance(Parcel in) {
        // Order must match writeToParcel: three doubles, four nested parcelables, three boxed
        // values, then the account number.
        balance = in.readDouble();
        credits = in.readDouble();
        creditLimit = in.readDouble();
        // readParcelable needs each nested type's class loader to find its CREATOR; a nested
        // object written as null comes back as null.
        unionPayCard = (UnionPayCard) in.readParcelable(UnionPayCard.class.getClassLoader());
        masterCard = (MasterCard) in.readParcelable(MasterCard.class.getClassLoader());
        levelAmount = (PaymentGTPackageLevel) in.readParcelable(PaymentGTPackageLevel.class.getClassLoader());
        hongliPackage = (BeeCommercePackage) in.readParcelable(BeeCommercePackage.class.getClassLoader());
        // These three use readValue because writeToParcel wrote them with writeValue, which keeps
        // nulls.
        hongli = (Double) in.readValue(Double.class.getClassLoader());
        gttBalance = (Double) in.readValue(Double.class.getClassLoader());
        pgtbBalance = (Double) in.readValue(Double.class.getClassLoader());
        accountNumber = in.readString();
    }
    // endregion

    // region: Accessor Methods
    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Replaces the card in place; a later writeToParcel carries the new card.
     */
    public void setUnionPayCard(UnionPayCard unionPayCard) {
        this.unionPayCard = unionPayCard;
    }

    public double getBalance() {
        return balance;
    }

    public double getCredits() {
        return credits;
    }

    public UnionPayCard getUnionPayCard() {
        return unionPayCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MasterCard getMasterCard() {
        return masterCard;
    }

    public BeeCommercePackage getHongliPackage() {
        return hongliPackage;
    }

    public Double getHongli() {
        return hongli;
    }

    public Double getGttBalance() {
        return gttBalance;
    }

    public Double getPgtbBalance() {
        return pgtbBalance;
    }
    // endregion

    @Override
    public String toString() {
        // Covers only the three credit-related numbers; a missing creditLimit prints as null.
        return "Balance = " + balance + "; Credit = " + credits + "; CreditLimit = " + creditLimit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(balance);
        dest.writeDouble(credits);
        // writeDouble needs a primitive, so a null limit is written as 0.0 and a copy rebuilt from
        // the Parcel holds 0.0, not null.
        dest.writeDouble(creditLimit == null ? 0.0 : creditLimit.doubleValue());
        // flags are passed on so the nested objects are written under the same conditions as this
        // one.
        dest.writeParcelable(unionPayCard, flags);
        dest.writeParcelable(masterCard, flags);
        dest.writeParcelable(levelAmount, flags);
        dest.writeParcelable(hongliPackage, flags);
        dest.writeValue(hongli);
        // Written as values to match readValue in the constructor
        dest.writeValue(gttBalance);
        dest.writeValue(pgtbBalance);
        // The account number is written last here and read last in the constructor, though it is
        // the first field declared; moving either call alone would shift every read after it.
        dest.writeString(accountNumber);
    }
}

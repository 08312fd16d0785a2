/*
 * Carries seven bank details as strings, mapped by Gson from short JSON keys onto descriptive
 * field names, and passes them between screens as a Parcelable. The Parcel constructor and
 * writeToParcel must list the fields in the same order, since a Parcel keeps no field names.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bank account a withdrawal was last paid to, used to prefill the withdrawal form.
 */
public class PaymentWithdrawBankInfo implements Parcelable {

    /**
     * Every JSON key here starts with "b" and differs from its Java name, so the SerializedName
     * values, not the field names, decide what JSON matches.
     */
    @SerializedName("bname")
    @Expose
    private String bankName;

    @SerializedName("bnameacc")
    @Expose
    private String accountFullName;

    @SerializedName("bbranch")
    @Expose
    private String bankBranch;

    @SerializedName("baccount")
    @Expose
    private String bankAccount;

    /**
     * The JSON key "brtgnum" fills institutionCode.
     */
    @SerializedName("brtgnum")
    @Expose
    private String institutionCode;

    @SerializedName("btype")
    @Expose
    private String accountType;

    /**
     * Holds the code as text; no check is made on its format here.
     */
    @SerializedName("bcountry")
    @Expose
    private String countryCode;

    public PaymentWithdrawBankInfo() {
    }

    /**
     * The order is bank name, account full name, branch, account, institution code, account type,
     * country code, mirroring writeToParcel.
     */
    protected PaymentWithdrawBankInfo(Parcel in) {
        this.bankName = in.readString();
        this.accountFullName = in.readString();
        this.bankBranch = in.readString();
        this.bankAccount = in.readString();
        this.institutionCode = in.readString();
        this.accountType = in.readString();
        this.countryCode = in.readString();
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountFullName() {
        return accountFullName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankName);
        dest.writeString(this.accountFullName);
        dest.writeString(this.bankBranch);
        dest.writeString(this.bankAccount);
        dest.writeString(this.institutionCode);
        dest.writeString(this.accountType);
        dest.writeString(this.countryCode);
    }

    public static final Creator<PaymentWithdrawBankInfo> CREATOR = new Creator<PaymentWithdrawBankInfo>() {
        @Override
        public PaymentWithdrawBankInfo createFromParcel(Parcel source) {
            return new PaymentWithdrawBankInfo(source);
        }

        @Override
        public PaymentWithdrawBankInfo[] newArray(int size) {
            return new PaymentWithdrawBankInfo[size];
        }
    };
}

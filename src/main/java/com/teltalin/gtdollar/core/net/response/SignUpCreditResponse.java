/*
 * Parses a response whose "payload" is a SignUpCredit and lets the parsed response be passed on as
 * an Android Parcel. Gson fills the field on parsing. writeToParcel and the private parcel
 * constructor are a matched pair that move only this one field, so a response rebuilt from a
 * parcel carries the credit and nothing set by BaseResponse.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.SignUpCredit;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class SignUpCreditResponse extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("payload")
    private final SignUpCredit signUpCredit;

    /**
     * Reads back the single value that writeToParcel wrote, using SignUpCredit's class loader to
     * rebuild it; a new field must be written and read in the same order in both places.
     */
    private SignUpCreditResponse(final Parcel parcel) {
        this.signUpCredit = parcel.readParcelable(SignUpCredit.class.getClassLoader());
    }

    public SignUpCredit getSignUpCredit() {
        return this.signUpCredit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.signUpCredit, 0);
    }

    public static final Parcelable.Creator<SignUpCreditResponse> CREATOR = new Parcelable.Creator<SignUpCreditResponse>() {
        @Override
        public SignUpCreditResponse createFromParcel(final Parcel source) {
            return new SignUpCreditResponse(source);
        }

        @Override
        public SignUpCreditResponse[] newArray(final int size) {
            // Math.max turns a negative size into 0, because a negative array length would throw
            // NegativeArraySizeException.
            return new SignUpCreditResponse[Math.max(size, 0)];
        }
    };
}

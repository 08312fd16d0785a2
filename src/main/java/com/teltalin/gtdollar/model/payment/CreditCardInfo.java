/*
 * Holds the details of a payment card or wallet and carries them across Parcels. The constructors
 * set the type, and optionally the expiry date and security code. The setters fill the other
 * fields, and applyScannedCard takes the number from a card.io scan. writeToParcel and the private
 * parcel constructor share one fixed layout: the type's int value, then eleven strings in the same
 * order.
 */
package com.teltalin.gtdollar.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import io.card.payment.CreditCard;

public class CreditCardInfo implements Parcelable {

    public enum TCardType {
        EVisa1(0),
        EMastCard1(1),
        EUnionPay1(2),
        EENets1(3),
        EAXS1(4),
        EHotWallet(5),
        EWeChat(6);

        private final int value;

        TCardType(int value) {
            this.value = value;
        }

        /**
         * A value matching no constant falls back to EVisa1; for example, 9 yields EVisa1.
         */
        public static TCardType fromValue(int value) {
            for (TCardType type : TCardType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return EVisa1;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Must be non-null when parcelled, since writeToParcel calls getValue on it.
     */
    private TCardType cardType;
    private String cardNumber;
    private String cvv;
    private String cardholderName;
    private String expiryDate;
    private String postalCode;
    private String securityCode;
    private String phoneNumber;
    private String email;
    private String expiryMonth;
    private String expiryYear;
    private String countryCode;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field has to go at the
     * same position in both, or every later string shifts.
     */
    private CreditCardInfo(Parcel in) {
        cardType = TCardType.fromValue(in.readInt());
        cardholderName = in.readString();
        postalCode = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        cardNumber = in.readString();
        cvv = in.readString();
        expiryDate = in.readString();
        securityCode = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
        countryCode = in.readString();
    }

    public static final Creator<CreditCardInfo> CREATOR = new Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel in) {
            return new CreditCardInfo(in);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

    /**
     * The other fields stay null until their setters run; Parcel writes and reads null strings, so
     * they come back as null.
     */
    public CreditCardInfo(TCardType cardType, String expiryDate, String securityCode) {
        this.cardType = cardType;
        this.expiryDate = expiryDate;
        this.securityCode = securityCode;
    }

    public CreditCardInfo(TCardType cardType) {
        this.cardType = cardType;
    }

    public TCardType getCardType() {
        return cardType;
    }

    public void applyScannedCard(CreditCard card) {
        // Strips the spaces from the formatted number; for example, "1234 5678" becomes
        // "12345678".
        setCardNumber(card.getFormattedCardNumber().replace(" ", ""));
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private parcel constructor field for field.
        dest.writeInt(cardType.getValue());
        dest.writeString(cardholderName);
        dest.writeString(postalCode);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(cardNumber);
        dest.writeString(cvv);
        dest.writeString(expiryDate);
        dest.writeString(securityCode);
        dest.writeString(expiryMonth);
        dest.writeString(expiryYear);
        dest.writeString(countryCode);
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}

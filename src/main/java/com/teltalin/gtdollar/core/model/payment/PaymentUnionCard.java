/*
 * Holds one card application as personal, address and identity fields, photo references and two
 * status codes. Gson fills it from JSON, reading only the fields marked @Expose, and it travels
 * between Android components as a Parcelable. Edits go through the nested Builder: seed it from an
 * existing card, change its fields, call hasChanges against that card to see whether anything
 * differs, then build a new card. Gender and both statuses are stored as raw codes and are turned
 * into enums only when read, through each enum's fromCode.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.TGTGender;
import com.teltalin.util.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PaymentUnionCard implements Parcelable {

    @Expose
    @SerializedName(value = "id")
    private String id = "";

    @Expose
    @SerializedName(value = "firstName")
    private String firstName = "";

    @Expose
    @SerializedName(value = "lastName")
    private String lastName = "";

    @Expose
    @SerializedName(value = "dob")
    private String dob = "";

    @Expose
    @SerializedName(value = "phone")
    private String phone = "";

    /**
     * Stored as the gender code rather than the enum, and defaults to EMale's code when the value
     * is never set.
     */
    @Expose
    @SerializedName(value = "gender")
    private String gender =  TGTGender.EMale.getCode();

    @Expose
    @SerializedName(value = "address")
    private String address = "";

    @Expose
    @SerializedName(value = "postalCode")
    private String postalCode = "";

    @Expose
    @SerializedName(value = "mailingAddress")
    private String mailingAddress = "";

    @Expose
    @SerializedName(value = "mailingZip")
    private String mailingZip = "";

    @Expose
    @SerializedName(value = "idNo")
    private String idNo = "";

    @Expose
    @SerializedName(value = "photos")
    private List<String> photos = new ArrayList<>();

    /**
     * Kept as the raw int code; getStatus maps it through fromCode, so a code the enum does not
     * know reads back as ENone.
     */
    @Expose
    @SerializedName(value = "status")
    private int status = TUnionPayCardStatus.ENone.getCode();

    /**
     * Kept as the raw string code; getDocumentStatus maps it the same way and falls back to ENone.
     */
    @Expose
    @SerializedName(value = "documentStatus")
    private String documentStatus = TUnionPayCardDocumentStatus.ENone.getCode();

    /**
     * Used by Builder.build, so the field defaults above apply before build overwrites them.
     */
    private PaymentUnionCard() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order in one place
     * but not the other shifts every later value into the wrong field.
     */
    private PaymentUnionCard(final Parcel source) {
        this.id = source.readString();
        this.firstName = source.readString();
        this.lastName = source.readString();
        this.dob = source.readString();
        this.phone = source.readString();
        this.gender = source.readString();
        this.address = source.readString();
        this.postalCode = source.readString();
        this.mailingAddress = source.readString();
        this.mailingZip = source.readString();
        this.idNo = source.readString();
        // Pairs with writeStringList; a list written as null comes back as null, not as an empty
        // list.
        this.photos = source.createStringArrayList();
        this.status = source.readInt();
        this.documentStatus = source.readString();
    }

    /**
     * Parcelable requires this static CREATOR; both callbacks delegate to the private helpers
     * below.
     */
    public static final Creator<PaymentUnionCard> CREATOR = new Creator<PaymentUnionCard>() {

        @Override
        public PaymentUnionCard[] newArray(int size) {
            return create(size);
        }

        @Override
        public PaymentUnionCard createFromParcel(Parcel source) {
            return create(source);
        }

        private PaymentUnionCard create(final Parcel source) {
            return new PaymentUnionCard(source);
        }

        private PaymentUnionCard[] create(final int size) {
            return new PaymentUnionCard[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    /**
     * Private, yet the nested Builder can still call it, so date of birth is read only inside this
     * class.
     */
    private String getDob() {
        return this.dob;
    }

    public String getPhone() {
        return this.phone;
    }

    /**
     * Converts the stored code on every call instead of caching an enum.
     */
    public TGTGender getGender() {
        return TGTGender.fromCode(this.gender);
    }

    public String getAddress() {
        return this.address;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public String getMailingAddress() {
        return this.mailingAddress;
    }

    public String getMailingZip() {
        return this.mailingZip;
    }

    /**
     * Private like getDob; only the Builder's copy constructor and hasChanges read it.
     */
    private String getIdNo() {
        return this.idNo;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter this card.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public TUnionPayCardStatus getStatus() {
        return TUnionPayCardStatus.fromCode(this.status);
    }

    public TUnionPayCardDocumentStatus getDocumentStatus() {
        return TUnionPayCardDocumentStatus.fromCode(this.documentStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor above.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.dob);
        dest.writeString(this.phone);
        dest.writeString(this.gender);
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeString(this.mailingAddress);
        dest.writeString(this.mailingZip);
        dest.writeString(this.idNo);
        dest.writeStringList(this.photos);
        dest.writeInt(this.status);
        dest.writeString(this.documentStatus);
    }

    /**
     * Mutable edit state for a card; gender is held as the enum and turned into its code only in
     * build.
     */
    public static class Builder {

        private String firstName = "";
        private String lastName = "";
        private String dob = "";
        private String phone = "";

        private TGTGender gender = TGTGender.EMale;

        private String address = "";
        private String postalCode = "";
        private String mailingAddress = "";
        private String mailingZip = "";
        private String idNo = "";
        /**
         * Final and refilled through clear and addAll, so the builder keeps its own list instead
         * of sharing the source card's.
         */
        private final List<String> photos = new ArrayList<>();


        public Builder() {
        }

        /**
         * Copies every editable field but not id, status or documentStatus, which build never
         * takes from a source card.
         */
        public Builder(PaymentUnionCard paymentUnionCard) {
            this.setFirstName(paymentUnionCard.getFirstName());
            this.setLastName(paymentUnionCard.getLastName());
            this.setDob(paymentUnionCard.getDob());
            this.setPhone(paymentUnionCard.getPhone());
            this.setGender(paymentUnionCard.getGender());
            this.setAddress(paymentUnionCard.getAddress());
            this.setPostalCode(paymentUnionCard.getPostalCode());
            this.setMailingAddress(paymentUnionCard.getMailingAddress());
            this.setMailingZip(paymentUnionCard.getMailingZip());
            this.setIdNo(paymentUnionCard.getIdNo());
            this.photos.clear();
            this.photos.addAll(paymentUnionCard.getPhotos());
        }

        public PaymentUnionCard.Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public PaymentUnionCard.Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public PaymentUnionCard.Builder setDob(String dob) {
            this.dob = dob;
            return this;
        }

        public PaymentUnionCard.Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public PaymentUnionCard.Builder setGender(TGTGender gender) {
            this.gender = gender;
            return this;
        }

        public PaymentUnionCard.Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public PaymentUnionCard.Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public PaymentUnionCard.Builder setMailingAddress(String mailingAddress) {
            this.mailingAddress = mailingAddress;
            return this;
        }

        public PaymentUnionCard.Builder setMailingZip(String mailingZip) {
            this.mailingZip = mailingZip;
            return this;
        }

        public PaymentUnionCard.Builder setIdNo(String idNo) {
            this.idNo = idNo;
            return this;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public String getLastName() {
            return this.lastName;
        }

        public String getDob() {
            return this.dob;
        }

        public String getPhone() {
            return this.phone;
        }

        public TGTGender getGender() {
            return gender;
        }

        public String getAddress() {
            return this.address;
        }

        public String getPostalCode() {
            return this.postalCode;
        }

        public String getMailingAddress() {
            return this.mailingAddress;
        }

        public String getMailingZip() {
            return this.mailingZip;
        }

        public String getIdNo() {
            return this.idNo;
        }

        /**
         * Returns the live list; with no setter for photos, callers add or remove them through
         * this reference.
         */
        public List<String> getPhotos() {
            return photos;
        }

        /**
         * The new card keeps the default empty id, and both statuses are set to ENone whatever the
         * source card had. The photos list is handed over by reference, so later changes to this
         * builder's photos also show in the built card.
         */
        public PaymentUnionCard build() {
            final PaymentUnionCard unionCard = new PaymentUnionCard();
            unionCard.firstName = getFirstName();
            unionCard.lastName = getLastName();
            unionCard.dob = getDob();
            unionCard.phone = getPhone();
            // A gender set to null through setGender makes this line throw NullPointerException.
            unionCard.gender = getGender().getCode();
            unionCard.address = getAddress();
            unionCard.postalCode = getPostalCode();
            unionCard.mailingAddress = getMailingAddress();
            unionCard.mailingZip = getMailingZip();
            unionCard.idNo = getIdNo();
            unionCard.photos = getPhotos();
            unionCard.status = TUnionPayCardStatus.ENone.getCode();
            unionCard.documentStatus = TUnionPayCardDocumentStatus.ENone.getCode();
            return unionCard;
        }

        /**
         * Returns true at the first differing field, checked in declaration order. Photos are
         * compared by count and then by membership, so order is ignored: builder [a, b] against
         * card [b, a] gives false. Duplicates are not told apart either: builder [a, a] against
         * card [a, b] has the same size and every builder entry is found, so it also gives false.
         */
        public boolean hasChanges(PaymentUnionCard paymentUnionCard) {
            if (!Utils.objectsEqual(this.firstName, paymentUnionCard.getFirstName())) {
                return true;
            } else if (!Utils.objectsEqual(this.lastName, paymentUnionCard.getLastName())) {
                return true;
            } else if (!Utils.objectsEqual(this.dob, paymentUnionCard.getDob())) {
                return true;
            } else if (!Utils.objectsEqual(this.phone, paymentUnionCard.getPhone())) {
                return true;
            } else if (this.gender != paymentUnionCard.getGender()) {
                return true;
            } else if (!Utils.objectsEqual(this.address, paymentUnionCard.getAddress())) {
                return true;
            } else if (!Utils.objectsEqual(this.postalCode, paymentUnionCard.getPostalCode())) {
                return true;
            } else if (!Utils.objectsEqual(this.mailingAddress, paymentUnionCard.getMailingAddress())) {
                return true;
            } else if (!Utils.objectsEqual(this.mailingZip, paymentUnionCard.getMailingZip())) {
                return true;
            } else if (!Utils.objectsEqual(this.idNo, paymentUnionCard.getIdNo())) {
                return true;
            } else if (this.photos.size() != paymentUnionCard.getPhotos().size()) {
                return true;
            } else {
                for (final String uri : this.photos) {
                    if (!paymentUnionCard.getPhotos().contains(uri)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Document review codes are carried as strings.
     */
    public enum TUnionPayCardDocumentStatus {

        ENone("-100"),
        ESubmit("1"),
        EReject("3");

        private String code = "";

        TUnionPayCardDocumentStatus(final String code) {
            this.code = code;
        }

        public static TUnionPayCardDocumentStatus fromCode(final String code) {
            for (final TUnionPayCardDocumentStatus documentStatus : TUnionPayCardDocumentStatus.values()) {
                // Calling equals on the constant's code means a null argument simply fails to
                // match and ends in ENone.
                if (documentStatus.code.equals(code)) {
                    return documentStatus;
                }
            }
            return TUnionPayCardDocumentStatus.ENone;
        }

        public String getCode() {
            return this.code;
        }
    }

    /**
     * Card status codes are ints. The declaration order differs from the numeric order, because
     * EApproved is 1 but is declared after EPendingNeedPay at 4, so ordinal() cannot stand in for
     * the code.
     */
    public enum TUnionPayCardStatus {

        ENone(-100),
        EWaitingForPreview(0),
        EPendingNeedPay(4),
        EApproved(1);

        private int code = 0;

        TUnionPayCardStatus(final int code) {
            this.code = code;
        }

        /**
         * Linear search over the four constants; any other value, for example 2, returns ENone.
         */
        public static TUnionPayCardStatus fromCode(final int code) {
            for (final TUnionPayCardStatus status : TUnionPayCardStatus.values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return TUnionPayCardStatus.ENone;
        }

        public int getCode() {
            return this.code;
        }
    }
}

/*
 * Holds an applicant's details for a card request: name and contact fields, a password, home and
 * billing addresses, ID document data, a list of photo strings and two status codes. Gson reads
 * and writes the @Expose fields under their JSON keys. The Parcelable methods copy the same fields
 * across Android parcels in one fixed order. Instances come from Gson, from the parcel CREATOR, or
 * from the nested Builder, whose build() copies its values into a new card. The status int and
 * documentStatus string are kept as raw codes and mapped to the nested enums on read, falling back
 * to ENone for codes they do not know.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.TGTGender;

import java.util.ArrayList;
import java.util.List;

public class PaymentMasterCard implements Parcelable {
    /**
     * Each String field starts as "", so a new card, or one whose JSON omits the key, returns an
     * empty string instead of null. An explicit JSON null, or a null written to a parcel, still
     * replaces the default.
     */
    @Expose
    @SerializedName("firstName")
    private String firstName = "";
    @Expose
    @SerializedName("lastName")
    private String lastName = "";
    @Expose
    @SerializedName("email")
    private String email = "";
    @Expose
    @SerializedName("mobileCountryCode")
    private String mobileCountryCode = "";
    @Expose
    @SerializedName("mobile")
    private String mobile = "";
    @Expose
    @SerializedName("password")
    private String password = "";
    @Expose
    @SerializedName("preferredName")
    private String preferredName = "";
    @Expose
    @SerializedName("title")
    private String title = "";
    @Expose
    @SerializedName("dob")
    private String dob = "";
    @Expose
    @SerializedName("nationality")
    private String nationality = "";
    /**
     * Stored as the gender code string, with EMale's code as the default. getGender turns it back
     * into the enum, and the Builder turns its enum into this code with getCode().
     */
    @Expose
    @SerializedName("gender")
    private String gender = TGTGender.EMale.getCode();
    @Expose
    @SerializedName("idType")
    private String idType = "";
    @Expose
    @SerializedName("countryOfIssue")
    private String countryOfIssue = "";
    @Expose
    @SerializedName("billingAddress1")
    private String billingAddress1 = "";
    @Expose
    @SerializedName("billingAddress2")
    private String billingAddress2 = "";
    @Expose
    @SerializedName("billingCity")
    private String billingCity = "";
    @Expose
    @SerializedName("billingState")
    private String billingState = "";
    @Expose
    @SerializedName("billingCountry")
    private String billingCountry = "";
    @Expose
    @SerializedName("billingPostalCode")
    private String billingPostalCode = "";
    @Expose
    @SerializedName("address1")
    private String address1 = "";
    @Expose
    @SerializedName("address2")
    private String address2 = "";
    @Expose
    @SerializedName("city")
    private String city = "";
    @Expose
    @SerializedName("state")
    private String state = "";
    @Expose
    @SerializedName("country")
    private String country = "";
    @Expose
    @SerializedName("postalCode")
    private String postalCode = "";

    @Expose
    @SerializedName("idExpiryDate")
    private String idExpiryDate = "";
    /**
     * Written with writeStringList and read back with createStringArrayList, so a parcel round
     * trip yields a new list object in place of this one.
     */
    @Expose
    @SerializedName("photos")
    private List<String> photos = new ArrayList<String>();
    @Expose
    @SerializedName("idNo")
    private String idNo = "";
    /**
     * Raw numeric code, starting at ENone's -100 until JSON or a parcel supplies another value.
     * Read it through getStatus to get the enum.
     */
    @Expose
    @SerializedName("status")
    private int status = TMasterCardStatus.ENone.getValue();
    @Expose
    @SerializedName("id")
    private String id = "";

    /**
     * Document status is a string code, not an int. It defaults to ENone's "-100" and is matched
     * with String.equals in getDocumentStatus.
     */
    @Expose
    @SerializedName("documentStatus")
    private String documentStatus = TMasterCardDocumentStatus.ENone.getValue();

    /**
     * Reached only from Builder.build() inside the class and by Gson reflectively. The field
     * initialisers supply every default.
     */
    private PaymentMasterCard() {

    }

    /**
     * These private getters are called by Builder(PaymentMasterCard): a nested class can use them,
     * but callers outside the class cannot read these fields.
     */
    private String getAddress2() {
        return address2;
    }

    private String getIdNo() {
        return idNo;
    }

    private List<String> getPhotos() {
        return photos;
    }

    private String getDob() {
        return dob;
    }

    private String getNationality() {
        return nationality;
    }

    private String getMobileCountryCode() {
        return mobileCountryCode;
    }

    private String getPreferredName() {
        return preferredName;
    }

    private String getIdType() {
        return idType;
    }

    private String getCountryOfIssue() {
        return countryOfIssue;
    }

    private String getAddress1() {
        return address1;
    }

    /**
     * Maps the stored int to an enum on every call. An unknown code such as 7 yields ENone, the
     * same result as -100.
     */
    public TMasterCardStatus getStatus() {
        return TMasterCardStatus.findByValue(status);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public TGTGender getGender() {
        return TGTGender.fromCode(gender);
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getBillingAddress1() {
        return billingAddress1;
    }

    public String getBillingAddress2() {
        return billingAddress2;
    }

    public String getBillingCity() {
        return billingCity;
    }

    public String getBillingState() {
        return billingState;
    }

    public String getBillingPostalCode() {
        return billingPostalCode;
    }

    public String getIdExpiryDate() {
        return idExpiryDate;
    }

    /**
     * The enum's code is compared with equals against the stored string, so a null documentStatus
     * matches nothing and yields ENone.
     */
    public TMasterCardDocumentStatus getDocumentStatus() {
        return TMasterCardDocumentStatus.findByValue(documentStatus);
    }

    /**
     * The write order here is the read order in the Parcel constructor. id goes first even though
     * it is declared last. Adding, removing or moving a write without the same change there shifts
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.mobileCountryCode);
        dest.writeString(this.mobile);
        dest.writeString(this.password);
        dest.writeString(this.preferredName);
        dest.writeString(this.title);
        dest.writeString(this.dob);
        dest.writeString(this.nationality);
        dest.writeString(this.gender);
        dest.writeString(this.idType);
        dest.writeString(this.idExpiryDate);
        dest.writeString(this.countryOfIssue);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.country);
        dest.writeString(this.postalCode);
        dest.writeString(this.billingAddress1);
        dest.writeString(this.billingAddress2);
        dest.writeString(this.billingCity);
        dest.writeString(this.billingState);
        dest.writeString(this.billingCountry);
        dest.writeString(this.billingPostalCode);
        dest.writeString(this.idNo);
        // photos goes as a string list and status as an int. The reader must call
        // createStringArrayList and readInt at these same two positions.
        dest.writeStringList(this.photos);
        dest.writeInt(this.status);
        dest.writeString(this.documentStatus);
    }


    /**
     * Reads field for field in writeToParcel's order. Strings that were written as null come back
     * null, overriding the "" initialisers.
     */
    protected PaymentMasterCard(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.mobileCountryCode = in.readString();
        this.mobile = in.readString();
        this.password = in.readString();
        this.preferredName = in.readString();
        this.title = in.readString();
        this.dob = in.readString();
        this.nationality = in.readString();
        this.gender = in.readString();
        this.idType = in.readString();
        this.idExpiryDate = in.readString();
        this.countryOfIssue = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.country = in.readString();
        this.postalCode = in.readString();
        this.billingAddress1 = in.readString();
        this.billingAddress2 = in.readString();
        this.billingCity = in.readString();
        this.billingState = in.readString();
        this.billingCountry = in.readString();
        this.billingPostalCode = in.readString();
        this.idNo = in.readString();
        this.photos = in.createStringArrayList();
        this.status = in.readInt();
        this.documentStatus = in.readString();
    }


    /**
     * Android looks up this public static CREATOR by name to rebuild single cards and arrays from
     * a parcel.
     */
    public static final Creator<PaymentMasterCard> CREATOR = new Creator<PaymentMasterCard>() {
        @Override
        public PaymentMasterCard createFromParcel(Parcel source) {
            return new PaymentMasterCard(source);
        }

        @Override
        public PaymentMasterCard[] newArray(int size) {
            return new PaymentMasterCard[size];
        }
    };

    /**
     * Mutable staging object whose setters return this for chaining. Its address fields carry
     * billing names, but build() stores billingAddress1, billingAddress2 and billingPostalCode
     * into the card's address1, address2 and postalCode. The copy constructor reads them back from
     * those same card fields, so a card → builder → card round trip keeps the home address in
     * place.
     */
    public static class Builder {
        /**
         * Final, so the copy constructor clears and refills this list rather than replacing it.
         */
        private final List<String> photos = new ArrayList<String>();
        private String firstName = "";
        private String lastName = "";
        private String email = "";
        private String mobileCountryCode = "";
        private String mobile = "";
        private String password = "";
        private String preferredName = "";
        private String title = "";
        private String dob = "";
        private String nationality = "";
        /**
         * Kept as the enum here and converted to its code string only in build().
         */
        private TGTGender gender = TGTGender.EMale;
        private String idType = "";
        private String idExpiryDate = "";
        private String countryOfIssue = "";

        private String billingAddress1 = "";
        private String billingAddress2 = "";
        private String city = "";
        private String country = "";
        private String state = "";
        private String billingPostalCode = "";
        private String idNo = "";
        private String documentStatus = "";
        private int status;


        /**
         * Starts from the field defaults: empty strings, EMale and an empty photo list.
         */
        public Builder() {

        }

        /**
         * Seeds the builder from an existing card through the card's getters, including the
         * private ones. The card's address1, address2 and postalCode land in the builder's
         * billing-named fields.
         */
        public Builder(PaymentMasterCard paymentMasterCard) {
            setFirstName(paymentMasterCard.getFirstName());
            setLastName(paymentMasterCard.getLastName());
            setEmail(paymentMasterCard.getEmail());
            setNationality(paymentMasterCard.getNationality());
            setMobileCountryCode(paymentMasterCard.getMobileCountryCode());
            setMobile(paymentMasterCard.getMobile());
            setPassword(paymentMasterCard.getPassword());
            setPreferredName(paymentMasterCard.getPreferredName());
            setTitle(paymentMasterCard.getTitle());
            setDob(paymentMasterCard.getDob());
            setNationality(paymentMasterCard.getNationality());
            setGender(paymentMasterCard.getGender());
            setIdType(paymentMasterCard.getIdType());
            setCountryOfIssue(paymentMasterCard.getCountryOfIssue());
            setBillingAddress1(paymentMasterCard.getAddress1());
            setBillingAddress2(paymentMasterCard.getAddress2());
            setCity(paymentMasterCard.getCity());
            setCountry(paymentMasterCard.getCountry());
            setState(paymentMasterCard.getState());
            setBillingPostalCode(paymentMasterCard.getPostalCode());
            setIdNo(paymentMasterCard.getIdNo());
            setIdExpiryDate(paymentMasterCard.getIdExpiryDate());

            // Stores the codes of the mapped enums, not the card's raw fields. A card holding an
            // unknown status such as 7 therefore gives -100 here.
            setStatus(paymentMasterCard.getStatus().getValue());
            setDocumentStatus(paymentMasterCard.getDocumentStatus().getValue());

            // Copies the card's photos into the builder's own list, so later edits here do not
            // change the source card. A null photo list on the card leaves this list empty.
            photos.clear();
            if (paymentMasterCard.getPhotos() != null) {
                photos.addAll(paymentMasterCard.getPhotos());
            }
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobileCountryCode() {
            return mobileCountryCode;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPassword() {
            return password;
        }

        public String getPreferredName() {
            return preferredName;
        }

        public String getTitle() {
            return title;
        }

        public String getDob() {
            return dob;
        }

        public String getNationality() {
            return nationality;
        }

        public TGTGender getGender() {
            return gender;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdExpiryDate() {
            return idExpiryDate;
        }

        public String getCountryOfIssue() {
            return countryOfIssue;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setDob(String dob) {
            this.dob = dob;
            return this;
        }

        public Builder setNationality(String nationality) {
            this.nationality = nationality;
            return this;
        }

        public Builder setIdNo(String idNo) {
            this.idNo = idNo;
            return this;
        }

        /**
         * Assigns the new card's private fields directly, which the nested class is allowed to do.
         */
        public PaymentMasterCard build() {
            PaymentMasterCard paymentMasterCard = new PaymentMasterCard();
            paymentMasterCard.firstName = getFirstName();
            paymentMasterCard.lastName = getLastName();
            paymentMasterCard.email = getEmail();
            paymentMasterCard.mobileCountryCode = getMobileCountryCode();
            paymentMasterCard.mobile = getMobile();
            paymentMasterCard.password = getPassword();
            paymentMasterCard.preferredName = getPreferredName();
            paymentMasterCard.title = getTitle();
            paymentMasterCard.dob = getDob();
            paymentMasterCard.nationality = getNationality();
            // getGender() is dereferenced, so if setGender(null) was called, build() throws
            // NullPointerException.
            paymentMasterCard.gender = getGender().getCode();
            paymentMasterCard.idType = getIdType();
            paymentMasterCard.idExpiryDate = getIdExpiryDate();
            paymentMasterCard.countryOfIssue = getCountryOfIssue();
            paymentMasterCard.address1 = getBillingAddress1();
            paymentMasterCard.address2 = getBillingAddress2();
            paymentMasterCard.city = getCity();
            paymentMasterCard.country = getCountry();
            paymentMasterCard.state = getState();
            paymentMasterCard.postalCode = getBillingPostalCode();

            paymentMasterCard.idNo = getIdNo();
            // The card receives this same list object, not a copy. The builder and every card it
            // has built share one photo list, so adding to it through getPhotos() changes all of
            // them.
            paymentMasterCard.photos = getPhotos();

            // Whatever was staged, a newly built card always carries ENone's codes, -100 and
            // "-100".
            paymentMasterCard.status = TMasterCardStatus.ENone.getValue();
            paymentMasterCard.documentStatus = TMasterCardDocumentStatus.ENone.getValue();
            return paymentMasterCard;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setMobileCountryCode(String mobileCountryCode) {
            this.mobileCountryCode = mobileCountryCode;
            return this;
        }

        public Builder setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPreferredName(String preferredName) {
            this.preferredName = preferredName;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setGender(TGTGender gender) {
            this.gender = gender;
            return this;
        }

        public Builder setIdType(String idType) {
            this.idType = idType;
            return this;
        }

        public Builder setIdExpiryDate(String idExpiryDate) {
            this.idExpiryDate = idExpiryDate;
            return this;
        }

        public Builder setCountryOfIssue(String countryOfIssue) {
            this.countryOfIssue = countryOfIssue;
            return this;
        }

        public Builder setBillingAddress1(String billingAddress1) {
            this.billingAddress1 = billingAddress1;
            return this;
        }

        public Builder setBillingAddress2(String billingAddress2) {
            this.billingAddress2 = billingAddress2;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setBillingPostalCode(String billingPostalCode) {
            this.billingPostalCode = billingPostalCode;
            return this;
        }

        public Builder setDocumentStatus(String documentStatus) {
            this.documentStatus = documentStatus;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getBillingAddress1() {
            return billingAddress1;
        }

        public String getBillingAddress2() {
            return billingAddress2;
        }

        public String getIdNo() {
            return idNo;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getExtraCountry() {
            return extraCountry;
        }

        public String getExtraPostalCode() {
            return extraPostalCode;
        }

        public String getBillingPostalCode() {
            return billingPostalCode;
        }

        private String extraCountry;
        private String extraPostalCode;

    }

    /**
     * The codes do not follow declaration order: EApproved is 1 and EPendingNeedPay is 4. Compare
     * statuses by getValue, never by ordinal().
     */
    public enum TMasterCardStatus {
        ENone(-100),
        EWaitingForPreview(0),
        EPendingNeedPay(4),
        EApproved(1),
        ;

        private int value = 0;

        TMasterCardStatus(int pValue) {
            this.value = pValue;
        }

        /**
         * Scans all four constants in order. Any code that matches none of them, for example 2,
         * returns ENone rather than null.
         */
        public static TMasterCardStatus findByValue(int value) {
            for (TMasterCardStatus type : values()) {
                if (type.value == value) return type;
            }
            return ENone;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Codes are strings, so JSON must carry them as strings such as "1", not as numbers.
     */
    public enum TMasterCardDocumentStatus {
        ENone("-100"),
        ESubmit("1"),
        EReject("3"),
        ;

        private String value = "";

        TMasterCardDocumentStatus(String pValue) {
            this.value = pValue;
        }

        /**
         * The scan uses equals on each constant's code. Null or unmatched input such as "2"
         * returns ENone.
         */
        public static TMasterCardDocumentStatus findByValue(String value) {
            for (TMasterCardDocumentStatus type : values()) {
                if (type.value.equals(value)) return type;
            }
            return ENone;
        }

        public String getValue() {
            return this.value;
        }
    }
}

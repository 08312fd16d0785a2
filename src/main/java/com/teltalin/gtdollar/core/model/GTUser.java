/*
 * Holds a user profile that is read from JSON through Gson field annotations and passed between
 * Android components as a Parcelable. The nested Builder copies a user, takes changes and builds a
 * new GTUser through the long positional constructor. Its isDifferentFrom reports whether the
 * editable profile text differs from a given user. Nullable wrapper fields keep an absent value
 * apart from false or zero, while the getters turn null into defaults. writeToParcel and the
 * Parcel constructor must keep the same field order, since the parcel is read back by position.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;

public class GTUser implements Parcelable {

    //region Builder
    public static class Builder {

        //region Member variable
        private Long createdAt;
        /**
         * Builder fields mirror the GTUser constructor parameters plus latitude and longitude, and
         * all start null.
         */
        private String profilePhoto;
        private String email;
        private String fbid;
        private String gpId;
        private Integer qbId;
        private String currency;
        private String firstName;
        private String lastName;
        private String address;
        private String postalCode;
        private String mobileCode;
        private String phone;
        private String country;
        private String city;
        private String website;
        private String introduction;
        private Boolean emailVerified;
        private String businessId;
        private String userId;
        private String chatPassword;
        private Boolean signUpCreditClaimed;
        private Boolean faqUser;
        private Boolean verificationRequired;
        private Boolean publicNotificationBlocked;
        private Boolean paymentPasswordSet;
        /**
         * Latitude and longitude live only in the builder: build does not pass them to GTUser, and
         * the copy constructor leaves them null, so they are readable only through getLatitude and
         * getLongitude here.
         */
        private Double latitude;
        private Double longitude;
        private Boolean mobileVerified;
        //endregion

        //region Constructors
        public Builder() {

        }

        /**
         * Copies a user through its getters, which turn nulls into defaults. A null createdAt or
         * qbId becomes 0, and null emailVerified, publicNotificationBlocked, paymentPasswordSet,
         * faqUser and mobileVerified become false. A null signUpCreditClaimed becomes true. wcId
         * and profilePhotoBackground have no builder field, so a user built from this builder has
         * them null.
         */
        public Builder(GTUser user) {
            setCreatedAt(user.getCreatedAt());
            setProfilePhoto(user.getProfilePhoto());
            setEmail(user.getEmail());
            setFbid(user.getFbid());
            setGpId(user.getGpId());
            setQbId(user.getQbId());
            setCurrency(user.getCurrency());
            setFirstName(user.getFirstName());
            setLastName(user.getLastName());
            setAddress(user.getAddress());
            setPostalCode(user.getPostalCode());
            setPhone(user.getPhone());
            setMobileCode(user.getMobileCode());
            setCountry(user.getCountry());
            setCity(user.getCity());
            setWebsite(user.getWebsite());
            setIntroduction(user.getIntroduction());
            setEmailVerified(user.isEmailVerified());
            setBusinessId(user.getBusinessId());
            setSignUpCreditClaimed(user.isSignUpCreditClaimed());
            setPublicNotificationBlocked(user.isPublicNotificationBlocked());
            setPaymentPasswordSet(user.isPaymentPasswordSet());
            setUserId(user.getUserId());
            setChatPassword(user.getChatPassword());
            setFaqUser(user.isFaqUser());
            // Read from the field instead of a getter, so a null verificationRequired stays null
            // in the copy.
            setVerificationRequired(user.verificationRequired);
            setMobileVerified(user.isMobileVerified());
        }
        //endregion

        //region Utils
        public Builder setFbid(String fbid) {
            this.fbid = fbid;
            return this;
        }

        /**
         * Each setter stores its value as given, null included, and returns this so calls can be
         * chained.
         */
        public Builder setMobileCode(String mobileCode) {
            this.mobileCode = mobileCode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setChatPassword(String chatPassword) {
            this.chatPassword = chatPassword;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setBusinessId(String businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setEmailVerified(Boolean emailVerified) {
            this.emailVerified = emailVerified;
            return this;
        }

        public Builder setFaqUser(Boolean faqUser) {
            this.faqUser = faqUser;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setGpId(String gpId) {
            this.gpId = gpId;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setQbId(Integer qbId) {
            this.qbId = qbId;
            return this;
        }

        public Builder setWebsite(String website) {
            this.website = website;
            return this;
        }

        public Builder setIntroduction(String introduction) {
            this.introduction = introduction;
            return this;
        }

        public Builder setCreatedAt(Long createAt) {
            this.createdAt = createAt;
            return this;
        }

        /**
         * This setter, setPublicNotificationBlocked and setPaymentPasswordSet have package access,
         * so code outside this package sets these three values only through the copy constructor.
         */
        Builder setVerificationRequired(Boolean verificationRequired) {
            this.verificationRequired = verificationRequired;
            return this;
        }

        Builder setPublicNotificationBlocked(Boolean blocked) {
            this.publicNotificationBlocked = blocked;
            return this;
        }

        public Builder setSignUpCreditClaimed(Boolean signUpCreditClaimed) {
            this.signUpCreditClaimed = signUpCreditClaimed;
            return this;
        }

        public Builder setProfilePhoto(String profilePhoto) {
            this.profilePhoto = profilePhoto;
            return this;
        }

        public Builder setCurrency(String currencyType) {
            this.currency = currencyType;
            return this;
        }

        Builder setPaymentPasswordSet(Boolean set) {
            this.paymentPasswordSet = set;
            return this;
        }

        /**
         * These getters let callers read the address and location values before calling build.
         */
        public String getAddress() {
            return this.address;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCity() {
            return this.city;
        }

        public Double getLatitude() {
            return this.latitude;
        }

        public Double getLongitude() {
            return this.longitude;
        }

        /**
         * Compares ten profile text fields against the given user and returns true at the first
         * difference. The fields are email, first and last name, address, postal code, phone,
         * country, city, website and introduction. Ids, photos, currency, mobile code, timestamps,
         * location and all flags are ignored. The user argument must not be null, since its fields
         * are read directly.
         */
        public boolean isDifferentFrom(GTUser user) {

            //Email
            if (TextUtils.isEmpty(this.email)) {
                if (!TextUtils.isEmpty(user.email)) {
                    return true;
                }
            } else {
                if (!this.email.equals(user.email)) {
                    return true;
                }
            }

            //First name
            if (TextUtils.isEmpty(this.firstName)) {
                if (!TextUtils.isEmpty(user.firstName)) {
                    return true;
                }
            } else {
                if (!this.firstName.equals(user.firstName)) {
                    return true;
                }
            }

            //Last name
            if (TextUtils.isEmpty(this.lastName)) {
                if (!TextUtils.isEmpty(user.lastName)) {
                    return true;
                }
            } else {
                if (!this.lastName.equals(user.lastName)) {
                    return true;
                }
            }

            //Address
            if (TextUtils.isEmpty(this.address)) {
                if (!TextUtils.isEmpty(user.address)) {
                    return true;
                }
            } else {
                if (!this.address.equals(user.address)) {
                    return true;
                }
            }

            //PostalCode
            if (TextUtils.isEmpty(this.postalCode)) {
                if (!TextUtils.isEmpty(user.postalCode)) {
                    return true;
                }
            } else {
                if (!this.postalCode.equals(user.postalCode)) {
                    return true;
                }
            }

            //Phone
            if (TextUtils.isEmpty(this.phone)) {
                if (!TextUtils.isEmpty(user.phone)) {
                    return true;
                }
            } else {
                // Phone is matched by containment, not equality: a builder phone 6581234567 and a
                // user phone 81234567 count as the same, while a null user phone always counts as
                // different.
                if (user.phone == null || !this.phone.contains(user.phone)) {
                    return true;
                }
            }

            //Country
            if (TextUtils.isEmpty(this.country)) {
                if (!TextUtils.isEmpty(user.country)) {
                    return true;
                }
            } else {
                if (!this.country.equals(user.country)) {
                    return true;
                }
            }

            //City
            if (TextUtils.isEmpty(this.city)) {
                if (!TextUtils.isEmpty(user.city)) {
                    return true;
                }
            } else {
                if (!this.city.equals(user.city)) {
                    return true;
                }
            }

            //Website
            if (TextUtils.isEmpty(this.website)) {
                if (!TextUtils.isEmpty(user.website)) {
                    return true;
                }
            } else {
                if (!this.website.equals(user.website)) {
                    return true;
                }
            }

            //Introduction
            if (TextUtils.isEmpty(this.introduction)) {
                if (!TextUtils.isEmpty(user.introduction)) {
                    return true;
                }
            } else {
                if (!this.introduction.equals(user.introduction)) {
                    return true;
                }
            }

            // Reached only when all ten fields matched.
            return false;
        }

        /**
         * Arguments are positional and must follow the constructor's parameter order exactly;
         * swapping two String arguments would still compile.
         */
        public GTUser build() {
           return new GTUser(createdAt, profilePhoto, email, fbid, gpId, qbId, currency,
                    firstName, lastName, address, postalCode, mobileCode, phone, country, city, website,
                   introduction, emailVerified, businessId, signUpCreditClaimed, publicNotificationBlocked, paymentPasswordSet,
                   userId, chatPassword, faqUser, verificationRequired, mobileVerified);
        }

        public Builder setMobileVerified(Boolean mobileVerified) {
            this.mobileVerified = mobileVerified;
            return this;
        }
    }
    //endregion

    //region Member variable
    @Expose
    @SerializedName("profilePhoto")
    private String profilePhoto;

    @Expose
    @SerializedName("createdAt")
    private Long createdAt;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("fbid")
    private String fbid;

    @Expose
    @SerializedName("gpId")
    private String gpId;

    @Expose
    @SerializedName("qbId")
    private Integer qbId;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("postalCode")
    private String postalCode;

    @Expose
    @SerializedName("mobileCode")
    private String mobileCode;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("website")
    private String website;

    @Expose
    @SerializedName("introduction")
    private String introduction;

    /**
     * The JSON key verified fills emailVerified. Null means no value was received, which
     * isEmailVerified reports as false.
     */
    @Expose
    @SerializedName("verified")
    private Boolean emailVerified;

    @Expose
    @SerializedName("businessId")
    private String businessId;

    @Expose
    @SerializedName("signUpCreditClaimed")
    private Boolean signUpCreditClaimed;

    @Expose
    @SerializedName("publicNotificationBlocked")
    private Boolean publicNotificationBlocked;


    @Expose
    @SerializedName("paymentPasswordSet")
    private Boolean paymentPasswordSet;

    /**
     * The JSON key mid fills userId.
     */
    @Expose
    @SerializedName("mid")
    private String userId;

    @Expose
    @SerializedName("chatPassword")
    private String chatPassword;

    /**
     * wcId has no setter and no constructor parameter, so it comes only from JSON or a Parcel. A
     * non-empty value makes isVerificationNeeded return false.
     */
    @Expose
    @SerializedName("wcId")
    private String wcId;

    @Expose
    @SerializedName("faqUser")
    private Boolean faqUser;

    @Expose
    @SerializedName("verificationRequired")
    private Boolean verificationRequired;

    @Expose
    @SerializedName("mobileVerified")
    private Boolean mobileVerified;

    /**
     * Not a constructor parameter; it is set through JSON, a Parcel or setProfilePhotoBackground.
     */
    @Expose
    @SerializedName("profilePhotoBackground")
    private String profilePhotoBackground;

    /**
     * Rebuilds users from a Parcel through the protected constructor below.
     */
    public static final Creator<GTUser> CREATOR = new Creator<GTUser>() {
        @Override
        public GTUser createFromParcel(Parcel in) {
            return new GTUser(in);
        }
        @Override
        public GTUser[] newArray(int size) {
            return new GTUser[size];
        }
    };
    //endregion

    //region Constructors

    protected GTUser(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them, so adding or moving a
        // field on one side alone shifts every later value. createdAt is read as a primitive, so a
        // null written as 0 comes back as 0, not null.
        this.createdAt = in.readLong();
        this.profilePhoto = in.readString();
        this.email = in.readString();
        this.fbid = in.readString();
        this.gpId = in.readString();
        // Likewise, a qbId that was null comes back as 0.
        this.qbId = in.readInt();
        this.currency = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.address = in.readString();
        this.postalCode = in.readString();
        this.mobileCode = in.readString();
        this.phone = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.website = in.readString();
        this.introduction = in.readString();
        // readValue keeps a null Boolean as null, so the three-way meaning of these flags (true,
        // false, absent) survives parcelling.
        this.emailVerified = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.businessId = in.readString();
        this.signUpCreditClaimed = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.publicNotificationBlocked = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.paymentPasswordSet = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.userId = in.readString();
        this.chatPassword = in.readString();
        this.wcId = in.readString();
        this.faqUser = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.verificationRequired = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.mobileVerified = (Boolean)in.readValue(Boolean.class.getClassLoader());
        this.profilePhotoBackground = in.readString();
    }

    /**
     * Leaves every field null; the boolean and numeric getters then return their defaults.
     */
    public GTUser() {
    }

    /**
     * Takes every field except wcId and profilePhotoBackground, which stay null; Builder.build is
     * the caller shown.
     */
    public GTUser(Long createdAt, String profilePhoto, String email, String fbid, String gpId, Integer qbId,
                   String currency,  String firstName, String lastName, String address, String postalCode,
                   String mobileCode, String phone, String country, String city, String website, String introduction,
                   Boolean emailVerified, String businessId, Boolean signUpCreditClaimed, Boolean publicNotificationBlocked,
                   Boolean paymentPasswordSet, String userId, String chatPassword, Boolean faqUser,
                   Boolean verificationRequired, Boolean mobileVerified) {
        this.createdAt = createdAt;
        this.profilePhoto = profilePhoto;
        this.email = email;
        this.fbid = fbid;
        this.gpId = gpId;
        this.qbId = qbId;
        this.currency = currency;
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.postalCode = postalCode;
        this.mobileCode = mobileCode;
        this.phone = phone;
        this.country = country;
        this.city = city;
        this.website = website;
        this.introduction = introduction;
        this.emailVerified = emailVerified;
        this.businessId = businessId;
        this.signUpCreditClaimed = signUpCreditClaimed;
        this.publicNotificationBlocked = publicNotificationBlocked;
        this.paymentPasswordSet = paymentPasswordSet;
        this.userId = userId;
        this.chatPassword = chatPassword;
        this.faqUser = faqUser;
        this.verificationRequired = verificationRequired;
        this.mobileVerified = mobileVerified;
    }
    //endregion

    //region Utils
    public boolean isFaqUser() {
        // A missing faqUser reads as false.
        return faqUser != null ? faqUser : false;
    }

    /**
     * Returns true only when verificationRequired is TRUE, wcId is empty, and neither mobile nor
     * email is verified. A user whose verificationRequired is null or false never needs
     * verification, whatever else is set.
     */
    public boolean isVerificationNeeded() {
        if (verificationRequired != null) {
            if (!verificationRequired) {
                return false;
            }
        } else {
            return false;
        }

        // Any non-empty wcId ends the check with false before the verified flags are looked at.
        if (!TextUtils.isEmpty(wcId)) {
            return false;
        }

        // Either verified channel is enough, and null flags count as not verified.
        if (isMobileVerified()) {
            return false;
        } else if (isEmailVerified()) {
            return false;
        }

        return true;
    }

    /**
     * A missing mobileVerified reads as false, as does a missing emailVerified below.
     */
    public boolean isMobileVerified() {
        return mobileVerified != null ? mobileVerified : false;
    }

    public boolean isEmailVerified() {
        return emailVerified != null ? emailVerified : false;
    }

    /**
     * Builds the name shown for the user: first and last name joined by one space when both exist,
     * or either one alone. With no name it falls back to the part of the email before the first @,
     * then to the phone number.
     */
    public String getDisplayName(){
        StringBuilder builder = new StringBuilder();
        boolean hasFirstName = !TextUtils.isEmpty(firstName);
        boolean hasLastName = !TextUtils.isEmpty(lastName);
        if (hasFirstName)
            builder.append(firstName);
        if (hasLastName) {
            if (hasFirstName)
                builder.append(" ");
            builder.append(lastName);
        }
        // Reached only when both names are null or empty.
        if (!(hasFirstName || hasLastName)){
            // Use email, else the phone number
            if (!TextUtils.isEmpty(email))
                builder.append(email.split("@")[0]);
            else if (!TextUtils.isEmpty(getPhone())){
                // The mobile code is prefixed with + and followed by a space: code 65 and phone
                // 81234567 give +65 81234567, while a missing code leaves just the phone.
                if (!TextUtils.isEmpty(getMobileCode())) {
                    builder.append("+");
                    builder.append(getMobileCode());
                    builder.append(" ");
                }
                builder.append(getPhone());
            }
        }
        // Returns an empty string, not null, when no name, email or phone is set.
        return builder.toString();
    }

    public String getProfilePhotoBackground() {
        return profilePhotoBackground;
    }

    /**
     * Null maps to 0, and a Builder copy then stores that 0 instead of null.
     */
    public long getCreatedAt() {
        return (createdAt != null)?createdAt:0;
    }

    /**
     * The currency string is handed to GTCurrencyTypeManager, which chooses the symbol; a null
     * currency is passed on as is.
     */
    public String getCurrencyLabel(boolean abbreviation){
        return GTCurrencyTypeManager.getInstance().getCurrencySymbol(abbreviation, currency);
    }

    /**
     * The name most callers use for {@link #getCurrencyLabel(boolean)}: the symbol of the user's
     * currency, with a trailing space when appendSpace is set.
     */
    public String getCurrencySymbol(boolean appendSpace) {
        // Passes appendSpace on unchanged as the boolean argument of getCurrencyLabel.
        return getCurrencyLabel(appendSpace);
    }

    /**
     * Unlike the Builder's package-level setter, this one is public and accepts null.
     */
    public void setPublicNotificationBlocked(Boolean publicNotificationBlocked) {
        this.publicNotificationBlocked = publicNotificationBlocked;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The primitive parameter means this setter can't restore the null, unknown state.
     */
    public void setSignUpCreditClaimed(boolean signUpCreditClaimed) {
        this.signUpCreditClaimed = Boolean.valueOf(signUpCreditClaimed);
    }

    public String getEmail() {
        return email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFbid() {
        return fbid;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getGpId() {
        return gpId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A null qbId reads as 0.
     */
    public int getQbId() {
        return (qbId != null)?qbId:0;
    }

    public void setProfilePhotoBackground(String profilePhotoBackground) {
        this.profilePhotoBackground = profilePhotoBackground;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getWebsite() {
        return website;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * A null or empty businessId means no business.
     */
    public boolean hasBusiness() {
        return !TextUtils.isEmpty(businessId);
    }

    /**
     * Unlike the other flags, a missing signUpCreditClaimed reads as true.
     */
    public boolean isSignUpCreditClaimed() {
        return (signUpCreditClaimed != null)?signUpCreditClaimed:true;
    }

    /**
     * A missing value reads as not blocked.
     */
    public boolean isPublicNotificationBlocked() {
        return publicNotificationBlocked != null ? publicNotificationBlocked : false;
    }

    /**
     * True once any value, true or false, was received; isPaymentPasswordSet alone cannot tell a
     * missing flag from false.
     */
    public boolean hasPaymentPasswordFlag() {
        return paymentPasswordSet != null;
    }

    public boolean isPaymentPasswordSet() {
        return paymentPasswordSet != null ? paymentPasswordSet : false;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatPassword() {
        return chatPassword;
    }

    public String getWcId() {
        return wcId;
    }

    @Override
    public String toString(){
        // Prints one name = value line per field, ending each with a semicolon and showing nulls
        // as null.
        StringBuilder builder = new StringBuilder();
        builder.append("createdAt = ")
                .append(createdAt)
                .append(";\n")
                .append("profilePhoto = ")
                .append(profilePhoto)
                .append(";\n")
                .append("email = ")
                .append(email)
                .append(";\n")
                .append("fbid = ")
                .append(fbid)
                .append(";\n")
                .append("gpId = ")
                .append(gpId)
                .append(";\n")
                .append("qbId = ")
                .append(qbId)
                .append(";\n")
                .append("currency = ")
                .append(currency)
                .append(";\n")
                .append("firstName = ")
                .append(firstName)
                .append(";\n")
                .append("lastName = ")
                .append(lastName)
                .append(";\n")
                .append("address = ")
                .append(address)
                .append(";\n")
                .append("postalCode = ")
                .append(postalCode)
                .append(";\n")
                .append("mobileCode = ")
                .append(mobileCode)
                .append(";\n")
                .append("phone = ")
                .append(phone)
                .append(";\n")
                .append("country = ")
                .append(country)
                .append(";\n")
                .append("city = ")
                .append(city)
                .append(";\n")
                .append("website = ")
                .append(website)
                .append(";\n")
                .append("introduction = ")
                .append(introduction)
                .append(";\n")
                .append("emailVerified = ")
                .append(emailVerified)
                .append(";\n")
                .append("businessId = ")
                .append(businessId)
                .append(";\n")
                .append("signUpCreditClaimed = ")
                .append(signUpCreditClaimed)
                .append(";\n")
                .append("paymentPasswordSet = ")
                .append(paymentPasswordSet)
                .append(";\n")
                .append("userId = ")
                .append(userId)
                .append(";\n")
                .append("chatPassword = ")
                .append(chatPassword)
                .append(";\n")
                .append("wcId = ")
                .append(wcId)
                .append(";\n")
                .append("faqUser = ")
                .append(faqUser)
                .append(";\n")
                .append("verificationRequired = ")
                .append(verificationRequired)
                .append(";\n")
                .append("profilePhotoBackground = ")
                .append(profilePhotoBackground)
                .append(";");
        return builder.toString();
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The nullable Long and Integer are written as primitives, so null becomes 0 here. The
        // order of writes must match the Parcel constructor.
        parcel.writeLong((this.createdAt == null)?0:this.createdAt );
        parcel.writeString(this.profilePhoto);
        parcel.writeString(this.email);
        parcel.writeString(this.fbid);
        parcel.writeString(this.gpId);
        parcel.writeInt((this.qbId == null)?0:this.qbId );
        parcel.writeString(this.currency);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.address);
        parcel.writeString(this.postalCode);
        parcel.writeString(this.mobileCode);
        parcel.writeString(this.phone);
        parcel.writeString(this.country);
        parcel.writeString(this.city);
        parcel.writeString(this.website);
        parcel.writeString(this.introduction);
        // writeValue records null with its own tag, so these Boolean flags keep null across the
        // parcel.
        parcel.writeValue(this.emailVerified);
        parcel.writeString(this.businessId);
        parcel.writeValue(this.signUpCreditClaimed);
        parcel.writeValue(this.publicNotificationBlocked);
        parcel.writeValue(this.paymentPasswordSet);
        parcel.writeString(this.userId);
        parcel.writeString(this.chatPassword);
        parcel.writeString(this.wcId);
        parcel.writeValue(this.faqUser);
        parcel.writeValue(this.verificationRequired);
        parcel.writeValue(this.mobileVerified);
        // Written last, matching the last read in the Parcel constructor.
        parcel.writeString(profilePhotoBackground);
    }
    //endregion

}

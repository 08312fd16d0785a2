/*
 * Holds one user row for the local greenDAO table and converts it to and from the GTUser model.
 * fromGTUser builds a fresh instance through copyFrom, which copies 22 profile fields but leaves
 * id alone, so a new object has a null id until DBGTUserDao.updateKeyAfterInsert fills it with the
 * SQLite row id. toGTUser runs the reverse mapping through GTUser.Builder and also leaves id out,
 * so the row key stays on this side. The verified field is filled from, and handed back to, the
 * email-verified flag of GTUser.
 */
package com.teltalin.gtdollar.core.db.user;

import com.teltalin.gtdollar.core.model.GTUser;

public class DBGTUser {

    /**
     * Row key stored in the _id column; while it is null DBGTUserDao binds nothing for it, so
     * SQLite picks the key on insert.
     */
    private  Long id;
    /**
     * Every field uses a boxed type so a SQL NULL column can be held as null; DBGTUserDao binds
     * only non-null values and reads NULL columns back as null.
     */
    private  Long createdAt;
    private  String profilePhoto;
    private  String email;
    private  String fbid;
    private  String gpId;
    private  Integer qbId;
    private  String currency;
    private  String firstName;
    private  String lastName;
    private  String address;
    private  String postalCode;
    private  String phone;
    private  String country;
    private  String city;
    private  String website;
    private  String introduction;
    /**
     * Filled from GTUser.isEmailVerified and returned through setEmailVerified, so it carries the
     * email-verified flag under a shorter name; stored as 1 or 0.
     */
    private  Boolean verified;
    private  String businessId;
    private  Boolean signUpCreditClaimed;
    private  String userId;
    private  String chatPassword;
    private  Boolean faqUser;

    /**
     * Used by fromGTUser; every field starts null, id included.
     */
    public DBGTUser() {
    }



    /**
     * Parameter order follows the table's column order (id first, faqUser last), which lets
     * DBGTUserDao.readEntity pass cursor columns positionally; reordering either side would swap
     * values of the same type without any error.
     */
    public DBGTUser( Long id, Long createdAt, String profilePhoto, String email, String fbid, String gpId, Integer qbId, String currency, String firstName, String lastName, String address, String postalCode, String phone, String country, String city, String website, String introduction, Boolean verified, String businessId, Boolean signUpCreditClaimed, String userId, String chatPassword, Boolean faqUser) {
        this.id = id;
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
        this.phone = phone;
        this.country = country;
        this.city = city;
        this.website = website;
        this.introduction = introduction;
        this.verified = verified;
        this.businessId = businessId;
        this.signUpCreditClaimed = signUpCreditClaimed;
        this.userId = userId;
        this.chatPassword = chatPassword;
        this.faqUser = faqUser;
    }

    /**
     * The result carries a null id, so inserting it creates a new row; to change an existing row,
     * call copyFrom on an instance loaded through the DAO instead, which keeps its key.
     */
    public static DBGTUser fromGTUser(GTUser user){
        return new DBGTUser()
                .copyFrom(user);
    }

    /**
     * Overwrites all 22 non-key fields from user, nulls included, and returns this for chaining;
     * id is never touched, so a loaded row keeps its key. A null user throws NullPointerException
     * at the first getter.
     */
    public DBGTUser copyFrom(GTUser user){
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
        setCountry(user.getCountry());
        setCity(user.getCity());
        setWebsite(user.getWebsite());
        setIntroduction(user.getIntroduction());
        // GTUser exposes this value as isEmailVerified; here it lands in the verified field and
        // column.
        setVerified(user.isEmailVerified());
        setBusinessId(user.getBusinessId());
        setSignUpCreditClaimed(user.isSignUpCreditClaimed());
        setUserId(user.getUserId());
        setChatPassword(user.getChatPassword());
        setFaqUser(user.isFaqUser());
        return this;
    }





    /**  ID */
    public  Long getId() {
        return id;
    }

    public  void setVerified( Boolean verified) {
        this.verified = verified;
    }

    public  void setQbId( Integer qbId) {
        this.qbId = qbId;
    }

    /**  ID */
    public  void setId( Long id) {
        this.id = id;
    }

    public  void setProfilePhoto( String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public  Long getCreatedAt() {
        return createdAt;
    }

    public  void setSignUpCreditClaimed( Boolean signUpCreditClaimed) {
        this.signUpCreditClaimed = signUpCreditClaimed;
    }

    public  void setCreatedAt( Long createdAt) {
        this.createdAt = createdAt;
    }

    public  void setEmail( String email) {
        this.email = email;
    }

    public  String getProfilePhoto() {
        return profilePhoto;
    }

    public  void setFaqUser( Boolean faqUser) {
        this.faqUser = faqUser;
    }

    public  void setFbid( String fbid) {
        this.fbid = fbid;
    }

    public  String getEmail() {
        return email;
    }

    public  void setGpId( String gpId) {
        this.gpId = gpId;
    }

    public  String getFbid() {
        return fbid;
    }

    public  void setCurrency( String currency) {
        this.currency = currency;
    }

    public  String getGpId() {
        return gpId;
    }

    public  void setFirstName( String firstName) {
        this.firstName = firstName;
    }

    public  Integer getQbId() {
        return qbId;
    }

    public  void setLastName( String lastName) {
        this.lastName = lastName;
    }

    public  String getCurrency() {
        return currency;
    }

    public  void setAddress( String address) {
        this.address = address;
    }

    public  String getFirstName() {
        return firstName;
    }

    public  void setPostalCode( String postalCode) {
        this.postalCode = postalCode;
    }

    public  String getLastName() {
        return lastName;
    }

    public  void setPhone( String phone) {
        this.phone = phone;
    }

    public  String getAddress() {
        return address;
    }

    public  void setCountry( String country) {
        this.country = country;
    }

    public  String getPostalCode() {
        return postalCode;
    }

    public  void setCity( String city) {
        this.city = city;
    }

    public  String getPhone() {
        return phone;
    }

    public  void setWebsite( String website) {
        this.website = website;
    }

    public  String getCountry() {
        return country;
    }

    public  void setIntroduction( String introduction) {
        this.introduction = introduction;
    }

    public  String getCity() {
        return city;
    }

    public  void setBusinessId( String businessId) {
        this.businessId = businessId;
    }

    public  String getWebsite() {
        return website;
    }

    public  void setUserId( String userId) {
        this.userId = userId;
    }

    public  String getIntroduction() {
        return introduction;
    }

    public  void setChatPassword( String chatPassword) {
        this.chatPassword = chatPassword;
    }

    public  Boolean getVerified() {
        return verified;
    }

    public  String getBusinessId() {
        return businessId;
    }

    public  Boolean getSignUpCreditClaimed() {
        return signUpCreditClaimed;
    }

    public  String getUserId() {
        return userId;
    }

    public  String getChatPassword() {
        return chatPassword;
    }

    public  Boolean getFaqUser() {
        return faqUser;
    }

    /**
     * Builds a GTUser from the 22 non-key fields in the same order as copyFrom; id is not passed
     * to the builder, so a caller that needs the row key must read getId separately. Null fields
     * are handed to the builder unchanged.
     */
    public GTUser toGTUser(){
        return new GTUser.Builder()
                .setCreatedAt(getCreatedAt())
                .setProfilePhoto(getProfilePhoto())
                .setEmail(getEmail())
                .setFbid(getFbid())
                .setGpId(getGpId())
                .setQbId(getQbId())
                .setCurrency(getCurrency())
                .setFirstName(getFirstName())
                .setLastName(getLastName())
                .setAddress(getAddress())
                .setPostalCode(getPostalCode())
                .setPhone(getPhone())
                .setCountry(getCountry())
                .setCity(getCity())
                .setWebsite(getWebsite())
                .setIntroduction(getIntroduction())
                .setEmailVerified(getVerified())
                .setBusinessId(getBusinessId())
                .setSignUpCreditClaimed(getSignUpCreditClaimed())
                .setUserId(getUserId())
                .setChatPassword(getChatPassword())
                .setFaqUser(getFaqUser())
                .build();
    }
}

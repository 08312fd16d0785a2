/*
 * Converts between the ContactBusiness model and a flat object with one field per stored value.
 * fromContactBusiness and copyFrom read a ContactBusiness into this object, copyTo and
 * toContactBusiness write it back out, and displayName picks a label from the stored names. The
 * object's id mirrors the model's local id: fromContactBusiness copies it in, and copyTo writes it
 * back.
 */
package com.teltalin.gtdollar.core.db.user;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.contact.ContactBusiness;

/**
 * Each field holds the ContactBusiness value of the same name, except sortKeyPrimary, which holds
 * the section name. copyFrom and copyTo must keep this same pairing.
 */
public class DBContactBusiness {

    /**
     * Holds the same value as ContactBusiness's local id. copyFrom leaves it untouched, so it is
     * set separately.
     */
    private Long id;
    private String businessId;
    private String businessOwnerId;
    private String businessName;
    private String bizProfilePhoto;
    private String userProfilePhoto;
    private String email;
    private String userFullname;
    private Integer qbId;
    private Long lastOnline;
    private String sortKeyPrimary;

    public DBContactBusiness() {
    }

    public DBContactBusiness(Long id, String businessId, String businessOwnerId, String businessName, String bizProfilePhoto, String userProfilePhoto, String email, String userFullname, Integer qbId, Long lastOnline, String sortKeyPrimary) {
        this.id = id;
        this.businessId = businessId;
        this.businessOwnerId = businessOwnerId;
        this.businessName = businessName;
        this.bizProfilePhoto = bizProfilePhoto;
        this.userProfilePhoto = userProfilePhoto;
        this.email = email;
        this.userFullname = userFullname;
        this.qbId = qbId;
        this.lastOnline = lastOnline;
        this.sortKeyPrimary = sortKeyPrimary;
    }

    /**
     * A null input gives null rather than an empty object. The local id is set after copyFrom
     * because copyFrom never touches id.
     */
    public static DBContactBusiness fromContactBusiness(final ContactBusiness business) {
        if (business == null) {
            return null;
        }
        DBContactBusiness dbContactBusiness = new DBContactBusiness();
        dbContactBusiness.copyFrom(business);
        dbContactBusiness.setId(business.getLocalId());
        return dbContactBusiness;
    }

    public Long getId() {
        return id;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Writes every field, including id as the local id and sortKeyPrimary as the section name, and
     * overwrites whatever business already held. business must be non-null.
     */
    public void copyTo(final ContactBusiness business) {
        business.setLocalId(id);
        business.setBusinessId(businessId);
        business.setBusinessOwnerId(businessOwnerId);
        business.setBusinessName(businessName);
        business.setBizProfilePhoto(bizProfilePhoto);
        business.setUserProfilePhoto(userProfilePhoto);
        business.setEmail(email);
        business.setUserFullname(userFullname);
        business.setQbId(qbId);
        business.setLastOnline(lastOnline);
        business.setSectionName(sortKeyPrimary);
    }

    public void setLastOnline(Long lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setBusinessOwnerId(String businessOwnerId) {
        this.businessOwnerId = businessOwnerId;
    }

    /**
     * Leaves id unchanged, so calling it on a loaded row refreshes the data but keeps the row's
     * key. Returns this so that calls can be chained.
     */
    public DBContactBusiness copyFrom(final ContactBusiness business) {
        setBusinessId(business.getBusinessId());
        setBusinessOwnerId(business.getBusinessOwnerId());
        setBusinessName(business.getBusinessName());
        setBizProfilePhoto(business.getBizProfilePhoto());
        setUserProfilePhoto(business.getUserProfilePhoto());
        setEmail(business.getEmail());
        setUserFullname(business.getUserFullname());
        setQbId(business.getQbId());
        setLastOnline(business.getLastOnline());
        setSortKeyPrimary(business.getSectionName());
        return this;
    }

    public String getBusinessOwnerId() {
        return businessOwnerId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBizProfilePhoto(String bizProfilePhoto) {
        this.bizProfilePhoto = bizProfilePhoto;
    }

    public String getBizProfilePhoto() {
        return bizProfilePhoto;
    }

    public void setUserProfilePhoto(String userProfilePhoto) {
        this.userProfilePhoto = userProfilePhoto;
    }

    public String getUserProfilePhoto() {
        return userProfilePhoto;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setSortKeyPrimary(String sortKeyPrimary) {
        this.sortKeyPrimary = sortKeyPrimary;
    }

    public Integer getQbId() {
        return qbId;
    }

    public Long getLastOnline() {
        return lastOnline;
    }

    public String getSortKeyPrimary() {
        return sortKeyPrimary;
    }

    /**
     * Builds a fresh ContactBusiness whose local id comes from this object's id, so a round trip
     * through fromContactBusiness keeps the local id.
     */
    public ContactBusiness toContactBusiness() {
        ContactBusiness contactBusiness = new ContactBusiness();
        copyTo(contactBusiness);
        return contactBusiness;
    }

    /**
     * Prefers businessName, then userFullname. If both are empty it
     * returns an empty string, never null.
     */
    public String displayName(){
        String name = "";
        // TextUtils.isEmpty treats null and "" alike, so an empty businessName falls through to
        // userFullname. For example, a businessName of "" with a userFullname of "Sam" yields
        // "Sam".
        if(!TextUtils.isEmpty(this.businessName)){
            name = this.businessName;
        }else if(!TextUtils.isEmpty(this.userFullname)){
            name = this.userFullname;
        }
        return name;
    }

}

package com.teltalin.gtdollar.core.db.user;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.contact.ContactBusiness;

/**
 * The fields are reused for other data. firstName holds the business owner id, nickName the
 * business name, lastName the business profile photo, and email the user profile photo. phone
 * holds the email, name the user's full name, type the qbId, lastUpdated the last online time, and
 * remark the section name. copyFrom and copyTo must keep this same pairing.
 */
public class DBContactBusiness {

    private Long id;
    private String mid;
    private String firstName;
    private String nickName;
    private String lastName;
    private String email;
    private String phone;
    private String name;
    private Integer type;
    private Long lastUpdated;
    private String remark;

    public DBContactBusiness() {
    }

    public DBContactBusiness(Long id, String mid, String firstName, String nickName, String lastName, String email, String phone, String name, Integer type, Long lastUpdated, String remark) {
        this.id = id;
        this.mid = mid;
        this.firstName = firstName;
        this.nickName = nickName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.type = type;
        this.lastUpdated = lastUpdated;
        this.remark = remark;
    }

    /**
     * Null input gives null. id is set from the local id after copyFrom, because copyFrom leaves
     * id untouched.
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

    public void setType(Integer type) {
        this.type = type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Mirrors copyFrom field for field, and also writes id back as the local id.
     */
    public void copyTo(final ContactBusiness business) {
        business.setLocalId(id);
        business.setBusinessId(mid);
        business.setBusinessOwnerId(firstName);
        business.setBusinessName(nickName);
        business.setBizProfilePhoto(lastName);
        business.setUserProfilePhoto(email);
        business.setEmail(phone);
        business.setUserFullname(name);
        business.setQbId(type);
        business.setLastOnline(lastUpdated);
        business.setSectionName(remark);
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Leaves id unchanged and returns this for chaining.
     */
    public DBContactBusiness copyFrom(final ContactBusiness business) {
        setMid(business.getBusinessId());
        setFirstName(business.getBusinessOwnerId());
        setNickName(business.getBusinessName());
        setLastName(business.getBizProfilePhoto());
        setEmail(business.getUserProfilePhoto());
        setPhone(business.getEmail());
        setName(business.getUserFullname());
        setType(business.getQbId());
        setLastUpdated(business.getLastOnline());
        setRemark(business.getSectionName());
        return this;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getType() {
        return type;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public String getRemark() {
        return remark;
    }

    public ContactBusiness toContactBusiness() {
        ContactBusiness contactBusiness = new ContactBusiness();
        copyTo(contactBusiness);
        return contactBusiness;
    }

    /**
     * Prefers nickName (the business name), then name (the full name). If both are empty it
     * returns an empty string, never null.
     */
    public String displayName(){
        String name = "";
        if(!TextUtils.isEmpty(this.nickName)){
            name = this.nickName;
        }else if(!TextUtils.isEmpty(this.name)){
            name = this.name;
        }
        return name;
    }

}

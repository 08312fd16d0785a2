/*
 * Holds a contact entry that joins a business with its owner user, read from JSON by Gson and
 * given locally a local id and a section name for alphabet-grouped lists. getSectionLetter derives
 * the group letter from the section name and caches it, and setSectionName clears that cache.
 * getDisplayName, toBusiness and toUser present the same fields as a label, a Business or a
 * GTUser. The parcel holds eleven fields in a fixed order; the cached letter is left out and
 * recomputed on demand.
 */
package com.teltalin.gtdollar.core.model.contact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.util.ui.uihelper.ISectionData;

public class ContactBusiness implements Parcelable, ISectionData {

    @Expose
    @SerializedName(value = "businessId")
    private String businessId;

    @Expose
    @SerializedName(value = "businessOwnerId")
    private String businessOwnerId;

    @Expose
    @SerializedName(value = "businessName")
    private String businessName;

    @Expose
    @SerializedName(value = "bizProfilePhoto")
    private String bizProfilePhoto;

    @Expose
    @SerializedName(value = "userProfilePhoto")
    private String userProfilePhoto;

    @Expose
    @SerializedName(value = "email")
    private String email;

    @Expose
    @SerializedName(value = "userFullname")
    private String userFullname;

    @Expose
    @SerializedName(value = "qbId")
    private Integer qbId;

    @Expose
    @SerializedName(value = "lastOnline")
    private Long lastOnline;

    private Long localId;

    private String sectionName;

    /**
     * Cache for getSectionLetter; null or empty means it is not computed yet.
     */
    private String sectionLetter;

    public ContactBusiness() {
    }

    /**
     * Reads in the same order writeToParcel writes; numbers written as 0 in place of null come
     * back as 0, and sectionLetter stays null until first asked for.
     */
    private ContactBusiness(Parcel in) {
        localId = in.readLong();
        businessId = in.readString();
        businessOwnerId = in.readString();
        businessName = in.readString();
        bizProfilePhoto = in.readString();
        userProfilePhoto = in.readString();
        email = in.readString();
        userFullname = in.readString();
        qbId = in.readInt();
        lastOnline = in.readLong();
        sectionName = in.readString();
    }

    // Upper-case first letter of the section name, or "#" when it is not A-Z
    @Override
    public String getSectionLetter() {
        // Computed once and reused until setSectionName clears it. Example: section name "  bob"
        // is trimmed to "bob", gives "b", then "B"; "3M" gives "3", which is outside A-Z, so "#";
        // a null or blank name gives "#".
        if (TextUtils.isEmpty(sectionLetter)) {
            sectionLetter = "#";
            String sortKey = getSectionName();
            if (!TextUtils.isEmpty(sortKey)) {
                sortKey = sortKey.trim();
                if (!TextUtils.isEmpty(sortKey))
                    sectionLetter = String.valueOf(sortKey.charAt(0));
            }
            sectionLetter = sectionLetter.toUpperCase();
            // Plain character comparison, so only the 26 ASCII capitals keep their own group and
            // every other first character falls into "#".
            if (sectionLetter.charAt(0) > 'Z' || sectionLetter.charAt(0) < 'A') {
                sectionLetter = "#";
            }
        }
        return sectionLetter;
    }

    @Override
    public long getSectionId() {
        // Every contact in the same group gets the same id, since the id is the hash of the letter
        // string, e.g. "A".hashCode() is 65.
        return getSectionLetter().hashCode();
    }

    public Long getLocalId() {
        return localId;
    }

    public void setQbId(Integer qbId) {
        this.qbId = qbId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setLastOnline(Long lastOnline) {
        this.lastOnline = lastOnline;
    }

    public void setBusinessOwnerId(String businessOwnerId) {
        this.businessOwnerId = businessOwnerId;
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

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
        // Clears the cached letter so the next getSectionLetter call derives it from the new name.
        this.sectionLetter = "";
    }

    public int getQbId() {
        // A missing qbId reads as 0.
        return qbId == null ? 0 : qbId;
    }

    public Long getLastOnline() {
        return lastOnline;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDisplayName() {
        // Prefers the business name, then the user's full name, and gives an empty string rather
        // than null when both are empty.
        if (!TextUtils.isEmpty(businessName))
            return businessName;
        if (!TextUtils.isEmpty(userFullname))
            return userFullname;
        return "";
    }

    public boolean isInContacts() {
        // The answer comes entirely from the ContactBusinessManager singleton's isRobotContact
        // check on this entry.
        return ContactBusinessManager.getInstance().isRobotContact(this);
    }

    public boolean isStarred() {
        // The answer comes entirely from the ContactBusinessManager singleton's
        // isVoiceHelperContact check on this entry.
        return ContactBusinessManager.getInstance().isVoiceHelperContact(this);
    }

    public Business toBusiness() {
        // Without a business id there is no Business to build, so callers get null; qbId goes
        // through getQbId, so null becomes 0.
        if (!TextUtils.isEmpty(businessId)) {
            Business business = new Business();
            business.setMid(getBusinessId());
            business.setOwnerId(getBusinessOwnerId());
            business.setProfilePhoto(getBizProfilePhoto());
            business.setName(getBusinessName());
            business.setQbId(getQbId());
            return business;
        } else {
            return null;
        }
    }

    public GTUser toUser() {
        // Always builds a user, even when there is no business id; the full name is put into the
        // first-name field and the owner id becomes the user id.
        GTUser user = new GTUser();
        user.setProfilePhoto(getUserProfilePhoto());
        user.setQbId(getQbId());
        user.setUserId(getBusinessOwnerId());
        user.setBusinessId(getBusinessId());
        user.setEmail(getEmail());
        user.setFirstName(getUserFullname());
        return user;
    }

    public String getSortKey() {
        // The sort key is the same text that getSectionLetter derives the letter from, so sorting
        // and grouping agree.
        return getSectionName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong and writeInt take primitives, so null localId, qbId and lastOnline are written
        // as 0.
        dest.writeLong(localId == null ? 0 : localId);
        dest.writeString(businessId);
        dest.writeString(businessOwnerId);
        dest.writeString(businessName);
        dest.writeString(bizProfilePhoto);
        dest.writeString(userProfilePhoto);
        dest.writeString(email);
        dest.writeString(userFullname);
        dest.writeInt(qbId == null ? 0 : qbId);
        dest.writeLong(lastOnline == null ? 0 : lastOnline);
        dest.writeString(sectionName);
    }

    public static final Creator<ContactBusiness> CREATOR = new Creator<ContactBusiness>() {
        @Override
        public ContactBusiness createFromParcel(Parcel in) {
            return new ContactBusiness(in);
        }

        @Override
        public ContactBusiness[] newArray(int size) {
            return new ContactBusiness[size];
        }
    };
}

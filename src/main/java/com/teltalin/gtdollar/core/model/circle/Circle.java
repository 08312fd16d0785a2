/*
 * Models a circle: a named group with an owner, a business-category code, an access code, a
 * location, insight data, and its businesses both as ids and as full objects. Gson maps the fields
 * by their @SerializedName keys, and the same state travels through a Parcel, where writeToParcel
 * and the private Parcel constructor must keep one field order. Because Parcel cannot hold null
 * numbers, missing timestamps and access are written as 0 and a missing bizType as the EOther
 * code, so these come back non-null. getCategoryName turns bizType into a name through the
 * category manager singleton, and Builder sets only mid.
 */
package com.teltalin.gtdollar.core.model.circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessInsight;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.util.model.GTLocation;

import java.util.ArrayList;
import java.util.List;

public class Circle implements Parcelable {

    @Expose
    @SerializedName(value = "createdAt")
    private Long createdAt;

    @Expose
    @SerializedName(value = "lastModifiedAt")
    private Long lastModifiedAt;

    @Expose
    @SerializedName(value = "profilePhoto")
    private String profilePhoto;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "ownerId")
    private String ownerId;

    @Expose
    @SerializedName(value = "summary")
    private String summary;

    @Expose
    @SerializedName(value = "bizType")
    private Integer bizType;

    @Expose
    @SerializedName(value = "access")
    private Integer access;

    @Expose
    @SerializedName(value = "location")
    private GTLocation location;

    @Expose
    @SerializedName(value = "insight")
    private BusinessInsight insight;

    /**
     * The JSON key "businesses" carries only ids; the full business objects arrive separately
     * under "businessObjects".
     */
    @Expose
    @SerializedName(value = "businesses")
    private List<String> businessIds = new ArrayList<String>();

    @Expose
    @SerializedName(value = "businessObjects")
    private List<Business> businesses = new ArrayList<Business>();

    @Expose
    @SerializedName(value = "mid")
    private String mid;

    public Circle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with businessIds before location and
     * insight; a change to either method needs the same change in the other. Values written as
     * defaults come back as 0 or the EOther code, not null.
     */
    private Circle(Parcel in) {
        createdAt = in.readLong();
        lastModifiedAt = in.readLong();
        profilePhoto = in.readString();
        name = in.readString();
        ownerId = in.readString();
        summary = in.readString();
        bizType = in.readInt();
        access = in.readInt();
        businessIds = in.createStringArrayList();
        location = in.readParcelable(GTLocation.class.getClassLoader());
        insight = in.readParcelable(BusinessInsight.class.getClassLoader());
        businesses = in.createTypedArrayList(Business.CREATOR);
        mid = in.readString();
    }

    public Circle(String mid) {
        this.mid = mid;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setAccess(Integer access) {
        this.access = access;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getAccess() {
        return access;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the live list, so changes made by a caller change this circle.
     */
    public List<String> getBusinessIds() {
        return businessIds;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public String getMid() {
        return mid;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Name of the circle's business category (bizType), as the category table holds it; null
     * when the circle has no category or the table does not know it.
     */
    public String getCategoryName() {
        // Only a circle that never had bizType set gives null here; after a parcel round trip a
        // missing bizType holds the EOther code, so this returns that category's name instead.
        if (bizType == null) {
            return null;
        }
        // Converts the stored code to the enum and looks it up in the category table; the lookup
        // may find nothing, which also gives null.
        DBGTCategoryType category = GTCategoryTypeManager.getInstance().findByType(TGTCategoryType.fromCode(bizType));
        return category == null ? null : category.getName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null timestamp is stored as 0 and reads back as 0.
        dest.writeLong(createdAt == null ? 0 : createdAt);
        dest.writeLong(lastModifiedAt == null ? 0 : lastModifiedAt);
        dest.writeString(profilePhoto);
        dest.writeString(name);
        dest.writeString(ownerId);
        dest.writeString(summary);
        // A missing category is stored as the EOther code, e.g. a circle parsed without bizType
        // reappears with EOther.
        dest.writeInt(bizType == null ? TGTCategoryType.EOther.getCode() : bizType);
        dest.writeInt(access == null ? 0 : access);
        dest.writeStringList(businessIds);
        // Location and insight are written with their class names, and the constructor reads them
        // back using their own class loaders.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(insight, flags);
        dest.writeTypedList(businesses);
        dest.writeString(mid);
    }

    public static final Creator<Circle> CREATOR = new Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel in) {
            return new Circle(in);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };

    /**
     * Sets only mid; build() gives the same result as new Circle(mid), leaving every other field
     * at its default.
     */
    public static class Builder {
        private String mid;

        public Builder() {
        }

        public Builder withMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Circle build() {
            return new Circle(mid);
        }
    }
}

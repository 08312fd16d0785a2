/*
 * Represents a business post with ids, text, tags, photos, timestamps, insight data and a share
 * count, parsed by Gson and passed between components as a Parcelable. Its nested Builder holds
 * the author, title and content being edited and can compare them with an existing post. Lists
 * start empty, so a post from the public constructor, or from JSON that lacks those keys, does not
 * hold null lists. The parcel format is a fixed sequence shared by the Parcel constructor and
 * writeToParcel.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class BusinessPost implements Parcelable {

    public final static Creator<BusinessPost> CREATOR = new Creator<BusinessPost>() {
        @Override
        public BusinessPost createFromParcel(Parcel source) {
            return new BusinessPost(source);
        }

        @Override
        public BusinessPost[] newArray(int size) {
            return new BusinessPost[size];
        }
    };
    @Expose
    @SerializedName(CodingKeys.MID)
    private String mid;

    @Expose
    @SerializedName(CodingKeys.AUTHOR)
    private String author;

    @Expose
    @SerializedName(CodingKeys.BUSINESS_ID)
    private String businessId;

    @Expose
    @SerializedName(CodingKeys.OWNER_ID)
    private String ownerId;

    @Expose
    @SerializedName(CodingKeys.TITLE)
    private String title;

    @Expose
    @SerializedName(CodingKeys.SUMMARY)
    private String summary;

    @Expose
    @SerializedName(CodingKeys.CONTENT)
    private String content;

    @Expose
    @SerializedName(CodingKeys.PROFILE_PHOTO)
    private String profilePhoto;

    @Expose
    @SerializedName(CodingKeys.TAGS)
    private List<String> tags = new ArrayList<>();

    @Expose
    @SerializedName(CodingKeys.PHOTOS)
    private List<String> photos = new ArrayList<>();

    @Expose
    @SerializedName(CodingKeys.DESCRIPTION_PHOTOS)
    private List<PhotoModel> descriptionPhotos = new ArrayList<PhotoModel>();

    @Expose
    @SerializedName(CodingKeys.CREATED_AT)
    private Long createdAt;

    @Expose
    @SerializedName(CodingKeys.LAST_MODIFIED_AT)
    private Long lastModifiedAt;


    @Expose
    @SerializedName(BusinessPost.CodingKeys.INSIGHT)
    private BusinessInsight insight;

    @Expose
    @SerializedName(BusinessPost.CodingKeys.NO_OF_SHARED)
    private Integer noOfShared;

    /**
     * Gson uses this no-argument constructor, which keeps the empty-list initialisers for keys
     * missing from the JSON.
     */
    public BusinessPost() {
    }

    /**
     * Reads fifteen values in the order writeToParcel writes them. createStringArrayList and
     * createTypedArrayList return null for a list written as null, so in that case the empty-list
     * defaults are replaced by null.
     */
    private BusinessPost(Parcel source) {
        this.mid = source.readString();
        this.author = source.readString();
        this.businessId = source.readString();
        this.ownerId = source.readString();
        this.title = source.readString();
        this.summary = source.readString();
        this.content = source.readString();
        this.profilePhoto = source.readString();
        this.tags = source.createStringArrayList();
        this.photos = source.createStringArrayList();
        this.descriptionPhotos = source.createTypedArrayList(PhotoModel.CREATOR);
        this.createdAt = (Long) source.readValue(Long.class.getClassLoader());
        this.lastModifiedAt = (Long) source.readValue(Long.class.getClassLoader());
        this.insight = source.readParcelable(BusinessInsight.class.getClassLoader());
        this.noOfShared = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    public Long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public void setInsight(BusinessInsight insight) {
        this.insight = insight;
    }

    public void setNoOfShared(Integer noOfShared) {
        this.noOfShared = noOfShared;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getMid() {
        return mid;
    }

    public String getContent() {
        return content;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public BusinessInsight getInsight() {
        return insight;
    }

    public List<PhotoModel> getDescriptionPhotos() {
        return descriptionPhotos;
    }

    /**
     * A missing count reads as 0. For example, a post whose JSON has no noOfShared returns 0, and
     * after setNoOfShared(3) it returns 3.
     */
    public int getNoOfShared() {
        if (noOfShared == null)
            return 0;

        return noOfShared;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Order must match the Parcel constructor. descriptionPhotos goes through writeTypedList,
     * which omits class names, so it is read back with PhotoModel.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mid);
        dest.writeString(this.author);
        dest.writeString(this.businessId);
        dest.writeString(this.ownerId);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.profilePhoto);
        dest.writeStringList(this.tags);
        dest.writeStringList(this.photos);
        dest.writeTypedList(this.descriptionPhotos);
        dest.writeValue(this.createdAt);
        dest.writeValue(this.lastModifiedAt);
        dest.writeParcelable(this.insight, 0);
        dest.writeValue(this.noOfShared);
    }

    private static class CodingKeys {
        private static final String MID = "mid";
        private static final String AUTHOR = "author";
        private static final String BUSINESS_ID = "businessId";
        private static final String OWNER_ID = "ownerId";
        private static final String TITLE = "title";
        private static final String SUMMARY = "summary";
        private static final String CONTENT = "content";
        private static final String TAGS = "tags";
        private static final String PHOTOS = "photos";
        private static final String DESCRIPTION_PHOTOS = "descriptionPhotos";
        private static final String CREATED_AT = "createdAt";
        private static final String LAST_MODIFIED_AT = "lastModifiedAt";
        private static final String INSIGHT = "insight";
        private static final String PROFILE_PHOTO = "profilePhoto";
        private static final String NO_OF_SHARED = "noOfShared";
    }

    /**
     * Holds the editable author, title and content of a post. tags and photos are final empty
     * lists with no setter in this class.
     */
    public static class Builder {
        @Expose
        private final List<String> tags = new ArrayList<>();
        @Expose
        private final List<String> photos = new ArrayList<String>();
        @Expose
        private String author;
        @Expose
        private String title;
        @Expose
        private String content;

        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        /**
         * True when either title or content has text. TextUtils.isEmpty treats null and the empty
         * string alike, so a builder with a null title and empty content returns false.
         */
        public boolean hasTitleOrContent() {
            return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
        }

        /**
         * Compares only title and content with the given post, which must not be null; author and
         * the lists are ignored. A null or empty value on one side matches a null or empty value
         * on the other. So a builder title of "" against a post title of null is no change, while
         * "Sale" against "Sale!" is. The method returns false only when both fields match in this
         * way.
         */
        public boolean isDifferentFrom(BusinessPost post) {
            if (TextUtils.isEmpty(this.title)) {
                if (!TextUtils.isEmpty(post.title))
                    return true;
            } else {
                if (!this.title.equals(post.title))
                    return true;
            }

            if (TextUtils.isEmpty(this.content)) {
                if (!TextUtils.isEmpty(post.content))
                    return true;
            } else {
                if (!this.content.equals(post.content))
                    return true;
            }


            return false;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }
    }
}

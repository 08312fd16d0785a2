/*
 * Models one news item: who shared and created it, its type code, an attachment whose class
 * depends on that type, red packet data, comments and a count. NewsDeserializer in this package
 * builds News from JSON with the full constructor and then sets the attachment. Gson's field
 * mapping skips the transient fields attachment and active. For Android transfer, writeToParcel
 * and the Parcel constructor share one field order. The constructor decodes objectType before the
 * attachment so it can choose the attachment's class loader.
 */
package com.teltalin.gtdollar.core.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;

import java.util.List;

public class News implements Parcelable {


    @Expose
    @SerializedName(value = "id")
    private String newsId;

    @Expose
    @SerializedName(value = "sharedBy")
    private NewsSharedBy sharedBy;


    @Expose
    @SerializedName(value = "createdBy")
    private NewsCreatedBy createdBy;


    @Expose
    @SerializedName(value = "objectType")
    private Integer objectType;

    /**
     * Holds a BusinessPost, BusinessService, Business or null according to the type. Being
     * transient, it is filled only by setAttachment or when unparcelling.
     */
    private transient Parcelable attachment;

    @Expose
    @SerializedName(value = "hongli")
    private Boolean redPacket;

    @Expose
    @SerializedName(value = "redPacketAmount")
    private Double redPacketAmount;


    /**
     * Set to true by the field initializer in every constructor. Gson skips it as transient, and
     * the parcel stores it as a single byte.
     */
    private transient Boolean active = true;

    @Expose
    @SerializedName(value = "comments")
    private List<CircleNewsComments> comments;

    @Expose
    @SerializedName(value = "count")
    private Integer count;


    /**
     * Reads back in writeToParcel's order: id, sharedBy, createdBy, objectType, attachment, red
     * packet flag and amount, active byte, comments, count.
     */
    protected News(Parcel in) {
        this.newsId = in.readString();
        this.sharedBy = in.readParcelable(NewsSharedBy.class.getClassLoader());
        this.createdBy = in.readParcelable(NewsCreatedBy.class.getClassLoader());
        this.objectType = (Integer) in.readValue(Integer.class.getClassLoader());
        // objectType is read before the attachment so the class loader can be picked from the
        // type. For example, objectType 2 maps to EService and loads the attachment with
        // BusinessService's loader.
        if (this.objectType != null) {
            // The attachment's class depends on the news type
            switch (getNewsType()) {
                case EPost:
                    this.attachment = in.readParcelable(BusinessPost.class.getClassLoader());
                    break;
                case EService:
                    this.attachment = in.readParcelable(BusinessService.class.getClassLoader());
                    break;
                case EBusiness:
                    this.attachment = in.readParcelable(Business.class.getClassLoader());
                    break;
                // Types without an attachment class fall back to this class's loader. That covers
                // ENone and any code fromValue does not recognise.
                default:
                    this.attachment = in.readParcelable(News.class.getClassLoader());
                    break;
            }
        } else {
            this.attachment = in.readParcelable(News.class.getClassLoader());
        }
        this.redPacket = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.redPacketAmount = (Double) in.readValue(Double.class.getClassLoader());
        // Any nonzero byte means active. writeToParcel writes 1 only when active is non-null and
        // true, so a null active comes back as false.
        this.active = in.readByte() != 0;
        // Builds the list through the comments' CREATOR. writeTypedList writes a count first, so a
        // null list written as -1 is read back as null.
        this.comments = in.createTypedArrayList(CircleNewsComments.CREATOR);
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
    }


    /**
     * Only the id is set; the other fields stay null and active stays true. The defaulting getters
     * therefore return false for the red packet flag and 0 for the count.
     */
    public News(String newsId) {
        this.newsId = newsId;
    }

    /**
     * Used by NewsDeserializer. The attachment is not a parameter and must be set afterwards with
     * setAttachment.
     */
    public News(String newsId, NewsSharedBy sharedBy, NewsCreatedBy createdBy, Integer objectType, Boolean redPacket, Double redPacketAmount, List<CircleNewsComments> comments, Integer count) {
        this.newsId = newsId;
        this.sharedBy = sharedBy;
        this.createdBy = createdBy;
        this.objectType = objectType;
        this.redPacket = redPacket;
        this.redPacketAmount = redPacketAmount;
        this.comments = comments;
        this.count = count;
    }

    public String getNewsId() {
        return this.newsId;
    }

    public void setAttachment(Parcelable attachment) {
        this.attachment = attachment;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setComments(List<CircleNewsComments> comments) {
        this.comments = comments;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public NewsSharedBy getSharedBy() {
        return this.sharedBy;
    }

    public NewsCreatedBy getCreatedBy() {
        return this.createdBy;
    }

    /**
     * A missing type is ENone. fromValue also returns ENone for any code outside 0 to 3, for
     * example 7.
     */
    public TNewsType getNewsType() {
        if (this.objectType != null) {
            return TNewsType.fromValue(objectType);
        }
        return TNewsType.ENone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Parcelable getAttachment() {
        return this.attachment;
    }

    public Boolean getRedPacket() {
        // A missing red packet flag reads as false.
        return this.redPacket == null ? false : this.redPacket;
    }

    public Double getRedPacketAmount() {
        return this.redPacketAmount;
    }

    public Boolean getActive() {
        return this.active;
    }

    public List<CircleNewsComments> getComments() {
        return this.comments;
    }

    public Integer getCount() {
        // A missing count reads as 0. The field itself stays null and is written to the parcel as
        // null.
        return this.count == null ? 0 : this.count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newsId);
        dest.writeParcelable(this.sharedBy, 0);
        dest.writeParcelable(this.createdBy, 0);
        dest.writeValue(this.objectType);
        // writeParcelable stores the attachment's class name before its data, so the reader only
        // needs a loader that can find that class. A null attachment is written as a null marker.
        dest.writeParcelable(this.attachment, 0);
        dest.writeValue(this.redPacket);
        dest.writeValue(this.redPacketAmount);
        dest.writeByte((byte) (this.active != null && this.active ? 1 : 0));
        dest.writeTypedList(this.comments);
        dest.writeValue(this.count);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        public News[] newArray(int size) {
            return new News[size];
        }
    };


    /**
     * Builds a News holding only an id, through the single-argument constructor.
     */
    public static class Builder {
        private String newsId;

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public News build() {
            return new News(this.newsId);
        }
    }
}

/*
 * Holds one notification entry of the news feed, filled from JSON through Gson-annotated fields
 * and passed between Android components as a Parcel. Both constructors fix its feed kind to
 * ENewsFeedNotification; it sorts by createdAt and counts as one unread item while status is 0.
 * writeToParcel and the Parcel constructor must handle this class's fields in the same order.
 * copy, also used by clone, duplicates every field into a fresh instance and then hands it to the
 * base class's copyInto.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * No CREATOR field is declared in this class, so the lint check that asks for one is silenced.
 */
@SuppressLint("ParcelCreator")
public class NewsFeedNotification extends NewsFeedBase {

    @Expose
    @SerializedName("ownerId")
    private String ownerId;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("createdAt")
    private long createdAt;

    @Expose
    @SerializedName("opponentId")
    private String opponentId;

    @Expose
    @SerializedName("opponentType")
    private String opponentType;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("subject")
    private String subject;

    @Expose
    @SerializedName("summary")
    private String summary;

    @Expose
    @SerializedName("mid")
    private String mid;

    @Expose
    @SerializedName("group")
    private Integer group;

    /**
     * Unlike the other fields it carries no Gson annotations; in this class it is set only by
     * setRelatedId, the Parcel constructor and copy.
     */
    private Long relatedId;

    /**
     * Created once and never reassigned: setCustomParams and the Parcel constructor clear and
     * refill this same map, so it is never null.
     */
    @Expose
    @SerializedName("customParams")
    private Map<String, String> customParams= new HashMap<>();

    public NewsFeedNotification() {
        super(TNewsFeedType.ENewsFeedNotification);
    }

    protected NewsFeedNotification(Parcel in) {
        super(TNewsFeedType.ENewsFeedNotification);
        // These reads must follow the same order as writeToParcel's writes; readValue pairs with
        // writeValue so that a null relatedId or group comes back as null.
        relatedId = (Long) in.readValue(Long.class.getClassLoader());
        group = (Integer) in.readValue(Integer.class.getClassLoader());
        createdAt = in.readLong();
        ownerId = in.readString();
        type = in.readInt();
        status = in.readInt();
        opponentId = in.readString();
        opponentType = in.readString();
        icon = in.readString();
        subject = in.readString();
        summary = in.readString();
        mid = in.readString();
        // readMap puts entries into the given map, so it is emptied first and holds only the
        // parceled entries afterwards.
        customParams.clear();
        in.readMap(customParams, HashMap.class.getClassLoader());
    }

    @Override
    public long getSortTime() {
        // Feed ordering uses the creation time unchanged.
        return getCreatedAt2();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public void setRelatedId(Long relatedId) {
        this.relatedId = relatedId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setCustomParams(Map<String, String> customParams) {
        // Entries are copied into the owned map rather than keeping the caller's map; a null
        // argument leaves the map empty.
        this.customParams.clear();
        if(customParams != null)
            this.customParams.putAll(customParams);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOpponentId(String opponentId) {
        this.opponentId = opponentId;
    }

    // a notification with status 0 counts as one unread item
    @Override
    public int getUnreadCount() {
        // Any other status, e.g. 1 or 2, yields 0.
        if (getStatus() == 0)
            return 1;
        return 0;
    }

    public void setOpponentType(String opponentType) {
        this.opponentType = opponentType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so the result is a new instance built by the no-arg constructor
        // rather than Object.clone's field-by-field copy.
        return copy();
    }

    public Long getRelatedId() {
        return relatedId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getGroup() {
        return group;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }


    public long getCreatedAt2() {
        return createdAt;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * the user id of the user who owns this notification
     *
     * @return Returns value of property ownerId.
     */
    public String getOwnerId() {
        return ownerId;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * the type of the notification, see {@link TNewsFeedNotificationType}
     *
     * @return Returns value of property type.
     */
    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * the id of the referenced opponent
     *
     * @return Returns value of property opponentId.
     */
    public String getOpponentId() {
        return opponentId;
    }

    public String getOpponentType() {
        return opponentType;
    }

    public String getIcon() {
        return icon;
    }


    public String getSubject() {
        return subject;
    }


    public String getSummary() {
        return summary;
    }


    /**
     * Id of related message.
     *
     * @return Returns value of property mid.
     */
    public String getMid() {
        return mid;
    }

    /**
     * Returns the live map, so changes made by the caller alter this notification.
     */
    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public TNewsFeedNotificationType getNotificationType() {
        // Type codes with no matching constant map to ChatReceived, e.g. 999.
        return TNewsFeedNotificationType.fromValue(getType());
    }

    public NewsFeedNotification copy() throws CloneNotSupportedException {
        NewsFeedNotification paramsCopy = new NewsFeedNotification();
        paramsCopy.relatedId = relatedId;
        paramsCopy.group = group;
        paramsCopy.createdAt = createdAt;
        paramsCopy.ownerId = ownerId;
        paramsCopy.type = type;
        paramsCopy.status = status;
        paramsCopy.opponentId = opponentId;
        paramsCopy.opponentType = opponentType;
        paramsCopy.icon = icon;
        paramsCopy.subject = subject;
        paramsCopy.summary = summary;
        paramsCopy.mid = mid;
        // setCustomParams gives the copy its own map with the same entries, so later edits to
        // either map do not reach the other.
        paramsCopy.setCustomParams(customParams);
        // Base-class state is left to copyInto, and its return value is cast back to this class.
        return (NewsFeedNotification) super.copyInto(paramsCopy);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written before this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeValue(relatedId);
        dest.writeValue(group);
        dest.writeLong(createdAt);
        dest.writeString(ownerId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(opponentId);
        dest.writeString(opponentType);
        dest.writeString(icon);
        dest.writeString(subject);
        dest.writeString(summary);
        dest.writeString(mid);
        dest.writeMap(customParams);
    }
}

package com.teltalin.gtdollar.core.model.newsfeed;

import android.annotation.SuppressLint;
import android.os.Parcel;

/**
 * Feed entry for a group of notifications. It holds one representative notification plus a stored
 * unread count instead of a derived one.
 */
@SuppressLint("ParcelCreator")
public class NewsFeedNotificationGroup extends NewsFeedBase {

    private TNewsFeedNotificationGroupType groupType;
    private NewsFeedNotification notification = null;
    private int unreadCount = 0;

    /**
     * Reads notification and then unreadCount, the order writeToParcel writes them after the base
     * fields.
     */
    NewsFeedNotificationGroup(Parcel in){
        super(TNewsFeedType.ENewsFeedNotificationGroup);
        notification = in.readParcelable(NewsFeedNotification.class.getClassLoader());
        unreadCount = in.readInt();
    }

    public NewsFeedNotificationGroup(TNewsFeedNotificationGroupType groupType, NewsFeedNotification notification) {
        super(TNewsFeedType.ENewsFeedNotificationGroup);
        this.groupType = groupType;
        this.notification = notification;
    }

    @Override
    public long getSortTime() {
        // Sorts by the representative notification's createdAt. Without a notification it sorts as
        // time 0.
        return notification != null ? notification.getCreatedAt2(): 0L;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public TNewsFeedNotificationGroupType getGroupType() {
        return groupType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsFeedNotification getNotification() {
        return notification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(notification, flags);
        dest.writeInt(unreadCount);
    }
}

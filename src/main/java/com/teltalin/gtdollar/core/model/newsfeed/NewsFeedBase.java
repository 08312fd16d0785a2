/*
 * Abstract parcelable base for news-feed items that carry a feed type and expose a sort time and
 * an unread count. Writing puts the type's int value first. CREATOR reads that int back, picks the
 * subclass and hands the rest of the parcel to that subclass's Parcel constructor, so every
 * subclass must call super.writeToParcel before writing its own fields.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class NewsFeedBase implements Parcelable {
    private transient TNewsFeedType feedType;
    public static final Creator<NewsFeedBase> CREATOR = new Creator<NewsFeedBase>() {

        public NewsFeedBase createFromParcel(Parcel in) {
            return readFeed(in);
        }

        public NewsFeedBase[] newArray(int size) {
            return newFeedArray(size);
        }

        public NewsFeedBase readFeed(Parcel in) {
            TNewsFeedType feedType = TNewsFeedType.fromValue(in.readInt());
            // Types without a case of their own are read as group sessions.
            switch (feedType) {
                case ENewsFeedNotification:
                    return new NewsFeedNotification(in);
                case ENewsFeedNotificationGroup:
                    return new NewsFeedNotificationGroup(in);
                case ENewsFeedChatSessionPrivate:
                    return new NewsFeedChatSessionPrivate(in);
                case ENewsFeedChatSessionGroup:
                    return new NewsFeedChatSessionGroup(in);
                default:
                    return new NewsFeedChatSessionGroup(in);
            }
        }

        private NewsFeedBase[] newFeedArray(int size) {
            return new NewsFeedBase[size];
        }
    };

    NewsFeedBase(TNewsFeedType feedType) {
        this.feedType = feedType;
    }

    public abstract long getSortTime();

    public abstract int getUnreadCount();

    /**
     * Copies only the feed type; subclasses chain this to copy their own fields.
     */
    NewsFeedBase copyInto(NewsFeedBase into) {
        into.feedType = feedType;
        return into;
    }

    public final TNewsFeedType getFeedType() {
        return feedType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(feedType.getValue());
    }
}

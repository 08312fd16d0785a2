package com.teltalin.gtdollar.model.search;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;

/**
 * A search hit on a news feed notification. Lint is suppressed because SearchResultBase.CREATOR builds this class.
 */
@SuppressLint("ParcelCreator")
public class SearchResultNewsFeed extends SearchResultBase {

    private NewsFeedNotification notification;

    /**
     * The type int has already been consumed by SearchResultBase.CREATOR, so only the notification is
     * read here.
     */
    public SearchResultNewsFeed(Parcel in) {
        super(TSearchResultType.ENewsFeed, in);
        notification = in.readParcelable(NewsFeedNotification.class.getClassLoader());
    }

    public SearchResultNewsFeed(NewsFeedNotification notification) {
        super(TSearchResultType.ENewsFeed);
        this.notification = notification;
    }

    public NewsFeedNotification getNotification() {
        return notification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the type tag first, which must come before the notification.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(notification, flags);
    }
}

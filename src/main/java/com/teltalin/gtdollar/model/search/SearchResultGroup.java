package com.teltalin.gtdollar.model.search;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;

/**
 * A search hit on a group chat session. Lint is suppressed because SearchResultBase.CREATOR builds this class.
 */
@SuppressLint("ParcelCreator")
public class SearchResultGroup extends SearchResultBase {

    private NewsFeedChatSessionGroup group;

    /**
     * The type int has already been consumed by SearchResultBase.CREATOR, so only the group is
     * read here.
     */
    public SearchResultGroup(Parcel in) {
        super(TSearchResultType.EGroup, in);
        group = in.readParcelable(NewsFeedChatSessionGroup.class.getClassLoader());
    }

    public SearchResultGroup(NewsFeedChatSessionGroup group) {
        super(TSearchResultType.EGroup);
        this.group = group;
    }

    public NewsFeedChatSessionGroup getGroup() {
        return group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the type tag first, which must come before the group.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(group, flags);
    }
}

/*
 * Numeric kinds of news feed cells, resolved from a nullable code with the notification kind as
 * fallback.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

public enum TNewsFeedType{

    /** FeedNotification*/
    ENewsFeedNotification(3),
    /** FeedNotificationGroup*/
    ENewsFeedNotificationGroup(0),
    /**one to one chat*/
    ENewsFeedChatSessionPrivate(1),
    /**chat group*/
    ENewsFeedChatSessionGroup(2),;

    /**
     * Declaration order differs from the codes, e.g. ENewsFeedNotification has ordinal 0 but value
     * 3, so persist getValue, not ordinal.
     */
    private int value=0;

    TNewsFeedType(int value){
        this.value=value;
    }

    public static TNewsFeedType fromValue(Integer value){
        if(value == null)
            return ENewsFeedNotification;
        for (TNewsFeedType TNewsFeedType : TNewsFeedType.values()) {
            if (TNewsFeedType.value == value)
                return TNewsFeedType;
        }
        return ENewsFeedNotification;
    }

    public int getValue() {
        return value;
    }
}

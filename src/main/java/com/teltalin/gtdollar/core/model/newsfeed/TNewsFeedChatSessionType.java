/*
 * Maps the numeric codes of recent chat session cells to private or group sessions, and each of
 * those to its news feed type.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

/**
 * Types of recent chat session cells
 */
public enum TNewsFeedChatSessionType {

    /**
     * Private chat sessions
     */
    EChatSessionPrivate(1),

    /**
     * Group chat sessions
     */
    EChatSessionGroup(2);

    private final int value;

    TNewsFeedChatSessionType(int value) {
        this.value = value;
    }

    public static TNewsFeedChatSessionType fromValue(int value) {
        for (TNewsFeedChatSessionType type : TNewsFeedChatSessionType.values()) {
            if (type.value == value)
                return type;
        }
        // Unmatched codes fall back to private, e.g. 7.
        return EChatSessionPrivate;
    }

    public int getValue() {
        return value;
    }


    public TNewsFeedType getFeedType() {
        switch (this){
            case EChatSessionPrivate:
                return TNewsFeedType.ENewsFeedChatSessionPrivate;
            // Anything other than private, which here is only EChatSessionGroup, maps to the group
            // feed type.
            default:
               return TNewsFeedType.ENewsFeedChatSessionGroup;
        }
    }
}

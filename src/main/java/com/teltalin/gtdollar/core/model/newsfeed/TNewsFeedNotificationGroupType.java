/*
 * Maps the nullable numeric group code of a notification to a group constant, with Other as the
 * fallback.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

public enum TNewsFeedNotificationGroupType {

    /** other notifications */
    ENewsFeedNotificationOther(0),
    /** news */
    ENewsFeedNotificationNews(1),
    /** circle */
    ENewsFeedNotificationCircle(2),
    /** order */
    ENewsFeedNotificationOrder(3),
    /** payment */
    ENewsFeedNotificationPayment(4),
    /** Wallet update */
    ENewsFeedNotificationWalletUpdate(5);

    private int value = 0;

    TNewsFeedNotificationGroupType(int value) {
        this.value = value;
    }

    public static TNewsFeedNotificationGroupType fromValue(Integer value) {
        // Checked first because the comparison below unboxes value and would throw on null.
        if(value == null)
            return ENewsFeedNotificationOther;
        for (TNewsFeedNotificationGroupType type : TNewsFeedNotificationGroupType.values()) {
            if (type.value == value)
                return type;
        }
        // Codes with no constant, e.g. 9, also become Other.
        return ENewsFeedNotificationOther;
    }

    public int getValue() {
        return value;
    }


}

package com.teltalin.gtdollar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push message as PushManager shows it: the notification id, the text, the notification type
 * (TNewsFeedNotificationType value, 0 when the push carried none) and the extra info, which the
 * splash screen reads as the payload (an order id, an AA id, "category_kind_id"...). It travels
 * from the notification to SplashActivity under "EXTRA_PUSH_NOTIFICATION".
 */
public class PushNotification implements Parcelable {
    private final int notifyId;
    private final String message;
    private final int notificationType;
    private final String payload;

    public PushNotification(int notifyId, String message, int notificationType, String payload) {
        this.notifyId = notifyId;
        this.message = message;
        this.notificationType = notificationType;
        this.payload = payload;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private PushNotification(Parcel in) {
        notifyId = in.readInt();
        message = in.readString();
        notificationType = in.readInt();
        payload = in.readString();
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getMessage() {
        return message;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notifyId);
        dest.writeString(message);
        dest.writeInt(notificationType);
        dest.writeString(payload);
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}

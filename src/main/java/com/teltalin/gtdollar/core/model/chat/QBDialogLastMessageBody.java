/*
 * Carries a single last-message text through Gson under the JSON key "lastMessageBody" and through
 * an Android Parcel. The parcel holds just that one string: writeToParcel writes it and the
 * private Parcel constructor reads it back, while CREATOR is the hook the platform uses to rebuild
 * instances and typed arrays.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QBDialogLastMessageBody implements Parcelable {

    public static final Parcelable.Creator<QBDialogLastMessageBody> CREATOR = new
            Parcelable.Creator<QBDialogLastMessageBody>() {
                @Override
                public QBDialogLastMessageBody createFromParcel(Parcel in) {
                    return new QBDialogLastMessageBody(in);
                }

                @Override
                public QBDialogLastMessageBody[] newArray(int size) {
                    return new QBDialogLastMessageBody[size];
                }
            };

    @Expose
    @SerializedName(value = "lastMessageBody")
    private final String lastMessageBody;

    /**
     * readString gives back null when null was written, so a null body survives the round trip.
     */
    private QBDialogLastMessageBody(Parcel in) {
        lastMessageBody = in.readString();
    }

    public QBDialogLastMessageBody(String lastmessageBody) {
        this.lastMessageBody = lastmessageBody;
    }

    public String getLastMessageBody() {
        return lastMessageBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastMessageBody);
    }
}

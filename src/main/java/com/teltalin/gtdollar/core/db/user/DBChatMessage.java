/*
 * Holds one chat message: the twenty values taken by the full constructor, plus flags, recipient
 * ids, two JSON strings, an extra map and a lazily loaded attachment list. Messages are made
 * through Builder or the full constructor; once a DaoSession is attached with attachDao,
 * getAttachments can fetch the attachments from the database on first use. writeToParcel and the
 * private Parcel constructor must keep the same field order so a message survives being passed
 * between Android components. getNotificationText, getPreviewText and getHtmlText choose the text
 * shown for a message from its messageType, parsing the extra JSON for share, system and payment
 * messages.
 */
package com.teltalin.gtdollar.core.db.user;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.model.chat.GTSystemInfo;
import com.teltalin.gtdollar.core.model.chat.GTTransactionChat;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.TimeFormatterUtil;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBChatMessage implements Parcelable {

    /**
     * Fields left unset stay null, and dialogType stays 0. Attachments, flags and the JSON fields are
     * never set by the builder.
     */
    public static class Builder {
        /**
         * Each field mirrors the same-named field of DBChatMessage and is handed to it unchanged
         * by build.
         */
        private Long messageId;
        private int dialogType;
        private String qbDialogId;
        private String qbMessageId;

        private Integer direction;
        private String gtSenderUserId;
        private String gtRecipientUserId;

        private Integer qbSenderId;
        private Integer qbRecipientId;
        private Integer qbSaveToHistory;
        private String messageBody;

        private String messageTranslated;
        private String extra;
        private String messageType;
        private Long dateSent;
        private String gtSenderProfilePicture;
        private Integer deliveryStatus;

        private String senderName;
        private String properties;
        private Boolean autoReply;

        public Builder() {

        }

        /**
         * Arguments go to the 20-argument constructor by position; many neighbours share a type
         * (String or Integer), so a reordering would still compile but store values in the wrong
         * fields. Each call creates a new message, so one Builder can build several.
         */
        public DBChatMessage build() {
            return new DBChatMessage(messageId, dialogType, qbDialogId, qbMessageId, direction, gtSenderUserId, gtRecipientUserId,
                    qbSenderId,
                    qbRecipientId, qbSaveToHistory, messageBody, messageTranslated, extra, messageType, dateSent, gtSenderProfilePicture, deliveryStatus, senderName, properties,
                    autoReply);
        }

        /**
         * Copies only sender details, recipient, dialog id, sender name, dialog type and sender
         * picture. Id, message body, dateSent and attachments must be set separately.
         */
        public Builder copyFrom(final DBChatMessage message) {
            gtSenderUserId = message.gtSenderUserId;
            gtRecipientUserId = message.gtRecipientUserId;
            qbSenderId = message.qbSenderId;
            qbRecipientId = message.qbRecipientId;
            qbDialogId = message.qbDialogId;
            senderName = message.senderName;
            dialogType = message.getDialogType();
            gtSenderProfilePicture = message.getGtSenderProfilePicture();

            return this;
        }

        public Builder setDeliveryStatus(final Integer state) {
            this.deliveryStatus = state;

            return this;
        }

        public Builder setGtSenderProfilePicture(final String gtSenderProfilePicture) {
            this.gtSenderProfilePicture = gtSenderProfilePicture;

            return this;
        }

        public Builder setQbSaveToHistory(final Integer qbSaveToHistory) {
            this.qbSaveToHistory = qbSaveToHistory;

            return this;
        }

        public Builder setSenderName(final String senderName) {
            this.senderName = senderName;

            return this;
        }

        public Builder setMessageType(final String messageType) {
            this.messageType = messageType;

            return this;
        }

        public Builder setAutoReply(final Boolean autoReply) {
            this.autoReply = autoReply;

            return this;
        }

        public Builder setQbMessageId(final String qbMessageId) {
            this.qbMessageId = qbMessageId;

            return this;
        }

        public Builder setQbRecipientId(final Integer qbRecipientId) {
            this.qbRecipientId = qbRecipientId;

            return this;
        }

        public Builder setQbSenderId(final Integer qbSenderId) {
            this.qbSenderId = qbSenderId;

            return this;
        }

        public Builder setQbDialogId(final String qbDialogId) {
            this.qbDialogId = qbDialogId;

            return this;

        }

        public Builder setGtRecipientUserId(final String gtRecipientUserId) {
            this.gtRecipientUserId = gtRecipientUserId;

            return this;
        }

        public Builder setGtSenderUserId(final String gtSenderUserId) {
            this.gtSenderUserId = gtSenderUserId;

            return this;
        }

        public Builder setDirection(final Integer direction) {
            this.direction = direction;

            return this;
        }

        public Builder setDialogType(final int dialogType) {
            this.dialogType = dialogType;

            return this;
        }

        public Builder setExtra(final String extra) {
            this.extra = extra;

            return this;
        }

        public Builder setMessageBody(final String messageBody) {
            this.messageBody = messageBody;

            return this;
        }

        public Builder setDateSent(final Long dateSent) {
            this.dateSent = dateSent;

            return this;
        }

        // Builder steps under the names the chat screen uses. Each sets the field that holds the
        // column of that meaning (see DBChatMessageDao and the accessors at the end of the class).

        /** GT user id of the sender (GT_SENDER_USER_ID). */
        public Builder senderUserId(final String senderUserId) {
            this.gtSenderUserId = senderUserId;

            return this;
        }

        /** QuickBlox id of the sender (QB_SENDER_ID). */
        public Builder senderQbId(final int senderQbId) {
            // Takes an int, so unlike setQbSenderId it cannot clear the id back to null.
            this.qbSenderId = senderQbId;

            return this;
        }

        /** QuickBlox dialog id (QB_DIALOG_ID). */
        public Builder dialogId(final String dialogId) {
            this.qbDialogId = dialogId;

            return this;
        }

        /** Display name of the sender (SENDER_NAME). */
        public Builder senderName(final String senderName) {
            this.senderName = senderName;

            return this;
        }

        /** TNewsFeedChatSessionType value of the dialog (DIALOG_TYPE). */
        public Builder chatType(final int chatType) {
            // Writes the same field as setDialogType; whichever of the two is called last wins.
            this.dialogType = chatType;

            return this;
        }

        /** Profile picture of the sender (GT_SENDER_PROFILE_PICTURE). */
        public Builder senderPhoto(final String senderPhoto) {
            this.gtSenderProfilePicture = senderPhoto;

            return this;
        }

        /** Kind of message: "text", "image", "call", ... (MESSAGE_TYPE). */
        public Builder messageType(final String messageType) {
            this.messageType = messageType;

            return this;
        }

        /** Message body (MESSAGE_BODY). */
        public Builder text(final String text) {
            this.messageBody = text;

            return this;
        }

        /** JSON payload of a typed message (EXTRA). */
        public Builder payload(final String payload) {
            this.extra = payload;

            return this;
        }
    }

    /**
     * Android uses this to rebuild messages from a Parcel; it delegates to the private Parcel
     * constructor, which reads fields in writeToParcel's order.
     */
    public static final Parcelable.Creator<DBChatMessage>                 CREATOR          = new Parcelable.Creator<DBChatMessage>() {
        @Override
        public DBChatMessage createFromParcel(final Parcel in) {
            return new DBChatMessage(in);
        }

        @Override
        public DBChatMessage[] newArray(final int size) {
            return new DBChatMessage[size];
        }
    };
    /**
     * Set by attachDao and needed by getAttachments to load attachments on demand; neither the
     * Parcel constructor nor copy sets it.
     */
    private transient DaoSession                                          daoSession;
    private transient DBChatMessageDao                                    messageDao;
    private Long                                                          messageId;
    private int                                                           dialogType;
    private String                                                        qbDialogId;
    private String                                                        qbMessageId;
    private Integer                                                       direction;
    private String                                                        gtSenderUserId;
    private String                                                        gtRecipientUserId;
    private Integer                                                       qbSenderId;
    private Integer                                                       qbRecipientId;
    private Integer                                                       qbSaveToHistory;
    private String                                                        messageBody;
    private String                                                        messageTranslated;
    private String                                                        extra;
    private String                                                        messageType;
    private Long                                                          dateSent;
    private String                                                        gtSenderProfilePicture;
    private Integer                                                       deliveryStatus;
    /**
     * null means not loaded yet; getAttachments fills it from the database and resetAttachments
     * clears it again.
     */
    private List<DBChatAttachment>                                        attachments;
    private String                                                        senderName;
    private String                                                        properties;
    private Boolean                                                       autoReply;
    /**
     * Carried through the parcel; copy leaves it null.
     */
    private Map<String, String>                                           extraMap;
    /**
     * Carried through the parcel and copy; not set by the full constructor or by Builder.
     */
    private int                                                           flags;
    /**
     * contentJson and extraJson are kept only in memory: copy carries them, but writeToParcel does
     * not, so a parcelled message comes back with both null.
     */
    private String                                                        contentJson;
    private String                                                        extraJson;
    /**
     * Starts empty rather than null so parseRecipientIds can append directly; it is not parcelled,
     * so a message read from a Parcel has an empty list.
     */
    private List<Integer>                                                 recipientIds     = new ArrayList<>();

    public DBChatMessage() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Boxed numbers that were null come back as
     * 0, not null. Only autoReply keeps null, because it goes through readValue.
     */
    private DBChatMessage(Parcel in) {
        // Every setter call consumes the next value, so adding or removing a field here without
        // the matching change in writeToParcel shifts every later read.
        setMessageId(in.readLong());
        setDialogType(in.readInt());
        setQbDialogId(in.readString());
        setQbMessageId(in.readString());
        setDirection(in.readInt());
        setGtSenderUserId(in.readString());
        setGtRecipientUserId(in.readString());
        setQbSenderId(in.readInt());
        setQbRecipientId(in.readInt());
        setQbSaveToHistory(in.readInt());
        setMessageBody(in.readString());
        setMessageTranslated(in.readString());
        setExtra(in.readString());
        setMessageType(in.readString());
        setDateSent(in.readLong());
        setDeliveryStatus(in.readInt());
        setSenderName(in.readString());
        setProperties(in.readString());
        setAutoReply((Boolean) in.readValue(Boolean.class.getClassLoader()));

        // A null list written by writeTypedList comes back as null here, so unloaded attachments
        // stay unloaded and getAttachments can still load them once a session is attached.
        attachments = in.createTypedArrayList(DBChatAttachment.CREATOR);
        // Returns null when extraMap was null at write time.
        extraMap = in.readHashMap(HashMap.class.getClassLoader());
        setFlags(in.readInt());
        // Read last because writeToParcel writes it last, after flags.
        setGtSenderProfilePicture(in.readString());
    }

    /**
     * Sets only the twenty given values; attachments stay null (loaded on demand), flags 0, the
     * JSON fields and extraMap null, while recipientIds starts empty.
     */
    public DBChatMessage(Long messageId, int dialogType, String qbDialogId, String qbMessageId, Integer direction, String gtSenderUserId, String gtRecipientUserId, Integer qbSenderId, Integer qbRecipientId, Integer qbSaveToHistory,
            String messageBody, String messageTranslated, String extra, String messageType, Long dateSent, String gtSenderProfilePicture, Integer deliveryStatus, String senderName, String properties, Boolean autoReply) {
        this.messageId = messageId;
        this.dialogType = dialogType;
        this.qbDialogId = qbDialogId;
        this.qbMessageId = qbMessageId;
        this.direction = direction;
        this.gtSenderUserId = gtSenderUserId;
        this.gtRecipientUserId = gtRecipientUserId;
        this.qbSenderId = qbSenderId;
        this.qbRecipientId = qbRecipientId;
        this.qbSaveToHistory = qbSaveToHistory;
        this.messageBody = messageBody;
        this.messageTranslated = messageTranslated;
        this.extra = extra;
        this.messageType = messageType;
        this.dateSent = dateSent;
        this.gtSenderProfilePicture = gtSenderProfilePicture;
        this.deliveryStatus = deliveryStatus;
        this.senderName = senderName;
        this.properties = properties;
        this.autoReply = autoReply;
    }

    public DBChatMessage(final Long messageId) {
        this.messageId = messageId;
    }

    /**
     * Returns a separate message with the same id, so equals reports it equal to the original.
     * recipientIds and attachments get new lists, though the DBChatAttachment objects inside are
     * the same instances. daoSession and extraMap are not copied.
     */
    public DBChatMessage copy() {
        final DBChatMessage message = new DBChatMessage(getMessageId());
        message.setDialogType(dialogType);
        message.setQbDialogId(qbDialogId);
        message.setQbMessageId(qbMessageId);
        message.setDirection(direction);
        message.setGtSenderUserId(gtSenderUserId);
        message.setGtRecipientUserId(gtRecipientUserId);
        message.setQbSenderId(qbSenderId);
        message.setQbRecipientId(qbRecipientId);
        message.setQbSaveToHistory(qbSaveToHistory);
        message.setMessageBody(messageBody);
        message.setMessageTranslated(messageTranslated);
        message.setExtra(extra);
        message.setMessageType(messageType);
        message.setDateSent(dateSent);
        message.setDeliveryStatus(deliveryStatus);
        message.setSenderName(senderName);
        message.setProperties(properties);
        message.setAutoReply(autoReply);
        message.setFlags(flags);
        message.setGtSenderProfilePicture(gtSenderProfilePicture);
        message.setContentJson(contentJson);
        message.setExtraJson(extraJson);

        message.recipientIds = new ArrayList<>();
        if (recipientIds != null) {
            message.recipientIds.addAll(recipientIds);
        }

        // The copy's list is never null, even when the original had not loaded its attachments, so
        // the copy's getAttachments returns this list without querying; an unloaded original gives
        // an empty list here.
        message.attachments = new ArrayList<>();
        if (attachments != null) {
            for (int i = 0; i < attachments.size(); i++) {
                message.attachments.add(attachments.get(i));
            }
        }

        return message;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public List<Integer> getRecipientIds() {
        return recipientIds;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setDialogType(final int dialogType) {
        this.dialogType = dialogType;
    }

    public void attachDao(final DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO too, so getAttachments on an unloaded message then throws
        // DaoException.
        messageDao = daoSession != null ? daoSession.getDBChatMessageDao() : null;
    }

    public void setAutoReply(Boolean autoReply) {
        this.autoReply = autoReply;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setMessageId(final Long messageId) {
        this.messageId = messageId;
    }

    public void setQbDialogId(final String qbDialogId) {
        this.qbDialogId = qbDialogId;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setQbSenderId(final Integer qbSenderId) {
        this.qbSenderId = qbSenderId;
    }

    public void setDateSent(final Long dateSent) {
        this.dateSent = dateSent;
    }

    public void setQbMessageId(final String qbMessageId) {
        this.qbMessageId = qbMessageId;
    }

    public String getQbDialogId() {
        return qbDialogId;
    }

    public void setQbRecipientId(final Integer qbRecipientId) {
        this.qbRecipientId = qbRecipientId;
    }

    public void setGtSenderUserId(final String gtSenderUserId) {
        this.gtSenderUserId = gtSenderUserId;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never throws CloneNotSupportedException and gives the copy new
        // lists instead of sharing them as Object.clone would.
        return copy();
    }

    public String getQbMessageId() {
        return qbMessageId;
    }

    public void setQbSaveToHistory(final Integer qbSaveToHistory) {
        this.qbSaveToHistory = qbSaveToHistory;
    }

    public void setGtRecipientUserId(final String gtRecipientUserId) {
        this.gtRecipientUserId = gtRecipientUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDeliveryStatus(final Integer state) {
        this.deliveryStatus = state;
    }

    public void setMessageBody(final String messageBody) {
        this.messageBody = messageBody;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on messageId alone. Two messages that have never been saved (both ids
        // null) are equal, so a HashSet keeps only one of them; two with id 42 are equal whatever
        // their bodies.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DBChatMessage other = (DBChatMessage) obj;
        if (messageId == null) {
            return other.messageId == null;
        } else {
            return messageId.equals(other.messageId);
        }
    }

    public String getGtSenderUserId() {
        return gtSenderUserId;
    }

    public void setMessageTranslated(final String messageTranslated) {
        this.messageTranslated = messageTranslated;
    }

    public String getGtRecipientUserId() {
        return gtRecipientUserId;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    public Integer getQbSenderId() {
        return qbSenderId;
    }

    public void setMessageType(final String messageType) {
        this.messageType = messageType;
    }

    @Override
    public int hashCode() {
        // Uses only messageId to stay consistent with equals; a null id hashes to 0.
        int result = messageId != null ? messageId.hashCode() : 0;
        return result;
    }

    public Integer getQbRecipientId() {
        return qbRecipientId;
    }

    public void setGtSenderProfilePicture(final String gtSenderProfilePicture) {
        this.gtSenderProfilePicture = gtSenderProfilePicture;
    }

    public Integer getQbSaveToHistory() {
        return qbSaveToHistory;
    }

    public void setSenderName(final String senderName) {
        this.senderName = senderName;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setProperties(final String properties) {
        this.properties = properties;
    }

    public String getMessageTranslated() {
        return messageTranslated;
    }

    /**
     * A null argument falls back to the sender name, so the result is "<p>" + text + " " + formatted
     * timestamp + "</p>". For example, "Paid" gives "<p>Paid " followed by the date and "</p>".
     */
    public String formatHtml(final String subtitle) {
        final String title   = "<p>" + (subtitle == null ? getSenderName() : subtitle);
        final String dateStr = TimeFormatterUtil.formatDateTime(getDateSent());

        return title + " " + dateStr + "</p>";
    }

    public String getExtra() {
        return extra;
    }

    public void setContentJson(String json) {
        contentJson = json;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setExtraJson(String json) {
        extraJson = json;
    }

    public Long getDateSent() {
        return dateSent;
    }

    /**
     * Appends to recipientIds without clearing it, so calling twice repeats the ids. Each
     * comma-separated token is trimmed and parsed, and a bad token is logged and skipped. For
     * example, "3, 5,x" adds 3 and 5 and drops x; null adds nothing, and an empty string adds
     * nothing because its single empty token fails to parse.
     */
    public void parseRecipientIds(String args) {
        if (args != null) {
            final String[] tokens = args.split(",");

            for (final String val : tokens) {
                try {
                    recipientIds.add(Integer.valueOf(val.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getGtSenderProfilePicture() {
        return gtSenderProfilePicture;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getProperties() {
        return properties;
    }

    public Boolean getAutoReply() {
        return autoReply;
    }

    public List<DBChatAttachment> getAttachments() {
        // Loads lazily: the query runs outside the lock, then the synchronized block stores the
        // result only if no other caller stored one first, so a caller that lost the race returns
        // the earlier list. Calling this before attachDao with nothing loaded throws DaoException.
        if (attachments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            final List<DBChatAttachment> attachmentsNew = daoSession.getDBChatAttachmentDao()
                    .findByChatMessageDBId(messageId);

            synchronized (this) {
                if (attachments == null) {
                    attachments = attachmentsNew;
                }
            }
        }

        return attachments;
    }

    /**
     * Synchronized like the store in getAttachments; the next getAttachments call queries again,
     * which needs an attached session.
     */
    public synchronized void resetAttachments() {
        attachments = null;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the parcel format read by the private constructor. Null boxed
        // numbers are written as 0 because writeLong and writeInt take primitives; for example, a
        // null dateSent arrives as 0L.
        dest.writeLong(getMessageId() == null ? 0 : getMessageId());
        dest.writeInt(getDialogType());
        dest.writeString(getQbDialogId());
        dest.writeString(getQbMessageId());
        dest.writeInt(getDirection() == null ? 0 : getDirection());
        dest.writeString(getGtSenderUserId());
        dest.writeString(getGtRecipientUserId());
        dest.writeInt(getQbSenderId() == null ? 0 : getQbSenderId());
        dest.writeInt(getQbRecipientId() == null ? 0 : getQbRecipientId());
        dest.writeInt(getQbSaveToHistory() == null ? 0 : getQbSaveToHistory());
        dest.writeString(getMessageBody());
        dest.writeString(getMessageTranslated());
        dest.writeString(getExtra());
        dest.writeString(getMessageType());
        dest.writeLong(getDateSent() == null ? 0 : getDateSent());
        dest.writeInt(getDeliveryStatus() == null ? 0 : getDeliveryStatus());
        dest.writeString(getSenderName());
        dest.writeString(getProperties());
        // writeValue tags the value with its type, so a null autoReply survives the round trip.
        dest.writeValue(getAutoReply());

        // Writes the field directly rather than calling getAttachments, so parcelling never
        // touches the database; a null list is written as null.
        dest.writeTypedList(attachments);
        dest.writeMap(extraMap);
        // getFlags returns the message's own flags field; the flags parameter of this method holds
        // Parcelable write flags and is not written.
        dest.writeInt(getFlags());
        dest.writeString(getGtSenderProfilePicture());
    }

    /**
     * Chooses the notification text by messageType: text and unknown types give the body, media
     * and call types give a fixed string resource, and share and system_text parse the extra JSON,
     * falling back to the body when parsing yields null. Needs the application instance for its
     * context.
     */
    public String getNotificationText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        // The literal is on the left so a null messageType fails every test and falls through to
        // the final else, giving the body instead of throwing.
        if ("text".equals(getMessageType())) {
            result = getMessageBody();
        } else if ("audio".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_audio);
        } else if ("music".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_music);
        } else if ("image".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_image);
        } else if ("video".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_video);
        } else if ("location".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_location);
        } else if ("credit".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_credit);
        } else if ("cash".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_cash);
        } else if ("call".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_audio_call);
        } else if ("video_call".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_video_call);
        } else if ("share".equals(getMessageType())) {
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getExtra());

            result = data != null ? data.getShareNotification(context) : getMessageBody();
        } else if ("system_text".equals(getMessageType())) {
            final GTSystemInfo info = GsonUtil.fromJson(GTSystemInfo.class, getExtra());

            if (info != null) {
                result = info.toString();
            } else {
                result = getMessageBody();
            }
        } else {
            result = getMessageBody();
        }

        return result;
    }

    /**
     * Same branches as getNotificationText, except that share messages show the share's title
     * rather than its notification text.
     */
    public String getPreviewText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        if ("text".equals(getMessageType())) {
            result = getMessageBody();
        } else if ("audio".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_audio);
        } else if ("music".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_music);
        } else if ("image".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_image);
        } else if ("video".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_video);
        } else if ("location".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_location);
        } else if ("credit".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_credit);
        } else if ("cash".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_cash);
        } else if ("call".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_audio_call);
        } else if ("video_call".equals(getMessageType())) {
            result = context.getString(R.string.chat_notification_video_call);
        } else if ("share".equals(getMessageType())) {
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getExtra());

            result = data != null ? data.getShareNotificationTitle(context) : getMessageBody();
        } else if ("system_text".equals(getMessageType())) {
            final GTSystemInfo info = GsonUtil.fromJson(GTSystemInfo.class, getExtra());

            if (info != null) {
                result = info.toString();
            } else {
                result = getMessageBody();
            }
        } else {
            result = getMessageBody();
        }

        return result;
    }

    /**
     * Wraps the result in a paragraph. Body text is HTML-escaped before use; credit and cash parse
     * the extra JSON as a transaction and use its description, falling back to the fixed string.
     * There is no system_text branch, so such messages show their escaped body.
     */
    public String getHtmlText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        if ("text".equals(getMessageType())) {
            result = "<p>" + htmlEncode(getMessageBody()) + "</P>";
        } else if ("audio".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_audio) + "</P>";
        } else if ("music".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_music) + "</P>";
        } else if ("image".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_image) + "</p>";
        } else if ("video".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_video) + "</p>";
        } else if ("location".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_location) + "</p>";
        } else if ("credit".equals(getMessageType())) {
            // Credit and cash both parse as GTTransactionChat; the literal passed to
            // formatDescription carries the kind.
            final GTTransactionChat data = GsonUtil.fromJson(GTTransactionChat.class, getExtra());

            if (data != null) {
                result = "<p>" + data.formatDescription("credit") + "</p>";
            } else {
                result = "<p>" + context.getString(R.string.chat_notification_credit) + "</p>";
            }
        } else if ("cash".equals(getMessageType())) {
            final GTTransactionChat data = GsonUtil.fromJson(GTTransactionChat.class, getExtra());

            if (data != null) {
                result = "<p>" + data.formatDescription("cash") + "</p>";
            } else {
                result = "<p>" + context.getString(R.string.chat_notification_cash) + "</p>";
            }
        } else if ("call".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_audio_call) + "</p>";
        } else if ("video_call".equals(getMessageType())) {
            result = "<p>" + context.getString(R.string.chat_notification_video_call) + "</p>";
        } else if ("share".equals(getMessageType())) {
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getExtra());

            result = "<p>" + (data != null ? data.getShareNotificationContent(context) : htmlEncode(getMessageBody())) + "</p>";
        } else {
            result = "<p>" + htmlEncode(getMessageBody()) + "</p>";
        }

        return result;
    }

    /**
     * TextUtils.htmlEncode replaces characters such as <, > and & with entities; the null check
     * returns null instead of passing null to it.
     */
    private static String htmlEncode(final String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    // Accessors under the names the news feed session code uses. Each reads the field that holds
    // the column of that meaning (see DBChatMessageDao): DIALOG_TYPE, QB_DIALOG_ID, DIRECTION,
    // QB_SENDER_ID and QB_RECIPIENT_ID.

    /** QuickBlox id of the recipient (QB_RECIPIENT_ID). */
    public void setReceiverQbId(final Integer receiverQbId) {
        this.qbRecipientId = receiverQbId;
    }

    /** TNewsFeedChatSessionType value of the dialog (DIALOG_TYPE). */
    public void setChatType(final int chatType) {
        this.dialogType = chatType;
    }

    /** Sender name shown to the members of a group dialog (SENDER_NAME). */
    public void setGroupSenderName(final String groupSenderName) {
        this.senderName = groupSenderName;
    }

    /** TNewsFeedChatSessionType value of the dialog. */
    public int getSessionType() {
        return dialogType;
    }

    /** QuickBlox dialog id; messages of one dialog share it. */
    public String getClassifier() {
        return qbDialogId;
    }

    /** 0 for a received message, 1 for a sent one. */
    public Integer getDirection() {
        return direction;
    }

    /**
     * Same field as getQbSenderId (QB_SENDER_ID).
     */
    public Integer getSenderId() {
        return qbSenderId;
    }

    /**
     * Same field as getQbRecipientId and setReceiverQbId (QB_RECIPIENT_ID).
     */
    public Integer getReceiverId() {
        return qbRecipientId;
    }
}

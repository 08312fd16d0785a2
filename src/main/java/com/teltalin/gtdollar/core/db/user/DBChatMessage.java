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

/**
 * Chat message entity that can be parcelled. Identity is messageId alone: equals and hashCode
 * ignore every other field.
 */
public class DBChatMessage implements Parcelable {

    /**
     * Fields left unset stay null, and status stays 0. Attachments, flags and the JSON fields are
     * never set by the builder.
     */
    public static class Builder {
        private Long messageId;
        private int status;
        private String sender;
        private String receiver;

        private Integer senderType;
        private String senderName;
        private String senderAvatar;

        private Integer recipientType;
        private Integer recipientId;
        private Integer groupId;
        private String text;

        private String subtitle;
        private String payload;
        private String messageType;
        private Long timestamp;
        private String extra;
        private Integer attachmentState;

        private String title;
        private String detail;
        private Boolean read;

        public Builder() {

        }

        /**
         * Arguments follow the order of the 20-argument constructor; keep both in step.
         */
        public DBChatMessage build() {
            return new DBChatMessage(messageId, status, sender, receiver, senderType, senderName, senderAvatar,
                    recipientType,
                    recipientId, groupId, text, subtitle, payload, messageType, timestamp, extra, attachmentState, title, detail,
                    read);
        }

        /**
         * Copies only sender details, recipient, title, status and extra. Id, text, timestamp and
         * attachments must be set separately.
         */
        public Builder copyFrom(final DBChatMessage message) {
            senderName = message.senderName;
            senderAvatar = message.senderAvatar;
            recipientType = message.recipientType;
            recipientId = message.recipientId;
            sender = message.sender;
            title = message.title;
            status = message.getStatus();
            extra = message.getExtra();

            return this;
        }

        public Builder setAttachmentState(final Integer state) {
            this.attachmentState = state;

            return this;
        }

        public Builder setExtra(final String extra) {
            this.extra = extra;

            return this;
        }

        public Builder setGroupId(final Integer groupId) {
            this.groupId = groupId;

            return this;
        }

        public Builder setMessageType(final String messageType) {
            this.title = messageType;

            return this;
        }

        public Builder setPayload(final String payload) {
            this.messageType = payload;

            return this;
        }

        public Builder setRead(final Boolean read) {
            this.read = read;

            return this;
        }

        public Builder setReceiver(final String receiver) {
            this.receiver = receiver;

            return this;
        }

        public Builder setRecipientId(final Integer recipientId) {
            this.recipientId = recipientId;

            return this;
        }

        public Builder setRecipientType(final Integer recipientType) {
            this.recipientType = recipientType;

            return this;
        }

        public Builder setSender(final String sender) {
            this.sender = sender;

            return this;

        }

        public Builder setSenderAvatar(final String senderAvatar) {
            this.senderAvatar = senderAvatar;

            return this;
        }

        public Builder setSenderName(final String senderName) {
            this.senderName = senderName;

            return this;
        }

        public Builder setSenderType(final Integer senderType) {
            this.senderType = senderType;

            return this;
        }

        public Builder setStatus(final int status) {
            this.status = status;

            return this;
        }

        public Builder setSubtitle(final String text) {
            this.payload = text;

            return this;
        }

        public Builder setText(final String text) {
            this.text = text;

            return this;
        }

        public Builder setTimestamp(final Long timestamp) {
            this.timestamp = timestamp;

            return this;
        }

        // Builder steps under the names the chat screen uses. Each sets the field that holds the
        // column of that meaning (see DBChatMessageDao and the accessors at the end of the class).

        /** GT user id of the sender (GT_SENDER_USER_ID). */
        public Builder senderUserId(final String senderUserId) {
            this.senderName = senderUserId;

            return this;
        }

        /** QuickBlox id of the sender (QB_SENDER_ID). */
        public Builder senderQbId(final int senderQbId) {
            this.recipientType = senderQbId;

            return this;
        }

        /** QuickBlox dialog id (QB_DIALOG_ID). */
        public Builder dialogId(final String dialogId) {
            this.sender = dialogId;

            return this;
        }

        /** Display name of the sender (SENDER_NAME). */
        public Builder senderName(final String senderName) {
            this.title = senderName;

            return this;
        }

        /** TNewsFeedChatSessionType value of the dialog (DIALOG_TYPE). */
        public Builder chatType(final int chatType) {
            this.status = chatType;

            return this;
        }

        /** Profile picture of the sender (GT_SENDER_PROFILE_PICTURE). */
        public Builder senderPhoto(final String senderPhoto) {
            this.extra = senderPhoto;

            return this;
        }

        /** Kind of message: "text", "image", "call", ... (MESSAGE_TYPE). */
        public Builder messageType(final String messageType) {
            this.messageType = messageType;

            return this;
        }

        /** Message body (MESSAGE_BODY). */
        public Builder text(final String text) {
            this.text = text;

            return this;
        }

        /** JSON payload of a typed message (EXTRA). */
        public Builder payload(final String payload) {
            this.payload = payload;

            return this;
        }
    }

    /**
     * Required by Parcelable; unparcelling goes through the private Parcel constructor.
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
     * Not parcelled. A message rebuilt from a Parcel is detached until attachDao is called.
     */
    private transient DaoSession                                          daoSession;
    private transient DBChatMessageDao                                    messageDao;
    private Long                                                          messageId;
    private int                                                           status;
    private String                                                        sender;
    private String                                                        receiver;
    private Integer                                                       senderType;
    private String                                                        senderName;
    private String                                                        senderAvatar;
    private Integer                                                       recipientType;
    private Integer                                                       recipientId;
    private Integer                                                       groupId;
    private String                                                        text;
    private String                                                        subtitle;
    private String                                                        payload;
    private String                                                        messageType;
    private Long                                                          timestamp;
    private String                                                        extra;
    private Integer                                                       attachmentState;
    private List<DBChatAttachment>                                        attachments;
    private String                                                        title;
    private String                                                        detail;
    private Boolean                                                       read;
    private Map<String, String>                                           extraMap;
    private int                                                           flags;
    private String                                                        contentJson;
    private String                                                        extraJson;
    /**
     * Starts empty so parseRecipientIds can append without a null check.
     */
    private List<Integer>                                                 recipientIds     = new ArrayList<>();

    public DBChatMessage() {
    }

    /**
     * Reads must follow writeToParcel's order exactly. Boxed numbers that were null come back as
     * 0, not null. Only read keeps null, because it goes through readValue.
     */
    private DBChatMessage(Parcel in) {
        setMessageId(in.readLong());
        setStatus(in.readInt());
        setSender(in.readString());
        setReceiver(in.readString());
        setSenderType(in.readInt());
        setSenderName(in.readString());
        setSenderAvatar(in.readString());
        setRecipientType(in.readInt());
        setRecipientId(in.readInt());
        setGroupId(in.readInt());
        setText(in.readString());
        setSubtitle(in.readString());
        setPayload(in.readString());
        setMessageType(in.readString());
        setTimestamp(in.readLong());
        setAttachmentState(in.readInt());
        setTitle(in.readString());
        setDetail(in.readString());
        setRead((Boolean) in.readValue(Boolean.class.getClassLoader()));

        // A null list written with writeTypedList reads back as null, so getAttachments can still
        // load it lazily.
        attachments = in.createTypedArrayList(DBChatAttachment.CREATOR);
        extraMap = in.readHashMap(HashMap.class.getClassLoader());
        setFlags(in.readInt());
        // contentJson, extraJson and recipientIds are not in the Parcel and are absent after
        // unparcelling.
        setExtra(in.readString());
    }

    public DBChatMessage(Long messageId, int status, String sender, String receiver, Integer senderType, String senderName, String senderAvatar, Integer recipientType, Integer recipientId, Integer groupId,
            String text, String subtitle, String payload, String messageType, Long timestamp, String extra, Integer attachmentState, String title, String detail, Boolean read) {
        this.messageId = messageId;
        this.status = status;
        this.sender = sender;
        this.receiver = receiver;
        this.senderType = senderType;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
        this.recipientType = recipientType;
        this.recipientId = recipientId;
        this.groupId = groupId;
        this.text = text;
        this.subtitle = subtitle;
        this.payload = payload;
        this.messageType = messageType;
        this.timestamp = timestamp;
        this.extra = extra;
        this.attachmentState = attachmentState;
        this.title = title;
        this.detail = detail;
        this.read = read;
    }

    /**
     * Only the id is set; all other fields keep their defaults.
     */
    public DBChatMessage(final Long messageId) {
        this.messageId = messageId;
    }

    /**
     * Produces a detached copy: no DAO session and no extraMap. The lists are new, but the
     * attachment objects inside are shared. If attachments were never loaded, the copy gets an
     * empty list, so it will never load them from the database.
     */
    public DBChatMessage copy() {
        final DBChatMessage message = new DBChatMessage(getMessageId());
        message.setStatus(status);
        message.setSender(sender);
        message.setReceiver(receiver);
        message.setSenderType(senderType);
        message.setSenderName(senderName);
        message.setSenderAvatar(senderAvatar);
        message.setRecipientType(recipientType);
        message.setRecipientId(recipientId);
        message.setGroupId(groupId);
        message.setText(text);
        message.setSubtitle(subtitle);
        message.setPayload(payload);
        message.setMessageType(messageType);
        message.setTimestamp(timestamp);
        message.setAttachmentState(attachmentState);
        message.setTitle(title);
        message.setDetail(detail);
        message.setRead(read);
        message.setFlags(flags);
        message.setExtra(extra);
        message.setContentJson(contentJson);
        message.setExtraJson(extraJson);

        message.recipientIds = new ArrayList<>();
        if (recipientIds != null) {
            message.recipientIds.addAll(recipientIds);
        }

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

    public void setStatus(final int status) {
        this.status = status;
    }

    /**
     * Passing null detaches the message. A later getAttachments call then throws unless
     * attachments are already loaded.
     */
    public void attachDao(final DaoSession daoSession) {
        this.daoSession = daoSession;
        messageDao = daoSession != null ? daoSession.getDBChatMessageDao() : null;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public void setSenderType(Integer senderType) {
        this.senderType = senderType;
    }

    public void setMessageId(final Long messageId) {
        this.messageId = messageId;
    }

    public void setSender(final String sender) {
        this.sender = sender;
    }

    public int getStatus() {
        return status;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setRecipientType(final Integer recipientType) {
        this.recipientType = recipientType;
    }

    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReceiver(final String receiver) {
        this.receiver = receiver;
    }

    public String getSender() {
        return sender;
    }

    public void setRecipientId(final Integer recipientId) {
        this.recipientId = recipientId;
    }

    public void setSenderName(final String senderName) {
        this.senderName = senderName;
    }

    /**
     * Delegates to copy() instead of Object.clone, so no CloneNotSupportedException is actually
     * thrown.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public String getReceiver() {
        return receiver;
    }

    public void setGroupId(final Integer groupId) {
        this.groupId = groupId;
    }

    public void setSenderAvatar(final String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getSenderType() {
        return senderType;
    }

    public void setAttachmentState(final Integer state) {
        this.attachmentState = state;
    }

    public void setText(final String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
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
        // Two messages that both have a null id compare equal.
        if (messageId == null) {
            return other.messageId == null;
        } else {
            return messageId.equals(other.messageId);
        }
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSubtitle(final String text) {
        this.subtitle = text;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setPayload(final String payload) {
        this.payload = payload;
    }

    public Integer getRecipientType() {
        return recipientType;
    }

    public void setMessageType(final String title) {
        this.messageType = title;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        int result = messageId != null ? messageId.hashCode() : 0;
        return result;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setExtra(final String extra) {
        this.extra = extra;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setTitle(final String subtitle) {
        this.title = subtitle;
    }

    public String getText() {
        return text;
    }

    public void setDetail(final String detail) {
        this.detail = detail;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * A null argument falls back to the title, so the result is "<p>" + text + " " + formatted
     * timestamp + "</p>". For example, "Paid" gives "<p>Paid " followed by the date and "</p>".
     */
    public String formatHtml(final String subtitle) {
        final String title   = "<p>" + (subtitle == null ? getTitle() : subtitle);
        final String dateStr = TimeFormatterUtil.formatDateTime(getTimestamp());

        return title + " " + dateStr + "</p>";
    }

    public String getPayload() {
        return payload;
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

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Appends to the current list and never clears it. A null argument changes nothing. For "3,
     * 5,x", 3 and 5 are added and "x" is skipped after its stack trace is printed. An empty string
     * yields one empty token, which fails to parse and adds nothing.
     */
    public void parseRecipientIds(String args) {
        if (args != null) {
            final String[] tokens = args.split(",");

            // Each token is trimmed, so spaces around commas are accepted.
            for (final String val : tokens) {
                try {
                    recipientIds.add(Integer.valueOf(val.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getExtra() {
        return extra;
    }

    public Integer getAttachmentState() {
        return attachmentState;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public Boolean getRead() {
        return read;
    }

    /**
     * Loaded lazily on first access and cached until resetAttachments. The query runs outside the
     * lock, so two threads may both query, but only the first result is kept.
     */
    public List<DBChatAttachment> getAttachments() {
        if (attachments == null) {
            // With no session and nothing cached, there is no way to load attachments, so this
            // throws DaoException.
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
     * Clears the cache so the next getAttachments call queries again.
     */
    public synchronized void resetAttachments() {
        attachments = null;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout read by the Parcel constructor. Null boxed
        // numbers are written as 0 because writeInt and writeLong need primitives.
        dest.writeLong(getMessageId() == null ? 0 : getMessageId());
        dest.writeInt(getStatus());
        dest.writeString(getSender());
        dest.writeString(getReceiver());
        dest.writeInt(getSenderType() == null ? 0 : getSenderType());
        dest.writeString(getSenderName());
        dest.writeString(getSenderAvatar());
        dest.writeInt(getRecipientType() == null ? 0 : getRecipientType());
        dest.writeInt(getRecipientId() == null ? 0 : getRecipientId());
        dest.writeInt(getGroupId() == null ? 0 : getGroupId());
        dest.writeString(getText());
        dest.writeString(getSubtitle());
        dest.writeString(getPayload());
        dest.writeString(getMessageType());
        dest.writeLong(getTimestamp() == null ? 0 : getTimestamp());
        dest.writeInt(getAttachmentState() == null ? 0 : getAttachmentState());
        dest.writeString(getTitle());
        dest.writeString(getDetail());
        dest.writeValue(getRead());

        // Writes the field directly instead of calling getAttachments, so parcelling never
        // triggers a database load and never throws when detached.
        dest.writeTypedList(attachments);
        dest.writeMap(extraMap);
        // The field is read through getFlags() because the parameter named flags hides it.
        dest.writeInt(getFlags());
        dest.writeString(getExtra());
    }

    /**
     * Maps each known message type to a localized label. "text", unknown types and a null type use
     * the message text, which may itself be null.
     */
    public String getNotificationText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        if ("text".equals(getMessageType())) {
            result = getText();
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
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getPayload());

            result = data != null ? data.getShareNotification(context) : getText();
        } else if ("system_text".equals(getMessageType())) {
            final GTSystemInfo info = GsonUtil.fromJson(GTSystemInfo.class, getPayload());

            if (info != null) {
                result = info.toString();
            } else {
                result = getText();
            }
        } else {
            result = getText();
        }

        return result;
    }

    /**
     * Uses the same mapping as getNotificationText, except that "share" uses the share title
     * instead of the full notification text.
     */
    public String getPreviewText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        if ("text".equals(getMessageType())) {
            result = getText();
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
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getPayload());

            result = data != null ? data.getShareNotificationTitle(context) : getText();
        } else if ("system_text".equals(getMessageType())) {
            final GTSystemInfo info = GsonUtil.fromJson(GTSystemInfo.class, getPayload());

            if (info != null) {
                result = info.toString();
            } else {
                result = getText();
            }
        } else {
            result = getText();
        }

        return result;
    }

    /**
     * Wraps the result in a paragraph. User text is HTML-encoded before insertion; localized
     * labels and parsed payload text are inserted as they are.
     */
    public String getHtmlText() {
        final Context context = ApplicationBase.getInstance().getApplicationContext();
        String        result  = "";

        if ("text".equals(getMessageType())) {
            result = "<p>" + htmlEncode(getText()) + "</P>";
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
            // Uses the transaction description when the payload parses, and the generic label
            // otherwise.
            final GTTransactionChat data = GsonUtil.fromJson(GTTransactionChat.class, getPayload());

            if (data != null) {
                result = "<p>" + data.formatDescription("credit") + "</p>";
            } else {
                result = "<p>" + context.getString(R.string.chat_notification_credit) + "</p>";
            }
        } else if ("cash".equals(getMessageType())) {
            final GTTransactionChat data = GsonUtil.fromJson(GTTransactionChat.class, getPayload());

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
            final GTShareChat data = GsonUtil.fromJson(GTShareChat.class, getPayload());

            result = "<p>" + (data != null ? data.getShareNotificationContent(context) : htmlEncode(getText())) + "</p>";
        } else {
            result = "<p>" + htmlEncode(getText()) + "</p>";
        }

        return result;
    }

    /**
     * Passes null through unchanged instead of encoding it.
     */
    private static String htmlEncode(final String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    // Accessors under the names the news feed session code uses. Each reads the field that holds
    // the column of that meaning (see DBChatMessageDao): DIALOG_TYPE, QB_DIALOG_ID, DIRECTION,
    // QB_SENDER_ID, QB_RECIPIENT_ID and GT_RECIPIENT_USER_ID.

    /** QuickBlox id of the recipient (QB_RECIPIENT_ID). */
    public void setReceiverQbId(final Integer receiverQbId) {
        this.recipientId = receiverQbId;
    }

    /** TNewsFeedChatSessionType value of the dialog (DIALOG_TYPE). */
    public void setChatType(final int chatType) {
        this.status = chatType;
    }

    /** Sender name shown to the members of a group dialog (SENDER_NAME). */
    public void setGroupSenderName(final String groupSenderName) {
        this.title = groupSenderName;
    }

    /** TNewsFeedChatSessionType value of the dialog. */
    public int getSessionType() {
        return status;
    }

    /** QuickBlox dialog id; messages of one dialog share it. */
    public String getClassifier() {
        return sender;
    }

    /** 0 for a received message, 1 for a sent one. */
    public Integer getDirection() {
        return senderType;
    }

    public Integer getSenderId() {
        return recipientType;
    }

    public Integer getReceiverId() {
        return recipientId;
    }

    public String getReceiverName() {
        return senderAvatar;
    }
}

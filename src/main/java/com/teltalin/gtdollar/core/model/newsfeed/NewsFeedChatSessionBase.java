/*
 * Holds the state shared by private and group chat sessions in the news feed: ids, the chat dialog
 * id, the pin flag, a last-message summary, the unread count, timestamps, a photo and custom data.
 * fromDialog turns a QuickBlox dialog into a private or group session and then fills it through
 * updateFromDialog, which subclasses override to sync their member data before calling up.
 * Parcelling appends these fields after the feed type written by NewsFeedBase, and the Parcel
 * constructor reads them back in the same order. Equality and the hash code rest on objectId,
 * which must be set before an item is compared or put in a hash-based collection.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

import android.os.Parcel;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.chat.QBDialogLastMessageBody;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.util.HanyuToPinyin;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NewsFeedChatSessionBase extends NewsFeedBase {
    /**
     * Parcelling writes a null dbId as 0, so it comes back as 0 rather than null.
     */
    private Long dbId;
    private String objectId;
    private TNewsFeedChatSessionType chatSessionType;
    private String dialogId = "";
    private boolean pinned = false;

    private QBDialogLastMessageBody lastMessage;
    private Integer lastMessageUserId;
    private Integer unreadMessageCount;
    private Long lastMessageDateSent;
    private Date createdAt;
    private Date updatedAt;
    private String photo;
    private Map<String, String> data;

    NewsFeedChatSessionBase(TNewsFeedChatSessionType feedType) {
        super(feedType.getFeedType());
    }

    /**
     * Returns null in three cases: a private dialog with no signed-in current user, a private
     * dialog where no occupant differs from the current user, or a dialog that is neither private
     * nor group.
     */
    public static NewsFeedChatSessionBase fromDialog(QBDialog dialog) {
        NewsFeedChatSessionBase item = null;
        if (dialog.getType() == QBDialogType.PRIVATE) {
            GTUser me = GTAccountManager.getInstance().getCurrentUser();
            if (me != null) {
                Integer them = null;
                // The first occupant whose id differs from the current user's QuickBlox id is
                // taken as the other party; later occupants are ignored.
                for (Integer member : dialog.getOccupants()) {
                    if (member != me.getQbId()) {
                        them = member;
                        break;
                    }
                }
                if (them == null) {
                    return null;
                }
                item = NewsFeedChatSessionPrivate.createPrivate(dialog.getDialogId(), null, null, them);
            }
        } else if (dialog.getType() == QBDialogType.GROUP) {
            List<Integer> occupantIds = new ArrayList<Integer>();
            List<String> gtUserIds = new ArrayList<String>();
            List<String> gtBusinessIds = new ArrayList<String>();
            GTUser me = GTAccountManager.getInstance().getCurrentUser();
            // Without a current user the occupant lists stay empty and the group starts with no
            // members.
            if (me != null) {
                for (Integer occupant : dialog.getOccupants()) {
                    if (occupant != me.getQbId()) {
                        occupantIds.add(occupant);
                        // The dialog does not give GT user or business ids, so each occupant gets
                        // a null placeholder, keeping the three lists the same length as
                        // createFromOccupants requires.
                        gtUserIds.add(null);
                        gtBusinessIds.add(null);
                    }
                }
            }
            item = NewsFeedChatSessionGroup.createFromOccupants(occupantIds, gtUserIds, gtBusinessIds);
        }
        if (item != null) {
            item = item.updateFromDialog(dialog);
        }
        return item;
    }

    /**
     * CREATOR has already consumed the feed type int before this runs; the reads below must follow
     * the exact order of writeToParcel.
     */
    NewsFeedChatSessionBase(TNewsFeedChatSessionType feedType, Parcel in) {
        super(feedType.getFeedType());
        dbId = in.readLong();
        objectId = in.readString();
        chatSessionType = TNewsFeedChatSessionType.fromValue(in.readInt());
        dialogId = in.readString();
        pinned = (in.readInt() == 1);
        lastMessage = in.readParcelable(QBDialogLastMessageBody.class.getClassLoader());
        lastMessageUserId = (Integer) in.readValue(Integer.class.getClassLoader());
        lastMessageDateSent = (Long) in.readValue(Long.class.getClassLoader());
        unreadMessageCount = (Integer) in.readValue(Integer.class.getClassLoader());
        createdAt = (Date) in.readSerializable();
        updatedAt = (Date) in.readSerializable();
        photo = in.readString();
        data = in.readHashMap(HashMap.class.getClassLoader());
    }

    /**
     * Prefers the last message time, then the creation time, else 0. For example, with no last
     * message and createdAt at 1000 ms the result is 1000; once a message with date sent 5000
     * arrives it becomes 5000.
     */
    @Override
    public long getSortTime() {
        if (getLastMessageDateSent() > 0) {
            return getLastMessageDateSent();
        } else if (createdAt != null) {
            return createdAt.getTime();
        }

        return 0;
    }

    /**
     * Builds a contact from a member entry, with later sources overriding earlier ones. The owner
     * id starts as the entry's GT user id, is replaced by the business owner id when the business
     * is known, and then by the user id when the user is known.
     */
    ContactBusiness toContactBusiness(DBChatDialogData dialogData) {
        ContactBusiness contact = new ContactBusiness();
        contact.setBusinessId(dialogData.getGtBusinessId());
        contact.setBusinessOwnerId(dialogData.getGtUserId());
        Business business = BusinessManager.getInstance().getBusiness(dialogData.getGtBusinessId());
        if (business != null) {
            contact.setBusinessOwnerId(business.getOwnerId());
            contact.setBusinessName(business.getName());
            contact.setBizProfilePhoto(business.getProfilePhoto());
        }
        // The user lookup uses the value stored through setQbId as the user id.
        GTUser user = GTUserManager.getInstance().getUserById(dialogData.getQbId(), false);
        if (user != null) {
            contact.setBusinessOwnerId(user.getUserId());
            contact.setUserProfilePhoto(user.getProfilePhoto());
            contact.setEmail(user.getEmail());

            contact.setUserFullname(user.getDisplayName());
            contact.setQbId(user.getQbId());
            // The section name is computed from the contact's display name once the name fields
            // above are filled.
            contact.setSectionName(HanyuToPinyin.toPinyin(contact.getDisplayName()));
        }
        return contact;
    }

    /**
     * Shallow copy: the last message body, the data map and the Date objects are shared with the
     * source, so mutating them affects both items.
     */
    NewsFeedChatSessionBase copyChatSessionInto(NewsFeedChatSessionBase into) {
        into = (NewsFeedChatSessionBase) super.copyInto(into);
        into.dbId = dbId;
        into.objectId = objectId;
        into.chatSessionType = chatSessionType;
        into.dialogId = dialogId;
        into.pinned = pinned;
        into.lastMessage = lastMessage;
        into.lastMessageUserId = lastMessageUserId;
        into.lastMessageDateSent = lastMessageDateSent;
        into.unreadMessageCount = unreadMessageCount;
        into.createdAt = createdAt;
        into.updatedAt = updatedAt;
        into.photo = photo;
        into.data = data;
        return into;
    }

    /**
     * The message body is preferred, and its preview text is used only when the body is empty. A
     * null message clears the last message and sets the sender to 0 but keeps the date sent, so
     * the sort time does not move.
     */
    public void updateFromMessage(DBChatMessage message) {
        if (message != null) {
            String lastStr;
            if (!TextUtils.isEmpty(message.getMessageBody())) {
                lastStr = message.getMessageBody();
            } else {
                lastStr = message.getPreviewText();
            }
            lastMessage = new QBDialogLastMessageBody(lastStr);
            lastMessageUserId = message.getQbSenderId();
            lastMessageDateSent = message.getDateSent();
        } else {
            lastMessage = null;
            lastMessageUserId = 0;
        }
    }

    public abstract boolean matchesUser(GTUser user);

    public abstract boolean matchesBusiness(Business business);

    public abstract boolean matchesContact(ContactBusiness contact);

    public NewsFeedChatSessionBase updateFromDialog(QBDialog dialog) {
        setDialogId(dialog.getDialogId());
        setLastMessage(new QBDialogLastMessageBody(dialog.getLastMessage()));
        // Null sender and unread values from the dialog are stored as 0.
        setLastMessageUserId(dialog.getLastMessageUserId() != null ? dialog.getLastMessageUserId() : 0);
        // The dialog's date sent is multiplied by 1000 before it is stored, so 12 becomes 12000; a
        // value of 0 or less leaves the previous date in place.
        if (dialog.getLastMessageDateSent() > 0) {
            setLastMessageDateSent(dialog.getLastMessageDateSent() * 1000);
        }
        setUnreadMessageCount(dialog.getUnreadMessageCount() != null ? dialog.getUnreadMessageCount() : 0);
        // The remaining fields are overwritten even when the dialog's values are null.
        setCreatedAt(dialog.getCreatedAt());
        setUpdatedAt(dialog.getUpdatedAt());
        setPhoto(dialog.getPhoto());
        setData(dialog.getData());
        return this;
    }

    public Long getDbId() {
        return dbId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two sessions are equal when their object ids are equal, whatever their concrete type;
        // both items need a non-null objectId.
        if (!(obj instanceof NewsFeedChatSessionBase)) {
            return false;
        }
        return ((NewsFeedChatSessionBase) obj).getObjectId().equals(getObjectId());
    }

    public TNewsFeedChatSessionType getChatSessionType() {
        return chatSessionType;
    }

    public String getDialogId() {
        return dialogId;
    }

    /**
     * Adds 9000 to the objectId hash. The int sum wraps on overflow, and a negative hash gives a
     * result below 9000.
     */
    public int getNotificationId() {
        final int offset = 9000;
        return offset + hashCode();
    }

    @Override
    public int hashCode() {
        return objectId.hashCode();
    }

    public boolean isPinned() {
        return pinned;
    }

    public QBDialogLastMessageBody getLastMessage() {
        return lastMessage;
    }

    /**
     * This getter and the two below report a missing value as 0.
     */
    public int getLastMessageUserId() {
        return lastMessageUserId == null ? 0 : lastMessageUserId;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent == null ? 0 : lastMessageDateSent;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount == null ? 0 : unreadMessageCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getPhoto() {
        return photo;
    }

    public Map<String, String> getData() {
        return data;
    }

    public abstract String getTitle();

    public abstract ArrayList<ContactBusiness> getContacts();

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setChatSessionType(TNewsFeedChatSessionType chatSessionType) {
        this.chatSessionType = chatSessionType;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setLastMessage(QBDialogLastMessageBody lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setLastMessageDateSent(Long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public int getUnreadCount() {
        return getUnreadMessageCount();
    }

    /**
     * Order must match the Parcel constructor. Nullable numbers go through writeValue so null
     * survives, except dbId, which is written as 0 when null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(dbId == null ? 0L : dbId);
        dest.writeString(objectId);
        dest.writeInt(chatSessionType.getValue());
        dest.writeString(dialogId);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeParcelable(lastMessage, flags);
        dest.writeValue(lastMessageUserId);
        dest.writeValue(lastMessageDateSent);
        dest.writeValue(unreadMessageCount);
        dest.writeSerializable(createdAt);
        dest.writeSerializable(updatedAt);
        dest.writeString(photo);
        dest.writeMap(data);
    }

    /**
     * Key of the session in the session maps: the server object id of its dialog.
     */
    public String getSessionId() {
        return getObjectId();
    }

    /**
     * True while the session's chat page is open; its incoming messages then count as read.
     */
    private transient boolean current = false;

    /**
     * The flag is transient and not parcelled, so it is false on any item read from a parcel or
     * built by a copy.
     */
    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    /**
     * Stores the count boxed; getUnreadCount and getUnreadMessageCount read it back.
     */
    public void setUnreadCount(int unreadCount) {
        setUnreadMessageCount(unreadCount);
    }
}

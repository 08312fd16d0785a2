/*
 * Models a one-to-one chat session whose single member entry describes the other party; the name,
 * business id and user id accessors all read and write that entry. createPrivate builds a new
 * pending session, and fromDialogData wraps an existing entry. The base fromDialog uses
 * createPrivate and then updateFromDialog, which fills the entry's QuickBlox id and dialog id
 * before the shared fields. Title, contacts and photo are resolved on demand from the business,
 * contact and user managers, and parcelling appends the entry after the base fields.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.util.GTMongoDBObjectId;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.model.QBDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * One-to-one chat session. Its DBChatDialogData holds the other user: the QuickBlox user id
 * through setQbId, the GT user id through setGtUserId and the business id through setGtBusinessId.
 */
@SuppressLint("ParcelCreator")
public class NewsFeedChatSessionPrivate extends NewsFeedChatSessionBase {
    /**
     * Set only by createPrivate and cleared by any updateFromMessage call, including one with
     * null. It is neither parcelled nor copied, so items built those ways are not pending.
     */
    private boolean pending = false;
    /**
     * Must be set before setDialogId, setName, setBusinessId, setUserId or setDbId is called. The
     * base Parcel constructor writes dialogId straight to its field, so it does not need the
     * entry.
     */
    private DBChatDialogData dialogData;

    private NewsFeedChatSessionPrivate() {
        super(TNewsFeedChatSessionType.EChatSessionPrivate);
    }

    /**
     * otherUserName is stored in the entry's GT user id slot and read back by getUserName;
     * otherUserId goes to the QuickBlox id slot.
     */
    public static NewsFeedChatSessionPrivate createPrivate(String dialogId, String otherUserName, String businessId, Integer otherUserId) {
        NewsFeedChatSessionPrivate item = new NewsFeedChatSessionPrivate();
        item.setObjectId(GTMongoDBObjectId.create().toString());
        item.setChatSessionType(TNewsFeedChatSessionType.EChatSessionPrivate);
        item.setCreatedAt(new Date(System.currentTimeMillis()));
        item.dialogData = new DBChatDialogData();
        item.dialogData.setDialogType(item.getChatSessionType().getValue());
        item.setBusinessId(businessId);
        item.setUserId(otherUserId);
        item.setDialogId(dialogId);
        item.setName(otherUserName);
        item.pending = true;
        return item;

    }

    public static NewsFeedChatSessionPrivate fromDialogData(DBChatDialogData dialogData) {
        NewsFeedChatSessionPrivate item = new NewsFeedChatSessionPrivate();
        // A null entry is replaced by an empty one so the accessors do not fail; the item gets no
        // object id or creation date.
        item.dialogData = dialogData == null ? new DBChatDialogData() : dialogData;
        return item;
    }

    NewsFeedChatSessionPrivate(Parcel in) {
        super(TNewsFeedChatSessionType.EChatSessionPrivate, in);
        dialogData = in.readParcelable(DBChatDialogData.class.getClassLoader());
    }

    public boolean isPending() {
        return pending;
    }

    @Override
    public void updateFromMessage(DBChatMessage message) {
        super.updateFromMessage(message);
        pending = false;
    }

    /**
     * dbId must be non-null; it is stamped on the entry as its chat session db id.
     */
    @Override
    public void setDbId(Long dbId) {
        super.setDbId(dbId);
        dialogData.setChatSessionDBId(dbId.longValue());
    }

    /**
     * True when the entry matches the user's GT user id, business id or QuickBlox id.
     */
    @Override
    public boolean matchesUser(GTUser user) {
        return (Utils.objectsEqual(dialogData.getGtUserId(), user.getUserId()) ||
                Utils.objectsEqual(dialogData.getGtBusinessId(), user.getBusinessId()) ||
                Utils.objectsEqual(dialogData.getQbId(), Integer.valueOf(user.getQbId())));
    }

    @Override
    public boolean matchesBusiness(Business business) {
        return (Utils.objectsEqual(dialogData.getGtUserId(), business.getOwnerId()) ||
                Utils.objectsEqual(dialogData.getGtBusinessId(), business.getMid()) ||
                Utils.objectsEqual(dialogData.getQbId(), business.getQbId()));

    }

    @Override
    public boolean matchesContact(ContactBusiness contact) {
        return (Utils.objectsEqual(dialogData.getGtUserId(), contact.getBusinessOwnerId()) ||
                Utils.objectsEqual(dialogData.getGtBusinessId(), contact.getBusinessId()) ||
                Utils.objectsEqual(dialogData.getQbId(), Integer.valueOf(contact.getQbId())));

    }

    /**
     * Each occupant other than the current user overwrites the entry's QuickBlox id, so with
     * several the last one wins; the current user must be signed in.
     */
    @Override
    public NewsFeedChatSessionBase updateFromDialog(QBDialog dialog) {
        GTUser me = GTAccountManager.getInstance().getCurrentUser();
        for (Integer occupant : dialog.getOccupants()) {
            if (occupant.intValue() != me.getQbId()) {
                dialogData.setQbId(occupant);
                dialogData.setDialogId(dialog.getDialogId());
            }
        }
        return super.updateFromDialog(dialog);
    }

    @Override
    public void setDialogId(String dialogId) {
        super.setDialogId(dialogId);
        dialogData.setDialogId(dialogId);
    }

    public void setUserId(Integer userId) {
        dialogData.setQbId(userId);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void setName(String name) {
        dialogData.setGtUserId(name);
    }

    public void setBusinessId(String businessId) {
        dialogData.setGtBusinessId(businessId);
    }

    /**
     * Picks the first non-empty of the business name, the stored contact's full name and the
     * user's display name, and returns null when none is found. A missing QuickBlox id is looked
     * up as 0.
     */
    @Override
    public String getTitle() {
        String title = null;
        Business business = TextUtils.isEmpty(getBusinessId()) ? null : BusinessManager.getInstance().getBusiness(getBusinessId());
        if (business != null && business.getName() != null) {
            title = business.getName();
        }

        Integer qbId = getUserId();
        if (qbId == null) {
            qbId = 0;
        }
        ContactBusiness contact = ContactBusinessManager.getInstance().getContactByQbId(qbId);
        if (contact != null && TextUtils.isEmpty(title)) {
            if (contact.getUserFullname() != null) {
                title = contact.getUserFullname();
            }
        }
        GTUser otherUser = GTUserManager.getInstance().getUserById(qbId.intValue(), false);
        if (otherUser != null && TextUtils.isEmpty(title)) {
            title = otherUser.getDisplayName();
        }
        return title;
    }

    /**
     * Always returns exactly one contact: the stored one for the other party's QuickBlox id, or
     * else one built from the entry.
     */
    @Override
    public ArrayList<ContactBusiness> getContacts() {
        ArrayList<ContactBusiness> contacts = new ArrayList<ContactBusiness>();
        ContactBusiness c = ContactBusinessManager.getInstance().getContactByQbId(getUserId());
        if (c == null) {
            c = toContactBusiness(dialogData);
        }
        contacts.add(c);
        return contacts;
    }

    /**
     * Prefers the business photo, then the other user's photo, else an empty string.
     */
    public String getProfilePhoto() {
        String profilePhoto = "";
        Business business = BusinessManager.getInstance().getBusiness(getBusinessId());
        if (business != null && !TextUtils.isEmpty(business.getProfilePhoto())) {
            profilePhoto = business.getProfilePhoto();
        } else {
            GTUser otherUser = GTUserManager.getInstance().getUserById(getUserIdOrZero(), false);
            if (otherUser != null && !TextUtils.isEmpty(otherUser.getProfilePhoto())) {
                profilePhoto = otherUser.getProfilePhoto();
            }
        }
        return profilePhoto;
    }

    public String getUserName() {
        return dialogData.getGtUserId();
    }

    public DBChatDialogData getDialogData() {
        return dialogData;
    }

    public String getBusinessId() {
        return dialogData.getGtBusinessId();
    }

    public Integer getUserId() {
        return dialogData.getQbId();
    }
    public int getUserIdOrZero() {
        return getUserId() == null ? 0 : getUserId();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(dialogData, flags);
    }

    /**
     * The copy shares the same entry object, so setName, setBusinessId, setUserId, setDialogId or
     * setDbId on either item changes both.
     */
    public NewsFeedChatSessionPrivate copy() throws CloneNotSupportedException {
        NewsFeedChatSessionPrivate into = new NewsFeedChatSessionPrivate();
        into.dialogData = dialogData;
        return (NewsFeedChatSessionPrivate) copyChatSessionInto(into);
    }
}

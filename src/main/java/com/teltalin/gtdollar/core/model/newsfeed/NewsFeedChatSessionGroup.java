/*
 * Models a group chat whose member entries are kept in step with a QuickBlox dialog. Sessions are
 * built from existing entries, from parallel occupant lists, or through fromDialog.
 * updateFromDialog then drops members no longer in the dialog and adds new ones, and its super
 * call pushes the dialog id onto every entry through the setDialogId override. setDbId stamps the
 * session database id on the entries the same way, and the entries feed the matching, contact and
 * occupant queries. Parcelling writes the room, user id, name and entry list after the base
 * fields.
 */
package com.teltalin.gtdollar.core.model.newsfeed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.GTMongoDBObjectId;
import com.teltalin.util.util.Utils;
import com.quickblox.chat.model.QBDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Group chat session whose members are held as DBChatDialogData entries. There is one entry per
 * occupant other than the current user, keyed by the value stored through setQbId.
 */
@SuppressLint("ParcelCreator")
public class NewsFeedChatSessionGroup extends NewsFeedChatSessionBase {
    private String roomJid;
    private int userId;
    private String name;

    private List<DBChatDialogData> dialogDataList = new ArrayList<DBChatDialogData>();

    /**
     * Every new group starts with the localized default group name; updateFromDialog replaces it
     * with the dialog's name, and copy replaces it with the source's name.
     */
    private NewsFeedChatSessionGroup() {
        super(TNewsFeedChatSessionType.EChatSessionGroup);
        setName(ApplicationBase.getInstance().getString(R.string.chat_group_chat_group));   // default no name
    }

    /**
     * The entries are copied into the item's own list; no object id, creation date or dialog id is
     * set here.
     */
    public static NewsFeedChatSessionGroup createFromDialogData(List<DBChatDialogData> dialogDataList) {
        NewsFeedChatSessionGroup item = new NewsFeedChatSessionGroup();
        if (dialogDataList != null) {
            item.dialogDataList.addAll(dialogDataList);
        }
        return item;
    }

    /**
     * gtUserIds and gtBusinessIds are read at the same index as occupants, so each must be at least
     * as long. A null occupant fails when it is unboxed.
     */
    public static NewsFeedChatSessionGroup createFromOccupants(List<Integer> occupants, List<String> gtUserIds, List<String> gtBusinessIds) {
        NewsFeedChatSessionGroup item = new NewsFeedChatSessionGroup();
        // Each group built here gets a freshly generated object id, which drives equality and
        // hashing.
        item.setObjectId(GTMongoDBObjectId.create().toString());
        item.setChatSessionType(TNewsFeedChatSessionType.EChatSessionGroup);
        item.setCreatedAt(new Date(System.currentTimeMillis()));
        for (int i = 0; i < occupants.size(); i++) {
            String gtUserId = gtUserIds.get(i);
            String gtBusinessId = gtBusinessIds.get(i);
            int qbId = occupants.get(i);
            DBChatDialogData dialogData = new DBChatDialogData();
            dialogData.setDialogType(item.getChatSessionType().getValue());
            dialogData.setGtUserId(gtUserId);
            dialogData.setGtBusinessId(gtBusinessId);
            dialogData.setQbId(Integer.valueOf(qbId));
            // The entries carry no dialog id until setDialogId or updateFromDialog sets one.
            item.dialogDataList.add(dialogData);
        }
        return item;
    }

    /**
     * The first argument is stored through setQbId, the second through setGtUserId and the
     * third through setGtBusinessId. The entry's dialog id is the current dialog id.
     */
    public DBChatDialogData addDialogData(Integer qbId, String gtUserId,
                                          String gtBusinessId) {
        DBChatDialogData dialogData = new DBChatDialogData();
        dialogData.setDialogType(getChatSessionType().getValue());
        dialogData.setGtUserId(gtUserId);
        dialogData.setGtBusinessId(gtBusinessId);
        dialogData.setQbId(qbId);
        dialogData.setDialogId(getDialogId());
        dialogDataList.add(dialogData);
        return dialogData;
    }

    /**
     * Reads the group fields in the order writeToParcel writes them, after the base fields.
     */
    protected NewsFeedChatSessionGroup(Parcel in) {
        super(TNewsFeedChatSessionType.EChatSessionGroup, in);
        roomJid = in.readString();
        userId = in.readInt();
        name = in.readString();
        dialogDataList = in.createTypedArrayList(DBChatDialogData.CREATOR);
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the id and stamps it on each current entry; entries added later are not stamped.
     */
    @Override
    public void setDbId(Long dbId) {
        super.setDbId(dbId);
        for (DBChatDialogData dialogData : dialogDataList) {
            // dbId must be non-null here. It is stamped on every entry as that entry's
            // chat session db id.
            dialogData.setChatSessionDBId(dbId.longValue());
        }
    }

    /**
     * True when any entry matches the user's GT user id, business id or QuickBlox id; an empty
     * list never matches.
     */
    @Override
    public boolean matchesUser(GTUser user) {
        for (DBChatDialogData dialogData : dialogDataList) {
            if (Utils.objectsEqual(dialogData.getGtUserId(), user.getUserId()) ||
                    Utils.objectsEqual(dialogData.getGtBusinessId(), user.getBusinessId()) ||
                    Utils.objectsEqual(dialogData.getQbId(), Integer.valueOf(user.getQbId()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule, checked against the business owner id, the business id and the business's
     * QuickBlox id.
     */
    @Override
    public boolean matchesBusiness(Business business) {
        for (DBChatDialogData dialogData : dialogDataList) {
            if (Utils.objectsEqual(dialogData.getGtUserId(), business.getOwnerId()) ||
                    Utils.objectsEqual(dialogData.getGtBusinessId(), business.getMid()) ||
                    Utils.objectsEqual(dialogData.getQbId(), business.getQbId())) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same rule, checked against the contact's owner id, business id and QuickBlox id.
     */
    @Override
    public boolean matchesContact(ContactBusiness contact) {
        for (DBChatDialogData dialogData : dialogDataList) {
            if (Utils.objectsEqual(dialogData.getGtUserId(), contact.getBusinessOwnerId()) ||
                    Utils.objectsEqual(dialogData.getGtBusinessId(), contact.getBusinessId()) ||
                    Utils.objectsEqual(dialogData.getQbId(), Integer.valueOf(contact.getQbId()))) {
                return true;
            }

        }
        return false;

    }

    /**
     * The current user must be signed in and the dialog must have a user id, since both are
     * dereferenced here. Example: entries for 5 and 7, with occupants 7, 9 and the current user,
     * keep 7, drop 5 and add 9 with empty GT ids.
     */
    @Override
    public NewsFeedChatSessionBase updateFromDialog(QBDialog dialog) {
        setRoomJid(dialog.getRoomJid());
        setUserId(dialog.getUserId().intValue());
        setName(dialog.getName());
        List<Integer> occupants = new ArrayList<Integer>();
        GTUser me = GTAccountManager.getInstance().getCurrentUser();
        for (Integer occupant : dialog.getOccupants()) {
            if (occupant.intValue() != me.getQbId()) {
                occupants.add(occupant);
            }
        }
        SparseArray<DBChatDialogData> dialogMap = new SparseArray<DBChatDialogData>();
        // Walking backward lets entries be removed without skipping the next one. Every entry,
        // kept or not, is recorded in the map, and with duplicate ids the lowest index wins.
        for (int i = dialogDataList.size() - 1; i >= 0; --i) {
            DBChatDialogData dialogData = dialogDataList.get(i);
            dialogMap.put(dialogData.getQbId(), dialogData);
            if (!occupants.contains(dialogData.getQbId())) {
                dialogDataList.remove(dialogData);
            }
        }

        for (Integer qbId : occupants) {
            DBChatDialogData d = dialogMap.get(qbId.intValue());
            if (d == null) {
                // New members get the current, possibly stale, dialog id here; the super call
                // below then sets the new one on every entry through setDialogId.
                addDialogData(qbId, "", "");
            }
        }
        return super.updateFromDialog(dialog);
    }

    /**
     * Keeps the session and every entry on the same dialog id.
     */
    @Override
    public void setDialogId(String dialogId) {
        super.setDialogId(dialogId);
        for (DBChatDialogData dialogData : dialogDataList) {
            dialogData.setDialogId(dialogId);
        }
    }

    /**
     * Removes one entry per element, matched by equals.
     */
    public void removeDialogData(List<DBChatDialogData> dialogData) {
        for (DBChatDialogData data : dialogData) {
            dialogDataList.remove(data);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    @Override
    public String getTitle() {
        return getName();
    }

    /**
     * Returns one contact per entry, in list order: a stored contact with the same QuickBlox id if
     * there is one, otherwise one built from the entry.
     */
    @Override
    public ArrayList<ContactBusiness> getContacts() {
        ArrayList<ContactBusiness> contacts = new ArrayList<ContactBusiness>();
        for (DBChatDialogData dialogData : dialogDataList) {
            ContactBusiness c = ContactBusinessManager.getInstance().getContactByQbId(dialogData.getQbId());
            if (c == null) {
                c = toContactBusiness(dialogData);
            }
            contacts.add(c);
        }
        return contacts;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public List<DBChatDialogData> getDialogDataList() {
        return dialogDataList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(roomJid);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeTypedList(dialogDataList);
    }

    /**
     * Lists each entry's QuickBlox id in list order, duplicates included.
     */
    public ArrayList<Integer> getOccupantIds() {
        ArrayList<Integer> occupants = new ArrayList<Integer>();
        for (DBChatDialogData dialogData : dialogDataList) {
            occupants.add(dialogData.getQbId());
        }
        return occupants;
    }

    /**
     * Builds a fresh item and copies the group and base fields into it. The object id is copied
     * too, so the copy equals the source.
     */
    public NewsFeedChatSessionGroup copy() throws CloneNotSupportedException {
        NewsFeedChatSessionGroup into = new NewsFeedChatSessionGroup();
        into.roomJid = roomJid;
        into.userId = userId;
        into.name = name;
        // The copy gets its own list, so adding or removing entries on it leaves this item's list
        // as it is; the entries themselves are shared.
        into.dialogDataList = new ArrayList<DBChatDialogData>(dialogDataList);
        return (NewsFeedChatSessionGroup) copyChatSessionInto(into);
    }
}

/*
 * Holds one news feed chat session as a database entity and converts it in both directions.
 * fromNewsFeed and updateFrom copy a NewsFeedChatSessionBase into the fields, turning the session
 * type into an int and the last message and data into JSON text. toNewsFeedSession rebuilds a
 * private or group session object from those fields. Rebuilding needs the session's dialog data
 * rows, which getDialogs loads once through the DaoSession given by attachDaoSession, so
 * attachDaoSession must be called first. The room jid, owner id and name are written only for
 * group sessions.
 */
package com.teltalin.gtdollar.core.db.user;

import com.teltalin.gtdollar.core.model.chat.QBDialogLastMessageBody;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.util.util.GsonUtil;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Database entity for a news feed chat session, private or group.
 */
public class DBChatSession {

    /**
     * The trailing notes on these fields name the news feed value each one holds. updateFrom
     * and toNewsFeedSession define that mapping and must change together.
     */
    private Long id;  //  id
    /**
     * Holds the news feed object id: updateFrom fills it from getObjectId and toNewsFeedSession
     * writes it back with setObjectId.
     */
    private String mid;
    /**
     * Primitive, so an entity made with the empty constructor holds 0 here until updateFrom or
     * setDialogType runs.
     */
    private int dialogType;  // TNewsFeedChatSessionType
    private String dialogId;
    /**
     * jid, ownerQbId and groupName are set by updateFrom only for group sessions; for any other
     * type they keep whatever values the entity already had.
     */
    private String jid;   // roomJid
    private Integer ownerQbId;    // userId
    private String groupName;  // name
    // lastMessage
    private String lastMessageBody;
    private Integer lastMessageUserId;
    private Long lastMessageDateSent;
    private Integer unreadMessageCount;   // unreadMessageCount
    // DateTime
    private Date createdAt;
    private Date updatedAt;
    private String qbDialogPhoto;    // photo
    /**
     * JSON text of the session data, which toNewsFeedSession reads back as a map with
     * GsonUtil.fromJsonToMap.
     */
    private String qbDialogData;    // data
    /**
     * Set only through setLastMessageDBId or the full constructor; toNewsFeedSession does not read
     * it.
     */
    private Long lastMessageDBId;
    /**
     * Both transient fields are filled by attachDaoSession; sessionDao becomes null whenever the
     * session passed in is null.
     */
    private transient DaoSession daoSession;
    private transient DBChatSessionDao sessionDao;
    /**
     * Cache for getDialogs: null until the first successful call, after which this class returns
     * the same list and never reloads it.
     */
    private List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> dialogs;

    public DBChatSession() {
    }

    /**
     * Sets every field except the session, the DAO and the dialog cache, which stay unset until
     * attachDaoSession and getDialogs run.
     */
    public DBChatSession(Long id, String mid, int dialogType //
            , String dialogId, String jid, Integer ownerQbId, String groupName //
            , String lastMessageBody, Integer lastMessageUserId, Long lastMessageDateSent, Integer unreadMessageCount //
            , Date createdAt, Date updatedAt, String qbDialogPhoto, String qbDialogData //
            , Long lastMessageDBId) {
        this.id = id;
        this.mid = mid;
        this.dialogType = dialogType;
        this.dialogId = dialogId;
        this.jid = jid;
        this.ownerQbId = ownerQbId;
        this.groupName = groupName;
        this.lastMessageBody = lastMessageBody;
        this.lastMessageUserId = lastMessageUserId;
        this.lastMessageDateSent = lastMessageDateSent;
        this.unreadMessageCount = unreadMessageCount;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.qbDialogPhoto = qbDialogPhoto;
        this.qbDialogData = qbDialogData;
        this.lastMessageDBId = lastMessageDBId;
    }

    /**
     * Creates an empty entity and fills it through updateFrom, so the returned entity's id is the
     * session's getDbId.
     */
    public static DBChatSession fromNewsFeed(NewsFeedChatSessionBase sessionBase) {
        DBChatSession dbChatSession = new DBChatSession();
        return dbChatSession.updateFrom(sessionBase);
    }

    public Long getId() {
        return id;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Must run before getDialogs or toNewsFeedSession. Passing null detaches the entity, and after
     * that getDialogs throws DaoException unless the list is already cached.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        sessionDao = daoSession != null ? daoSession.getDBChatSessionDao() : null;
    }

    public void setOwnerQbId(Integer ownerQbId) {
        this.ownerQbId = ownerQbId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns this so fromNewsFeed can build and fill an entity in one expression. A session whose
     * type is EChatSessionGroup must be a NewsFeedChatSessionGroup, or the cast below throws
     * ClassCastException.
     */
    public DBChatSession updateFrom(NewsFeedChatSessionBase sessionBase) {
        // Stores the news feed values, as noted on the fields; lastMessageDBId is never set here.
        setId(sessionBase.getDbId());
        setMid(sessionBase.getObjectId());
        setDialogType(sessionBase.getChatSessionType().getValue());
        setDialogId(sessionBase.getDialogId());

        setLastMessageBody(GsonUtil.toJson(sessionBase.getLastMessage()));
        setLastMessageUserId(sessionBase.getLastMessageUserId());
        setLastMessageDateSent(sessionBase.getLastMessageDateSent());
        setUnreadMessageCount(sessionBase.getUnreadMessageCount());
        setCreatedAt(sessionBase.getCreatedAt());
        setUpdatedAt(sessionBase.getUpdatedAt());

        setQbDialogPhoto(sessionBase.getPhoto());
        setQbDialogData(GsonUtil.toJson(sessionBase.getData()));

        if (sessionBase.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) sessionBase;
            setJid(groupSession.getRoomJid());
            setOwnerQbId(groupSession.getUserId());
            setGroupName(groupSession.getName());
        }

        return this;
    }

    public String getMid() {
        return mid;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public void setLastMessageDateSent(Long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public void setLastMessageDBId(Long lastMessageDBId) {
        this.lastMessageDBId = lastMessageDBId;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJid() {
        return jid;
    }

    public void setLastMessageBody(String lastMessageBody) {
        this.lastMessageBody = lastMessageBody;
    }

    public Integer getOwnerQbId() {
        return ownerQbId;
    }

    public void setQbDialogPhoto(String qbDialogPhoto) {
        this.qbDialogPhoto = qbDialogPhoto;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setQbDialogData(String qbDialogData) {
        this.qbDialogData = qbDialogData;
    }

    public String getLastMessageBody() {
        return lastMessageBody;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public Long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getQbDialogPhoto() {
        return qbDialogPhoto;
    }

    public String getQbDialogData() {
        return qbDialogData;
    }

    public Long getLastMessageDBId() {
        return lastMessageDBId;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> getDialogs() {
        // The query runs outside the lock, so two threads may both load the list; the synchronized
        // re-check keeps whichever list is stored first and drops the other.
        if (dialogs == null) {
            final DaoSession daoSession = this.daoSession;
            // Reached only when nothing is cached, so a list loaded earlier is still returned
            // after the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads the dialog data rows whose session id equals this entity's id.
            List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> sessions = daoSession.getDBChatDialogDataDao().findBySessionId(id);
            synchronized (this) { // Re-check for data race
                if (dialogs == null) {
                    dialogs = sessions;
                }
            }
        }
        return dialogs;
    }

    public NewsFeedChatSessionBase toNewsFeedSession() {
        NewsFeedChatSessionBase sessionBase;
        // The stored int is converted back through fromValue; only the private and group constants
        // build an object, and any other constant returns null from the default branch.
        TNewsFeedChatSessionType chatSessionType = TNewsFeedChatSessionType.fromValue(getDialogType());
        // Loaded before the switch, so even the default case needs an attached session when the
        // list is not yet cached.
        List<DBChatDialogData> chatDialogDataList = getDialogs();
        switch (chatSessionType) {
            case EChatSessionPrivate:
                // A private session uses only the first dialog data row; a null or empty list
                // passes null to fromDialogData.
                DBChatDialogData chatDialogData = chatDialogDataList != null && !chatDialogDataList.isEmpty() ? chatDialogDataList.get(0) : null;
                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionPrivate.fromDialogData(chatDialogData);
                sessionBase = newsFeedChatSessionPrivate;
                break;
            case EChatSessionGroup:
                // A group session receives the whole dialog data list.
                NewsFeedChatSessionGroup newsFeedChatSessionGroup = NewsFeedChatSessionGroup.createFromDialogData(chatDialogDataList);
                sessionBase = newsFeedChatSessionGroup;
                // Group values come from the same fields updateFrom filled from them, so the
                // round trip restores them.
                newsFeedChatSessionGroup.setRoomJid(getJid());
                newsFeedChatSessionGroup.setUserId(getOwnerQbId());
                newsFeedChatSessionGroup.setName(getGroupName());
                break;
            default:
                return null;
        }
        // Fields common to both types are set after the switch, on whichever object the switch
        // built.
        sessionBase.setDbId(getId());
        sessionBase.setObjectId(getMid());
        sessionBase.setChatSessionType(TNewsFeedChatSessionType.fromValue(getDialogType()));
        sessionBase.setDialogId(getDialogId());

        // Parsed from the JSON written in updateFrom. Stored text that does not parse into
        // QBDialogLastMessageBody affects only this field.
        sessionBase.setLastMessage(GsonUtil.fromJson(QBDialogLastMessageBody.class, getLastMessageBody()));

        sessionBase.setLastMessageUserId(getLastMessageUserId());
        sessionBase.setLastMessageDateSent(getLastMessageDateSent());
        sessionBase.setUnreadMessageCount(getUnreadMessageCount());
        sessionBase.setCreatedAt(getCreatedAt());
        sessionBase.setUpdatedAt(getUpdatedAt());

        sessionBase.setPhoto(getQbDialogPhoto());
        // Turns the JSON that updateFrom wrote from getData back into a map.
        sessionBase.setData(GsonUtil.fromJsonToMap(getQbDialogData()));

        return sessionBase;
    }
}

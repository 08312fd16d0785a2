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
     * The trailing notes on these fields name the news feed value each one holds. fillFromNewsFeed
     * and toNewsFeedSession define that mapping and must change together.
     */
    private Long sessionId;  //  id
    private String sessionName;
    private int sessionType;  // TNewsFeedChatSessionType
    private String description;
    private String groupName;   // roomJid
    private Integer occupantCount;    // userId
    private String groupPhoto;  // name
    // lastMessage
    private String lastMessageJson;
    private Integer unreadCount;
    private Long lastUpdated;
    private Integer readState;   // unreadMessageCount
    // DateTime
    private Date createdAt;
    private Date updatedAt;
    private String lastMessageText;    // photo
    private String extraJson;    // data
    private Long syncTimestamp;
    /**
     * Transient and null until attachDaoSession is called; getDialogs throws while it is null.
     */
    private transient DaoSession daoSession;
    private transient DBChatSessionDao sessionDao;
    /**
     * Loaded on first access by getDialogs and cached after that.
     */
    private List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> dialogs;

    public DBChatSession() {
    }

    public DBChatSession(Long sessionId, String sessionName, int sessionType //
            , String description, String groupName, Integer occupantCount, String groupPhoto //
            , String lastMessageJson, Integer unreadCount, Long lastUpdated, Integer readState //
            , Date createdAt, Date updatedAt, String lastMessageText, String extraJson //
            , Long syncTimestamp) {
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.sessionType = sessionType;
        this.description = description;
        this.groupName = groupName;
        this.occupantCount = occupantCount;
        this.groupPhoto = groupPhoto;
        this.lastMessageJson = lastMessageJson;
        this.unreadCount = unreadCount;
        this.lastUpdated = lastUpdated;
        this.readState = readState;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.lastMessageText = lastMessageText;
        this.extraJson = extraJson;
        this.syncTimestamp = syncTimestamp;
    }

    /**
     * The result has no session attached, so getDialogs and toNewsFeedSession throw until
     * attachDaoSession is called.
     */
    public static DBChatSession fromNewsFeed(NewsFeedChatSessionBase sessionBase) {
        DBChatSession dbChatSession = new DBChatSession();
        return dbChatSession.updateFrom(sessionBase);
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Passing null detaches the entity and clears sessionDao as well.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        sessionDao = daoSession != null ? daoSession.getDBChatSessionDao() : null;
    }

    public void setOccupantCount(Integer occupantCount) {
        this.occupantCount = occupantCount;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public DBChatSession updateFrom(NewsFeedChatSessionBase sessionBase) {
        // Each setter stores a news feed value in a field whose name differs from it, as noted on
        // the fields; syncTimestamp is never set here.
        setSessionId(sessionBase.getDbId());
        setSessionName(sessionBase.getObjectId());
        setSessionType(sessionBase.getChatSessionType().getValue());
        setDescription(sessionBase.getDialogId());

        // The last message and the data map are stored as JSON text. toNewsFeedSession parses them
        // back with the same types.
        setLastMessageJson(GsonUtil.toJson(sessionBase.getLastMessage()));
        setUnreadCount(sessionBase.getLastMessageUserId());
        setLastUpdated(sessionBase.getLastMessageDateSent());
        setReadState(sessionBase.getUnreadMessageCount());
        setCreatedAt(sessionBase.getCreatedAt());
        setUpdatedAt(sessionBase.getUpdatedAt());

        setLastMessageText(sessionBase.getPhoto());
        setExtraJson(GsonUtil.toJson(sessionBase.getData()));

        // Group-only values are set only for group sessions. For other types the three group
        // fields keep their previous values when an existing instance is refilled.
        if (sessionBase.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
            // The cast relies on every session reporting the group type being a
            // NewsFeedChatSessionGroup; any other class fails with ClassCastException.
            NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) sessionBase;
            setGroupName(groupSession.getRoomJid());
            setOccupantCount(groupSession.getUserId());
            setGroupPhoto(groupSession.getName());
        }

        return this;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public void setSyncTimestamp(Long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setLastMessageJson(String lastMessageJson) {
        this.lastMessageJson = lastMessageJson;
    }

    public Integer getOccupantCount() {
        return occupantCount;
    }

    public void setLastMessageText(String lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public String getLastMessageJson() {
        return lastMessageJson;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public Integer getReadState() {
        return readState;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public Long getSyncTimestamp() {
        return syncTimestamp;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> getDialogs() {
        // Once set, the list is never reloaded, so dialogs added later are not seen by this
        // instance.
        if (dialogs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query, but the re-check
            // below keeps only the first list stored.
            List<com.teltalin.gtdollar.core.db.user.DBChatDialogData> sessions = daoSession.getDBChatDialogDataDao().findBySessionId(sessionId);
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
        TNewsFeedChatSessionType chatSessionType = TNewsFeedChatSessionType.fromValue(getSessionType());
        // Loaded before the type switch, so a detached entity throws here whatever its type.
        List<DBChatDialogData> chatDialogDataList = getDialogs();
        switch (chatSessionType) {
            case EChatSessionPrivate:
                // A private session uses only the first dialog, or null when there are none.
                DBChatDialogData chatDialogData = chatDialogDataList != null && !chatDialogDataList.isEmpty() ? chatDialogDataList.get(0) : null;
                NewsFeedChatSessionPrivate newsFeedChatSessionPrivate = NewsFeedChatSessionPrivate.fromDialogData(chatDialogData);
                sessionBase = newsFeedChatSessionPrivate;
                break;
            case EChatSessionGroup:
                NewsFeedChatSessionGroup newsFeedChatSessionGroup = NewsFeedChatSessionGroup.createFromDialogData(chatDialogDataList);
                sessionBase = newsFeedChatSessionGroup;
                // Group values come from the same fields fillFromNewsFeed filled from them, so the
                // round trip restores them.
                newsFeedChatSessionGroup.setRoomJid(getGroupName());
                newsFeedChatSessionGroup.setUserId(getOccupantCount());
                newsFeedChatSessionGroup.setName(getGroupPhoto());
                break;
            default:
                return null;
        }
        sessionBase.setDbId(getSessionId());
        sessionBase.setObjectId(getSessionName());
        // The type is rebuilt from the stored int instead of taken from the object the factories
        // return.
        sessionBase.setChatSessionType(TNewsFeedChatSessionType.fromValue(getSessionType()));
        sessionBase.setDialogId(getDescription());

        // Parsed from the JSON written in fillFromNewsFeed. Stored text that does not parse into
        // QBDialogLastMessageBody affects only this field.
        sessionBase.setLastMessage(GsonUtil.fromJson(QBDialogLastMessageBody.class, getLastMessageJson()));

        sessionBase.setLastMessageUserId(getUnreadCount());
        sessionBase.setLastMessageDateSent(getLastUpdated());
        sessionBase.setUnreadMessageCount(getReadState());
        sessionBase.setCreatedAt(getCreatedAt());
        sessionBase.setUpdatedAt(getUpdatedAt());

        sessionBase.setPhoto(getLastMessageText());
        sessionBase.setData(GsonUtil.fromJsonToMap(getExtraJson()));

        return sessionBase;
    }

    // Column accessors used by DBChatSessionDao. Each reads or writes the field that the constructor
    // fills from the same column (see the notes on the fields); GROUP_NAME goes through getGroupPhoto.

    public Long getId() {
        return sessionId;
    }

    public void setId(Long id) {
        this.sessionId = id;
    }

    public String getMid() {
        return sessionName;
    }

    public void setMid(String mid) {
        this.sessionName = mid;
    }

    public int getDialogType() {
        return sessionType;
    }

    public void setDialogType(int dialogType) {
        this.sessionType = dialogType;
    }

    public String getDialogId() {
        return description;
    }

    public void setDialogId(String dialogId) {
        this.description = dialogId;
    }

    public String getJid() {
        return groupName;
    }

    public void setJid(String jid) {
        this.groupName = jid;
    }

    public Integer getOwnerQbId() {
        return occupantCount;
    }

    public void setOwnerQbId(Integer ownerQbId) {
        this.occupantCount = ownerQbId;
    }

    public String getLastMessageBody() {
        return lastMessageJson;
    }

    public void setLastMessageBody(String lastMessageBody) {
        this.lastMessageJson = lastMessageBody;
    }

    public Integer getLastMessageUserId() {
        return unreadCount;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.unreadCount = lastMessageUserId;
    }

    public Long getLastMessageDateSent() {
        return lastUpdated;
    }

    public void setLastMessageDateSent(Long lastMessageDateSent) {
        this.lastUpdated = lastMessageDateSent;
    }

    public Integer getUnreadMessageCount() {
        return readState;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.readState = unreadMessageCount;
    }

    public String getQbDialogPhoto() {
        return lastMessageText;
    }

    public void setQbDialogPhoto(String qbDialogPhoto) {
        this.lastMessageText = qbDialogPhoto;
    }

    public String getQbDialogData() {
        return extraJson;
    }

    public void setQbDialogData(String qbDialogData) {
        this.extraJson = qbDialogData;
    }

    public Long getLastMessageDBId() {
        return syncTimestamp;
    }

    public void setLastMessageDBId(Long lastMessageDBId) {
        this.syncTimestamp = lastMessageDBId;
    }
}

/*
 * Sets up a greenDAO session over one SQLiteDatabase for thirteen entity tables. The constructor
 * clones each DaoConfig template from the supplied map and gives the copy an identity scope of the
 * requested type. It then builds the matching DAO from that copy and this session, and registers
 * the DAO under its entity class with AbstractDaoSession. The getters hand out those same DAO
 * instances for the session's lifetime. Configs must exist before DAOs are built, and DAOs before
 * they are registered, which is the order the constructor follows.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs in the caller's map, and each holds this
     * session's own identity scope, so entity caching is not shared with other sessions built from
     * the same map.
     */
    private final DaoConfig newsFeedNotificationConfig;
    private final DaoConfig contactBusinessConfig;
    private final DaoConfig gtBusinessConfig;
    private final DaoConfig gtUserConfig;
    private final DaoConfig chatSessionConfig;
    private final DaoConfig chatDialogDataConfig;
    private final DaoConfig chatMessageConfig;
    private final DaoConfig chatAttachmentConfig;
    private final DaoConfig blockDataConfig;
    private final DaoConfig qbRosterDataConfig;
    private final DaoConfig qbSubscriptionDataConfig;
    private final DaoConfig functionDataConfig;
    private final DaoConfig circleNewsDataConfig;

    /**
     * There is one DAO per table; each is built once in the constructor and, being final, never
     * replaced.
     */
    private final DBNewsFeedNotificationDao newsFeedNotificationDao;
    private final DBContactBusinessDao contactBusinessDao;
    private final DBGTBusinessDao gtBusinessDao;
    private final DBGTUserDao gtUserDao;
    private final DBChatSessionDao chatSessionDao;
    private final DBChatDialogDataDao chatDialogDataDao;
    private final DBChatMessageDao chatMessageDao;
    private final DBChatAttachmentDao chatAttachmentDao;
    private final DBBlockDataDao blockDataDao;
    private final DBQBRosterDataDao qbRosterDataDao;
    private final DBQBSubscriptionDataDao qbSubscriptionDataDao;
    private final DBFunctionDataDao functionDataDao;
    private final DBCircleNewsDataDao circleNewsDataDao;

    /**
     * type selects the identity scope used by every DAO: IdentityScopeType.Session caches loaded
     * entities by key, and None turns that off. daoConfigMap must hold an entry for each of the
     * thirteen DAO classes below.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's template untouched so it can seed further sessions. A missing
        // key makes get return null, so clone throws NullPointerException and no session is
        // created.
        newsFeedNotificationConfig = daoConfigMap.get(DBNewsFeedNotificationDao.class).clone();
        newsFeedNotificationConfig.initIdentityScope(type);

        contactBusinessConfig = daoConfigMap.get(DBContactBusinessDao.class).clone();
        contactBusinessConfig.initIdentityScope(type);

        gtBusinessConfig = daoConfigMap.get(DBGTBusinessDao.class).clone();
        gtBusinessConfig.initIdentityScope(type);

        gtUserConfig = daoConfigMap.get(DBGTUserDao.class).clone();
        gtUserConfig.initIdentityScope(type);

        chatSessionConfig = daoConfigMap.get(DBChatSessionDao.class).clone();
        chatSessionConfig.initIdentityScope(type);

        chatDialogDataConfig = daoConfigMap.get(DBChatDialogDataDao.class).clone();
        chatDialogDataConfig.initIdentityScope(type);

        chatMessageConfig = daoConfigMap.get(DBChatMessageDao.class).clone();
        chatMessageConfig.initIdentityScope(type);

        chatAttachmentConfig = daoConfigMap.get(DBChatAttachmentDao.class).clone();
        chatAttachmentConfig.initIdentityScope(type);

        blockDataConfig = daoConfigMap.get(DBBlockDataDao.class).clone();
        blockDataConfig.initIdentityScope(type);

        qbRosterDataConfig = daoConfigMap.get(DBQBRosterDataDao.class).clone();
        qbRosterDataConfig.initIdentityScope(type);

        qbSubscriptionDataConfig = daoConfigMap.get(DBQBSubscriptionDataDao.class).clone();
        qbSubscriptionDataConfig.initIdentityScope(type);

        functionDataConfig = daoConfigMap.get(DBFunctionDataDao.class).clone();
        functionDataConfig.initIdentityScope(type);

        circleNewsDataConfig = daoConfigMap.get(DBCircleNewsDataDao.class).clone();
        circleNewsDataConfig.initIdentityScope(type);

        // Each DAO takes its own cloned config and this session, so all DAO construction must come
        // after every config above is ready.
        newsFeedNotificationDao = new DBNewsFeedNotificationDao(newsFeedNotificationConfig, this);
        contactBusinessDao = new DBContactBusinessDao(contactBusinessConfig, this);
        gtBusinessDao = new DBGTBusinessDao(gtBusinessConfig, this);
        gtUserDao = new DBGTUserDao(gtUserConfig, this);
        chatSessionDao = new DBChatSessionDao(chatSessionConfig, this);
        chatDialogDataDao = new DBChatDialogDataDao(chatDialogDataConfig, this);
        chatMessageDao = new DBChatMessageDao(chatMessageConfig, this);
        chatAttachmentDao = new DBChatAttachmentDao(chatAttachmentConfig, this);
        blockDataDao = new DBBlockDataDao(blockDataConfig, this);
        qbRosterDataDao = new DBQBRosterDataDao(qbRosterDataConfig, this);
        qbSubscriptionDataDao = new DBQBSubscriptionDataDao(qbSubscriptionDataConfig, this);
        functionDataDao = new DBFunctionDataDao(functionDataConfig, this);
        circleNewsDataDao = new DBCircleNewsDataDao(circleNewsDataConfig, this);

        // Registration maps each entity class to its DAO, so the base session's entity-based calls
        // such as insert or load can route an object to the right table. An entity class left
        // unregistered cannot be handled that way.
        registerDao(DBNewsFeedNotification.class, newsFeedNotificationDao);
        registerDao(DBContactBusiness.class, contactBusinessDao);
        registerDao(DBGTBusiness.class, gtBusinessDao);
        registerDao(DBGTUser.class, gtUserDao);
        registerDao(DBChatSession.class, chatSessionDao);
        registerDao(DBChatDialogData.class, chatDialogDataDao);
        registerDao(DBChatMessage.class, chatMessageDao);
        registerDao(DBChatAttachment.class, chatAttachmentDao);
        registerDao(DBBlockData.class, blockDataDao);
        registerDao(DBQBRosterData.class, qbRosterDataDao);
        registerDao(DBQBSubscriptionData.class, qbSubscriptionDataDao);
        registerDao(DBFunctionData.class, functionDataDao);
        registerDao(DBCircleNewsData.class, circleNewsDataDao);
    }

    /**
     * Returns the instance built in the constructor; every getter here does the same, so all
     * callers share one DAO per session.
     */
    public DBNewsFeedNotificationDao getDBNewsFeedNotificationDao() {
        return newsFeedNotificationDao;
    }

    public DBContactBusinessDao getDBContactBusinessDao() {
        return contactBusinessDao;
    }

    public DBGTBusinessDao getDBGTBusinessDao() {
        return gtBusinessDao;
    }

    public DBGTUserDao getDBGTUserDao() {
        return gtUserDao;
    }

    public DBChatSessionDao getDBChatSessionDao() {
        return chatSessionDao;
    }

    public DBChatDialogDataDao getDBChatDialogDataDao() {
        return chatDialogDataDao;
    }

    public DBChatMessageDao getDBChatMessageDao() {
        return chatMessageDao;
    }

    public DBChatAttachmentDao getDBChatAttachmentDao() {
        return chatAttachmentDao;
    }

    public DBBlockDataDao getDBBlockDataDao() {
        return blockDataDao;
    }

    /**
     * This getter and getSubscriptionDataDao drop the DB prefix the other getters use, so callers
     * must use these exact names.
     */
    public DBQBRosterDataDao getRosterDataDao() {
        return qbRosterDataDao;
    }

    public DBQBSubscriptionDataDao getSubscriptionDataDao() {
        return qbSubscriptionDataDao;
    }

    public DBFunctionDataDao getDBFunctionDataDao() {
        return functionDataDao;
    }

    public DBCircleNewsDataDao getDBCircleNewsDataDao() {
        return circleNewsDataDao;
    }
}

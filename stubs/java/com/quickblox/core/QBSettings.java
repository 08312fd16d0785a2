/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.QBSettings): the application credentials
 * and server domains. The stand-in server is in this process, so the domains only name it (they are
 * used to build room JIDs); nothing is contacted.
 */
package com.quickblox.core;

public class QBSettings {

    private static final QBSettings INSTANCE = new QBSettings();

    private String applicationId;
    private String authorizationKey;
    private String authorizationSecret;
    private String serverApiDomain = "api.quickblox.local";
    private String chatServerDomain = "chat.quickblox.local";
    private String contentBucketName = "qbprod";
    private String turnServerDomain = "turn.quickblox.local";

    private QBSettings() {
    }

    public static QBSettings getInstance() {
        return INSTANCE;
    }

    public synchronized void fastConfigInit(String applicationId, String authorizationKey, String authorizationSecret) {
        this.applicationId = applicationId;
        this.authorizationKey = authorizationKey;
        this.authorizationSecret = authorizationSecret;
    }

    public synchronized void setServerApiDomain(String serverApiDomain) {
        this.serverApiDomain = serverApiDomain;
    }

    public synchronized void setChatServerDomain(String chatServerDomain) {
        this.chatServerDomain = chatServerDomain;
    }

    public synchronized void setContentBucketName(String contentBucketName) {
        this.contentBucketName = contentBucketName;
    }

    public synchronized void setTurnServerDomain(String turnServerDomain) {
        this.turnServerDomain = turnServerDomain;
    }

    /** Stand-in internal: the application id ("0" before fastConfigInit). */
    public synchronized String getApplicationId() {
        return applicationId == null || applicationId.isEmpty() ? "0" : applicationId;
    }

    /** Stand-in internal: the chat domain, used in room JIDs. */
    public synchronized String getChatServerDomain() {
        return chatServerDomain;
    }
}

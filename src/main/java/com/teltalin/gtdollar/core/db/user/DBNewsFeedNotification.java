/*
 * Stores one news-feed notification as a flat row and converts it to and from
 * NewsFeedNotification. copyFrom and toNotification map each model field to a local field with a
 * different name, for example the model's ownerId to message and its mid to sourceUrl, so the two
 * methods must stay mirror images. The custom-params map is held twice: extras keeps the map in
 * memory and extrasJson keeps its JSON text. setExtras writes both, while getExtras rebuilds the
 * map from extrasJson only when it is first asked for.
 */
package com.teltalin.gtdollar.core.db.user;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.util.util.GsonUtil;

import java.util.Map;

public class DBNewsFeedNotification {

    private Long id;
    private Integer status;
    private Long createdAt;
    private String message;
    private Integer kind;
    private Integer flags;
    private String actionUrl;
    private String imageUrl;
    private String subtitle;
    private String category;
    private String sourceName;
    private String sourceUrl;
    /**
     * Text copy of extras; calling setExtrasJson alone leaves any map already cached in extras in
     * place, so getExtras keeps returning that map.
     */
    private String extrasJson;

    // not-persistent
    private Map<String, String> extras;

    public DBNewsFeedNotification() {
    }

    /**
     * Sets only the key; fromNotification uses this before copyFrom fills the rest.
     */
    public DBNewsFeedNotification(Long id) {
        this.id = id;
    }

    /**
     * Takes every field except extras in declaration order; extras stays null here and getExtras
     * rebuilds it from extrasJson on first use.
     */
    public DBNewsFeedNotification(Long id, Integer status, Long createdAt, String message, Integer kind, Integer flags, String actionUrl, String imageUrl, String subtitle, String category, String sourceName, String sourceUrl, String extrasJson) {
        this.id = id;
        this.status = status;
        this.createdAt = createdAt;
        this.message = message;
        this.kind = kind;
        this.flags = flags;
        this.actionUrl = actionUrl;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
        this.category = category;
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
        this.extrasJson = extrasJson;
    }
    /**
     * Builds a new row object and fills it through copyFrom.
     */
    public static DBNewsFeedNotification fromNotification(Long id, NewsFeedNotification notification) {
        return new DBNewsFeedNotification(id)
                .copyFrom(id, notification);
    }

    /**
     * Copies the model's fields into this object and returns this for chaining; setExtras both
     * stores the params map and serializes it into extrasJson.
     */
    public DBNewsFeedNotification copyFrom(Long id, NewsFeedNotification notification){
        setId(id);
        setId(notification.getRelatedId());
        setStatus(notification.getGroup());
        setCreatedAt(notification.getCreatedAt2());
        setMessage(notification.getOwnerId());
        setKind(notification.getType());
        setFlags(notification.getStatus());

        setActionUrl(notification.getOpponentId());
        setImageUrl(notification.getOpponentType());
        setSubtitle(notification.getIcon());
        setCategory(notification.getSubject());
        setSourceName(notification.getSummary());
        setSourceUrl(notification.getMid());
        setExtras(notification.getCustomParams());
        return this;
    }

    /**
     * ID
     */
    public Long getId() {
        return id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * ID
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes extrasJson and keeps the given map as the extras field.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
        // The JSON is produced at once, so it reflects the map as it is now; later changes to the
        // same map object show up in extras but not in extrasJson.
        setExtrasJson(GsonUtil.toJson(extras));
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getKind() {
        return kind;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setExtrasJson(String extrasJson) {
        this.extrasJson = extrasJson;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getExtrasJson() {
        return extrasJson;
    }

    public Map<String, String> getExtras() {
        // The map is parsed only when extras is still null and extrasJson is neither null nor
        // empty, then cached; with no JSON this returns null.
        if(extras == null && !TextUtils.isEmpty(extrasJson)) {
            extras = GsonUtil.fromJsonToMap(extrasJson);
        }
        return extras;
    }

    /**
     * Reverses copyFrom field by field; createdAt, kind and flags are unboxed, so all three must
     * be non-null or this throws NullPointerException.
     */
    public NewsFeedNotification toNotification(){
        NewsFeedNotification n = new NewsFeedNotification();
        n.setRelatedId(getId());
        n.setGroup(getStatus());
        n.setCreatedAt(getCreatedAt().longValue());
        n.setOwnerId(getMessage());
        n.setType(getKind().intValue());
        n.setStatus(getFlags().intValue());

        n.setOpponentId(getActionUrl());
        n.setOpponentType(getImageUrl());
        n.setIcon(getSubtitle());
        n.setSubject(getCategory());
        n.setSummary(getSourceName());
        n.setMid(getSourceUrl());
        // getExtras is used rather than the field so that a row loaded with only extrasJson still
        // yields its params map.
        n.setCustomParams(getExtras());
        return n;
    }
}

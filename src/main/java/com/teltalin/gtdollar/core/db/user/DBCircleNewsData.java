/*
 * Converts between the News model and a flat row for the DBCIRCLE_NEWS_DATA table. applyNews,
 * which fromNews calls, stores the news id, the numeric value of the news type and the red-packet
 * fields directly, and turns the sharer, creator, attachment and comments into JSON strings
 * through GsonUtil. toNews reverses this: it decodes the JSON fields, builds a News, and then
 * decodes the attachment with a class chosen from the stored type. The id field is the table key
 * and is filled by the DAO, not by applyNews.
 */
package com.teltalin.gtdollar.core.db.user;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.news.NewsCreatedBy;
import com.teltalin.gtdollar.core.model.news.NewsSharedBy;
import com.teltalin.gtdollar.core.model.news.TNewsType;
import com.teltalin.util.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Entity mapped to table "DBCIRCLE_NEWS_DATA".
 */
public class DBCircleNewsData {

    private Long id;
    private String mid;
    private String sharedBy;
    private String createdBy;
    private Integer objectType;
    private Boolean hongli;
    private String object;
    private Double redPacketAmount;
    private String comments;
    private Integer count;

    public DBCircleNewsData() {
    }

    public DBCircleNewsData(Long id, String mid, String sharedBy, String createdBy, Integer objectType, Boolean hongli, String object, Double redPacketAmount, String comments, Integer count) {
        this.id = id;
        this.mid = mid;
        this.sharedBy = sharedBy;
        this.createdBy = createdBy;
        this.objectType = objectType;
        this.hongli = hongli;
        this.object = object;
        this.redPacketAmount = redPacketAmount;
        this.comments = comments;
        this.count = count;
    }

    /**
     * The new object's id stays null, so inserting it lets the database assign the key.
     */
    public static DBCircleNewsData fromNews(final News news) {
        DBCircleNewsData data = new DBCircleNewsData();
        data.applyNews(news);
        return data;
    }

    public Long getId() {
        return id;
    }

    public void setHongli(final Boolean hongli) {
        this.hongli = hongli;
    }

    public void setRedPacketAmount(final Double redPacketAmount) {
        this.redPacketAmount = redPacketAmount;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Overwrites every field except id, so applying newer News data to a loaded row keeps its key
     * and a later update reaches the same row. news must have a non-null type, because its value
     * is read directly. Returns this so that calls can be chained.
     */
    public DBCircleNewsData applyNews(final News news) {
        setMid(news.getNewsId());
        setSharedBy(GsonUtil.toJson(news.getSharedBy()));
        setCreatedBy(GsonUtil.toJson(news.getCreatedBy()));
        // The type is stored as its integer value, and toNews turns it back into a type with
        // TNewsType.fromValue.
        setObjectType(news.getNewsType().getValue());
        setHongli(news.getRedPacket());
        setObject(GsonUtil.toJson(news.getAttachment()));
        setRedPacketAmount(news.getRedPacketAmount());
        setComments(GsonUtil.toJson(news.getComments()));
        setCount(news.getCount());
        return this;
    }

    public String getMid() {
        return mid;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    public String getSharedBy() {
        return sharedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setComments(final String comments) {
        this.comments = comments;
    }

    public Boolean getHongli() {
        return hongli;
    }

    public String getObject() {
        return object;
    }

    public Double getRedPacketAmount() {
        return redPacketAmount;
    }

    public String getComments() {
        return comments;
    }

    public Integer getCount() {
        return count;
    }

    public News toNews() {
        String newsId = getMid();
        NewsSharedBy sharedBy = GsonUtil.fromJson(NewsSharedBy.class, getSharedBy());
        NewsCreatedBy createdBy = GsonUtil.fromJson(NewsCreatedBy.class, getCreatedBy());
        Integer newsType = getObjectType();
        Boolean redPacket = getHongli();
        Double redPacketAmount = getRedPacketAmount();
        // Gson needs the full generic type here. A plain List.class would lose the element type to
        // erasure, so the anonymous TypeToken subclass is used to keep List<CircleNewsComments>.
        TypeToken<List<CircleNewsComments>> tt = new TypeToken<List<CircleNewsComments>>() {
        };
        Type type = tt.getType();
        // When no comments were stored, the News gets a null comment list rather than an empty
        // one.
        List<CircleNewsComments> comments = null;
        if (getComments() != null) {
            comments = new Gson().fromJson(getComments(), type);
        }
        Integer count = getCount();

        // The attachment is not passed to the constructor; it is set afterwards because its class
        // depends on the news type.
        News news = new News(newsId, sharedBy, createdBy, newsType, redPacket, redPacketAmount, comments, count);
        TNewsType tNewsType = TNewsType.fromValue(newsType);
        Class type_attachment = null;
        Parcelable parcelable = null;
        // the stored attachment JSON is decoded by the class matching the news type
        switch (tNewsType) {
            case EPost:
                type_attachment = BusinessPost.class;
                parcelable = (Parcelable) GsonUtil.fromJson(type_attachment, getObject());
                break;
            case EService:
                type_attachment = BusinessService.class;
                parcelable = (Parcelable) GsonUtil.fromJson(type_attachment, getObject());
                break;
            case EBusiness:
                type_attachment = Business.class;
                parcelable = (Parcelable) GsonUtil.fromJson(type_attachment, getObject());
                break;
        }

        // For a type other than the three cases handled above, parcelable stays null, so the News
        // gets no attachment even if attachment JSON was stored.
        news.setAttachment(parcelable);

        return news;
    }

}

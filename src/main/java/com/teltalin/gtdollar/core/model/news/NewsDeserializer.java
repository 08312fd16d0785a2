/*
 * Turns a JSON object into a News, reading it key by key so that the value under object can be
 * parsed as the class that objectType selects. deserialize hands the element to parseNewsObject,
 * which reads each known key if it is present. Nested parts are converted with GsonUtil.fromJson
 * on their JSON text. It then builds News with the full constructor and finally sets the
 * attachment chosen by getNewsType.
 */
package com.teltalin.gtdollar.core.model.news;

import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.util.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsDeserializer implements JsonDeserializer<News> {


    /**
     * Every field starts null and is set only when its key exists, so a missing key leaves the
     * matching News field null. Comments start as an empty list, so News never gets a null list
     * from here.
     */
    private static News parseNewsObject(JsonObject file) {
        List<CircleNewsComments> commentsList = new ArrayList<CircleNewsComments>();
        String newsId = null;
        NewsSharedBy sharedBy = null;
        NewsCreatedBy createdBy = null;
        Integer objectType = null;
        Boolean redPacket = null;
        Double redPacketDouble = null;
        Integer count = null;

        if (file.has("id")) {
            newsId = file.get("id").getAsString();
        }

        if (file.has("sharedBy")) {
            // Nested objects are turned back into JSON text and parsed again through GsonUtil; the
            // deserialization context is not used.
            sharedBy = GsonUtil.fromJson(NewsSharedBy.class, file.get("sharedBy").toString());
        }

        if (file.has("createdBy")) {
            createdBy = GsonUtil.fromJson(NewsCreatedBy.class, file.get("createdBy").toString());
        }

        if (file.has("objectType")) {
            objectType = file.get("objectType").getAsInt();
        }

        if (file.has("hongli")) {
            redPacket = file.get("hongli").getAsBoolean();
        }

        if (file.has("redPacketAmount")) {
            redPacketDouble = GsonUtil.fromJson(Double.class, file.get("redPacketAmount").toString());
        }

        // Unlike the other keys, comments is also skipped when it holds JSON null, which leaves
        // the list empty rather than calling getAsJsonArray on it.
        if (file.has("comments") && !(file.get("comments") instanceof JsonNull)) {
            final JsonArray comments = file.getAsJsonArray("comments");
            for (int idx = 0; idx < comments.size(); idx++) {
                final JsonElement comment = comments.get(idx);
                // Each element is parsed on its own and appended, so the list keeps the JSON
                // array's order.
                CircleNewsComments circleNewsComments = GsonUtil.fromJson(CircleNewsComments.class, comment.toString());
                commentsList.add(circleNewsComments);
            }
        }

        if (file.has("count")) {
            count = file.get("count").getAsInt();
        }

        News news = new News(newsId, sharedBy, createdBy, objectType, redPacket, redPacketDouble, commentsList, count);

        // The object value is read as text for every type, including ENone, before the switch
        // decides whether to parse it.
        String object = file.get("object").toString();
        Parcelable attachment = null;
        // The attached object's class depends on the news type
        switch (news.getNewsType()) {
            case EPost:
                attachment = GsonUtil.fromJson(BusinessPost.class, object);
                break;
            case EService:
                attachment = GsonUtil.fromJson(BusinessService.class, object);
                break;
            case EBusiness:
                attachment = GsonUtil.fromJson(Business.class, object);
                break;
        }
        news.setAttachment(attachment);
        return news;
    }


    /**
     * jElement must be a JSON object; getAsJsonObject throws IllegalStateException for an array or
     * a primitive.
     */
    @Override
    public News deserialize(JsonElement jElement, Type typeOf, JsonDeserializationContext jcontext)
            throws JsonParseException {
        return parseNewsObject(jElement.getAsJsonObject());
    }

}

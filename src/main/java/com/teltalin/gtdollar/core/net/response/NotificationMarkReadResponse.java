/*
 * Maps the "payload" array of the reply to a notification mark-read request onto a list of
 * news-feed notifications, alongside the fields BaseResponse deserializes.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationMarkReadResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<NewsFeedNotification> notifications = new ArrayList<>();

}

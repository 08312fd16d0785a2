/*
 * Parses a response whose "payload" is one nested object that may hold a user, a business, a
 * service and a location. The public getters each reach into that object and return null when the
 * payload or the wanted part is missing. Location is read as raw "lat"/"lon" numbers and turned
 * into a GTLocation only when requested.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.util.model.GTLocation;

public class UserYaoYiYaoResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private UserYaoYiYaoPayload payload;

    public Business getBusiness() {
        return payload != null ? payload.business : null;
    }

    public GTUser getUser() {
        return payload != null ? payload.user : null;
    }

    public BusinessService getBusinessService() {
        return payload != null ? payload.service : null;
    }

    /**
     * Both checks are needed: a payload without a "location" key would otherwise throw a
     * NullPointerException in toGtLocation.
     */
    public GTLocation getLocation() {
        return payload != null && payload.location != null ? payload.location.toGtLocation() : null;
    }

    /**
     * Exists only as a Gson target; outside code reaches its fields only through the outer
     * getters.
     */
    private class UserYaoYiYaoPayload {

        @Expose
        @SerializedName("user")
        private GTUser user;

        @Expose
        @SerializedName("business")
        private Business business;

        @Expose
        @SerializedName("service")
        private BusinessService service;

        @Expose
        @SerializedName("location")
        private Location location;
    }

    /**
     * Mirrors the JSON shape {"lat": ..., "lon": ...}; a key that is missing leaves its double at
     * 0.0.
     */
    private class Location {

        @Expose
        @SerializedName("lat")
        private double latitude;

        @Expose
        @SerializedName("lon")
        private double longitude;

        /**
         * A new GTLocation is built on each call, so two calls return distinct objects with the
         * same coordinates.
         */
        GTLocation toGtLocation() {
            return new GTLocation(latitude, longitude);
        }
    }
}

/*
 * Holds one room-type row with its id, code, description and order key as the entity mapped by
 * DBGTARoomTypeDao, and turns its code into a localized, capitalized display name. The DAO uses
 * the all-args constructor when reading a cursor, and the no-arg constructor plus setters when
 * filling an entity in place.
 */
package com.teltalin.gtdollar.core.db.anonymous;

import android.content.Context;

import com.teltalin.gtdollar.core.R;
import com.teltalin.util.util.ApacheTextWordUtil;

public class DBGTARoomType {

    /**
     * Boxed so that a null id reaches the DAO unbound, and SQLite then assigns the key on insert.
     */
    private Long id;

    private String   roomTypeCode;
    private String   roomTypeDescription;
    private Integer  roomTypeOrderKey;

    public DBGTARoomType(Long id, String roomTypeCode, String roomTypeDescription, Integer roomTypeOrderKey) {
        this.id = id;
        this.roomTypeCode = roomTypeCode;
        this.roomTypeDescription = roomTypeDescription;
        this.roomTypeOrderKey = roomTypeOrderKey;
    }

    public DBGTARoomType() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setRoomTypeDescription(String roomTypeDescription) {
        this.roomTypeDescription = roomTypeDescription;
    }

    public String getRoomTypeDescription() {
        return roomTypeDescription;
    }

    public Integer getRoomTypeOrderKey() {
        return roomTypeOrderKey;
    }

    public void setRoomTypeOrderKey(Integer roomTypeOrderKey) {
        this.roomTypeOrderKey = roomTypeOrderKey;
    }

    /**
     * Maps the code to a string resource. Any unlisted code falls back to the same resource as TS.
     */
    public String getLocalizedTypeName(Context context) {
        int res;
        switch (getRoomTypeCode()) {
            case "Q":
                res = R.string.meta_roomtype_q;
                break;
            case "DB":
                res = R.string.meta_roomtype_db;
                break;
            case "TB":
                res = R.string.meta_roomtype_tb;
                break;
            case "SB":
                res = R.string.meta_roomtype_sb;
                break;
            case "TS":
                res = R.string.meta_roomtype_ts;
                break;
            case "TR":
                res = R.string.meta_roomtype_tr;
                break;
            default:
                res = R.string.meta_roomtype_ts;
        }

        String name = context.getString(res);

        // If capitalizing the resource text throws, the stored description is capitalized instead.
        try {
            return ApacheTextWordUtil.capitalize(name);
        } catch (Exception e) {
            return ApacheTextWordUtil.capitalize(getRoomTypeDescription());
        }
    }
}

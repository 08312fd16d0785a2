/*
 * Holds one stored row of function settings: a row id, a numeric function code, two flags and an
 * ordering value, all boxed so that any of them can be null. getFunctionType turns the stored code
 * into a TFunctionType through its fromCode lookup.
 */
package com.teltalin.gtdollar.core.db.user;

import com.teltalin.gtdollar.core.model.TFunctionType;

public class DBFunctionData {

    /**
     * Null until it is set directly or DBFunctionDataDao writes the insert row id back through
     * setId.
     */
    private Long id;
    private Integer functionId;
    private Boolean isSupportSetting;
    private Boolean isShown;
    private Integer order;

    public DBFunctionData() { }

    public DBFunctionData(Long id, Integer functionId,
                          Boolean isSupportSetting, Boolean isShown, Integer order) {
        this.id = id;
        this.functionId = functionId;
        this.isSupportSetting = isSupportSetting;
        this.isShown = isShown;
        this.order = order;
    }

    /**
     * Passes the raw functionId, which may be null, straight to fromCode; the result for a null or
     * unknown code is whatever fromCode returns.
     */
    public TFunctionType getFunctionType() {
        return TFunctionType.fromCode(getFunctionId());
    }

    @Override
    public String toString() {
        // id is left out, so two rows holding equal values print the same text.
        return "functionId = " + functionId +
                "; isSupportSetting = " + isSupportSetting +
                "; isShown = " + isShown +
                "; order = " + order;
    }

    public Long getId() {
        return id;
    }

    public void setIsSupportSetting(Boolean isSupportSetting) {
        this.isSupportSetting = isSupportSetting;
    }

    public void setFunctionId(Integer functionId) {
        this.functionId = functionId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getFunctionId() {
        return functionId;
    }

    public void setIsShown(Boolean isShown) {
        this.isShown = isShown;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Boolean getIsSupportSetting() {
        return isSupportSetting;
    }

    public Boolean getIsShown() {
        return isShown;
    }

    public Integer getOrder() {
        return order;
    }
}

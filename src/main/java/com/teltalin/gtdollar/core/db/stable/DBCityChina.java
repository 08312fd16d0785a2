/*
 * Entity for one row of the DBCITY_CHINA table: an id, a code, a name and a province id.
 * DBCityChinaDao builds it with the four-argument constructor or fills it with setters from a
 * cursor, and passes its session in through setDaoSession.
 */
package com.teltalin.gtdollar.core.db.stable;

/**
 * Entity mapped to table "DBCITY_CHINA".
 */
public class DBCityChina {

    /**
     * Null until the row is inserted. DBCityChinaDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    private Long id;
    private String code;
    private String name;
    /**
     * Primitive, matching the NOT NULL PROVINCE_DBID column. It is 0 if never set.
     */
    private long provinceId;

    private transient DaoSession daoSession;
    private transient DBCityChinaDao dao;

    public DBCityChina() {
    }

    public DBCityChina(Long id, String code, String name, long provinceId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.provinceId = provinceId;
    }

    public Long getId() {
        return id;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getDBCityChinaDao() : null;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getProvinceId() {
        return provinceId;
    }
}

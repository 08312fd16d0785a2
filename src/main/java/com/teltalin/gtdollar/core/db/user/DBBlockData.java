/*
 * Plain holder for one row of the block table that DBBlockDataDao maps: a local id, a dialog type,
 * a user id, two block flags and a qbId. DBBlockDataDao builds instances with the full constructor
 * when it reads a cursor and fills existing ones through the setters. It reads the getters when it
 * binds an insert or update, so each field's accessor pair must stay in step with the DAO's column
 * list.
 */
package com.teltalin.gtdollar.core.db.user;

public class DBBlockData {
    /**
     * Null until the row is inserted; DBBlockDataDao then sets it to the SQLite row id.
     */
    private Long id;
    /**
     * Not-null value.
     */
    private int dialogType;
    /**
     * Not-null value.
     */
    private String userId;
    /**
     * Not-null value.
     */
    private boolean isBlockList;
    /**
     * Not-null value.
     */
    private boolean isBlockMessage;
    /**
     * Not-null value.
     */
    private int qbId;

    public DBBlockData() {
    }

    public DBBlockData(Long id, int dialogType, String userId, boolean isBlockList, boolean isBlockMessage, int qbId) {
        this.id = id;
        this.dialogType = dialogType;
        this.userId = userId;
        this.isBlockList = isBlockList;
        this.isBlockMessage = isBlockMessage;
        this.qbId = qbId;
    }

    public Long getId() {
        return id;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsBlockList(boolean isBlockList) {
        this.isBlockList = isBlockList;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setQbId(int qbId) {
        this.qbId = qbId;
    }

    public void setIsBlockMessage(boolean isBlockMessage) {
        this.isBlockMessage = isBlockMessage;
    }

    /**
     * Not-null value.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Not-null value.
     */
    public boolean getIsBlockList(){
        return isBlockList;
    }

    /**
     * Not-null value.
     */
    public boolean getIsBlockMessage(){
        return isBlockMessage;
    }

    /**
     * Not-null value.
     */
    public int getQbId() {
        return qbId;
    }

}

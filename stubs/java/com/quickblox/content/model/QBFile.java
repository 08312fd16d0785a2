/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.content.model.QBFile): a file kept by the
 * in-memory content store, known by its id.
 */
package com.quickblox.content.model;

public class QBFile {

    private final Integer id;
    private final String name;
    private final String contentType;
    private final long size;
    private final boolean publicAccess;

    /** Stand-in internal: made by the content store. */
    public QBFile(Integer id, String name, String contentType, long size, boolean publicAccess) {
        this.id = id;
        this.name = name;
        this.contentType = contentType;
        this.size = size;
        this.publicAccess = publicAccess;
    }

    public Integer getId() {
        return id;
    }

    @Override
    public String toString() {
        return "QBFile{id=" + id + ", name='" + name + "', contentType='" + contentType + "', size=" + size
                + ", public=" + publicAccess + "}";
    }
}

/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.model.QBAttachment): a file reference
 * carried by a chat message (content id, name, type, url, size).
 */
package com.quickblox.chat.model;

/**
 * Holds mutable attachment fields behind plain getters and setters. Only type is set by the
 * constructor, and size is a double that starts at 0. copy builds a new instance field by field.
 */
public class QBAttachment {

    private String id;
    private String name;
    private String type;
    private String contentType;
    private String url;
    private double size;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    /** Stand-in internal: an independent copy. */
    public QBAttachment copy() {
        QBAttachment c = new QBAttachment(type);
        c.id = id;
        c.name = name;
        c.contentType = contentType;
        c.url = url;
        c.size = size;
        return c;
    }

    @Override
    public String toString() {
        return "QBAttachment{id='" + id + "', type='" + type + "', name='" + name + "', size=" + size + "}";
    }
}

/*
 * Model of one chat attachment as the app keeps it: the chat-server fields (name, content type,
 * type, URL, id, size, public flag, tags), the local file and thumbnail paths, the owning
 * message's row id and an upload status. DBChatAttachmentDao persists it, and Android components
 * pass it between them as a Parcelable. It can be filled from a QuickBlox QBAttachment through
 * fromQbAttachment and populateFrom, or assembled with the nested Builder. toFileExt and
 * getFileType map qbAttachmentType to TAndroidFileExt and TAndroidFileType values.
 */
package com.teltalin.gtdollar.core.db.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.quickblox.chat.model.QBAttachment;

public class DBChatAttachment implements Parcelable {

    // Attributes
    private Long id;

    private String qbAttachmentName;
    private String qbAttachmentContentType;
    private String qbAttachmentType;
    private String qbAttachmentUrl;
    private String qbAttachmentId;
    /**
     * Boxed so that null can mean unknown; the DAO leaves the column NULL in that case, while
     * writeToParcel sends null as 0.
     */
    private Double qbAttachmentSize;
    private Boolean qbAttachmentPublicAccess;
    private String qbAttachmentTags;

    private String localTargetPath;
    private String localThumbnailPath;
    /**
     * Row id of the chat message the attachment belongs to;
     * DBChatAttachmentDao.findByChatMessageDBId selects on it.
     */
    private long chatMessageDBId;
    /**
     * Set by Builder.uploaded and carried by copy and the Parcel methods; DBChatAttachmentDao has
     * no column for it, so a row read back from the database has status 0.
     */
    private int status;

    // Constructor
    public DBChatAttachment() {}

    public DBChatAttachment(Long id) {
        this.id = id;
    }

    /**
     * Full constructor used by DBChatAttachmentDao.readEntity and Builder.build; status is not a
     * parameter and stays 0 unless it is set afterwards.
     */
    public DBChatAttachment(
            Long id,
            String qbAttachmentName,
            String qbAttachmentContentType,
            String qbAttachmentType,
            String qbAttachmentUrl,
            String qbAttachmentId,
            Double qbAttachmentSize,
            Boolean qbAttachmentPublicAccess,
            String qbAttachmentTags,
            String localTargetPath,
            String localThumbnailPath,
            long chatMessageDBId
    ) {
        this.id = id;
        this.qbAttachmentName = qbAttachmentName;
        this.qbAttachmentContentType = qbAttachmentContentType;
        this.qbAttachmentType = qbAttachmentType;
        this.qbAttachmentUrl = qbAttachmentUrl;
        this.qbAttachmentId = qbAttachmentId;
        this.qbAttachmentSize = qbAttachmentSize;
        this.qbAttachmentPublicAccess = qbAttachmentPublicAccess;
        this.qbAttachmentTags = qbAttachmentTags;

        this.localTargetPath = localTargetPath;
        this.localThumbnailPath = localThumbnailPath;

        this.chatMessageDBId = chatMessageDBId;
    }

    /**
     * Creates the attachment with id, then overwrites the server fields from attachment;
     * qbAttachmentPublicAccess, qbAttachmentTags, the local paths, chatMessageDBId and status keep
     * their defaults.
     */
    public static DBChatAttachment fromQbAttachment(Long id, QBAttachment attachment) {
        return new DBChatAttachment(id).populateFrom(id, attachment);
    }

    public Long getId() {
        return id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChatMessageDBId(long chatMessageDBId) {
        this.chatMessageDBId = chatMessageDBId;
    }

    public void setQbAttachmentPublicAccess(Boolean qbAttachmentPublicAccess) {
        this.qbAttachmentPublicAccess = qbAttachmentPublicAccess;
    }

    public void setQbAttachmentSize(Double qbAttachmentSize) {
        this.qbAttachmentSize = qbAttachmentSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setQbAttachmentName(String qbAttachmentName) {
        this.qbAttachmentName = qbAttachmentName;
    }

    /**
     * Copies name, content type, type, URL, id and size from qbAttachment into this instance and
     * returns it for chaining, leaving every other field as it was; qbAttachment must not be null
     * because it is dereferenced at once.
     */
    public DBChatAttachment populateFrom(Long id, QBAttachment qbAttachment) {
        setId(id);
        setQbAttachmentName(qbAttachment.getName());
        setQbAttachmentContentType(qbAttachment.getContentType());
        setQbAttachmentType(qbAttachment.getType());
        setQbAttachmentUrl(qbAttachment.getUrl());
        setQbAttachmentId(qbAttachment.getId());
        setQbAttachmentSize(Double.valueOf(qbAttachment.getSize()));
        return this;
    }

    public String getQbAttachmentName() {
        return qbAttachmentName;
    }

    public void setQbAttachmentContentType(String qbAttachmentContentType) {
        this.qbAttachmentContentType = qbAttachmentContentType;
    }

    public String getQbAttachmentContentType() {
        return qbAttachmentContentType;
    }

    public void setQbAttachmentType(String qbAttachmentType) {
        this.qbAttachmentType = qbAttachmentType;
    }

    public String getQbAttachmentType() {
        return qbAttachmentType;
    }

    public void setQbAttachmentUrl(String qbAttachmentUrl) {
        this.qbAttachmentUrl = qbAttachmentUrl;
    }

    public String getQbAttachmentUrl() {
        return qbAttachmentUrl;
    }

    public void setQbAttachmentId(String qbAttachmentId) {
        this.qbAttachmentId = qbAttachmentId;
    }

    public String getQbAttachmentId() {
        return qbAttachmentId;
    }

    public void setQbAttachmentTags(String qbAttachmentTags) {
        this.qbAttachmentTags = qbAttachmentTags;
    }

    public Double getQbAttachmentSize() {
        return qbAttachmentSize;
    }

    public void setLocalTargetPath(String localTargetPath) {
        this.localTargetPath = localTargetPath;
    }

    public Boolean getQbAttachmentPublicAccess() {
        return qbAttachmentPublicAccess;
    }

    public void setLocalThumbnailPath(String localThumbnailPath) {
        this.localThumbnailPath = localThumbnailPath;
    }

    public String getQbAttachmentTags() {
        return qbAttachmentTags;
    }

    public String getLocalTargetPath() {
        return localTargetPath;
    }

    public String getLocalThumbnailPath() {
        return localThumbnailPath;
    }

    public long getChatMessageDBId() {
        return chatMessageDBId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Field-by-field copy made through the setters, so the copy can be changed without affecting
     * this instance; a field added later must be copied here as well.
     */
    public DBChatAttachment copy() {
        DBChatAttachment clone = new DBChatAttachment();
        clone.setId(this.getId());
        clone.setQbAttachmentName(this.getQbAttachmentName());
        clone.setQbAttachmentContentType(this.getQbAttachmentContentType());
        clone.setQbAttachmentType(this.getQbAttachmentType());
        clone.setQbAttachmentUrl(this.getQbAttachmentUrl());
        clone.setQbAttachmentId(this.getQbAttachmentId());
        clone.setQbAttachmentSize(this.getQbAttachmentSize());
        clone.setQbAttachmentPublicAccess(this.getQbAttachmentPublicAccess());
        clone.setQbAttachmentTags(this.getQbAttachmentTags());

        clone.setLocalTargetPath(this.getLocalTargetPath());

        clone.setChatMessageDBId(this.getChatMessageDBId());
        clone.setStatus(this.getStatus());
        clone.setLocalThumbnailPath(this.getLocalThumbnailPath());
        return clone;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns copy() rather than calling Object.clone, so no CloneNotSupportedException is
        // thrown despite the signature.
        return copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<DBChatAttachment> CREATOR = new Creator<DBChatAttachment>() {
        @Override
        public DBChatAttachment createFromParcel(Parcel parcel) {
            return new DBChatAttachment(parcel);
        }

        @Override
        public DBChatAttachment[] newArray(int i) {
            return new DBChatAttachment[i];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one must be
     * made to the other. A null size comes back as 0.0, and publicAccess is true only when 1 was
     * written, so null returns as false.
     */
    protected DBChatAttachment(Parcel parcel) {
        qbAttachmentName = parcel.readString();
        qbAttachmentContentType = parcel.readString();
        qbAttachmentType = parcel.readString();
        qbAttachmentUrl = parcel.readString();
        qbAttachmentId = parcel.readString();
        qbAttachmentSize = parcel.readDouble();
        qbAttachmentPublicAccess = parcel.readInt() == 1;
        qbAttachmentTags = parcel.readString();

        localTargetPath = parcel.readString();
        localThumbnailPath = parcel.readString();

        chatMessageDBId = parcel.readLong();
        status = parcel.readInt();
    }

    public TAndroidFileExt toFileExt() {
        TAndroidFileExt result;
        // qbAttachmentType must be non-null, because switching on a null String throws
        // NullPointerException; any other type, including image, gives E_JPG.
        switch (qbAttachmentType) {
            case "photo":
                result =  TAndroidFileExt.E_JPG;
                break;

            case "video":
                result =  TAndroidFileExt.E_MP4;
                break;

            case "audio":
                result =  TAndroidFileExt.E_3GP;
                break;

            default:
                result = TAndroidFileExt.E_JPG;
        }
        return result;
    }

    public TAndroidFileType getFileType() {
        TAndroidFileType result;
        // Has the same non-null precondition as toFileExt; photo and image both give
        // E_DIRECTORY_DCIM, and an unlisted type such as file gives E_DIRECTORY_DOWNLOADS.
        switch (qbAttachmentType) {
            case "photo":
                result = TAndroidFileType.E_DIRECTORY_DCIM;
                break;

            case "image":
                result = TAndroidFileType.E_DIRECTORY_DCIM;
                break;

            case "video":
                result = TAndroidFileType.E_DIRECTORY_MOVIES;
                break;

            case "audio":
                result = TAndroidFileType.E_DIRECTORY_ALARMS;
                break;

            default:
                result = TAndroidFileType.E_DIRECTORY_DOWNLOADS;
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(qbAttachmentName);
        parcel.writeString(qbAttachmentContentType);
        parcel.writeString(qbAttachmentType);
        parcel.writeString(qbAttachmentUrl);
        parcel.writeString(qbAttachmentId);
        // Parcel primitives cannot hold null, so a null size is written as 0 and a null or false
        // publicAccess as 0.
        parcel.writeDouble(qbAttachmentSize == null ? 0 : qbAttachmentSize);
        parcel.writeInt(qbAttachmentPublicAccess != null && qbAttachmentPublicAccess ? 1 : 0);
        parcel.writeString(qbAttachmentTags);

        parcel.writeString(localTargetPath);
        parcel.writeString(localThumbnailPath);

        parcel.writeLong(chatMessageDBId);
        parcel.writeInt(status);
    }

    /**
     * Fluent builder: each with method stores one value and returns the builder, and build passes
     * the stored values to the full constructor.
     */
    public static class Builder {
        // Attributes
        private Long id;

        private String qbAttachmentName;
        private String qbAttachmentContentType;
        private String qbAttachmentType;
        private String qbAttachmentUrl;
        private String qbAttachmentId;
        private Double qbAttachmentSize;
        private Boolean qbAttachmentPublicAccess;
        private String qbAttachmentTags;

        private String localTargetPath;
        private String localThumbnailPath;
        private long chatMessageDBId;
        private int status;

        public Builder withPublicAccess(Boolean qbAttachmentPublicAccess) {
            this.qbAttachmentPublicAccess = qbAttachmentPublicAccess;
            return this;
        }

        public Builder withSize(Double qbAttachmentSize) {
            this.qbAttachmentSize = qbAttachmentSize;
            return this;
        }

        public Builder withType(String qbAttachmentType) {
            this.qbAttachmentType = qbAttachmentType;
            return this;
        }

        public DBChatAttachment build() {
            DBChatAttachment attachment = new DBChatAttachment(id, qbAttachmentName, qbAttachmentContentType, qbAttachmentType, qbAttachmentUrl,
                    qbAttachmentId, qbAttachmentSize, qbAttachmentPublicAccess, qbAttachmentTags,
                    localTargetPath, localThumbnailPath, chatMessageDBId);
            // The full constructor takes no status, so the value chosen through uploaded is
            // applied here; without this line every built attachment would start at 0.
            attachment.setStatus(status);
            return attachment;
        }

        /**
         * status is the upload progress in percent: an attachment already on the chat server
         * starts at 100, one still to be uploaded at 0.
         */
        public Builder uploaded(boolean uploaded) {
            this.status = uploaded ? 100 : 0;
            return this;
        }

        /** Id of the file on the chat server; null until it has been uploaded. */
        public Builder qbAttachmentId(String qbAttachmentId) {
            this.qbAttachmentId = qbAttachmentId;
            return this;
        }

        public Builder withTags(String qbAttachmentTags) {
            this.qbAttachmentTags = qbAttachmentTags;
            return this;
        }

        public Builder withThumbnailPath(String localThumbnailPath) {
            this.localThumbnailPath = localThumbnailPath;
            return this;
        }

        public Builder withTargetPath(String localTargetPath) {
            this.localTargetPath = localTargetPath;
            return this;
        }
    }
}

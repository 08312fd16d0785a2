/*
 * Builds multipart upload and delete requests for photos and videos attached to server-side
 * objects and sends them through the service from ApiManager.getApiService(). Uploads fill three
 * text parts, object type name, media type and object id, then add file parts, and every returned
 * Single is wrapped by APITranslate.withLoginRetry. The enums supply the exact strings sent to the
 * server, so a constant can be renamed but its string value cannot change without breaking the
 * request.
 */
package com.teltalin.gtdollar.core.observer;

import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;

import io.reactivex.Single;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class MediaUploadObserver {

    /**
     * Media kind sent as the mtype part of uploads and as the media argument of deletes; the
     * values are Photo and Video.
     */
    private enum TMediaType {

        MEDIATYPE_PHOTO("Photo"),
        MEDIATYPE_VIDEO("Video"),
        ;

        private String value = "";

        private TMediaType(String val) {
            value = val;
        }

        public String getValue() {
            return value;
        }
    }

    private enum TUploadMineType {

        UPLOAD_MIME_TYPE_IMAGE("image/jpg"),
        UPLOAD_MIME_TYPE_VIDEO("video/*"),
        ;

        private String mimeType = "";

        private TUploadMineType(String val) {
            mimeType = val;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /**
     * Object kinds a media item can belong to; getTypeName gives the string sent as the object
     * type.
     */
    public enum TObjectType {

        GT_TYPE_USER_PROFILE("UserProfile"),
        GT_TYPE_USER_PROFILE_BACKGROUND("UserProfileBackground"),
        GT_TYPE_CIRCLE_PROFILE("CircleProfile"),
        GT_TYPE_BUSINESS_PROFILE("BusinessProfile"),
        GT_TYPE_BUSINESS("Business"),
        GT_TYPE_SERVICE_PROFILE("ServiceProfile"),
        GT_TYPE_SERVICE("Service"),
        GT_TYPE_SERVICE_DESCRIPTION("ServiceDescription"),
        GT_TYPE_POST_DESCRIPTION("PostDescription"),
        GT_TYPE_POST_PROFILE("PostProfile"),
        GT_TYPE_UNION_CARD("UnionPayCardID"),
        GT_TYPE_MASTER_CARD("MasterCardID"),
        ;

        private String typeName = "";

        private TObjectType(String val) {
            typeName = val;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Sends one image as the form field file and passes null for the cover part; the path is not
     * checked here.
     */
    public static Single<FileUploadResponse> uploadImage(TObjectType objectType, String objectId, String imagePath) {
        RequestBody otype = RequestBody.create(MediaType.parse("multipart/form-data"), objectType.getTypeName());
        RequestBody mtype = RequestBody.create(MediaType.parse("multipart/form-data"), TMediaType.MEDIATYPE_PHOTO.getValue());
        RequestBody oid = RequestBody.create(MediaType.parse("multipart/form-data"), objectId);

        File file = new File(imagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(TUploadMineType.UPLOAD_MIME_TYPE_IMAGE.getMimeType()), file);
        // The filename sent is the last path segment, so /sdcard/a/b.jpg is uploaded as b.jpg.
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Single<FileUploadResponse> uploadResponseSingle = ApiManager.getApiService().fileUpload(otype, mtype, oid, fileBody, null);
        return APITranslate.withLoginRetry(uploadResponseSingle);
    }

    /**
     * Sends the video as field file and a still image as field coverFile; both paths are required,
     * since new File(null) throws NullPointerException.
     */
    public static Single<FileUploadResponse> uploadVideo(TObjectType objectType, String objectId, String videoFilePath, String videoFrameImagePath) {
        RequestBody requestFile;
        MultipartBody.Part fileBody;

        RequestBody otype = RequestBody.create(MediaType.parse("multipart/form-data"), objectType.getTypeName());
        RequestBody mtype = RequestBody.create(MediaType.parse("multipart/form-data"), TMediaType.MEDIATYPE_VIDEO.getValue());
        RequestBody oid = RequestBody.create(MediaType.parse("multipart/form-data"), objectId);

        File file = new File(videoFilePath);
        requestFile = RequestBody.create(MediaType.parse(TUploadMineType.UPLOAD_MIME_TYPE_VIDEO.getMimeType()), file);
        fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        File frameFile = new File(videoFrameImagePath);
        RequestBody frameRequestFile = RequestBody.create(MediaType.parse(TUploadMineType.UPLOAD_MIME_TYPE_IMAGE.getMimeType()), frameFile);
        MultipartBody.Part fileFrameBody = MultipartBody.Part.createFormData("coverFile", frameFile.getName(), frameRequestFile);

        Single<FileUploadResponse> uploadResponseSingle = ApiManager.getApiService().fileUpload(otype, mtype, oid, fileBody, fileFrameBody);
        return APITranslate.withLoginRetry(uploadResponseSingle);
    }

    /**
     * Like uploadImage plus description and title text parts, passed to fileUploadDescriptionImage
     * with description before title and no cover part.
     */
    public static Single<FileUploadResponse> uploadImageWithDescription(TObjectType objectType, String objectId, String imagePath, String title, String description) {
        RequestBody otype = RequestBody.create(MediaType.parse("multipart/form-data"), objectType.getTypeName());
        RequestBody mtype = RequestBody.create(MediaType.parse("multipart/form-data"), TMediaType.MEDIATYPE_PHOTO.getValue());
        RequestBody oid = RequestBody.create(MediaType.parse("multipart/form-data"), objectId);
        RequestBody md = RequestBody.create(MediaType.parse("multipart/form-data"), description);
        RequestBody mt = RequestBody.create(MediaType.parse("multipart/form-data"), title);

        File file = new File(imagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(TUploadMineType.UPLOAD_MIME_TYPE_IMAGE.getMimeType()), file);
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Single<FileUploadResponse> uploadResponseSingle = ApiManager.getApiService().fileUploadDescriptionImage(otype, mtype, oid, md, mt, fileBody, null);
        return APITranslate.withLoginRetry(uploadResponseSingle);
    }

    /**
     * Asks the server to take an image from a URL; object type and id arrive as raw strings, not
     * TObjectType.
     */
    public static Single<FileUploadResponse> uploadImageUrl(String url, String otype, String oid) {
        Single<FileUploadResponse> uploadResponseSingle = ApiManager.getApiService().fileUploadUrl(url, otype, oid);

        return APITranslate.withLoginRetry(uploadResponseSingle);
    }

    /**
     * Arguments go to fileDelete in the order photo id, object id, media type Photo, object type
     * name.
     */
    public static Single<FileDeleteResponse> deletePhoto(TObjectType objectType, String id, String photoId) {
        Single<FileDeleteResponse> deleteResponseSingle = ApiManager.getApiService().fileDelete(photoId, id, TMediaType.MEDIATYPE_PHOTO.getValue(), objectType.getTypeName());
        return APITranslate.withLoginRetry(deleteResponseSingle);
    }

    /**
     * Same as deletePhoto with media type Video; the photoId parameter carries the video's id.
     */
    public static Single<FileDeleteResponse> deleteVideo(TObjectType objectType, String id, String photoId) {
        Single<FileDeleteResponse> deleteResponseSingle = ApiManager.getApiService().fileDelete(photoId, id, TMediaType.MEDIATYPE_VIDEO.getValue(), objectType.getTypeName());
        return APITranslate.withLoginRetry(deleteResponseSingle);
    }
}

/*
 * Wraps the business-service create and update API calls as RxJava Singles that go through login
 * retry, and posts EventBus events so other code learns of the change. updateBusinessService
 * passes the server response through and posts EventServiceUpdate when it is ok. Both create
 * methods call businessServiceCreate and, for an ok response with a non-empty media path, upload
 * profile media against the new service's mid, copying the returned file URL onto the response's
 * service before emitting it. A failed or rejected upload still emits the created service. One
 * lazily created instance is shared, and checkReady emits true with no other work.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;

import com.teltalin.gtdollar.core.event.EventServiceCreate;
import com.teltalin.gtdollar.core.event.EventServiceUpdate;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServiceCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceUpdateResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class BusinessServiceManager {
    private static String TAG = LogUtil.getTag(BusinessServiceManager.class);

    private static BusinessServiceManager instance;

    /**
     * Lazy singleton; the method lock makes concurrent first calls share one instance.
     */
    public synchronized static BusinessServiceManager getInstance() {
        if (BusinessServiceManager.instance == null) {
            BusinessServiceManager.instance = new BusinessServiceManager();
        }
        return BusinessServiceManager.instance;
    }

    private BusinessServiceManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * The request starts only when the returned Single is subscribed, because it is issued inside
     * Single.create, and each subscription sends a new request. A response that is not ok is still
     * emitted as a success value, so callers must check isOk; only failures of the call or its
     * login retry reach onError.
     */
    public Single<BusinessServiceUpdateResponse> updateBusinessService(final Map<String, Object> params, final List<String> serviceIds) {
        return Single.create(new SingleOnSubscribe<BusinessServiceUpdateResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessServiceUpdateResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceUpdate(params, serviceIds))
                        .subscribe(new Consumer<BusinessServiceUpdateResponse>() {
                            @Override
                            public void accept(BusinessServiceUpdateResponse businessServiceUpdateResponse) throws Exception {
                                // EventServiceUpdate is posted only for an ok response, and before
                                // onSuccess, so bus subscribers hear of the change before the
                                // caller does.
                                if (businessServiceUpdateResponse.isOk()) {
                                    EventBus.getDefault().post(new EventServiceUpdate());
                                }
                                emitter.onSuccess(businessServiceUpdateResponse);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }
    /**
     * Works like createService but chooses between a plain image upload and one carrying
     * description. With withDescription the uploaded URL goes to describedImageUrl, otherwise to
     * profilePhoto. On every path after an ok create, EventServiceCreate is posted after
     * onSuccess, even when the upload fails.
     */
    public Single<BusinessServiceCreateResponse> createBusinessService(final Map<String, String> params, final List<String> serviceIds, final boolean withDescription, final String imagePath, final String description) {
        return Single.create(new SingleOnSubscribe<BusinessServiceCreateResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessServiceCreateResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceCreate(params, serviceIds))
                        .subscribe(new Consumer<BusinessServiceCreateResponse>() {
                            @Override
                            public void accept(final BusinessServiceCreateResponse response) throws Exception {
                                if (response.isOk()) {
                                    // TextUtils.isEmpty is true for null as well as "", so a
                                    // missing imagePath skips the upload and emits the created
                                    // service at once.
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        (withDescription
                                                ? MediaUploadObserver.uploadImageWithDescription(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, response.getService().getMid(), imagePath, "", description)
                                                : MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, response.getService().getMid(), imagePath))
                                                .subscribe(new Consumer<FileUploadResponse>() {
                                            @Override
                                            public void accept(FileUploadResponse fileUploadResponse) throws Exception {
                                                // An upload answer that is not ok leaves the
                                                // service's URL fields unset, but the created
                                                // service is still emitted.
                                                if (fileUploadResponse.isOk()) {
                                                    if (withDescription) {
                                                        response.getService().setDescribedImageUrl(fileUploadResponse.getFileUrl());
                                                    }else {
                                                        response.getService().setProfilePhoto(fileUploadResponse.getFileUrl());
                                                    }
                                                }
                                                // The caller receives the response before
                                                // EventServiceCreate goes out on the bus.
                                                emitter.onSuccess(response);
                                                EventBus.getDefault().post(new EventServiceCreate());
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // the service was created even if the image upload failed
                                                emitter.onSuccess(response);
                                                EventBus.getDefault().post(new EventServiceCreate());
                                            }
                                        });
                                    }else {
                                        emitter.onSuccess(response);
                                        EventBus.getDefault().post(new EventServiceCreate());
                                    }
                                }else {
                                    // A rejected create is emitted as a success value with no
                                    // event, so the caller must check isOk.
                                    emitter.onSuccess(response);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        });
    }

    /**
     * Creates the service, then uploads its profile media against the new service id: with isVideo
     * the video at videoPath with imagePath as its cover frame, otherwise the image at imagePath.
     * Nothing is uploaded for a rejected create or an empty path. A rejected or failed upload still
     * emits the created service, just without the media URL. EventServiceCreate is posted after an
     * ok create, once the caller has been told.
     */
    public Single<BusinessServiceCreateResponse> createService(final Map<String, String> params, final List<String> addressIds, final boolean isVideo, final String imagePath, final String videoPath) {
        // Built by chaining operators rather than Single.create, so an error from the create call
        // reaches the subscriber directly as onError.
        return APITranslate.withLoginRetry(ApiManager.getApiService().businessServiceCreate(params, addressIds))
                .flatMap(new Function<BusinessServiceCreateResponse, SingleSource<BusinessServiceCreateResponse>>() {
                    @Override
                    public SingleSource<BusinessServiceCreateResponse> apply(final BusinessServiceCreateResponse response) throws Exception {
                        // Only the path for the chosen media type is checked. For example, with
                        // isVideo true and videoPath empty, nothing is uploaded even if imagePath
                        // is set. With isVideo true and videoPath set, imagePath goes along as the
                        // cover frame even when it is empty.
                        if (!response.isOk() || TextUtils.isEmpty(isVideo ? videoPath : imagePath)) {
                            return Single.just(response);
                        }
                        // The new service's mid is the id that the uploaded media is attached to.
                        String serviceId = response.getService().getMid();
                        Single<FileUploadResponse> upload = isVideo
                                ? MediaUploadObserver.uploadVideo(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, serviceId, videoPath, imagePath)
                                : MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, serviceId, imagePath);
                        // The map step sets the URL on the same response object and returns it.
                        // Further down, onErrorReturnItem turns an upload error into that
                        // unmodified response, so the chain can only fail on the create call
                        // itself.
                        return upload.map(new Function<FileUploadResponse, BusinessServiceCreateResponse>() {
                            @Override
                            public BusinessServiceCreateResponse apply(FileUploadResponse fileUploadResponse) throws Exception {
                                if (fileUploadResponse.isOk()) {
                                    if (isVideo) {
                                        response.getService().setProfileVideo(fileUploadResponse.getFileUrl());
                                    } else {
                                        response.getService().setProfilePhoto(fileUploadResponse.getFileUrl());
                                    }
                                }
                                return response;
                            }
                        }).onErrorReturnItem(response);
                    }
                })
                .doAfterSuccess(new Consumer<BusinessServiceCreateResponse>() {
                    @Override
                    public void accept(BusinessServiceCreateResponse response) throws Exception {
                        // doAfterSuccess runs after the downstream onSuccess, so the caller gets
                        // the response before the event is posted. A rejected create posts
                        // nothing.
                        if (response.isOk()) {
                            EventBus.getDefault().post(new EventServiceCreate());
                        }
                    }
                });
    }

    /**
     * Emits true as soon as it is subscribed; no state is checked.
     */
    public Single<Boolean> checkReady() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }
}

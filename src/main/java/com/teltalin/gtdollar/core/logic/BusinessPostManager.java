/*
 * Creates and updates business posts through the API service, each request wrapped with
 * APITranslate.withLoginRetry and observed on the main thread. createBusinessPost first creates
 * the post and then, when media paths are given, uploads them one after another against the new
 * post's mid before completing. Both the create and the update call post an EventBus event only
 * after a successful result has been emitted. initialize has nothing to prepare and completes with
 * true at once.
 */
package com.teltalin.gtdollar.core.logic;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.teltalin.gtdollar.core.event.EventPostCreate;
import com.teltalin.gtdollar.core.event.EventPostUpdate;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessPostCreateResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class BusinessPostManager {

    private static BusinessPostManager instance  = null;

    private static String       logTag    = LogUtil.getTag(BusinessPostManager.class);

    /**
     * Lazily creates the single instance under the class lock.
     */
    public static synchronized BusinessPostManager getInstance() {
        if (instance == null) {
            instance = new BusinessPostManager();
        }
        return instance;
    }

    private BusinessPostManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * Uploads mediaPaths[index] and, on success, recursively each following path, completing once
     * the last has been uploaded; a not-ok response or an error fails the whole chain and stops
     * later uploads. Each level removes element 0 only after its own upload and all later ones
     * succeed, so no removal happens while indices are still being read. With three paths, files
     * 0, 1 and 2 upload in order and the caller's list is then empty, which requires a list that
     * supports remove.
     */
    private Single<Boolean> uploadMedia(final List<String> mediaPaths, final BusinessPost post, final int index) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                int imageHeight = 0;
                int imageWidth = 0;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: BitmapFactory fills outWidth and outHeight without
                // allocating pixel memory, so the image size is read cheaply.
                options.inJustDecodeBounds = true;
                Uri u = Uri.fromFile(new File(mediaPaths.get(index)));
                String selectedPath= new File(u.getPath()).getPath();
                BitmapFactory.decodeFile(selectedPath,options);
                imageHeight = options.outHeight;
                imageWidth = options.outWidth;

                // Height and width go as strings together with the post's mid, tying each uploaded
                // image to that post.
                MediaUploadObserver.uploadImageWithDescription(MediaUploadObserver.TObjectType.GT_TYPE_POST_DESCRIPTION, post.getMid(),
                    mediaPaths.get(index), String.valueOf(imageHeight), String.valueOf(imageWidth))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FileUploadResponse>() {
                        @Override
                        public void accept(FileUploadResponse fileUploadResponse) throws Exception {
                            if (fileUploadResponse.isOk()) {
                                // index equals mediaPaths.size() - 1 on the last file; an index at
                                // or beyond the size would throw in get above, so the chain must
                                // start at 0 with a non-empty list.
                                if (index < mediaPaths.size() - 1) {
                                    uploadMedia(mediaPaths, post, index + 1).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            mediaPaths.remove(0);
                                            emitter.onSuccess(true);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                                } else {
                                    mediaPaths.remove(0);
                                    emitter.onSuccess(true);
                                }
                            } else {
                                // A response that arrived but is not ok becomes an error carrying
                                // the server message.
                                emitter.onError(new Exception(fileUploadResponse.getErrorMessage()));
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
     * Sends the edited fields; success emits the response and then posts EventPostUpdate, while a
     * not-ok response fails with the server message and posts nothing.
     */
    public Single<BaseResponse> updateBusinessPost(final String mid, final String businessId, final String threadName, final String title, final String content, final String tags) {
        return Single.create(new SingleOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BaseResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().businessPostUpdate(mid, businessId, threadName, title, content, tags))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        if (baseResponse.isOk()) {
                            emitter.onSuccess(baseResponse);
                            EventBus.getDefault().post(new EventPostUpdate());
                        } else {
                            emitter.onError(new Throwable(baseResponse.getErrorMessage()));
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
     * mediaPaths must be non-null; an empty list skips uploading. The response emitted is the one
     * from the create call, since upload results only decide success or failure. The caller's list
     * is emptied once every upload succeeds and is left unchanged if any upload fails.
     */
    public Single<BusinessPostCreateResponse> createBusinessPost(final String businessId, final String threadName, final String title, final String content, final List<String> mediaPaths) {
        return Single.create(new SingleOnSubscribe<BusinessPostCreateResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessPostCreateResponse> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().businessPostCreate(businessId, threadName, title, content))
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<BusinessPostCreateResponse, SingleSource<? extends BusinessPostCreateResponse>>() {
                    @Override
                    public SingleSource<? extends BusinessPostCreateResponse> apply(final BusinessPostCreateResponse response) throws Exception {
                        // A not-ok create response fails the chain with its message before any
                        // upload is attempted.
                        if (response.isOk()) {
                            if (mediaPaths.size() > 0) {
                                return uploadMedia(mediaPaths, response.getPost(), 0)
                                    .flatMap(new Function<Boolean, SingleSource<? extends BusinessPostCreateResponse>>() {
                                        @Override
                                        public SingleSource<? extends BusinessPostCreateResponse> apply(Boolean aBoolean) throws Exception {
                                            if (response.isOk()) {
                                                return Single.just(response);
                                            } else {
                                                return Single.error(new Throwable(response.getErrorMessage()));
                                            }
                                        }
                                    });
                            } else {
                                return Single.just(response);
                            }
                        } else {
                            return Single.error(new Throwable(response.getErrorMessage()));
                        }
                    }
                }).subscribe(new Consumer<BusinessPostCreateResponse>() {
                    @Override
                    public void accept(BusinessPostCreateResponse businessPostCreateResponse) throws Exception {
                        emitter.onSuccess(businessPostCreateResponse);
                        // EventPostCreate is posted only after the result has been emitted, and
                        // never on failure.
                        EventBus.getDefault().post(new EventPostCreate());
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
     * Nothing to prepare; completes with true as soon as it is subscribed.
     */
    public Single<Boolean> initialize() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }
}

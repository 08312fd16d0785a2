/*
 * Keeps the signed-in user's circles and two circle counters, and wraps the circle network calls
 * as RxJava Singles routed through APITranslate.withLoginRetry. Results that change circles are
 * broadcast on the default EventBus as create, update and count events. loadMyCircles refills the
 * cached list and the all-circle count, while CircleDeleteConsumer and CircleSearchConsumer in the
 * same package adjust allCount and nearbyCount directly, and a logout event zeroes both counters.
 * The multi-step calls are Single.create blocks that subscribe to inner Singles and forward
 * success or error to the outer emitter, so their requests start only when the returned Single is
 * subscribed.
 */
package com.teltalin.gtdollar.core.logic;

import android.location.Location;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.event.EventCircleCreate;
import com.teltalin.gtdollar.core.event.EventCircleMineAllCountUpdate;
import com.teltalin.gtdollar.core.event.EventCircleUpdate;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.model.search.SearchCMD;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.CircleCreateResponse;
import com.teltalin.gtdollar.core.net.response.CircleListMineResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleManager {
    private static String tag = LogUtil.getTag(CircleManager.class);
    private static CircleManager instance;
    /**
     * Cache of the user's circles: replaced wholesale by each ok loadMyCircles reply, emptied by
     * clearCircles, and handed out directly by getCircles.
     */
    private final List<Circle> circles = new ArrayList<>();
    /**
     * Package-visible so the delete and search consumers can change them. allCount starts as the
     * size of the last loaded list and nearbyCount as the size of the last search result; deletes
     * lower each by one and logout resets both to zero.
     */
    int allCount = 0, nearbyCount = 0;

    /**
     * Registering with the EventBus here is what lets onEvent receive logout events.
     */
    private CircleManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Lazily builds the single instance; synchronized so two threads calling at once cannot each
     * build one and register twice with the EventBus.
     */
    public static synchronized CircleManager getInstance() {
        if (instance == null) {
            instance = new CircleManager();
        }
        return instance;
    }

    /**
     * Adapts createCircle to a typed Single for callers that never upload a photo. With a null
     * photo path createCircle passes its create reply through unchanged, so the Object received
     * here is the CircleCreateResponse. It is forwarded even when that reply is not ok, which
     * leaves the ok check to the caller.
     */
    private Single<CircleCreateResponse> createCircleResponse(String name, String summary, String category, String location, String nodeIds, int access, Integer deprecated) {

        return Single.create(new SingleOnSubscribe<CircleCreateResponse>() {
            @Override
            public void subscribe(final SingleEmitter<CircleCreateResponse> emitter) throws Exception {

                createCircle(null, name, summary, category, location, nodeIds, access, deprecated)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                CircleCreateResponse response = null;
                                if (o instanceof CircleCreateResponse) {
                                    response = (CircleCreateResponse) o;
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
     * Shared by the three share methods. Each sends a one-entry map whose key names the kind
     * shared, e.g. {postId=<mid>} for a post, so the server tells the kinds apart by the key
     * alone.
     */
    private Single<BaseResponse> shareCircle(Map<String, String> params) {

        return APITranslate.withLoginRetry(
                ApiManager.getApiService().circleShare(params)
        );
    }

    public Single<BaseResponse> shareBusiness(Business business) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", business.getMid());
        return shareCircle(params);
    }

    public Single<BaseResponse> sharePost(BusinessPost businessPost) {
        Map<String, String> params = new HashMap<>();
        params.put("postId", businessPost.getMid());
        return shareCircle(params);
    }

    public Single<BaseResponse> shareService(BusinessService service) {
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", service.getMid());
        return shareCircle(params);
    }

    /**
     * Sends the new name, summary and access first and copies them onto the passed Circle only
     * once the server reports ok, then posts EventCircleUpdate. With a non-empty photo path it
     * next uploads the image; on success it stores the returned URL as the profile photo and posts
     * a second update event before emitting the same Circle object.
     */
    public Single<Circle> updateCircle(final Circle circle, final String name, final String summary, final int access, final String profilePhotoPath) {

        return Single.create(new SingleOnSubscribe<Circle>() {
            @Override
            public void subscribe(final SingleEmitter<Circle> emitter) throws Exception {

                APITranslate.withLoginRetry(
                        ApiManager.getApiService().circleUpdate(circle.getMid(), name, summary, access))
                        .flatMap(new Function<BaseResponse, SingleSource<? extends Circle>>() {
                            @Override
                            public SingleSource<? extends Circle> apply(BaseResponse baseResponse) throws Exception {

                                if (baseResponse.isOk()) {

                                    circle.setName(name);
                                    circle.setSummary(summary);
                                    circle.setAccess(access);

                                    EventBus.getDefault().post(new EventCircleUpdate(circle));

                                    // upload a profile image if presented
                                    if (!TextUtils.isEmpty(profilePhotoPath)) {
                                        return MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_CIRCLE_PROFILE, circle.getMid(), profilePhotoPath)
                                                .flatMap(new Function<FileUploadResponse, SingleSource<? extends Circle>>() {
                                                    @Override
                                                    public SingleSource<? extends Circle> apply(FileUploadResponse fileUploadResponse) throws Exception {

                                                        // A failed upload fails the whole Single, but the
                                                        // name, summary and access already written to the
                                                        // circle and the first update event stay in place.
                                                        if (!fileUploadResponse.isOk()) {
                                                            return Single.error(new Throwable(fileUploadResponse.getErrorMessage()));
                                                        }

                                                        circle.setProfilePhoto(fileUploadResponse.getFileUrl());

                                                        EventBus.getDefault().post(new EventCircleUpdate(circle));

                                                        return Single.just(circle);
                                                    }
                                                });
                                    } else {
                                        return Single.just(circle);
                                    }

                                }
                                // Reached only when the update reply is not ok; the server's
                                // message becomes the error and the circle object is left
                                // unchanged.
                                return Single.error(new Exception(baseResponse.getErrorMessage()));
                            }
                        })
                        .subscribe(new Consumer<Circle>() {
                            @Override
                            public void accept(Circle newCircle) throws Exception {

                                emitter.onSuccess(newCircle);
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
     * Reuses or creates a circle named after the search. The name is the category's localized name
     * when the search has a category type, otherwise its keyword, otherwise the literal "circle".
     * It lists the user's circles; a circle matching by name gets the node ids through
     * circleEditBusiness, and if none matches a new circle is created carrying the category type.
     * The emitted value is the matched or created Circle, and any reply that is not ok becomes an
     * error with the server's message.
     */
    public Single<Circle> findOrCreateCircle(final SearchCMD searchCmd, final ArrayList<String> nodeIds) {

        return Single.create(new SingleOnSubscribe<Circle>() {
            @Override
            public void subscribe(final SingleEmitter<Circle> emitter) throws Exception {

                String categoryName = null;
                Integer categoryType = null;

                if (searchCmd.getCategoryType() != null) {
                    DBGTCategoryType dbCategoryType = GTCategoryTypeManager.getInstance().findByType(searchCmd.getCategoryType());

                    // The localized name follows the application context's locale, so the circle
                    // name looked for depends on the device language.
                    categoryName = dbCategoryType.getLocalizedName(ApplicationBase.getInstance().getApplicationContext());
                    categoryType = dbCategoryType.getTypeId();
                } else if (!TextUtils.isEmpty(searchCmd.getKeyword())) {

                    categoryName = searchCmd.getKeyword();
                }

                // Covers both a category or keyword that resolved to an empty name and a search
                // that has neither.
                categoryName = TextUtils.isEmpty(categoryName) ? "circle" : categoryName;

                final String finalCategoryName = categoryName;
                final Integer finalCategoryType = categoryType;

                StringBuilder idsStringBuilder = new StringBuilder("");

                // Joins ids with a trailing comma, e.g. ["a","b"] gives "a,b,", and an empty list
                // gives an empty string. The same string is used on both the create and the edit
                // path.
                for (String id : nodeIds) {
                    idsStringBuilder.append(id).append(",");
                }

                String longitudeParam = null;
                String latitudeParam = null;

                // Location is optional; without a fix both coordinate strings stay null and are
                // passed on as null.
                final Location location = GTLocationController.getInstance().getLocation();

                if (location != null) {
                    latitudeParam = String.valueOf(location.getLatitude());
                    longitudeParam = String.valueOf(location.getLongitude());
                }

                final String idsString = idsStringBuilder.toString();
                final String latitude = latitudeParam;
                final String longitude = longitudeParam;

                APITranslate.withLoginRetry(
                        ApiManager.getApiService().circleListMine())
                        .subscribe(new Consumer<CircleListMineResponse>() {
                            @Override
                            public void accept(CircleListMineResponse response) throws Exception {

                                if (response.isOk()) {

                                    Circle matchedCircle = null;

                                    if (response.getCircles() != null) {

                                        // There is no break, so when several circles share the
                                        // name (ignoring case) the last one in the server's order
                                        // is used.
                                        for (int i = 0; i < response.getCircles().size(); ++i) {

                                            Circle tempCircle = response.getCircles().get(i);

                                            if (tempCircle.getName().equalsIgnoreCase(finalCategoryName)) {
                                                matchedCircle = tempCircle;
                                            }
                                        }
                                    }

                                    if (matchedCircle == null) {

                                        getInstance().createCircleResponse(finalCategoryName, "", idsString, latitude, longitude, 0, finalCategoryType)
                                                .subscribe(new Consumer<CircleCreateResponse>() {
                                                    @Override
                                                    public void accept(CircleCreateResponse response) throws Exception {
                                                        // Unwraps the create reply: an ok reply yields its
                                                        // Circle, and anything else becomes an error
                                                        // carrying the server's message.
                                                        if (response.isOk()) {
                                                            emitter.onSuccess(response.getCircle());
                                                        } else {
                                                            emitter.onError(new Throwable(response.getErrorMessage()));
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        emitter.onError(throwable);
                                                    }
                                                });

                                    } else {
                                        final Circle _matchedCircle = matchedCircle;

                                        APITranslate.withLoginRetry(
                                                ApiManager.getApiService().circleEditBusiness(matchedCircle.getMid(), idsString, 0))
                                                .subscribe(new Consumer<BaseResponse>() {
                                                    @Override
                                                    public void accept(BaseResponse response) throws Exception {
                                                        if (response.isOk()) {
                                                            // Emits the circle object from the list reply as it
                                                            // was; its contents are not reloaded after the edit.
                                                            emitter.onSuccess(_matchedCircle);
                                                        } else {
                                                            emitter.onError(new Throwable(response.getErrorMessage()));
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        emitter.onError(throwable);
                                                    }
                                                });
                                    }
                                } else {
                                    emitter.onError(new Throwable(response.getErrorMessage()));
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
     * Creates a circle and, when a photo path is given, uploads it as the new circle's profile
     * image. The Single emits an Object: the CircleCreateResponse when creation failed or no photo
     * was given, or the FileUploadResponse when an upload ran, so callers must check the type and
     * its ok flag. A reply that is not ok is emitted as a success, not as an error.
     */
    public Single<Object> createCircle(final String profilePhotoPath, final String name, final String summary, final String category, final String location, final String nodeIds, final int access, final Integer deprecated) {

        return Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {

                APITranslate.withLoginRetry(
                        ApiManager.getApiService().circleCreate(name, summary, category, location, nodeIds, access, deprecated))
                        .flatMap(new Function<CircleCreateResponse, SingleSource<?>>() {
                            @Override
                            public SingleSource<?> apply(CircleCreateResponse response) throws Exception {

                                // EventCircleCreate is posted at most once per creation: here when
                                // there is no photo, or below after an ok upload. A failed upload
                                // posts nothing even though the circle already exists on the
                                // server.
                                if (response.isOk()) {
                                    if (!TextUtils.isEmpty(profilePhotoPath)) {
                                        return MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_CIRCLE_PROFILE,
                                                response.getCircle().getMid(), profilePhotoPath);
                                    } else {
                                        EventBus.getDefault().post(new EventCircleCreate());
                                        return Single.just(response);
                                    }
                                }

                                // Passes a failed create reply through unchanged so the caller can
                                // read its error message.
                                return Single.just(response);
                            }
                        })
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object response) throws Exception {

                                // Only an upload result needs checking here. A create response
                                // arriving at this point either had its event posted already or
                                // was not ok.
                                if (response instanceof FileUploadResponse) {
                                    if (((FileUploadResponse) response).isOk()) {
                                        EventBus.getDefault().post(new EventCircleCreate());
                                    }
                                }
                                emitter.onSuccess(response);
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
     * Forwards the notes map and count to the server without touching the cached list or counters.
     */
    public Single<BaseResponse> incNewsShared(Map<String, String> notes, Integer numShared) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().newsIncNumShared(notes, numShared));
    }

    /**
     * Empties only the cached list; allCount and nearbyCount keep their values. The clear runs on
     * whichever thread subscribes, since no scheduler is set.
     */
    public Single<Boolean> clearCircles(){
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {

                circles.clear();

                emitter.onSuccess(true);
            }
        });
    }

    /**
     * On an ok reply it replaces the cached list with the server's circles and sets allCount to
     * their number, e.g. 5 circles gives allCount 5, then posts that count. A failed reply is
     * still delivered to the subscriber but leaves the cache and the count untouched. These side
     * effects run before the subscriber's own success handler.
     */
    public Single<CircleListMineResponse> loadMyCircles() {

        return APITranslate.withLoginRetry(ApiManager.getApiService().circleListMine())
                .doOnSuccess(new Consumer<CircleListMineResponse>() {
                    @Override
                    public void accept(CircleListMineResponse response) throws Exception {

                        if (response.isOk()) {

                            circles.clear();
                            circles.addAll(response.getCircles());

                            allCount = response.getCircles().size();

                            EventBus.getDefault().post(new EventCircleMineAllCountUpdate(allCount));
                        }
                    }
                });
    }


    public int getAllCount() {
        return allCount;
    }

    /**
     * Returns the live cached list itself, so callers see later reloads and clears, and any change
     * they make alters the cache.
     */
    public List<Circle> getCircles() {
        return circles;
    }

    /**
     * Runs on the main thread after logout and zeroes both counters so a later login starts from
     * zero; the cached list is not cleared here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess eventLogoutSuccess) {

        allCount = 0;
        nearbyCount = 0;
    }

}

/*
 * Keeps the app's business records in two in-memory maps and a local database table, and wraps the
 * business web API calls as RxJava Singles with login retry. Most cache updates come through
 * EventBusinessUpdate: the fetch, update, list and create calls post it on success. The manager
 * registers itself on the EventBus when it is built and handles that event on the main thread.
 * There it refreshes the signed-in user's own business and persists any business that a chat
 * session refers to. Lookups try the business map, then the DB rows loaded by loadBusinessCache,
 * then start a fetch whose result only arrives later through the same event. Media methods upload
 * or delete files, then patch the user's own business when ids match and post the event again;
 * login, logout and chat session deletion drive the remaining cache upkeep.
 */
package com.teltalin.gtdollar.core.logic;

import android.location.Location;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBGTBusiness;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAppOffer;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessAppOfferResponse;
import com.teltalin.gtdollar.core.net.response.BusinessClaimResponse;
import com.teltalin.gtdollar.core.net.response.BusinessCreateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessFollowResponse;
import com.teltalin.gtdollar.core.net.response.BusinessGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessLikeResponse;
import com.teltalin.gtdollar.core.net.response.BusinessListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPostGetResponse;
import com.teltalin.gtdollar.core.net.response.BusinessPostListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessUpdateResponse;
import com.teltalin.gtdollar.core.net.response.BusinessViewResponse;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Business Manager<br />
 * 該 Class 中以 business 相關的 API 為主、<br />
 * <b>不包含下列 businessApp 相關的 API</b>
 * <p>
 * <ul>
 * <li>businessAppCampaignList</li>
 * <li>businessAppGrapList</li>
 * <li>businessAppCreateGroup</li>
 * <li>businessAppAppendToGroup</li>
 * <li>businessAppCreateGroupByPhone</li>
 * <li>businessAppAppendToGroupByPhone</li>
 * </ul>
 */
public class BusinessManager {
    private static String logTag = LogUtil.getTag(BusinessManager.class);

    /**
     * Created lazily by getInstance and never reset in this class, so its maps and its EventBus
     * registration last for the whole process.
     */
    private static BusinessManager instance;

    /**
     * Database rows keyed by business id. loadBusinessCache fills it from the table, and onEvent
     * adds a row when a chat session refers to a business. It is the second tier that findBusiness
     * searches.
     */
    private final Map<String, DBGTBusiness> dbBusinessCache;
    /**
     * Ready-to-use Business objects keyed by mid. Entries come from rows promoted in findBusiness,
     * or from onEvent when some chat session matches the business.
     */
    private final Map<String, Business> businessCache;
    /**
     * The signed-in user's own business. It can be a placeholder holding only mid and owner id,
     * built by getMyBusiness or loadBusinesses, until an EventBusinessUpdate whose owner equals
     * the current user replaces it.
     */
    private       Business                currentBusiness;
    /**
     * Reset to false at construction and on logout. Its value is forwarded with the event posted
     * by createBusiness and returned by isCreating.
     */
    private       boolean                 creating;

    /**
     * Private, so the only instance is the one getInstance builds, and only one subscriber is ever
     * registered on the EventBus.
     */
    private BusinessManager() {
        dbBusinessCache = Collections.synchronizedMap(new HashMap<String, DBGTBusiness>());
        businessCache = Collections.synchronizedMap(new HashMap<String, Business>());
        creating = false;

        MemoryCheckUtil.track(this);
        // This registration is what lets the @Subscribe onEvent methods below receive events.
        // Without it, none of the cache updates driven by EventBusinessUpdate, login, logout or
        // session deletion would happen.
        EventBus.getDefault()
                .register(this);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot construct two instances,
     * each registered on the EventBus with its own caches.
     */
    public synchronized static BusinessManager getInstance() {
        if (instance == null) {
            instance = new BusinessManager();
        }
        return instance;
    }

    /**
     * Resolves a business in three tiers and returns null when neither map holds it. When
     * autoFetch is true and the id is non-empty, it also starts a network fetch before returning
     * null. That fetch reaches the caches only later, through the event path.
     */
    private Business findBusiness(final String businessId, final boolean autoFetch) {
        // First tier: an object already built and cached, returned as is.
        if (businessCache.containsKey(businessId)) {
            return businessCache.get(businessId);
        } else if (dbBusinessCache.containsKey(businessId)) {
            // Second tier: a stored row is converted once and promoted into businessCache, so the
            // next lookup of the same id is served by the first tier.
            Business business = dbBusinessCache.get(businessId)
                                               .toBusiness();
            businessCache.put(businessId, business);
            return business;
        } else if (autoFetch && !TextUtils.isEmpty(businessId)) {
            fetchBusiness(businessId, 20, 1).subscribe(new Consumer<BusinessGetResponse>() {
                // Empty on purpose: the result is handled through the event posted inside
                // fetchBusiness, not here.
                @Override
                public void accept(BusinessGetResponse businessGetResponse) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
        return null;
    }

    /**
     * Writes one row on the io scheduler and reports on the main thread. Like all Singles built
     * with Single.create here, it is cold: nothing is written until someone subscribes.
     * insertOrReplace overwrites any row with the same key.
     */
    private Single<Boolean> saveBusiness(final DBGTBusiness dbBusiness) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                GTDollarCoreManager.getInstance()
                                   .getUserDaoSession()
                                   .getDBGTBusinessDao()
                                   .insertOrReplace(dbBusiness);
                emitter.onSuccess(true);
            }
        })
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as saveBusiness, but writes the whole list with insertOrReplaceInTx, which runs inside
     * a single database transaction.
     */
    private Single<Boolean> saveBusinesses(final List<DBGTBusiness> dbBusinesses) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                GTDollarCoreManager.getInstance()
                                   .getUserDaoSession()
                                   .getDBGTBusinessDao()
                                   .insertOrReplaceInTx(dbBusinesses);
                emitter.onSuccess(true);
            }
        })
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads every row of the business table on the io scheduler and delivers the list on the main
     * thread, where loadBusinessCache indexes it. As a side effect it may seed currentBusiness,
     * and that assignment happens on the io thread.
     */
    private Single<List<DBGTBusiness>> loadBusinesses() {
        return Single.create(new SingleOnSubscribe<List<DBGTBusiness>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTBusiness>> emitter) throws Exception {
                // Mirrors getMyBusiness, so the user's own business is known as a placeholder as
                // soon as the stored cache is loaded.
                if (currentBusiness == null) {
                    if (!TextUtils.isEmpty(GTAccountManager.getInstance()
                                                           .getCurrentUser()
                                                           .getBusinessId())) {
                        currentBusiness = new Business();
                        currentBusiness.setMid(GTAccountManager.getInstance()
                                                               .getCurrentUser()
                                                               .getBusinessId());
                        currentBusiness.setOwnerId(GTAccountManager.getInstance()
                                                                   .getCurrentUser()
                                                                   .getUserId());
                    }
                }
                //noinspection ConstantConditions
                emitter.onSuccess(GTDollarCoreManager.getInstance()
                                                     .getUserDaoSession()
                                                     .getDBGTBusinessDao()
                                                     .loadAll());
            }
        })
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Get Business And Try To Fetch Business While Not Found.
     *
     * @param businessId Business Id
     * @return {@link Business}
     */
    public Business getBusiness(final String businessId) {
        // Because autoFetch is true, this can return null while a background fetch runs. Callers
        // wanting the fetched value should listen for EventBusinessUpdate or call again later.
        return findBusiness(businessId, true);
    }

    /**
     * Loads a business's post list. When the device location can be turned into a country and the
     * business category has a localized name, it uses a keyword query of the form "category
     * country". Every other path falls back to the plain list request.
     */
    public Single<BusinessPostListResponse> getBusinessPostList(final Business business) {
        return Single.create(new SingleOnSubscribe<BusinessPostListResponse>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessPostListResponse> emitter) throws Exception {
                // The last known location. Null sends the method straight to the plain list
                // request in the else branch.
                final Location location = GTLocationController.getInstance()
                                                              .getLocation();
                // Raw types let both branches share these variables, even though the first branch
                // subscribes to a GTAddress lookup and the second to the post list. Each consumer
                // must match the Single chosen in its own branch.
                Single businessPostListResponseSingle;
                Consumer postListResponseConsumer;
                Consumer<Throwable> throwableConsumer;

                if (location != null) {
                    //noinspection ConstantConditions
                    businessPostListResponseSingle = GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude())
                                                                               .observeOn(AndroidSchedulers.mainThread());
                    // Runs on the main thread after reverse geocoding and picks the keyword or
                    // plain request from the address.
                    postListResponseConsumer = new Consumer<GTAddress>() {
                        @Override
                        public void accept(GTAddress gtAddress) throws Exception {
                            Single<BusinessPostListResponse> businessPostListResponseSingle;

                            // Both start null, so a missing address, an unknown country or an
                            // unmatched category all end in the plain list request.
                            String country = null;
                            String categoryName = null;

                            // Country
                            if (gtAddress != null && !TextUtils.isEmpty(gtAddress.getCountryName())) {
                                // Looks the country up by the geocoded name and keeps its
                                // localized name. A null result leaves country empty.
                                DBCountry dbCountry = GTCountryManager.getInstance()
                                                                      .findCountryByName(gtAddress.getCountryName());
                                if (dbCountry != null) {
                                    country = dbCountry.getLocalizedName();
                                }
                            }

                            // Category
                            for (DBGTCategoryType type : GTCategoryTypeManager.getInstance()
                                                                              .getNonRedPacketCategories()) {
                                // Takes the first non-red-packet category whose type equals the
                                // business's type; the break keeps that first match.
                                if (type.getCategoryType() == business.getCategoryType()) {
                                    //noinspection ConstantConditions
                                    categoryName = type.getLocalizedName(ApplicationBase.getInstance()
                                                                                        .getApplicationContext());
                                    break;
                                }
                            }

                            // For example, a localized category "Cafe" and country "Japan" give
                            // the query "Cafe Japan". If either part is empty, the plain list is
                            // requested.
                            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(categoryName)) {
                                String query = categoryName + " " + country;
                                businessPostListResponseSingle = ApiManager.getApiService()
                                                                           .businessPostListWithKeywords(business.getMid(), query, false);
                            } else {
                                businessPostListResponseSingle = ApiManager.getApiService()
                                                                           .businessPostList(business.getMid(), false);
                            }

                            // The chosen request's response or error is passed on to the caller's
                            // emitter.
                            APITranslate.withLoginRetry(businessPostListResponseSingle)
                                        .subscribe(new Consumer<BusinessPostListResponse>() {
                                            @Override
                                            public void accept(BusinessPostListResponse businessPostListResponse) throws Exception {
                                                emitter.onSuccess(businessPostListResponse);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                emitter.onError(throwable);
                                            }
                                        });
                        }
                    };
                    // A geocoding failure is not shown to the caller. The method retries with the
                    // plain list, and only a failure of that request reaches the emitter.
                    throwableConsumer = new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            APITranslate.withLoginRetry(ApiManager.getApiService()
                                                                  .businessPostList(business.getMid(), false))
                                        .subscribe(new Consumer<BusinessPostListResponse>() {
                                            @Override
                                            public void accept(BusinessPostListResponse businessPostListResponse) throws Exception {
                                                emitter.onSuccess(businessPostListResponse);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                emitter.onError(throwable);
                                            }
                                        });
                        }
                    };
                } else {
                    // With no location there is nothing to geocode, so the login-retry list
                    // request is subscribed to directly.
                    businessPostListResponseSingle = APITranslate.withLoginRetry(ApiManager.getApiService()
                                                                                           .businessPostList(business.getMid(), false));
                    postListResponseConsumer = new Consumer<BusinessPostListResponse>() {
                        @Override
                        public void accept(BusinessPostListResponse businessPostListResponse) throws Exception {
                            emitter.onSuccess(businessPostListResponse);
                        }
                    };
                    throwableConsumer = new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    };
                }

                // The single subscription point for both branches. Results reach the caller only
                // through the captured emitter.
                businessPostListResponseSingle.subscribe(postListResponseConsumer, throwableConsumer);
            }
        })
                     .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * <i>businessDeleteMedia</i><br />
     * 商家刪除 Media（Photo 或 Video）
     * <p/>
     * 1. 刪除商家 Media 檔案<br />
     * 2. 移除主要 Business，並且自動通知 Business 變更<br />
     *
     * @param business    The Business Object
     * @param mediaUrl    The Media URL
     * @return Single<String>
     */
    public Single<String> deleteBusinessMedia(final Business business, final boolean isVideo, final String mediaUrl) {
        // Deletes one gallery photo or video of the business on the server. On success it removes
        // the URL from the user's own business and emits the URL; a non-ok reply becomes an error
        // carrying the server message.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                Single<FileDeleteResponse> fileDeleteResponseSingle;
                // isVideo only chooses the delete endpoint. Both calls use the plain business
                // object type and the business mid.
                if (isVideo) {
                    fileDeleteResponseSingle = MediaUploadObserver.deleteVideo(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS, business.getMid(), mediaUrl);
                } else {
                    fileDeleteResponseSingle = MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS, business.getMid(), mediaUrl);
                }

                // Switches to the main thread so the list change and the event post happen where
                // the onEvent subscribers run.
                fileDeleteResponseSingle.observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SingleObserver<FileDeleteResponse>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(FileDeleteResponse value) {
                                                if (value.isOk()) {
                                                    // Only the own business is patched, matched by mid.
                                                    // The passed business object is changed only if it
                                                    // is that same object.
                                                    Business logicBusiness = BusinessManager.getInstance()
                                                                                            .getMyBusiness();
                                                    if (logicBusiness != null && business.getMid()
                                                                                         .equals(logicBusiness.getMid())) {
                                                        if (isVideo) {
                                                            // List.remove(Object) drops the first equal entry; a
                                                            // URL not in the list leaves it unchanged.
                                                            logicBusiness.getVideos()
                                                                         .remove(mediaUrl);
                                                        } else {
                                                            logicBusiness.getPhotos()
                                                                         .remove(mediaUrl);
                                                        }

                                                        // Posting the patched own business makes onEvent
                                                        // keep it as currentBusiness and save it if a chat
                                                        // session refers to it.
                                                        EventBus.getDefault()
                                                                .post(new EventBusinessUpdate(logicBusiness));
                                                    }
                                                    // The URL is emitted on a server-level success even
                                                    // when the business is not the user's own.
                                                    emitter.onSuccess(mediaUrl);
                                                } else {
                                                    emitter.onError(new Throwable(value.getErrorMessage()));
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                emitter.onError(e);
                                            }
                                        });
            }
        });
    }

    /**
     * businessEditProfileImage<br />
     * 商家更換 Profile Photo 或 Video，並且透過 {@link FileDeleteResponse} 移除另一種舊的 Profile Media<br />
     * 1. uploadImage<br />
     * 2. Delete Old Media<br />
     * 3. Notify Business Change<br />
     *
     * @param business    The Business Object
     * @param filePath    File Path
     * @return Single<String>
     */
    public Single<String> updateBusinessProfileImage(final Business business, final boolean isVideo, final String filePath, final String coverPath) {
        // Uploads new profile media, then deletes the old profile media of the other kind, then
        // updates the objects. For example, if a business has photo p and no video, uploading
        // video v deletes p, stores v and clears the own business's photo to "". Old media of the
        // same kind is not deleted here.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                Single<FileUploadResponse> fileUploadResponseSingle;
                if (isVideo) {
                    fileUploadResponseSingle = MediaUploadObserver.uploadVideo(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS_PROFILE, business.getMid(), filePath, coverPath);
                } else {
                    fileUploadResponseSingle = MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS_PROFILE, business.getMid(), filePath);
                }

                // Runs once per upload response and resolves to the new file URL, or to an error.
                Single<String> isDeleteOldPhotoSingle = fileUploadResponseSingle.flatMap(new Function<FileUploadResponse, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(final FileUploadResponse fileUploadResponse) throws Exception {
                        // A non-ok upload ends here with the server message, and no old media is
                        // deleted.
                        if (fileUploadResponse.isOk()) {
                            final String fileUrl = fileUploadResponse.getFileUrl();
                            // Uploading a video removes the stored profile photo; the else branch
                            // does the reverse for a photo. An empty old value means there is
                            // nothing to delete.
                            if (isVideo) {
                                if (!TextUtils.isEmpty(business.getProfilePhoto())) {
                                    return MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS_PROFILE, business.getMid(), business.getProfilePhoto())
                                                              .flatMap(new Function<FileDeleteResponse, SingleSource<? extends String>>() {
                                                                  @Override
                                                                  public SingleSource<? extends String> apply(FileDeleteResponse fileDeleteResponse) throws Exception {
                                                                      // A failed delete turns the whole Single into an
                                                                      // error even though the new file was already
                                                                      // uploaded, so the caller never receives its URL.
                                                                      if (fileDeleteResponse.isOk()) {
                                                                          return Single.just(fileUrl);
                                                                      } else {
                                                                          return Single.error(new Throwable(fileDeleteResponse.getErrorMessage()));
                                                                      }
                                                                  }
                                                              });
                                } else {
                                    return Single.just(fileUrl);
                                }
                            } else {
                                if (!TextUtils.isEmpty(business.getProfileVideo())) {
                                    return MediaUploadObserver.deleteVideo(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS_PROFILE, business.getMid(), business.getProfileVideo())
                                                              .flatMap(new Function<FileDeleteResponse, SingleSource<? extends String>>() {
                                                                  @Override
                                                                  public SingleSource<? extends String> apply(FileDeleteResponse fileDeleteResponse) throws Exception {
                                                                      // Same rule as the photo branch: the new URL is only
                                                                      // passed on after the old video is deleted.
                                                                      if (fileDeleteResponse.isOk()) {
                                                                          return Single.just(fileUrl);
                                                                      } else {
                                                                          return Single.error(new Throwable(fileDeleteResponse.getErrorMessage()));
                                                                      }
                                                                  }
                                                              });
                                } else {
                                    return Single.just(fileUrl);
                                }
                            }
                        } else {
                            return Single.error(new Throwable(fileUploadResponse.getErrorMessage()));
                        }
                    }
                });

                // The object updates and the event post happen on the main thread.
                isDeleteOldPhotoSingle.observeOn(AndroidSchedulers.mainThread())
                                      .subscribe(new Consumer<String>() {
                                          @Override
                                          public void accept(String s) throws Exception {
                                              // Only the uploaded kind is set on the passed
                                              // object; its other profile field keeps its old
                                              // value.
                                              if (isVideo) {
                                                  business.setProfileVideo(s);
                                              } else {
                                                  business.setProfilePhoto(s);
                                              }

                                              Business logicBusiness = BusinessManager.getInstance()
                                                                                      .getMyBusiness();
                                              if (logicBusiness != null && business.getMid()
                                                                                   .equals(logicBusiness.getMid())) {
                                                  // The own business also gets the other kind cleared
                                                  // to "", matching the deletion done above.
                                                  if (isVideo) {
                                                      logicBusiness.setProfilePhoto("");
                                                      logicBusiness.setProfileVideo(s);
                                                  } else {
                                                      logicBusiness.setProfilePhoto(s);
                                                      logicBusiness.setProfileVideo("");
                                                  }

                                                  // Lets onEvent and the other subscribers pick up the
                                                  // new profile media.
                                                  EventBus.getDefault()
                                                          .post(new EventBusinessUpdate(logicBusiness));
                                              }
                                              emitter.onSuccess(s);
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
     * Fetches a business with the given page arguments, for example 20 and 1 from findBusiness or
     * 1 and 1 from getBusinessPost. The doOnSuccess side effect runs once per subscription, so
     * every subscriber triggers its own request and event.
     */
    public Single<BusinessGetResponse> fetchBusiness(String businessId, int pageItem, int pageIndex) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessGet(businessId, pageItem, pageIndex))
                           .doOnSuccess(new Consumer<BusinessGetResponse>() {
                               @Override
                               public void accept(BusinessGetResponse businessGetResponse) throws Exception {
                                   // Only an ok reply with a business is broadcast. That event is
                                   // what fills the caches through onEvent.
                                   if (businessGetResponse.isOk() && businessGetResponse.getBusiness() != null) {
                                       EventBus.getDefault()
                                               .post(new EventBusinessUpdate(businessGetResponse.getBusiness()));
                                   }
                               }
                           });
    }

    /**
     * Passes the claim through with login retry; it touches no cache and posts no event.
     */
    public Single<BusinessClaimResponse> claimBusiness(final String businessId, final String token) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessClaim(businessId, token));
    }

    /**
     * Fetches an offer for the given query and coordinates, and stores it as JSON so
     * getCachedBusinessAppOffer can replay it later.
     */
    public Single<BusinessAppOffer> getBusinessAppOffer(final String query, final String latitude, final String longitude) {
        return Single.create(new SingleOnSubscribe<BusinessAppOffer>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessAppOffer> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService()
                                                      .businessAppOffer(query, latitude, longitude))
                            .subscribe(new Consumer<BusinessAppOfferResponse>() {
                                @Override
                                public void accept(BusinessAppOfferResponse businessAppOfferResponse) throws Exception {
                                    if (businessAppOfferResponse.isOk()) {
                                        BusinessAppOffer offer = businessAppOfferResponse.getOffer();
                                        if (offer != null) {
                                            // The new JSON overwrites any previously stored offer
                                            // before the caller is told about success.
                                            GTDollarSharedPreferences.setBusinessTodayOffer(GsonUtil.toJson(offer));
                                            emitter.onSuccess(offer);
                                        } else {
                                            // An ok reply without an offer is an error and leaves
                                            // the stored offer unchanged.
                                            emitter.onError(new Throwable("bussinessAppOffer is not found"));
                                        }
                                    } else {
                                        emitter.onError(new Throwable(businessAppOfferResponse.getErrorMessage()));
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
     * The parameters are forwarded unchanged. On an ok reply with a business, the server copy is
     * broadcast so currentBusiness and the caches take it up.
     */
    public Single<BusinessUpdateResponse> updateBusiness(final Map<String, String> params) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessUpdate(params))
                           .doOnSuccess(new Consumer<BusinessUpdateResponse>() {
                               @Override
                               public void accept(BusinessUpdateResponse businessUpdateResponse) throws Exception {
                                   if (businessUpdateResponse.isOk() && businessUpdateResponse.getBusiness() != null) {
                                       EventBus.getDefault()
                                               .post(new EventBusinessUpdate(businessUpdateResponse.getBusiness()));
                                   }
                               }
                           });
    }

    /**
     * Creates a business, broadcasts it, and uploads profile media when a file path is given. It
     * emits the created business once the upload finishes.
     */
    public Single<Business> createBusiness(final Map<String, String> params, final boolean isVideo, final String filePath, final String coverPath) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessCreate(params))
                           .flatMap(new Function<BusinessCreateResponse, SingleSource<? extends Business>>() {
                               @Override
                               public SingleSource<? extends Business> apply(BusinessCreateResponse businessCreateResponse) throws Exception {
                                   if (businessCreateResponse.isOk()) {
                                       final Business business = businessCreateResponse.getBusiness();
                                       // The event is posted before any upload. Listeners first
                                       // see the business without profile media, and again after
                                       // updateBusinessProfileImage if it is the user's own.
                                       EventBus.getDefault()
                                               .post(new EventBusinessUpdate(creating, business));
                                       // A null or empty path skips the upload;
                                       // createBusinessWithoutImage relies on this.
                                       if (!TextUtils.isEmpty(filePath)) {
                                           // If the upload or the old-media delete fails, the
                                           // whole Single fails even though the business already
                                           // exists on the server. On success the URL is discarded
                                           // and the business is emitted.
                                           return updateBusinessProfileImage(business, isVideo, filePath, coverPath).flatMap(new Function<String, SingleSource<? extends Business>>() {
                                               @Override
                                               public SingleSource<? extends Business> apply(String s) throws Exception {
                                                   return Single.just(business);
                                               }
                                           });
                                       } else {
                                           return Single.just(business);
                                       }
                                   } else {
                                       return Single.error(new Throwable(businessCreateResponse.getErrorMessage()));
                                   }
                               }
                           });
    }

    /**
     * Fills dbBusinessCache from the table, and must finish before findBusiness can use its second
     * tier. Existing entries are not cleared; a row with an id already present replaces the old
     * entry.
     */
    public Single<Boolean> loadBusinessCache() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadBusinesses().subscribe(new Consumer<List<DBGTBusiness>>() {
                    @Override
                    public void accept(List<DBGTBusiness> dbGTBusinesses) throws Exception {
                        for (DBGTBusiness business : dbGTBusinesses) {
                            dbBusinessCache.put(business.getBusinessId(), business);
                        }
                        emitter.onSuccess(true);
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
     * uploadBusinessPhoto<br />
     * 1. uploadImage<br />
     * 2. Notify Business Change<br />
     *
     * @param business    The Business Object
     * @param photoPath   Photo Path
     * @return Single<String>
     */
    public Single<String> uploadBusinessMedia(final Business business, final boolean isVideo, final String photoPath, final String coverPath) {
        // Uploads an extra gallery photo or video under the plain business object type, unlike the
        // profile type used by updateBusinessProfileImage. It appends the URL to the own business
        // and emits the URL.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                Single<FileUploadResponse> fileUploadResponseSingle;
                if (isVideo) {
                    fileUploadResponseSingle = MediaUploadObserver.uploadVideo(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS, business.getMid(), photoPath, coverPath);
                } else {
                    fileUploadResponseSingle = MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_BUSINESS, business.getMid(), photoPath);
                }

                fileUploadResponseSingle.observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new SingleObserver<FileUploadResponse>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onSuccess(FileUploadResponse value) {
                                                // A non-ok upload becomes an error carrying the
                                                // server message, and nothing is appended.
                                                if (value.isOk()) {
                                                    Business logicBusiness = BusinessManager.getInstance()
                                                                                            .getMyBusiness();
                                                    if (logicBusiness != null && business.getMid()
                                                                                         .equals(logicBusiness.getMid())) {
                                                        if (isVideo) {
                                                            // Appends without a duplicate check, so uploading
                                                            // the same file twice lists its URL twice if the
                                                            // server returns the same URL.
                                                            logicBusiness.getVideos()
                                                                         .add(value.getFileUrl());
                                                        } else {
                                                            logicBusiness.getPhotos()
                                                                         .add(value.getFileUrl());
                                                        }
                                                        // Broadcasts the grown list so onEvent and the UI
                                                        // subscribers see the new media.
                                                        EventBus.getDefault()
                                                                .post(new EventBusinessUpdate(logicBusiness));
                                                    }

                                                    // Emitted even when the business is not the user's
                                                    // own.
                                                    emitter.onSuccess(value.getFileUrl());
                                                } else {
                                                    emitter.onError(new Throwable(value.getErrorMessage()));
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                emitter.onError(e);
                                            }
                                        });
            }
        });
    }

    /**
     * Passes the follow request through with login retry; no cache or event is touched.
     */
    public Single<BusinessFollowResponse> followBusiness(final String businessId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessFollow(businessId));
    }

    /**
     * The null path makes createBusiness skip the upload, so the false isVideo flag has no effect.
     */
    public Single<Business> createBusinessWithoutImage(Map<String, String> params) {
        return createBusiness(params, false, null, null);
    }

    /**
     * Requests the business list and broadcasts the response's business on an ok reply. The login
     * handler calls this to refresh currentBusiness.
     */
    public Single<BusinessListResponse> getBusinessList() {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessList())
                           .doOnSuccess(new Consumer<BusinessListResponse>() {
                               @Override
                               public void accept(BusinessListResponse businessListResponse) throws Exception {
                                   if (businessListResponse.isOk() && businessListResponse.getBusiness() != null) {
                                       EventBus.getDefault()
                                               .post(new EventBusinessUpdate(businessListResponse.getBusiness()));
                                   }
                               }
                           });
    }

    /**
     * Passes the like request through with login retry.
     */
    public Single<BusinessLikeResponse> likeBusiness(final String businessId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessLike(businessId));
    }

    /**
     * Lazily builds a placeholder for the user's own business. It returns null when there is no
     * user or the user has no business id, and it checks again on each call while the field is
     * null.
     */
    public Business getMyBusiness() {
        if (currentBusiness == null) {
            GTUser user = GTAccountManager.getInstance()
                                          .getCurrentUser();
            // For example, a user with business id "b1" and user id "u1" gets a Business with mid
            // "b1" and owner "u1". No other field is set until an update event replaces it.
            if (user != null && !TextUtils.isEmpty(user.getBusinessId())) {
                currentBusiness = new Business();
                currentBusiness.setMid(user.getBusinessId());
                currentBusiness.setOwnerId(user.getUserId());
            }
        }
        return currentBusiness;
    }

    /**
     * Passes the view request through with login retry.
     */
    public Single<BusinessViewResponse> viewBusiness(String businessId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessView(businessId));
    }

    /**
     * Plain post list with true as the last argument, where getBusinessPostList passes false.
     */
    public Single<BusinessPostListResponse> getBusinessPosts(String businessId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService()
                                                     .businessPostList(businessId, true));
    }

    /**
     * Reports the flag that createBusiness forwards with its event.
     */
    public boolean isCreating() {
        return creating;
    }

    /**
     * Replays the offer stored by getBusinessAppOffer. If nothing can be parsed from preferences,
     * it ends with the same not-found error.
     */
    public Single<BusinessAppOffer> getCachedBusinessAppOffer() {
        return Single.create(new SingleOnSubscribe<BusinessAppOffer>() {
            @Override
            public void subscribe(final SingleEmitter<BusinessAppOffer> emitter) throws Exception {
                BusinessAppOffer businessAppOffer = GsonUtil.fromJson(BusinessAppOffer.class, GTDollarSharedPreferences.getBusinessTodayOffer());
                if (businessAppOffer != null) {
                    emitter.onSuccess(businessAppOffer);
                } else {
                    emitter.onError(new Throwable("bussinessAppOffer is not found"));
                }
            }
        });
    }

    /**
     * Loads a post and, when it names a business, that business too. It emits [post, business] or
     * [post, null].
     */
    public Single<Object[]> getBusinessPost(final String postId) {
        return Single.create(new SingleOnSubscribe<Object[]>() {
            @Override
            public void subscribe(final SingleEmitter<Object[]> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService()
                                                      .businessPostGet(postId))
                            .subscribe(new Consumer<BusinessPostGetResponse>() {
                                @Override
                                public void accept(final BusinessPostGetResponse alpha) throws Exception {
                                    if (alpha.isOk()) {
                                        // Reads getPost() without a null check, so an ok reply is
                                        // expected to carry a post.
                                        if (!TextUtils.isEmpty(alpha.getPost()
                                                                    .getBusinessId())) {
                                            // Asks for 1 item on page 1. Through fetchBusiness,
                                            // this also broadcasts the business to the caches.
                                            BusinessManager.getInstance()
                                                           .fetchBusiness(alpha.getPost()
                                                                               .getBusinessId(), 1, 1)
                                                           .subscribe(new Consumer<BusinessGetResponse>() {
                                                               @Override
                                                               public void accept(BusinessGetResponse businessGetResponse) throws Exception {
                                                                   // A failed business fetch fails the whole result,
                                                                   // even though the post itself loaded.
                                                                   if (businessGetResponse.isOk()) {
                                                                       emitter.onSuccess(new Object[]{alpha.getPost(),
                                                                               businessGetResponse.getBusiness()});
                                                                   } else {
                                                                       emitter.onError(new Throwable(businessGetResponse.getErrorMessage()));
                                                                   }
                                                               }
                                                           }, new Consumer<Throwable>() {
                                                               @Override
                                                               public void accept(Throwable throwable) throws Exception {
                                                                   emitter.onError(throwable);
                                                               }
                                                           });
                                        } else {
                                            // A post without a business id still succeeds, with
                                            // null in the second slot.
                                            emitter.onSuccess(new Object[]{alpha.getPost(), null});
                                        }
                                    } else {
                                        emitter.onError(new Throwable(alpha.getErrorMessage()));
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
     * Creates a post from a URL. When the post names a business the array has one element, [post];
     * otherwise it has two, [post, null]. Callers must check the length before reading index 1.
     */
    public Single<Object[]> createBusinessPostByUrl(final String URLString) {
        return Single.create(new SingleOnSubscribe<Object[]>() {
            @Override
            public void subscribe(final SingleEmitter<Object[]> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService()
                                                      .businessPostCreateByUrl(URLString))
                            .subscribe(new Consumer<BusinessPostGetResponse>() {
                                @Override
                                public void accept(final BusinessPostGetResponse alpha) throws Exception {
                                    if (alpha.isOk()) {
                                        if (!TextUtils.isEmpty(alpha.getPost()
                                                                    .getBusinessId())) {
                                            emitter.onSuccess(new Object[]{alpha.getPost()});
                                        } else {
                                            emitter.onSuccess(new Object[]{alpha.getPost(), null});
                                        }
                                    } else {
                                        emitter.onError(new Throwable(alpha.getErrorMessage()));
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
     * The central cache update, run on the main thread for every posted business. It also keeps
     * currentBusiness in step with the server copy.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventBusinessUpdate eventBusinessUpdate) {
        Business updatedBusiness = eventBusinessUpdate.getValue();
        // Events carrying no business are ignored.
        if (updatedBusiness == null) {
            return;
        }

        GTUser user = GTAccountManager.getInstance()
                                      .getCurrentUser();
        // Any update owned by the current user replaces currentBusiness, including a placeholder.
        if (user != null && Utils.objectsEqual(updatedBusiness.getOwnerId(), user.getUserId())) {
            currentBusiness = updatedBusiness;
        }

        DBGTBusiness dbGTBusiness = null;
        // A cached row is refreshed in memory here. If no chat session matches below, the change
        // is not written to the database.
        if (dbBusinessCache.containsKey(updatedBusiness.getMid())) {
            dbGTBusiness = dbBusinessCache.get(updatedBusiness.getMid());
            dbGTBusiness.copyFrom(updatedBusiness);
        }

        // Walks the sessions and stops at the first one that matches. Only businesses shown in
        // some chat session enter businessCache or get stored.
        Iterator<NewsFeedChatSessionBase> iterator = NewsFeedChatSessionManager.getInstance()
                                                                               .getAllSessions()
                                                                               .iterator();
        while (iterator.hasNext()) {
            if (iterator.next()
                        .matchesBusiness(updatedBusiness)) {
                businessCache.put(updatedBusiness.getMid(), updatedBusiness);

                // Creates and indexes a row when this business has none yet, so the save below
                // always has an entity.
                if (dbGTBusiness == null) {
                    dbGTBusiness = DBGTBusiness.fromBusiness(updatedBusiness);
                    dbBusinessCache.put(dbGTBusiness.getBusinessId(), dbGTBusiness);
                }

                // The result is ignored and errors are swallowed, so a failed write leaves only
                // the in-memory copies updated.
                saveBusiness(dbGTBusiness).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

                // One save per event, however many sessions match.
                break;
            }
        }
    }

    /**
     * After login, refreshes the business list. getBusinessList's doOnSuccess posts the update, so
     * currentBusiness is refreshed through onEvent, and failures are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {
        getBusinessList().subscribe(new Consumer<BusinessListResponse>() {
            @Override
            public void accept(BusinessListResponse businessListResponse) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Clears all per-user state held in memory so the next user cannot see the previous one's
     * businesses. Stored database rows are not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess eventLogoutSuccess) {
        dbBusinessCache.clear();
        businessCache.clear();
        currentBusiness = null;
        creating = false;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionDelete eventNewsFeedChatSessionDelete) {
        // The deleted sessions, keyed as the event supplies them.
        HashMap<String, NewsFeedChatSessionBase> sessions = eventNewsFeedChatSessionDelete.getValue();

        // Businesses referenced by the deleted sessions that no other session still uses.
        List<Business> removedBusinessList = new ArrayList<>();

        for (NewsFeedChatSessionBase session : sessions.values()) {
            // A private session refers to one business and a group to one per dialog entry.
            // autoFetch is false so that no network request starts.
            if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                Business business = findBusiness(((NewsFeedChatSessionPrivate) session).getBusinessId(), false);
                if (business != null) {
                    removedBusinessList.add(business);
                }
            } else if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                List<DBChatDialogData> chatDialogDataList = ((NewsFeedChatSessionGroup) session).getDialogDataList();
                for (DBChatDialogData chatDialogData : chatDialogDataList) {
                    Business business = findBusiness(chatDialogData.getGtBusinessId(), false);
                    if (business != null) {
                        removedBusinessList.add(business);
                    }
                }
            }

            // After each deleted session, any collected business that a different session in the
            // manager still matches is dropped. Sessions are compared by identity.
            for (NewsFeedChatSessionBase checkSession : NewsFeedChatSessionManager.getInstance()
                                                                                   .getAllSessions()) {
                if (checkSession != session) {
                    // The i-- makes up for the shift after a removal. For example, with [A, B], if
                    // A matches at i = 0 the list becomes [B] and i returns to 0, so B is checked
                    // next.
                    for (int i = 0; i < removedBusinessList.size(); i++) {
                        Business business = removedBusinessList.get(i);
                        if (checkSession.matchesBusiness(business)) {
                            removedBusinessList.remove(business);
                            i--;
                        }
                    }
                }
            }
        }

        // Keeps only businesses that have a stored row; the others have nothing to write.
        List<DBGTBusiness> removedDBBusinessList = new ArrayList<>();
        for (Business business : removedBusinessList) {
            DBGTBusiness dbBusiness = dbBusinessCache.get(business.getMid());
            if (dbBusiness != null) {
                removedDBBusinessList.add(dbBusiness);
            }
        }

        // Nothing is written for an empty list. Otherwise the rows go through saveBusinesses in
        // one transaction, and errors are only printed.
        if (!removedDBBusinessList.isEmpty()) {
            saveBusinesses(removedDBBusinessList).subscribe(new SingleObserver<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(Boolean value) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

}

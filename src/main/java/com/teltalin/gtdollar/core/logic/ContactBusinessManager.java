/*
 * Keeps the signed-in user's business contacts in an in-memory cache backed by the user DAO
 * session, and answers lookups from that cache. There are two ways to fill it. loadLocalContacts
 * copies rows straight from the database. fetchContactsFromServer, which also runs on login and on
 * language change, downloads the list, adds the robot and voice helper users when the response
 * lacks them, and passes the result to emitContactList. From there persistContacts sets names
 * through resolveContactNames, saveContactsToDb replaces every stored row, and updateContactList
 * swaps the cache and posts EventContactBusinessListUpdate.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBContactBusiness;
import com.teltalin.gtdollar.core.db.user.DBContactBusinessDao;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserContactsDeleteResponse;
import com.teltalin.gtdollar.core.net.response.UserContactsResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.util.HanyuToPinyin;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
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
import java.util.List;

import org.reactivestreams.Subscription;

public class ContactBusinessManager {
    private static ContactBusinessManager instance;
    private static String logTag = LogUtil.getTag(ContactBusinessManager.class);

    /**
     * Shared cache read by every getter and replaced as a whole by updateContactList and
     * loadLocalContacts. The synchronized wrapper guards single calls such as clear and addAll,
     * and readers copy the list before looping over it.
     */
    private final List<DBContactBusiness> contactList = Collections.synchronizedList(new ArrayList<DBContactBusiness>());
    /**
     * Robot and voice helper identity, read once from resources in the constructor; a contact
     * matches either by email or by QB id.
     */
    private final int robotQbId;
    private final String robotEmail;

    private final int voiceHelperQbId;
    private final String voiceHelperEmail;

    /**
     * Lazy singleton; synchronized so two threads cannot each build an instance and register it
     * with EventBus.
     */
    public static synchronized ContactBusinessManager getInstance() {
        if (instance == null) {
            instance = new ContactBusinessManager();
        }

        return instance;
    }

    private ContactBusinessManager() {
        MemoryCheckUtil.track(this);
        // Registration lets the onEvent handlers below receive login and language events.
        EventBus.getDefault().register(this);

        robotEmail = ApplicationBase.getInstance().getString(R.string.robot_user_email);
        robotQbId = ApplicationBase.getInstance().getResources().getInteger(R.integer.robot_user_qb_id);

        voiceHelperEmail = ApplicationBase.getInstance().getString(R.string.gt_voice_helper_user_email);
        voiceHelperQbId = ApplicationBase.getInstance().getResources().getInteger(R.integer.gt_voice_helper_user_qb_id);
    }

    /**
     * Replaces the whole stored contact table: deleteAll runs before the batch insert, so rows
     * missing from dbContacts are gone afterwards. The work runs on a fresh thread and the true
     * result arrives on the main thread.
     */
    private Single<Boolean> saveContactsToDb(final ArrayList<DBContactBusiness> dbContacts) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                DBContactBusinessDao dao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBContactBusinessDao();
                dao.deleteAll();
                dao.insertOrReplaceInTx(dbContacts);

                emitter.onSuccess(true);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs resolveContactNames over the contacts, converts each one to a DBContactBusiness, writes
     * them through saveContactsToDb and emits the converted list. An error from either step goes
     * straight to the emitter.
     */
    private Single<List<DBContactBusiness>> persistContacts(final List<ContactBusiness> contacts) {
        return Single.create(new SingleOnSubscribe<List<DBContactBusiness>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBContactBusiness>> emitter) throws Exception {

                resolveContactNames(contacts)
                        .subscribe(new Consumer<List<ContactBusiness>>() {
                            @Override
                            public void accept(List<ContactBusiness> list) throws Exception {
                                final ArrayList<DBContactBusiness> dbContacts = new ArrayList<>();
                                // resolveContactNames emits the same list object it was given, so
                                // looping over contacts here sees the names it set.
                                for (ContactBusiness c : contacts) {
                                    dbContacts.add(DBContactBusiness.fromContactBusiness(c));
                                }

                                saveContactsToDb(dbContacts).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean ret) throws Exception {
                                        emitter.onSuccess(dbContacts);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        emitter.onError(throwable);
                                    }
                                });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });


            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Finishes a fetch: persists the list, swaps it into the cache (which posts the update event),
     * then emits getContacts(). That result is rebuilt from the cache, not taken from the input
     * list.
     */
    private void emitContactList(final List<ContactBusiness> list, final SingleEmitter<? super List<ContactBusiness>> emitter) {
        persistContacts(list).subscribe(new Consumer<List<DBContactBusiness>>() {
            @Override
            public void accept(List<DBContactBusiness> list) throws Exception {
                updateContactList(list);

                emitter.onSuccess(getContacts());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                emitter.onError(throwable);
            }
        });
    }

    /**
     * Turns a fetched user into a contact entry so the robot or voice helper can join the list;
     * business name and business photo become empty strings and last online becomes 0.
     */
    private ContactBusiness buildContactFromUser(GTUser user) {
        ContactBusiness ret = new ContactBusiness();

        ret.setBusinessId(user.getBusinessId());
        ret.setBusinessOwnerId(user.getUserId());
        ret.setBusinessName("");
        ret.setBizProfilePhoto("");
        ret.setUserProfilePhoto(user.getProfilePhoto());
        ret.setEmail(user.getEmail());
        ret.setUserFullname(user.getDisplayName());
        ret.setQbId(user.getQbId());
        ret.setLastOnline(Long.valueOf(0));

        return ret;
    }

    /**
     * Sets display and section names in place and emits the same list. It subscribes on the main
     * thread, so both loops run there. When called from persistContacts they read contactList
     * while it still holds the previous cache.
     */
    private Single<List<ContactBusiness>> resolveContactNames(final List<ContactBusiness> contacts) {
        return Single.create(new SingleOnSubscribe<List<ContactBusiness>>() {
            @Override
            public void subscribe(SingleEmitter<List<ContactBusiness>> emitter) throws Exception {
                // Entries flagged isInContacts() get the contacts_robot_gtdollar_team string as
                // their name; otherwise entries flagged isStarred() get nlp_ui_app_name. Because
                // of the check order, an entry with both flags gets the first.
                for (ContactBusiness contactBusiness : contacts) {
                    if (contactBusiness.isInContacts()) {
                        contactBusiness.setUserFullname(ApplicationBase.getInstance().getString(R.string.contacts_robot_gtdollar_team));
                    } else if (contactBusiness.isStarred()) {
                        contactBusiness.setUserFullname(ApplicationBase.getInstance().getString(R.string.nlp_ui_app_name));
                    }
                }

                // Reuse the stored section name when known, otherwise derive it from the pinyin of the name
                for (ContactBusiness contactBusiness : contacts) {
                    String newName = null;

                    for (DBContactBusiness cx : contactList) {
                        // The first cached entry with an equal display name supplies its sortKeyPrimary. A
                        // matching entry whose sortKeyPrimary is null falls back to pinyin below.
                        if (cx.displayName().equals(contactBusiness.getDisplayName())) {
                            newName = cx.getSortKeyPrimary();
                            break;
                        }
                    }

                    if (newName == null) {
                        newName = HanyuToPinyin.toPinyin(contactBusiness.getDisplayName());
                    }

                    contactBusiness.setSectionName(newName);
                }

                emitter.onSuccess(contacts);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears, then refills the cache and notifies listeners; emitContactList relies on this
     * finishing before it reads getContacts().
     */
    private void updateContactList(List<DBContactBusiness> list) {
        contactList.clear();
        contactList.addAll(list);

        EventBus.getDefault().post(new EventContactBusinessListUpdate());
    }

    /**
     * Reads every stored contact on an io thread and delivers them on the main thread; an empty
     * table yields an empty list.
     */
    private Single<List<DBContactBusiness>> loadContactsFromDb() {
        return Single.create(new SingleOnSubscribe<List<DBContactBusiness>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBContactBusiness>> emitter) throws Exception {
                emitter.onSuccess(GTDollarCoreManager.getInstance().getUserDaoSession().getDBContactBusinessDao().loadAll());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes a contact on the server, then refetches the full list so cache and database match
     * the server before success is reported. A non-ok delete becomes an error carrying its message
     * and skips the refetch. A refetch error also fails the result. The Single sets no schedulers
     * of its own.
     */
    public Single<Boolean> deleteContact(final String mid, final String user) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().userContactsDelete(mid, user))
                        .flatMap(new Function<UserContactsDeleteResponse, SingleSource<?>>() {
                            @Override
                            public SingleSource<?> apply(UserContactsDeleteResponse response) throws Exception {
                                if (response.isOk()) {
                                    return fetchContactsFromServer();
                                }

                                return Single.error(new Exception(response.getErrorMessage()));
                            }
                        })
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The refetched list is ignored; only its completion matters.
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
     * Matches against the cache on any of three keys: email ignoring case, business id, or
     * business owner id against the user's id. A key that is null on the cached contact is
     * skipped, so two null ids never count as a match; an empty cache returns false.
     */
    public boolean hasContact(GTUser user) {
        for (ContactBusiness c : getContacts()) {
            if ((c.getEmail() != null && Utils.stringsEqualIgnoreCase(c.getEmail(), user.getEmail()))
                    || (c.getBusinessId() != null && Utils.objectsEqual(c.getBusinessId(), user.getBusinessId()))
                    || (c.getBusinessOwnerId() != null && Utils.objectsEqual(c.getBusinessOwnerId(), user.getUserId()))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Takes a whole contact and matches on email ignoring case, or on QB id, whereas isRobotQbId
     * checks only an id.
     */
    public boolean isRobotContact(ContactBusiness contactBusiness) {
        return Utils.stringsEqualIgnoreCase(contactBusiness.getEmail(), robotEmail) || contactBusiness.getQbId() == robotQbId;
    }

    /**
     * A null id returns false before any unboxing.
     */
    public boolean isRobotQbId(Integer qbId) {
        return qbId != null && qbId == robotQbId;
    }

    /**
     * Same rule as isRobotContact, against the voice helper email and QB id.
     */
    public boolean isVoiceHelperContact(ContactBusiness contactBusiness) {
        return Utils.stringsEqualIgnoreCase(contactBusiness.getEmail(), voiceHelperEmail) || contactBusiness.getQbId() == voiceHelperQbId;
    }

    public boolean isVoiceHelperQbId(Integer qbId) {
        return qbId != null && qbId == voiceHelperQbId;
    }

    /**
     * Fills the cache from the database and emits true, without posting
     * EventContactBusinessListUpdate and without resolving names again.
     */
    public Single<Boolean> loadLocalContacts() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadContactsFromDb()
                        .subscribe(new Consumer<List<DBContactBusiness>>() {
                            @Override
                            public void accept(List<DBContactBusiness> list) throws Exception {
                                contactList.clear();
                                contactList.addAll(list);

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
     * Matches getEmail() against robotEmail case-sensitively, unlike isRobotContact, or getQbId()
     * against robotQbId. Returns null when no cached entry matches.
     */
    public ContactBusiness getRobotContact() {

        ContactBusiness ret = null;

        // Loops over a copy so a concurrent clear and addAll on the shared list cannot disturb the
        // iteration; the first match wins.
        for (DBContactBusiness contactBusiness : new ArrayList<>(contactList)) {
            if (Utils.objectsEqual(contactBusiness.getEmail(), robotEmail) || (contactBusiness.getQbId() != null && contactBusiness.getQbId() == robotQbId)) {
                ret = contactBusiness.toContactBusiness();
                break;
            }
        }

        return ret;
    }

    /**
     * A null id returns null without scanning. Otherwise returns the first entry whose getQbId()
     * equals qbId.
     */
    public ContactBusiness getContactByQbId(Integer qbId) {

        if (qbId == null) {
            return null;
        }

        ContactBusiness ret = null;

        for (DBContactBusiness contactBusiness : new ArrayList<>(contactList)) {
            if (Utils.objectsEqual(qbId, contactBusiness.getQbId())) {
                ret = contactBusiness.toContactBusiness();
                break;
            }
        }

        return ret;
    }

    public ContactBusiness getVoiceHelperContact() {

        ContactBusiness ret = null;

        // Same search as getRobotContact, against the voice helper email and QB id: email equality
        // is case-sensitive here, and null means no cached entry matched.
        for (DBContactBusiness contactBusiness : new ArrayList<>(contactList)) {
            if (Utils.objectsEqual(contactBusiness.getEmail(), voiceHelperEmail) || (contactBusiness.getQbId() != null && contactBusiness.getQbId() == voiceHelperQbId)) {
                ret = contactBusiness.toContactBusiness();
                break;
            }
        }

        return ret;
    }

    /**
     * Builds a new list of ContactBusiness from a snapshot of the cache, in cache order; an empty
     * cache gives an empty list.
     */
    public List<ContactBusiness> getContacts() {

        List<ContactBusiness> ret = new ArrayList<>();

        for (DBContactBusiness c : new ArrayList<>(contactList)) {
            ret.add(c.toContactBusiness());
        }

        return ret;
    }


    /**
     * Downloads the contacts and completes through emitContactList, so success also means the
     * database and cache were replaced. A failed call or a non-ok response fails the Single and
     * leaves the cache unchanged.
     */
    public Single<List<ContactBusiness>> fetchContactsFromServer() {

        return Single.create(new SingleOnSubscribe<List<ContactBusiness>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ContactBusiness>> emitter) throws Exception {

                APITranslate.withLoginRetry(ApiManager.getApiService().userContacts())
                        .subscribe(new SingleObserver<UserContactsResponse>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(UserContactsResponse response) {
                                if (response.isOk()) {

                                    boolean hasRobot = false;
                                    boolean hasVoiceHelper = false;
                                    // Example: if one entry has isInContacts() true and none has
                                    // isStarred() true, only the robot flag is set, so only the
                                    // voice helper is fetched below. An entry with both flags
                                    // counts only toward the robot.
                                    for (ContactBusiness c : response.getContacts()) {
                                        if (c.isInContacts()) {
                                            hasRobot = true;
                                        } else if (c.isStarred()) {
                                            hasVoiceHelper = true;
                                        }
                                    }

                                    // The current user never needs itself added as a contact
                                    GTUser user = GTAccountManager.getInstance().getCurrentUser();
                                    if (Utils.objectsEqual(user.getEmail(), robotEmail) || user.getQbId() == robotQbId) {
                                        hasRobot = true;
                                    } else if (Utils.objectsEqual(user.getEmail(), voiceHelperEmail) || user.getQbId() == voiceHelperQbId) {
                                        hasVoiceHelper = true;
                                    }

                                    // Fetch the robot and voice helper users that are missing from the contacts
                                    Flowable<UserGetSingleResponse> requests = null;
                                    // When both users are missing, concat runs the robot fetch
                                    // first and the voice helper fetch after it completes.
                                    if (!hasRobot) {
                                        requests = GTUserManager.getInstance().fetchUserByName(robotEmail).toFlowable();
                                    }

                                    if (!hasVoiceHelper) {
                                        if (requests != null) {
                                            requests = Flowable.concat(requests, GTUserManager.getInstance().fetchUserByName(voiceHelperEmail).toFlowable());
                                        } else {
                                            requests = GTUserManager.getInstance().fetchUserByName(voiceHelperEmail).toFlowable();
                                        }
                                    }

                                    // A separate copy, so entries added from fetched users do not
                                    // change the response's own list.
                                    final List<ContactBusiness> currentContacts = new ArrayList<>(response.getContacts());
                                    if (requests != null) {
                                        requests.subscribe(new FlowableSubscriber<UserGetSingleResponse>() {
                                            @Override
                                            public void onSubscribe(Subscription s) {
                                                // Unbounded demand lets every queued response flow
                                                // without further requests.
                                                s.request(Long.MAX_VALUE);
                                            }

                                            // A non-ok response adds nothing, but the list is
                                            // still persisted and emitted. A SingleEmitter passes
                                            // on only the first value or error it receives and
                                            // drops later calls.
                                            void handleUserResponse(UserGetSingleResponse response) {
                                                if (response.isOk()) {
                                                    currentContacts.add(buildContactFromUser(response.getUser()));
                                                }

                                                emitContactList(currentContacts, emitter);
                                            }

                                            @Override
                                            public void onNext(UserGetSingleResponse userGetSingleResponse) {
                                                handleUserResponse(userGetSingleResponse);
                                            }

                                            @Override
                                            public void onError(Throwable t) {
                                                // A failed user fetch does not fail the whole
                                                // result; the contacts gathered so far are emitted
                                                // instead.
                                                emitContactList(currentContacts, emitter);
                                            }

                                            @Override
                                            public void onComplete() {
                                                emitContactList(currentContacts, emitter);
                                            }
                                        });

                                        // Skips the direct emit below, since the subscriber above
                                        // finishes the work.
                                        return;
                                    }

                                    // Nothing was missing, so the response list is used as it is.
                                    emitContactList(response.getContacts(), emitter);
                                } else {
                                    emitter.onError(new Throwable(response.getErrorMessage()));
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

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {

        // Refreshes after login. The emitted list is unused because the fetch already updates the
        // cache and posts the update event; errors are only printed.
        fetchContactsFromServer()
                .subscribe(new Consumer<List<ContactBusiness>>() {
                    @Override
                    public void accept(List<ContactBusiness> list) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLanguageUpdate event) {

        // Refetches on a language change so names taken from string resources in
        // resolveContactNames are set again.
        fetchContactsFromServer()
                .subscribe(new Consumer<List<ContactBusiness>>() {
                    @Override
                    public void accept(List<ContactBusiness> list) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}

package com.teltalin.gtdollar.core;

import android.app.Notification;
import android.graphics.Bitmap;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.teltalin.gtdollar.AppTestHarness;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventSignUpCredit;
import com.teltalin.gtdollar.core.logic.ChatSessionNotificationManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.logic.stable.GTStableManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.util.GTUtilManager;
import com.teltalin.util.IGTUtilListener;
import com.teltalin.util.model.GTAddress;

import org.reactivestreams.Publisher;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import standin.backend.BackendServer;
import standin.chat.ChatServer;

/**
 * Starts the core library against the back-end and chat stand-ins (in-process), as the app's
 * Application does, and drives Rx results on Robolectric's paused main looper.
 */
final class CoreTestHarness {

    static final String PASSWORD = "secret12";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** What the app's core listener would have been told. */
    static final List<GTUser> friendRequests = new ArrayList<>();
    static final List<Double> signUpCredits = new ArrayList<>();
    static final AtomicReference<Map<String, String>> lastSearch = new AtomicReference<>();

    private CoreTestHarness() {
    }

    static final class TestUser {
        final String email;
        final String password;

        TestUser(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    /** The app's core listener, reduced to what core calls back for. */
    static final IGTDollarCoreListener CORE_LISTENER = new IGTDollarCoreListener() {
        @Override
        public Flowable<Object> observeEvents() {
            // as the app's loadAccountFlowable: user from preferences, user database, manager data
            // (here reported once, when every manager has loaded)
            return GTAccountManager.getInstance().loadUserFromPreferences().toFlowable()
                    .flatMap(new Function<Boolean, Publisher<Object>>() {
                        @Override
                        public Publisher<Object> apply(Boolean aBoolean) {
                            GTDollarCoreManager.getInstance().openUserDatabase(GTAccountManager.getInstance().getCurrentUser());
                            return GTDollarCoreManager.getInstance().loadManagerData().lastElement().toFlowable().cast(Object.class);
                        }
                    });
        }

        @Override
        public Single<Boolean> observeAvailability() {
            return Single.just(true);
        }

        @Override
        public void onSessionEnded() {
        }

        @Override
        public Notification buildChatNotification(NewsFeedChatSessionBase chatSession, ChatSessionNotificationManager.ChatSessionNotificationAction action,
                                                  String ticker, String title, String message, int numberOfUnreadMessage, Bitmap bitmapAvatar) {
            return new Notification();
        }

        @Override
        public void onUserUpdated(GTUser user) {
            friendRequests.add(user);
        }

        @Override
        public void onVideoCall(QBRTCSession session, NewsFeedChatSessionPrivate pvs) {
        }

        @Override
        public void onLogoutSuccess(EventLogoutSuccess event) {
        }

        @Override
        public void onSearchCommand(SearchCMDNodeBase nodeBase, Map<String, String> params) {
            lastSearch.set(params);
        }

        @Override
        public boolean isNotificationsEnabled() {
            return false;
        }

        @Override
        public void onSignUpCredit(EventSignUpCredit event) {
            signUpCredits.add(event.getValue());
        }
    };

    static final IGTUtilListener UTIL_LISTENER = new IGTUtilListener() {
        @Override
        public HashMap<Type, Object> getTypeAdapters() {
            return new HashMap<>();
        }

        @Override
        public Single<GTAddress> reverseGeocode(RegeocodeAddress address) {
            return Single.error(new UnsupportedOperationException("no geocoder in tests"));
        }
    };

    /** Stand-ins cleared, core and util started, stable and anonymous data loaded. */
    static void start() {
        // an earlier test's requests answer before the stand-ins forget its session
        AppTestHarness.awaitRequestsAnswered();
        BackendServer.ensureStarted();
        BackendServer.reset();
        // the chat connection of an earlier test is closed before the chat server forgets it
        await(QBChatManager.getInstance().disconnect());
        ChatServer.reset();
        ApiManager.clearInstance();
        GTDollarCoreManager.getInstance().init(CORE_LISTENER);
        GTUtilManager.getInstance().init(UTIL_LISTENER);
        await(GTStableManager.getInstance().loadStableData());
        GTDollarCoreManager.getInstance().openAnonymousDatabase();
        awaitAll(GTDollarCoreManager.getInstance().loadBaseData());
        GTDollarSharedPreferences.clear();
        friendRequests.clear();
        signUpCredits.clear();
        lastSearch.set(null);
    }

    /** A new verified e-mail account (signed up through the app's sign-up, then activated). */
    static TestUser newUser(String name) {
        String email = name + "-" + COUNTER.incrementAndGet() + "@test.example";
        AuthLoginResponse signUp = await(GTLoginManager.getInstance().signUp(email, PASSWORD, "SGD"));
        if (!signUp.isOk() && !signUp.isNotVerified()) {
            throw new AssertionError("sign-up refused: " + signUp.getErrorMessage());
        }
        String code = BackendServer.lastEmailCode(email);
        await(ApiManager.getApiService().openUserActivate(code != null ? code : email));
        return new TestUser(email, PASSWORD);
    }

    /**
     * Logs in through GTLoginManager and waits until the session is saved, managers are loaded and the requests that
     * the login started have answered. Like a sign-out, it starts once the app's earlier requests have answered: one
     * still on its way when the session ends is refused, and the app signs in again.
     */
    static GTUser login(TestUser user) {
        AppTestHarness.awaitRequestsAnswered();
        if (GTDollarSharedPreferences.isLogin()) {
            // another user is signed in: log out first, as the app's user would
            awaitAll(GTLogoutManager.getInstance().logout(false));
        }
        AuthLoginResponse response = await(GTLoginManager.getInstance().loginWithAccount(user.email, user.password, null, null));
        if (!response.isOk()) {
            throw new AssertionError("login refused: " + response.getErrorMessage());
        }
        AppTestHarness.awaitRequestsAnswered();
        return GTAccountManager.getInstance().getCurrentUser();
    }

    // ---- Rx on Robolectric's paused main looper ----

    /** Runs due main-looper work and lets the (paused) clock move on, so delayed work comes due. */
    static void idle() {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    static <T> T await(Single<T> single) {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final boolean[] done = {false};
        single.subscribe(v -> {
            value.set(v);
            done[0] = true;
        }, e -> {
            error.set(e);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        if (error.get() != null) {
            throw new AssertionError("failed: " + error.get(), error.get());
        }
        return value.get();
    }

    static Throwable awaitError(Single<?> single) {
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final boolean[] done = {false};
        single.subscribe(v -> done[0] = true, e -> {
            error.set(e);
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return error.get();
    }

    static <T> List<T> awaitAll(Flowable<T> flowable) {
        final List<T> values = new ArrayList<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final boolean[] done = {false};
        flowable.subscribe(values::add, e -> {
            error.set(e);
            done[0] = true;
        }, () -> done[0] = true);
        waitFor(() -> done[0]);
        if (error.get() != null) {
            throw new AssertionError("failed: " + error.get(), error.get());
        }
        return values;
    }

    /** Runs main-looper work until the condition holds (or fails after 30 s). */
    static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                idle();
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }
}

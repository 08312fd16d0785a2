package com.teltalin.gtdollar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.util.ApplicationBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.backend.BackendServer;
import standin.chat.ChatServer;

/**
 * Drives the app's own screens in tests: the stand-ins started on loopback, activities started the way
 * the app starts them (the intent a screen started is taken and launched), fields typed, views clicked,
 * and the main looper run while the app's Rx chains finish.
 */
public final class AppTestHarness {

    public static final String PASSWORD = "secret123";
    private static final AtomicInteger PHONES = new AtomicInteger(91000000);
    /** Work that the app's Rx chains have handed to a background thread and that has not finished. */
    private static final AtomicInteger BACKGROUND_WORK = new AtomicInteger();

    private AppTestHarness() {
    }

    /** Back end and chat stand-ins started (waiting while another run on this machine holds the port) and cleared. */
    public static void startStandIns() throws InterruptedException {
        countBackgroundWork();
        for (int i = 0; ; i++) {
            try {
                BackendServer.ensureStarted();
                break;
            } catch (IllegalStateException busy) {
                if (i == 180) {
                    throw busy;
                }
                Thread.sleep(1000);
            }
        }
        BackendServer.reset();
        ChatServer.reset();
        // a click an earlier test made on a view that then left the screen keeps ButterKnife's one-click-per-frame
        // guard shut (its re-enable runs from that view's queue): open it, or every @OnClick is ignored
        try {
            Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            guard.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A new phone number for a new user. */
    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /**
     * Signs a new user up through the screens, as a person would (splash, guide, welcome, phone number,
     * SMS code, password and currency), and returns the main screen.
     */
    public static Activity signUp(String phone) throws Exception {
        awaitAppStart();
        // an earlier test's sign-in and guide state live on in static preferences: start as a fresh install
        StartApp.freshInstall();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("sg");
        Activity a = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
        Intent intent = nextIntent();
        assertNotNull("the splash opened no screen", intent);
        a = launch(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
        if (a.getClass().getSimpleName().equals("UserGuideActivity")) {
            a.findViewById(R.id.tv_skip).performClick();
            a = next("WelcomeActivity");
        }
        a.findViewById(R.id.btn_register).performClick();
        a = next("AuthUserSignUpPhoneActivity");
        type(a, R.id.et_phone_number, phone);
        a.findViewById(R.id.btn_sign_up).performClick();
        confirmDialog();
        a = next("SendMobileVerificationActivity");
        type(a, R.id.et_verify_code, BackendServer.lastSmsCode(phone));
        a.findViewById(R.id.btn_submit).performClick();
        a = next("SetPasswordAndCurrencyActivity");
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_continue).performClick();
        return next("MainActivity");
    }

    /**
     * Waits until the Application's start (which loads a signed-in account left in the static preferences by an
     * earlier test) has finished: signing out or wiping the preferences during that load leaves the app never ready.
     */
    public static void awaitAppStart() throws Exception {
        assertTrue("the app's start never finished", waitFor(() -> ApplicationBase.getInstance().isSystemReady()));
    }

    /**
     * Signs the signed-in user (if any) out through the app's logout and waits until it has finished. As a person
     * would, it signs out only once the requests that the app has started have answered: one still on its way would
     * be refused with the session ended, and the app signs in again on a refusal.
     */
    public static void signOut() throws Exception {
        awaitRequestsAnswered();
        final boolean[] out = {false};
        GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
        assertTrue(waitFor(() -> out[0]));
    }

    /**
     * Rx's io and new-thread schedulers (where the app's requests run) hand their work to threads that count it while
     * it is queued or running, so that {@link #awaitRequestsAnswered()} sees work that has not reached the main looper.
     */
    public static void countBackgroundWork() {
        if (RxJavaPlugins.getIoSchedulerHandler() == null) {
            final ExecutorService threads = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "counted-rx");
                thread.setDaemon(true);
                return thread;
            });
            final Scheduler counted = Schedulers.from(task -> {
                BACKGROUND_WORK.incrementAndGet();
                threads.execute(() -> {
                    try {
                        task.run();
                    } finally {
                        BACKGROUND_WORK.decrementAndGet();
                    }
                });
            });
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> counted);
            RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> counted);
        }
    }

    /**
     * Runs the app until the requests that it has started have answered and it starts no more: no counted work on a
     * background thread and nothing due on the main looper, and so through half a second of the looper's clock, in
     * which the app's short delayed posts (a refresh 100 ms after a screen is set up) come due.
     */
    public static void awaitRequestsAnswered() {
        countBackgroundWork();
        long deadline = System.currentTimeMillis() + 30000;
        for (int quietSteps = 0; quietSteps < 50; ) {
            // background first: while the test holds the main looper, only the looper's own work can start more
            boolean quiet = BACKGROUND_WORK.get() == 0 && ShadowLooper.shadowMainLooper().isIdle();
            quietSteps = quiet ? quietSteps + 1 : 0;
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(quiet ? 1 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            assertTrue("the app's requests never answered", System.currentTimeMillis() < deadline);
        }
    }

    /** Starts an activity of the app with this intent and runs its start. */
    public static <T extends Activity> T launch(Intent intent, Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(300);
        return activity;
    }

    /** The intent of the next screen the app started (waiting for it); null if none within about 10 s. */
    public static Intent nextIntent() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** Launches the next screen the app started; checks its simple class name when one is given. */
    @SuppressWarnings("unchecked")
    public static Activity next(String expected) throws Exception {
        Intent intent = nextIntent();
        assertNotNull("no screen opened (expected " + expected + "); dialog: " + dialogText(), intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (expected != null) {
            assertEquals(expected, type.getSimpleName());
        }
        return launch(intent, type);
    }

    /** Runs the main looper for about this long, letting background work finish. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds (about 10 s at most); returns whether it did. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            idle(50);
        }
        return Boolean.TRUE.equals(condition.call());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the first shown view with this text, or its nearest clickable parent. */
    public static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = null;
        for (View each : found) {
            if (v == null && each.isShown()) {
                v = each;
            }
        }
        assertNotNull("no \"" + text + "\" on screen", v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Taps what a user sees as exactly this text under root: the nearest clickable view holding it (a row, a tile,
     * a tab, a menu button), which must be laid out with a height. The window is laid out first, so lists have rows.
     */
    public static void tap(View root, String text) throws InterruptedException {
        layOut(root);
        idle(100);
        View v = shownText(root, text);
        assertNotNull("no \"" + text + "\" shown: " + texts(root), v);
        while (!v.isClickable() && v != root && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        assertTrue("nothing tappable holds \"" + text + "\"", v.isClickable());
        assertTrue("the view tapped for \"" + text + "\" is laid out 0 px high", v.getHeight() > 0);
        v.performClick();
        idle(100);
    }

    /** Taps this view (an icon, which holds no text) as a user does: laid out in its window, shown and with a height. */
    public static void tap(View v) throws InterruptedException {
        layOut(v);
        idle(100);
        assertTrue("the view tapped is not shown", v.isShown());
        assertTrue("the view tapped is laid out 0 px high", v.getHeight() > 0);
        v.performClick();
        idle(100);
    }

    /** Lays out the window holding this view at a phone's size, so lists have rows and views their heights. */
    public static void layOut(View v) {
        View window = v.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
    }

    /** Taps the Home tab, then its cell with this title. */
    public static void homeCell(Activity main, int title) throws InterruptedException {
        tab(main, R.string.me_my_home_title);
        tap(main.findViewById(R.id.view_pager), main.getString(title));
    }

    /** Taps the main screen's tab with this title on its tab bar (Home's header holds another view with the bar's id). */
    public static void tab(Activity main, int title) throws InterruptedException {
        tap(((ViewGroup) main.findViewById(R.id.view_pager).getParent()).getChildAt(1), main.getString(title));
    }

    private static View shownText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog on screen. */
    public static void confirmDialog() throws Exception {
        Dialog d = null;
        for (int i = 0; i < 100 && (d == null || !d.isShowing()); i++) {
            idle(50);
            d = ShadowDialog.getLatestDialog();
        }
        assertNotNull("no dialog", d);
        Button b = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        idle(100);
    }

    /** The texts of the dialog on screen, or "none". */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) {
            return "none";
        }
        return String.join(" | ", texts(d.getWindow().getDecorView()));
    }

    /** The texts (or hints) of the shown text views under v, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) {
                t = ((TextView) v).getHint() == null ? null : "(" + ((TextView) v).getHint() + ")";
            }
            if (t != null && t.length() > 0) {
                out.add(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

package com.teltalin.gtdollar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.util.GTUtilSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.chat.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a person would: the back-end and chat stand-ins, then the manifest's launcher
 * activity with its Application class, and walks splash, user guide, welcome, sign up and sign in
 * (S1-S4) to the main screen, printing what each screen shows. With -Dstart.screenshots=true (and
 * -Drobolectric.graphicsMode=NATIVE for real pixels) each screen is saved as a PNG in
 * target/screenshots/ (or -Dstart.screenshots.dir).
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final String PHONE = "91234567";
    private static final String PASSWORD = "secret123";
    private int shot;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // the port may still be held by another run on this machine: wait for it (up to 3 min)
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
        freshInstall();
    }

    /**
     * Wipes what a previous test left in the app's static preference fields (logged in, guide seen,
     * language), which outlive the Application of that test in the same sandbox; call it before the
     * next Application is created (@BeforeClass or @After) to start as a fresh install.
     */
    public static void freshInstall() throws Exception {
        for (Class<?> type : new Class<?>[]{GTDollarSharedPreferences.class, GTUtilSharedPreferences.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == SharedPreferences.class && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    SharedPreferences preferences = (SharedPreferences) field.get(null);
                    if (preferences != null) {
                        preferences.edit().clear().commit();
                    }
                }
            }
        }
    }

    @Test
    public void startSignUpSignIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GTDApplication);
        // a phone on a Singapore network (the sign-up screens pre-select the network's country)
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("sg");
        // S1 splash -> S2 user guide (first start) -> S3 welcome
        Activity a = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
        a = next("UserGuideActivity");
        a.findViewById(R.id.tv_skip).performClick();
        a = next("WelcomeActivity");

        // sign up with a phone number: number -> SMS code -> password and currency -> main
        a.findViewById(R.id.btn_register).performClick();
        a = next("AuthUserSignUpPhoneActivity");
        type(a, R.id.et_phone_number, PHONE);
        a.findViewById(R.id.btn_sign_up).performClick();
        confirmDialog();
        a = next("SendMobileVerificationActivity");
        String code = BackendServer.lastSmsCode(PHONE);
        assertNotNull("the back end sent no SMS code", code);
        type(a, R.id.et_verify_code, code);
        a.findViewById(R.id.btn_submit).performClick();
        a = next("SetPasswordAndCurrencyActivity");
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_continue).performClick();
        a = next("MainActivity");
        assertTrue(GTDollarSharedPreferences.isLogin());
        tabs(a);

        // sign out on the settings screen (the "Settings" function of the home tab), back to the
        // splash; then S4: sign in with phone + password
        click(a, "Settings");
        a = next("SettingsActivity");
        a.findViewById(R.id.btn_logout).performClick();
        a = next("SplashActivity");
        assertFalse(GTDollarSharedPreferences.isLogin());
        a = next("WelcomeActivity");
        a.findViewById(R.id.btn_login).performClick();
        a = next("AuthUserSignInPhoneActivity");
        type(a, R.id.et_phone_number, PHONE);
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        a = next("MainActivity");
        assertTrue(GTDollarSharedPreferences.isLogin());
    }

    // ---- helpers: launch, wait, show ----

    private Activity launch(Intent intent, Class<? extends Activity> type) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        idle(300);
        show(c.get());
        return c.get();
    }

    /** Waits for the next started activity (of the given simple name, if any), starts it and shows it. */
    @SuppressWarnings("unchecked")
    private Activity next(String expected) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            idle(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("  [outside the app] " + intent);
                intent = null;
            }
        }
        assertNotNull("no screen opened (expected " + expected + "); dialog: " + dialogText(), intent);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (expected != null) {
            assertEquals(expected, type.getSimpleName());
        }
        return launch(intent, type);
    }

    private static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Shows each tab of the main screen: the fragment in front and its texts. */
    private static void tabs(Activity a) throws Exception {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            idle(300);
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    List<String> texts = new ArrayList<>();
                    texts(f.getView(), texts);
                    System.out.println("  [tab " + i + " " + tabs.getTabAt(i).getText() + "] " + f.getClass().getSimpleName() + "\n    " + String.join(" | ", texts));
                }
            }
        }
        tabs.getTabAt(1).select();
        idle(100);
    }

    /** Clicks the (first) shown view with this text, or its nearest clickable parent. */
    private static void click(Activity a, String text) {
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

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses the positive button of the dialog on screen (e.g. "confirm this number"). */
    private static void confirmDialog() throws Exception {
        Dialog d = null;
        for (int i = 0; i < 100 && (d == null || !d.isShowing()); i++) {
            idle(50);
            d = ShadowDialog.getLatestDialog();
        }
        assertNotNull("no dialog", d);
        System.out.println("  [dialog] " + dialogText());
        Button b = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        idle(100);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d.getWindow() == null) {
            return "none";
        }
        List<String> texts = new ArrayList<>();
        texts(d.getWindow().getDecorView(), texts);
        return String.join(" | ", texts);
    }

    /** Prints the activity's name, title and visible texts; saves a screenshot when asked. */
    private void show(Activity a) throws Exception {
        CharSequence title = a.getTitle();
        if (a instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) a).getSupportActionBar();
            if (bar != null && bar.getTitle() != null) {
                title = bar.getTitle();
            }
        }
        List<String> texts = new ArrayList<>();
        View decor = a.getWindow().getDecorView();
        texts(decor, texts);
        System.out.println("[screen] " + a.getClass().getSimpleName() + (title == null ? "" : " \"" + title + "\"") + "\n    " + String.join(" | ", texts));
        if (Boolean.getBoolean("start.screenshots") && decor.getWidth() > 0 && decor.getHeight() > 0) {
            File dir = new File(System.getProperty("start.screenshots.dir", "target/screenshots"));
            dir.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screenshot " + file);
        }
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

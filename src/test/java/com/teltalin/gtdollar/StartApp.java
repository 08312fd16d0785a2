package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.click;
import static com.teltalin.gtdollar.AppTestHarness.dialogText;
import static com.teltalin.gtdollar.AppTestHarness.idle;
import static com.teltalin.gtdollar.AppTestHarness.texts;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.util.GTUtilSharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.backend.BackendServer;

/**
 * Starts the app as a person would: the back-end and chat stand-ins, then the manifest's launcher
 * activity with its Application class, and walks splash, user guide, welcome, sign up and sign in
 * to the main screen, printing what each screen shows. With -Dstart.screenshots=true (and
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
        AppTestHarness.startStandIns();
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
        // splash -> user guide (first start) -> welcome
        Activity a = show(AppTestHarness.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class));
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
        // splash; then sign in with phone + password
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

    // ---- helpers (the rest is AppTestHarness's): the next screen shown, the dialog printed ----

    /** Launches the next screen the app started (checking its simple name) and shows it. */
    private Activity next(String expected) throws Exception {
        return show(AppTestHarness.next(expected));
    }

    /** Prints the dialog on screen (e.g. "confirm this number") and presses its positive button. */
    private static void confirmDialog() throws Exception {
        AppTestHarness.waitFor(() -> !"none".equals(dialogText()));
        System.out.println("  [dialog] " + dialogText());
        assertWords("dialog", Arrays.asList(dialogText().split(" \\| ")));
        AppTestHarness.confirmDialog();
    }

    /** Shows each tab of the main screen: the fragment in front and its texts. */
    private static void tabs(Activity a) throws Exception {
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            idle(300);
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    System.out.println("  [tab " + i + " " + tabs.getTabAt(i).getText() + "] " + f.getClass().getSimpleName() + "\n    " + String.join(" | ", texts(f.getView())));
                    assertWords("tab " + tabs.getTabAt(i).getText(), texts(f.getView()));
                }
            }
        }
        tabs.getTabAt(1).select();
        idle(100);
    }

    /**
     * Fails where a shown text (or hint) is a view id, a snake_case token, "Title" or "TextView"
     * instead of words a user can read.
     */
    private static void assertWords(String where, List<String> shown) throws Exception {
        Set<String> ids = new HashSet<>();
        for (Field field : R.id.class.getFields()) {
            ids.add(field.getName());
        }
        for (String text : shown) {
            String t = text.startsWith("(") && text.endsWith(")") ? text.substring(1, text.length() - 1) : text;
            assertFalse(where + " shows \"" + t + "\"", ids.contains(t) || t.matches("[a-z]+(_[a-z0-9]+)+")
                    || t.equalsIgnoreCase("Title") || t.equalsIgnoreCase("TextView"));
        }
    }

    /** Prints the activity's name, title and visible texts; saves a screenshot when asked. */
    private Activity show(Activity a) throws Exception {
        CharSequence title = a.getTitle();
        if (a instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) a).getSupportActionBar();
            if (bar != null && bar.getTitle() != null) {
                title = bar.getTitle();
            }
        }
        View decor = a.getWindow().getDecorView();
        System.out.println("[screen] " + a.getClass().getSimpleName() + (title == null ? "" : " \"" + title + "\"") + "\n    " + String.join(" | ", texts(decor)));
        assertWords(a.getClass().getSimpleName(), texts(decor));
        assertWords(a.getClass().getSimpleName() + " title", title == null ? Collections.emptyList() : Collections.singletonList(title.toString()));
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
        return a;
    }
}

package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.PASSWORD;
import static com.teltalin.gtdollar.AppTestHarness.confirmDialog;
import static com.teltalin.gtdollar.AppTestHarness.dialogText;
import static com.teltalin.gtdollar.AppTestHarness.idle;
import static com.teltalin.gtdollar.AppTestHarness.launch;
import static com.teltalin.gtdollar.AppTestHarness.newPhone;
import static com.teltalin.gtdollar.AppTestHarness.next;
import static com.teltalin.gtdollar.AppTestHarness.nextIntent;
import static com.teltalin.gtdollar.AppTestHarness.signUp;
import static com.teltalin.gtdollar.AppTestHarness.texts;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static com.teltalin.gtdollar.AppTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.logic.GTCheckVersionManager;
import com.teltalin.gtdollar.logic.GTXGPushManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.tencent.android.tpush.XGNotifaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import standin.backend.BackendServer;

/**
 * Account, authentication, profile and settings jobs (screens.md section 2, families A and B) through
 * the app's own screens against the back-end stand-in. Sign-up by phone, sign-out and phone sign-in
 * (S1-S4) are walked by StartApp and only used here to reach a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int emails;

    @Before
    public void setUp() throws Exception {
        AppTestHarness.startStandIns();
        // a user signed in by an earlier test of this sandbox is signed out first
        final boolean[] out = {false};
        GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
        assertTrue(waitFor(() -> out[0]));
    }

    // ---- A: account & authentication ----

    /** A5/A6: Google and Facebook sign-in rows are hidden in this (China) build; no token host here. */
    @Test
    public void a5a6GoogleAndFacebookHiddenInThisBuild() throws Exception {
        Activity a = welcome();
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_google).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_facebook).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sign_in_other_wechat).getVisibility());
    }

    /** A13: a "password changed" push signs the user out: splash, then welcome with the session-timeout alert. */
    @Test
    public void a13ForcedSignOutByPush() throws Exception {
        signUp(newPhone());
        GTXGPushManager.getInstance().handleNotify(new XGNotifaction(7, "Your password was changed", "{\"type\":41}"));
        next("SplashActivity");
        assertFalse(GTDollarSharedPreferences.isLogin());
        next("WelcomeActivity");
        assertTrue(waitForDialog(R.string.common_error_alert_session_timeout));
    }

    // ---- B: profile, verification and settings ----

    /** B1: profile edit saved to the back end. */
    @Test
    public void b1EditProfileSaved() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openUserProfileEdit(main);
        Activity a = next("UserProfileEditActivity");
        type(a, R.id.et_first_name, "Ada");
        type(a, R.id.et_last_name, "Lovelace");
        type(a, R.id.et_introduction, "Counting engines");
        a.findViewById(R.id.btn_update_profile).performClick();
        assertTrue(waitFor(a::isFinishing));
        GTUser me = backEndUser();
        assertEquals("Ada", me.getFirstName());
        assertEquals("Counting engines", me.getIntroduction());
    }

    /** B2 + B9: from account management bind an e-mail (a code is e-mailed), then unbind it. */
    @Test
    public void b2BindAndUnbindEmail() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openAccountManagement(main);
        Activity manage = next("AccountManagementActivity");
        assertEquals(str(R.string.me_account_not_bound), ((android.widget.TextView) manage.findViewById(R.id.tv_email)).getText().toString());
        manage.findViewById(R.id.ll_email).performClick();
        Activity a = next("BindEmailActivity");
        String email = newEmail();
        type(a, R.id.et_email, email);
        a.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(email, backEndUser().getEmail());
        assertNotNull(BackendServer.lastEmailCode(email));

        Navigator.showUnbindEmail(manage, email);
        a = next("UnbindEmailActivity");
        a.findViewById(R.id.btn_unbind).performClick();
        confirmDialog();
        assertTrue(waitFor(a::isFinishing));
        assertNull(backEndUser().getEmail());
    }

    /** B4: picking a language saves the locale and restarts the main screen. */
    @Test
    public void b4ChangeLanguage() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openLanguageChange(main);
        Activity a = next("LanguageChangeActivity");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        int fr = TGTLanguageType.getAll().indexOf(TGTLanguageType.E_fr);
        list.findViewHolderForAdapterPosition(fr).itemView.findViewById(R.id.root_layout).performClick();
        Intent intent = nextIntent();
        assertEquals("MainActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(TGTLanguageType.E_fr, TGTLanguageType.fromLocale(
                com.teltalin.util.controller.LanguageSettingController.getInstance().getLocale()));
    }

    /** B5: the news switch blocks public news notifications on the back end. */
    @Test
    public void b5BlockPublicNews() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openSettingNews(main, "News");
        Activity a = next("SettingNewsActivity");
        assertTrue(((Switch) a.findViewById(R.id.switch_block_news)).isChecked());
        a.findViewById(R.id.ll_switch_block_news).performClick();
        assertTrue(snackbar(a, R.string.me_my_settings_news_blocked));
        assertTrue(backEndUser().isPublicNotificationBlocked());
    }

    // ---- helpers ----

    private static String newEmail() {
        return "user" + (++emails) + "-" + newPhone() + "@example.com";
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Splash (and the guide on a first start) to the welcome screen, signed out. */
    private static Activity welcome() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("sg");
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
        Activity a = next(null);
        if (a.getClass().getSimpleName().equals("UserGuideActivity")) {
            a.findViewById(R.id.tv_skip).performClick();
            a = next(null);
        }
        assertEquals("WelcomeActivity", a.getClass().getSimpleName());
        return a;
    }

    /** Signs out on the settings screen; returns the welcome screen that follows. */
    private static Activity signOut(Activity main) throws Exception {
        Navigator.openSettings(main);
        Activity a = next("SettingsActivity");
        a.findViewById(R.id.btn_logout).performClick();
        next("SplashActivity");
        return next("WelcomeActivity");
    }

    /** The e-mail sign-up screen (as the phone sign-up screen opens it) filled and submitted. */
    private static Activity signUpByEmail(Activity from, String email) throws Exception {
        Navigator.openSignUpEmail(from);
        Activity a = next("AuthUserSignUpEmailActivity");
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_sign_up).performClick();
        return a;
    }

    /** The e-mail sign-in screen, reached from the phone sign-in screen's "other" link. */
    private static Activity emailSignInScreen(Activity welcome) throws Exception {
        welcome.findViewById(R.id.btn_login).performClick();
        Activity a = next("AuthUserSignInPhoneActivity");
        a.findViewById(R.id.tv_login_other).performClick();
        return next("AuthUserSignInOtherActivity");
    }

    private static Activity emailSignIn(Activity welcome, String email, String password) throws Exception {
        Activity a = emailSignInScreen(welcome);
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /** The user the back end holds for the app's session. */
    private static GTUser backEndUser() {
        return ApiManager.getApiService().userMe().blockingGet().getUser();
    }

    private static boolean snackbar(Activity a, int message) throws Exception {
        return waitFor(() -> texts(a.getWindow().getDecorView()).contains(str(message)));
    }

    private static boolean waitForDialog(int message) throws Exception {
        boolean shown = waitFor(() -> dialogText().contains(str(message)));
        if (!shown) {
            Activity top = com.teltalin.util.ui.activity.base.BaseActivity.getInstance().get();
            System.out.println("[tAB] no dialog \"" + str(message) + "\"; dialog: " + dialogText()
                    + (top == null ? "" : "; " + top.getClass().getSimpleName() + ": " + texts(top.getWindow().getDecorView())));
        }
        return shown;
    }

    /** Presses a button of the dialog on screen. */
    private static void pressDialog(int which) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        idle(200);
    }
}

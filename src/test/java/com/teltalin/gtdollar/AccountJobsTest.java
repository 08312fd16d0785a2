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
import static com.teltalin.gtdollar.AppTestHarness.tap;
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
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TFunctionType;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.logic.GTCheckVersionManager;
import com.teltalin.gtdollar.logic.GTXGPushManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.tencent.android.tpush.XGNotifaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.ShareSDK;
import standin.backend.BackendServer;

/**
 * Account, authentication, profile and settings jobs through
 * the app's own screens against the back-end stand-in. One phone user is signed up once (the phone sign-up) and
 * signed in again through the phone sign-in screen by the jobs that need a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int emails;
    private static boolean started;
    /** The shared phone user and its password (changed by the password change, its phone by the phone number change). */
    private static String userPhone;
    private static String userPassword;

    @Before
    public void setUp() throws Exception {
        if (!started) {
            // the first test of the class starts from an empty back end; later ones keep the shared user
            AppTestHarness.startStandIns();
            StartApp.freshInstall();
            started = true;
        }
        BackendServer.ensureStarted();
        // a user signed in by an earlier test of this sandbox is signed out first
        AppTestHarness.signOut();
    }

    @After
    public void tearDown() throws Exception {
        StartApp.freshInstall();
    }

    // ---- account & authentication ----

    /** The shared user signs in with phone and password (country from the network) to the main screen. */
    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        String phone = sharedUser();
        phoneSignIn(welcome(), phone, userPassword);
        next("MainActivity");
        assertTrue(GTDollarSharedPreferences.isLogin());
        GTUser me = backEndUser();
        assertEquals(phone, me.getPhone());
        assertEquals("65", me.getMobileCode());
    }

    /** The password sign-in writes no password to the app's preferences; a lost session still signs in again with it. */
    @Test
    public void signInWithPasswordKeepsNoPasswordInPreferences() throws Exception {
        phoneSignIn(welcome(), sharedUser(), userPassword);
        next("MainActivity");
        // the app's preferences (the static field outlives the Application of an earlier test)
        java.lang.reflect.Field preferences = GTDollarSharedPreferences.class.getDeclaredField("sharedPreferences");
        preferences.setAccessible(true);
        assertFalse(((android.content.SharedPreferences) preferences.get(null)).getAll().containsValue(userPassword));
        GTDollarSharedPreferences.setSession("expired-session");
        GTDollarSharedPreferences.setRememberMe("");
        assertTrue(FinanceJobsTest.await(GTWalletManager.getInstance().fetchAccountBalance(false, 0)).isOk());
        assertNotEquals("expired-session", GTDollarSharedPreferences.getSession());
    }

    /** The shared user signs in with an SMS code, keeps the wallet currency, sets a new password. */
    @Test
    public void signInWithSmsCode() throws Exception {
        String phone = sharedUser();
        Activity a = welcome();
        a.findViewById(R.id.btn_login).performClick();
        a = next("AuthUserSignInPhoneActivity");
        a.findViewById(R.id.tv_login_sms).performClick();
        a = next("AuthUserSignInSMSActivity");
        type(a, R.id.et_phone_number, phone);
        a.findViewById(R.id.btn_login).performClick();
        confirmDialog();
        a = next("SendMobileVerificationActivity");
        type(a, R.id.et_verify_code, BackendServer.lastSmsCode(phone));
        a.findViewById(R.id.btn_submit).performClick();
        a = next("SetPasswordAndCurrencyActivity");
        assertEquals(View.GONE, a.findViewById(R.id.spinCurrency).getVisibility());
        type(a, R.id.et_password, "smsnew123");
        a.findViewById(R.id.btn_continue).performClick();
        next("MainActivity");
        userPassword = "smsnew123";
        assertTrue(GTDollarSharedPreferences.isLogin());
        GTUser me = backEndUser();
        assertEquals(phone, me.getPhone());
        assertEquals("SGD", me.getCurrency());
        assertTrue(backEndKnows(phone, "smsnew123"));
        // the session lost (no remember-me either): the app signs in again with its saved SMS login and goes on
        GTDollarSharedPreferences.setSession("expired-session");
        GTDollarSharedPreferences.setRememberMe("");
        assertTrue(FinanceJobsTest.await(GTWalletManager.getInstance().fetchAccountBalance(false, 0)).isOk());
        assertNotEquals("expired-session", GTDollarSharedPreferences.getSession());
        assertTrue(GTDollarSharedPreferences.isLogin());
    }

    /** Google and Facebook sign-in rows are hidden in this (China) build; no token host here. */
    @Test
    public void googleAndFacebookHiddenInThisBuild() throws Exception {
        Activity a = welcome();
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_google).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_facebook).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sign_in_other_wechat).getVisibility());
    }

    /**
     * WeChat sign-in with the account of the WeChat app creates a user without currency, who
     * then picks a wallet currency and a password; the back end holds the chosen currency and the main
     * screen shows the WeChat alert.
     */
    @Test
    public void weChatSignInThenSetPasswordAndCurrency() throws Exception {
        ShareSDK.setClientAccount("Wechat", "wx-" + newPhone());
        Activity a = welcome();
        a.findViewById(R.id.ll_sign_in_other_wechat).performClick();
        a = next("SetPasswordAndCurrencyActivity");
        GTSpinner spinner = a.findViewById(R.id.spinCurrency);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        int usd = 0;
        while (!"USD".equals(GTCurrencyTypeManager.getInstance().getSupportedCurrencies().get(usd).getCode())) {
            usd++;
        }
        spinner.setSelection(usd);
        idle(100);
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_continue).performClick();
        android.support.v4.app.FragmentActivity main = (android.support.v4.app.FragmentActivity) next("MainActivity");
        assertEquals("USD", backEndUser().getCurrency());
        assertTrue(waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("weChatAlert") != null));
    }

    /**
     * Phone sign-up (number, SMS code, password and the currency of the network's country):
     * the back end holds the user with that phone, currency and password. The user is shared with later jobs.
     */
    @Test
    public void registerWithPhone() throws Exception {
        String phone = newPhone();
        signUp(phone);
        assertTrue(GTDollarSharedPreferences.isLogin());
        GTUser me = backEndUser();
        assertEquals(phone, me.getPhone());
        assertEquals("SGD", me.getCurrency());
        assertTrue(backEndKnows(phone, PASSWORD));
        userPhone = phone;
        userPassword = PASSWORD;
    }

    /**
     * E-mail sign-up sends a verification code; once verified, the account signs in on the
     * e-mail sign-in screen to the main screen, with the wallet currency of the network's country.
     */
    @Test
    public void signUpWithEmailThenSignInWithEmail() throws Exception {
        String email = newEmail();
        Activity welcome = welcome();
        signUpByEmail(welcome, email);
        assertTrue(waitForDialog(R.string.auth_verify_email_send_success_tip));
        confirmDialog();
        String code = BackendServer.lastEmailCode(email);
        assertNotNull(code);
        assertTrue(ApiManager.getApiService().openUserActivate(code).blockingGet().isOk());
        emailSignIn(welcome, email, PASSWORD);
        next("MainActivity");
        GTUser me = backEndUser();
        assertEquals(email, me.getEmail());
        assertEquals("SGD", me.getCurrency());
    }

    /** Forgotten password: the e-mail gets a reset code and the app returns to the welcome screen. */
    @Test
    public void resetForgottenPassword() throws Exception {
        String email = newEmail();
        Activity welcome = welcome();
        signUpByEmail(welcome, email);
        confirmDialog();
        String signUpCode = BackendServer.lastEmailCode(email);
        Activity a = emailSignInScreen(welcome);
        a.findViewById(R.id.tv_forget_password).performClick();
        a = next("AuthUserForgotPasswordActivity");
        type(a, R.id.et_last_name, email);
        a.findViewById(R.id.btn_forgot_password).performClick();
        assertTrue(waitForDialog(R.string.auth_resetPassword_success));
        confirmDialog();
        next("WelcomeActivity");
        assertNotNull(BackendServer.lastEmailCode(email));
        assertNotEquals(signUpCode, BackendServer.lastEmailCode(email));
    }

    /** Change the login password; after signing out the new password signs in, the old one not. */
    @Test
    public void changePasswordThenSignInWithIt() throws Exception {
        // the permissions the push registration asks for, so that the device has a push token
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = signedIn();
        assertTrue(waitFor(() -> !android.text.TextUtils.isEmpty(GTDollarSharedPreferences.getSendXingeToken())
                || !android.text.TextUtils.isEmpty(GTDollarSharedPreferences.getSendGcmToken())));
        String old = userPassword;
        Activity a = changePasswordScreen(main);
        fillChangePassword(a, old, "changed123", "changed123");
        assertTrue(waitForDialog(R.string.me_change_password_alert_change_password_success));
        confirmDialog();
        assertTrue(a.isFinishing());
        userPassword = "changed123";
        Activity in = phoneSignIn(signOut(main), userPhone, old);
        assertTrue(waitFor(() -> texts(in.getWindow().getDecorView()).contains("Wrong account or password")));
        assertFalse(GTDollarSharedPreferences.isLogin());
        type(in, R.id.et_password, "changed123");
        in.findViewById(R.id.btn_login).performClick();
        next("MainActivity");
        assertTrue(GTDollarSharedPreferences.isLogin());
    }

    /** A "password changed" push signs the user out: splash, then welcome with the session-timeout alert. */
    @Test
    public void forcedSignOutByPush() throws Exception {
        signedIn();
        GTXGPushManager.getInstance().handleNotify(new XGNotifaction(7, "Your password was changed", "{\"type\":41}"));
        next("SplashActivity");
        assertFalse(GTDollarSharedPreferences.isLogin());
        next("WelcomeActivity");
        assertTrue(waitForDialog(R.string.common_error_alert_session_timeout));
    }

    // ---- profile, verification and settings ----

    /** Profile edit saved to the back end. */
    @Test
    public void editProfileSaved() throws Exception {
        Activity a = profileEditScreen(signedIn());
        type(a, R.id.et_first_name, "Ada");
        type(a, R.id.et_last_name, "Lovelace");
        type(a, R.id.et_introduction, "Counting engines");
        a.findViewById(R.id.btn_update_profile).performClick();
        assertTrue(waitFor(a::isFinishing));
        GTUser me = backEndUser();
        assertEquals("Ada", me.getFirstName());
        assertEquals("Counting engines", me.getIntroduction());
        // the phone field, shown as "+65 <number>", leaves the stored number as it was
        assertEquals(userPhone, me.getPhone());
    }

    /** From account management bind an e-mail (a code is e-mailed), then unbind it. */
    @Test
    public void bindAndUnbindEmail() throws Exception {
        Activity manage = accountManagement(signedIn());
        assertEquals(str(R.string.me_account_not_bound), ((android.widget.TextView) manage.findViewById(R.id.tv_email)).getText().toString());
        tap(manage.findViewById(R.id.ll_email), str(R.string.me_account_email));
        Activity a = next("BindEmailActivity");
        String email = newEmail();
        type(a, R.id.et_email, email);
        a.findViewById(R.id.btn_bind).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals(email, backEndUser().getEmail());
        assertNotNull(BackendServer.lastEmailCode(email));

        tap(manage.findViewById(R.id.ll_email), str(R.string.me_account_email)); // the row of a bound e-mail
        a = next("UnbindEmailActivity");
        a.findViewById(R.id.btn_unbind).performClick();
        confirmDialog();
        assertTrue(waitFor(a::isFinishing));
        assertNull(backEndUser().getEmail());
    }

    /** From account management change the bound phone number with an SMS code. */
    @Test
    public void bindPhoneNumber() throws Exception {
        Activity manage = accountManagement(signedIn());
        tap(manage.findViewById(R.id.ll_phone_number), str(R.string.me_account_phone_number));
        Activity a = next("BindPhoneActivity");
        a.findViewById(R.id.et_country).performClick(); // country picker
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        RecyclerView countries = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        countryRow(countries, "Singapore").findViewById(R.id.root_layout).performClick();
        idle(100);
        String phone = newPhone();
        type(a, R.id.et_phone_number, phone);
        a.findViewById(R.id.btn_submit).performClick();
        a = next("SendMobileVerificationActivity");
        type(a, R.id.et_verify_code, BackendServer.lastSmsCode(phone));
        a.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitForDialog(R.string.auth_bind_phone_number_success));
        confirmDialog();
        GTUser me = backEndUser();
        assertEquals(phone, me.getPhone());
        assertEquals("65", me.getMobileCode());
        userPhone = phone;
    }

    /** Picking a language saves the locale and restarts the main screen. */
    @Test
    public void changeLanguage() throws Exception {
        Activity settings = settings(signedIn());
        tap(settings.getWindow().getDecorView(), "Language");
        Activity a = next("LanguageChangeActivity");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        int fr = TGTLanguageType.getAll().indexOf(TGTLanguageType.E_fr);
        list.findViewHolderForAdapterPosition(fr).itemView.findViewById(R.id.root_layout).performClick();
        Intent intent = nextIntent();
        assertEquals("MainActivity", intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(TGTLanguageType.E_fr, TGTLanguageType.fromLocale(
                com.teltalin.util.controller.LanguageSettingController.getInstance().getLocale()));
    }

    /** The news switch blocks public news notifications on the back end. */
    @Test
    public void blockPublicNews() throws Exception {
        Activity settings = settings(signedIn());
        tap(settings.getWindow().getDecorView(), "News settings");
        Activity a = next("SettingNewsActivity");
        Switch blocked = a.findViewById(R.id.switch_block_news);
        boolean wasBlocked = backEndUser().isPublicNotificationBlocked();
        assertEquals(!wasBlocked, blocked.isChecked());
        a.findViewById(R.id.ll_switch_block_news).performClick();
        assertTrue(snackbar(a, wasBlocked ? R.string.me_my_settings_news_accepted : R.string.me_my_settings_news_blocked));
        assertEquals(!wasBlocked, backEndUser().isPublicNotificationBlocked());
    }

    /** Shake, the one function the settings list offers (hidden at first), switched on joins the home grid. */
    @Test
    public void showFunctionOnHomeGrid() throws Exception {
        Activity main = signedIn();
        assertFalse(displayed(TFunctionType.EShake));
        int shown = SettingFunctionManager.getInstance().getDisplayFunctions().size();
        tap(main.findViewById(R.id.view_pager), str(R.string.me_function_setting_title)); // Home's More functions cell
        Activity a = next("SettingFunctionActivity");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        layOut(list);
        assertEquals(1, list.getChildCount());
        Switch toggle = list.getChildAt(0).findViewById(R.id.switch_button);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle(200);
        assertTrue(displayed(TFunctionType.EShake));
        assertEquals(shown + 1, SettingFunctionManager.getInstance().getDisplayFunctions().size());
    }

    /** "Check version" on the settings screen finds the version the back end published and offers it. */
    @Test
    public void checkVersionOffersPublishedUpdate() throws Exception {
        Activity main = signedIn();
        BackendServer.publishVersion("99.0.0", 99000, false);
        Activity a = settings(main);
        tap(a.getWindow().getDecorView(), "Check for updates");
        assertTrue(waitForDialog(R.string.common_download_required));
        assertTrue(GTCheckVersionManager.getInstance().hasCheckResult());
    }

    /** About shows the version; contact us writes to the support address and calls after a confirm. */
    @Test
    public void aboutAndContactUs() throws Exception {
        Activity settings = settings(signedIn());
        tap(settings.getWindow().getDecorView(), "About");
        Activity a = next("AboutActivity");
        assertEquals(str(R.string.me_about_version) + " " + GTDApplication.versionName, texts(a.findViewById(R.id.tv_version)).get(0));
        tap(settings.getWindow().getDecorView(), "Contact us");
        a = next("ContactUsActivity");
        a.findViewById(R.id.ll_email_container).performClick();
        Intent mail = started(Intent.ACTION_CHOOSER);
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(str(R.string.data_customer_email), inner.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.ll_phone_container).performClick();
        confirmDialog();
        Intent call = started(Intent.ACTION_CALL);
        assertNotNull(call);
        assertEquals("tel:" + str(R.string.data_customer_phone), call.getDataString());
    }

    // ---- form checks and error paths ----

    /**
     * Sign-in screens: empty phone, wrong password; e-mail: empty, not an e-mail, wrong password, and an
     * account not yet verified (the dialog's resend e-mails a new code, no session starts).
     */
    @Test
    public void signInChecks() throws Exception {
        Activity welcome = welcome();
        welcome.findViewById(R.id.btn_login).performClick();
        Activity phone = next("AuthUserSignInPhoneActivity");
        phone.findViewById(R.id.btn_login).performClick();
        assertError(phone, R.id.et_phone_number, R.string.common_zvalidations_empty);
        type(phone, R.id.et_phone_number, newPhone());
        type(phone, R.id.et_password, "wrongpass1");
        phone.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> texts(phone.getWindow().getDecorView()).contains("Wrong account or password")));

        phone.findViewById(R.id.tv_login_other).performClick();
        Activity a = next("AuthUserSignInOtherActivity");
        a.findViewById(R.id.btn_login).performClick();
        assertError(a, R.id.et_email, R.string.common_zvalidations_empty);
        type(a, R.id.et_email, "not-an-email");
        a.findViewById(R.id.btn_login).performClick();
        assertError(a, R.id.et_email, R.string.common_zvalidations_not_email);
        type(a, R.id.et_email, "nobody@example.com");
        a.findViewById(R.id.btn_login).performClick();
        assertError(a, R.id.et_password, R.string.common_zvalidations_empty);
        type(a, R.id.et_password, "wrongpass1");
        a.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("Wrong account or password")));
        assertFalse(GTDollarSharedPreferences.isLogin());

        String email = newEmail();
        signUpByEmail(welcome, email);
        confirmDialog(); // "verification sent"
        String firstCode = BackendServer.lastEmailCode(email);
        Activity other = emailSignIn(welcome, email, PASSWORD);
        assertTrue(waitForDialog(R.string.auth_verify_email_not_verify));
        pressDialog(DialogInterface.BUTTON_NEGATIVE); // "resend"
        assertTrue(snackbar(other, R.string.auth_verify_email_send_success_tip));
        assertNotEquals(firstCode, BackendServer.lastEmailCode(email));
        assertFalse(GTDollarSharedPreferences.isLogin());
    }

    /** E-mail sign-up, forgot password and the WeChat user's password: short password, bad or unknown e-mail. */
    @Test
    public void signUpAndResetChecks() throws Exception {
        Activity welcome = welcome();
        Activity up = signUpEmailScreen(welcome);
        type(up, R.id.et_email, newEmail());
        type(up, R.id.et_password, "short");
        up.findViewById(R.id.btn_sign_up).performClick();
        assertError(up, R.id.et_password, R.string.common_zvalidations_password_too_short);

        tap(emailSignInScreen(welcome).getWindow().getDecorView(), "Forgot password?");
        Activity forgot = next("AuthUserForgotPasswordActivity");
        type(forgot, R.id.et_last_name, "nobody@");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertError(forgot, R.id.et_last_name, R.string.common_zvalidations_not_email);
        type(forgot, R.id.et_last_name, "nobody@example.com");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertTrue(waitFor(() -> texts(forgot.getWindow().getDecorView()).contains("No account with this e-mail")));

        ShareSDK.setClientAccount("Wechat", "wx-" + newPhone());
        welcome.findViewById(R.id.ll_sign_in_other_wechat).performClick();
        Activity set = next("SetPasswordAndCurrencyActivity");
        set.findViewById(R.id.btn_continue).performClick();
        assertError(set, R.id.et_password, R.string.common_zvalidations_empty);
        type(set, R.id.et_password, "short12");
        set.findViewById(R.id.btn_continue).performClick();
        assertError(set, R.id.et_password, R.string.common_zvalidations_password_too_short);
        assertFalse(set.isFinishing());
    }

    /** Change password and profile: mismatched confirmation, short new password, wrong old password, empty name. */
    @Test
    public void changePasswordAndProfileChecks() throws Exception {
        Activity main = signedIn();
        Activity a = changePasswordScreen(main);
        fillChangePassword(a, userPassword, "changed123", "changed124");
        assertError(a, R.id.et_confirm_password, R.string.me_change_password_alert_password_mismatch);
        fillChangePassword(a, userPassword, "short", "short");
        assertError(a, R.id.et_new_password, R.string.common_zvalidations_password_too_short);
        fillChangePassword(a, "wrongold1", "changed123", "changed123");
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("The old password is wrong")));
        assertFalse(a.isFinishing());

        Activity edit = profileEditScreen(main);
        type(edit, R.id.et_first_name, "");
        type(edit, R.id.et_last_name, "Lovelace");
        edit.findViewById(R.id.btn_update_profile).performClick();
        assertError(edit, R.id.et_first_name, R.string.common_zvalidations_empty);
        assertFalse(edit.isFinishing());
    }

    // ---- helpers ----

    /** The shared phone user (signed up through the screens the first time), signed out; returns its phone. */
    private static String sharedUser() throws Exception {
        if (userPhone == null || !backEndKnows(userPhone, userPassword)) {
            userPhone = newPhone();
            userPassword = PASSWORD;
            signUp(userPhone);
            AppTestHarness.signOut();
            StartApp.freshInstall();
        }
        return userPhone;
    }

    /** The shared user signed in on the phone sign-in screen; returns the main screen. */
    private static Activity signedIn() throws Exception {
        if (userPhone == null || !backEndKnows(userPhone, userPassword)) {
            userPhone = newPhone();
            userPassword = PASSWORD;
            return signUp(userPhone);
        }
        phoneSignIn(welcome(), userPhone, userPassword);
        return next("MainActivity");
    }

    /** Whether the back end signs this phone and password in (through its HTTP API, outside the app). */
    private static boolean backEndKnows(String phone, String password) throws Exception {
        return "ok".equals(new BackendApi().reply("/auth/login", "mobileCode", "65", "phone", phone, "password", password)
                .get("code").getAsString());
    }

    private static Activity phoneSignIn(Activity welcome, String phone, String password) throws Exception {
        welcome.findViewById(R.id.btn_login).performClick();
        Activity a = next("AuthUserSignInPhoneActivity");
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_password, password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /** The next intent started with this action (passing over the ones the main screen started before). */
    private static Intent started(String action) throws Exception {
        idle(100);
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    private static boolean displayed(TFunctionType type) {
        for (com.teltalin.gtdollar.core.db.user.DBFunctionData f : SettingFunctionManager.getInstance().getDisplayFunctions()) {
            if (f.getFunctionType() == type) {
                return true;
            }
        }
        return false;
    }

    /** The row of the country picker's list that shows this country (the whole list laid out at once). */
    private static View countryRow(RecyclerView list, String name) throws Exception {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400 * list.getAdapter().getItemCount(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400 * list.getAdapter().getItemCount());
        idle(50);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.root_layout) != null && texts(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no country " + name + " among " + list.getChildCount() + " rows of " + list.getAdapter().getItemCount());
    }

    /** Measures and lays out a list the test reads rows from (Robolectric lays out no dialog by itself). */
    private static void layOut(View v) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        idle(50);
    }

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
        Intent intent = nextIntent();
        if (intent == null) {
            // as in AppTestHarness.signUp: the splash now and then routes nowhere right after another test's start
            launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
            intent = nextIntent();
        }
        assertNotNull("the splash opened no screen", intent);
        Activity a = launch(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
        if (a.getClass().getSimpleName().equals("UserGuideActivity")) {
            a.findViewById(R.id.tv_skip).performClick();
            a = next(null);
        }
        assertEquals("WelcomeActivity", a.getClass().getSimpleName());
        return a;
    }

    /** The settings screen, opened from the Home tab's Settings cell. */
    private static Activity settings(Activity main) throws Exception {
        tap(main.findViewById(R.id.view_pager), str(R.string.me_my_settings_title));
        return next("SettingsActivity");
    }

    /** Account management, the settings screen's Account row. */
    private static Activity accountManagement(Activity main) throws Exception {
        tap(settings(main).getWindow().getDecorView(), "Account");
        return next("AccountManagementActivity");
    }

    /** The password change, account management's Change password row. */
    private static Activity changePasswordScreen(Activity main) throws Exception {
        tap(accountManagement(main).getWindow().getDecorView(), str(R.string.me_account_change_password));
        return next("AuthUserChangePasswordActivity");
    }

    /** The profile edit, opened by the avatar in the Home tab's header (an image: laid out, it must have a height). */
    private static Activity profileEditScreen(Activity main) throws Exception {
        tap(main.findViewById(R.id.iv_profile_avatar));
        return next("UserProfileEditActivity");
    }

    /** Signs out on the settings screen; returns the welcome screen that follows. */
    private static Activity signOut(Activity main) throws Exception {
        Activity a = settings(main);
        tap(a.getWindow().getDecorView(), "Sign out");
        next("SplashActivity");
        return next("WelcomeActivity");
    }

    /** The e-mail sign-up screen. */
    private static Activity signUpEmailScreen(Activity welcome) throws Exception {
        // its one entry, the phone sign-up's e-mail link, is hidden in this (production) build: no user path
        Navigator.openSignUpEmail(welcome);
        return next("AuthUserSignUpEmailActivity");
    }

    /** The e-mail sign-up screen filled and submitted. */
    private static Activity signUpByEmail(Activity welcome, String email) throws Exception {
        Activity a = signUpEmailScreen(welcome);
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

    private static void fillChangePassword(Activity a, String old, String fresh, String confirm) {
        type(a, R.id.et_password, old);
        type(a, R.id.et_new_password, fresh);
        type(a, R.id.et_confirm_password, confirm);
        a.findViewById(R.id.btn_change_password).performClick();
    }

    /** The user the back end holds for the app's session. */
    private static GTUser backEndUser() {
        return ApiManager.getApiService().userMe().blockingGet().getUser();
    }

    private static void assertError(Activity a, int field, int message) throws Exception {
        idle(50);
        CharSequence error = ((EditText) a.findViewById(field)).getError();
        assertEquals(str(message), error == null ? null : error.toString());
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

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
import android.widget.Spinner;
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

    /** A3: e-mail sign-in of an account not yet verified offers a resend, which e-mails a new code. */
    @Test
    public void a3EmailSignInNotVerifiedResendsVerification() throws Exception {
        String email = newEmail();
        Activity a = signUpByEmail(welcome(), email);
        confirmDialog(); // "verification sent"
        String firstCode = BackendServer.lastEmailCode(email);
        a = emailSignIn(email, PASSWORD);
        assertTrue(waitForDialog(R.string.auth_verify_email_not_verify));
        pressDialog(DialogInterface.BUTTON_NEGATIVE); // "resend"
        assertTrue(snackbar(a, R.string.auth_verify_email_send_success_tip));
        assertNotNull(BackendServer.lastEmailCode(email));
        assertNotEquals(firstCode, BackendServer.lastEmailCode(email));
        assertFalse(GTDollarSharedPreferences.isLogin());
    }

    /** A4: an existing user signs in with an SMS code, sets a new password, lands on the main screen. */
    @Test
    public void a4SignInWithSmsCode() throws Exception {
        String phone = newPhone();
        signUp(phone);
        String userId = GTAccountManager.getInstance().getCurrentUser().getUserId();
        Activity a = signOut();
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
        assertTrue(GTDollarSharedPreferences.isLogin());
        assertEquals(userId, backEndUser().getUserId());
    }

    /** A5/A6: Google and Facebook sign-in rows are hidden in this (China) build; no token host here. */
    @Test
    public void a5a6GoogleAndFacebookHiddenInThisBuild() throws Exception {
        Activity a = welcome();
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_google).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_sign_in_other_facebook).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_sign_in_other_wechat).getVisibility());
    }

    /**
     * A7 + A10: WeChat sign-in with the account of the WeChat app creates a user without currency, who
     * then picks a wallet currency and a password; the back end holds the chosen currency.
     */
    @Test
    public void a7WeChatSignInThenA10SetPasswordAndCurrency() throws Exception {
        ShareSDK.setClientAccount("Wechat", "wx-" + newPhone());
        Activity a = welcome();
        a.findViewById(R.id.ll_sign_in_other_wechat).performClick();
        a = next("SetPasswordAndCurrencyActivity");
        Spinner spinner = a.findViewById(R.id.spinCurrency);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        int last = spinner.getAdapter().getCount() - 1;
        spinner.setSelection(last);
        idle(100);
        String chosen = GTCurrencyTypeManager.getInstance().getSupportedCurrencies().get(last).getCode();
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_continue).performClick();
        next("MainActivity");
        assertEquals(chosen, backEndUser().getCurrency());
    }

    /** A9: e-mail sign-up sends a verification code; once verified the account signs in to the main screen. */
    @Test
    public void a9SignUpWithEmailVerifiedByCode() throws Exception {
        String email = newEmail();
        signUpByEmail(welcome(), email);
        assertTrue(waitForDialog(R.string.auth_verify_email_send_success_tip));
        confirmDialog();
        String code = BackendServer.lastEmailCode(email);
        assertNotNull(code);
        assertTrue(ApiManager.getApiService().openUserActivate(code).blockingGet().isOk());
        emailSignIn(email, PASSWORD);
        next("MainActivity");
        assertEquals(email, backEndUser().getEmail());
    }

    /** A11: forgotten password: the e-mail gets a reset code and the app returns to the welcome screen. */
    @Test
    public void a11ResetForgottenPassword() throws Exception {
        String email = newEmail();
        signUpByEmail(welcome(), email);
        confirmDialog();
        String signUpCode = BackendServer.lastEmailCode(email);
        Activity a = emailSignInScreen();
        a.findViewById(R.id.tv_forget_password).performClick();
        a = next("AuthUserForgotPasswordActivity");
        type(a, R.id.et_last_name, email);
        a.findViewById(R.id.btn_forgot_password).performClick();
        assertTrue(waitForDialog(R.string.auth_resetPassword_success));
        confirmDialog();
        next("WelcomeActivity");
        assertNotEquals(signUpCode, BackendServer.lastEmailCode(email));
    }

    /** A12: change the login password; after signing out the new password signs in, the old one not. */
    @Test
    public void a12ChangePasswordThenSignInWithIt() throws Exception {
        String phone = newPhone();
        Activity main = signUp(phone);
        Navigator.openChangePassword(main);
        Activity a = next("AuthUserChangePasswordActivity");
        fillChangePassword(a, PASSWORD, "changed123", "changed123");
        assertTrue(waitForDialog(R.string.me_change_password_alert_change_password_success));
        confirmDialog();
        assertTrue(a.isFinishing());
        a = signOut();
        a.findViewById(R.id.btn_login).performClick();
        a = next("AuthUserSignInPhoneActivity");
        type(a, R.id.et_phone_number, phone);
        type(a, R.id.et_password, PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        idle(500);
        assertFalse(GTDollarSharedPreferences.isLogin());
        type(a, R.id.et_password, "changed123");
        a.findViewById(R.id.btn_login).performClick();
        next("MainActivity");
        assertTrue(GTDollarSharedPreferences.isLogin());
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

    /** B3 + B9: from account management change the bound phone number with an SMS code. */
    @Test
    public void b3BindPhoneNumber() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openAccountManagement(main);
        Activity manage = next("AccountManagementActivity");
        manage.findViewById(R.id.ll_phone_number).performClick();
        Activity a = next("BindPhoneActivity");
        String phone = newPhone();
        type(a, R.id.et_phone_number, phone);
        a.findViewById(R.id.btn_submit).performClick();
        a = next("SendMobileVerificationActivity");
        type(a, R.id.et_verify_code, BackendServer.lastSmsCode(phone));
        a.findViewById(R.id.btn_submit).performClick();
        confirmDialog(); // "bound"
        assertEquals(phone, backEndUser().getPhone());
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

    /** B6: switching a function off removes it from the home grid. */
    @Test
    public void b6HideFunctionFromHomeGrid() throws Exception {
        Activity main = signUp(newPhone());
        int shown = SettingFunctionManager.getInstance().getDisplayFunctions().size();
        Navigator.openSettingFunction(main);
        Activity a = next("SettingFunctionActivity");
        RecyclerView list = a.findViewById(R.id.recycler_view);
        View row = list.getChildAt(0);
        Switch toggle = row.findViewById(R.id.switch_button);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        idle(200);
        assertEquals(shown - 1, SettingFunctionManager.getInstance().getDisplayFunctions().size());
    }

    /** B7: "check version" on the settings screen finds the version the back end published and offers it. */
    @Test
    public void b7CheckVersionOffersPublishedUpdate() throws Exception {
        Activity main = signUp(newPhone());
        BackendServer.publishVersion("99.0.0", 99000, false);
        Navigator.openSettings(main);
        Activity a = next("SettingsActivity");
        a.findViewById(R.id.ll_check_version_container).performClick();
        assertTrue(waitForDialog(R.string.common_download_required));
        assertTrue(GTCheckVersionManager.getInstance().hasCheckResult());
    }

    /** B8: about shows the version; contact us writes to the support address and calls after a confirm. */
    @Test
    public void b8AboutAndContactUs() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openAbout(main);
        Activity a = next("AboutActivity");
        assertEquals(str(R.string.me_about_version) + " " + GTDApplication.versionName, texts(a.findViewById(R.id.tv_version)).get(0));
        Navigator.openContactUs(main);
        a = next("ContactUsActivity");
        a.findViewById(R.id.ll_email_container).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent inner = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(str(R.string.data_customer_email), inner.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        a.findViewById(R.id.ll_phone_container).performClick();
        confirmDialog();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + str(R.string.data_customer_phone), call.getDataString());
    }

    // ---- form checks and error paths ----

    /** E-mail sign-in, e-mail sign-up and forgot password: empty field, bad e-mail, short and wrong password. */
    @Test
    public void authFormChecks() throws Exception {
        Activity a = emailSignInScreen();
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

        Navigator.openSignUpEmail(a);
        Activity up = next("AuthUserSignUpEmailActivity");
        type(up, R.id.et_email, newEmail());
        type(up, R.id.et_password, "short");
        up.findViewById(R.id.btn_sign_up).performClick();
        assertError(up, R.id.et_password, R.string.common_zvalidations_password_too_short);

        Navigator.openForgotPassword(a);
        Activity forgot = next("AuthUserForgotPasswordActivity");
        type(forgot, R.id.et_last_name, "nobody@");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertError(forgot, R.id.et_last_name, R.string.common_zvalidations_not_email);
        type(forgot, R.id.et_last_name, "nobody@example.com");
        forgot.findViewById(R.id.btn_forgot_password).performClick();
        assertTrue(waitFor(() -> texts(forgot.getWindow().getDecorView()).contains("No account with this e-mail")));
    }

    /** Change password and profile: mismatched confirmation, short new password, wrong old password, empty name. */
    @Test
    public void changePasswordAndProfileChecks() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openChangePassword(main);
        Activity a = next("AuthUserChangePasswordActivity");
        fillChangePassword(a, PASSWORD, "changed123", "changed124");
        assertError(a, R.id.et_confirm_password, R.string.me_change_password_alert_password_mismatch);
        fillChangePassword(a, PASSWORD, "short", "short");
        assertError(a, R.id.et_new_password, R.string.common_zvalidations_password_too_short);
        fillChangePassword(a, "wrongold1", "changed123", "changed123");
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("The old password is wrong")));
        assertFalse(a.isFinishing());

        Navigator.openUserProfileEdit(main);
        Activity edit = next("UserProfileEditActivity");
        type(edit, R.id.et_first_name, "");
        type(edit, R.id.et_last_name, "Lovelace");
        edit.findViewById(R.id.btn_update_profile).performClick();
        assertError(edit, R.id.et_first_name, R.string.common_zvalidations_empty);
        assertFalse(edit.isFinishing());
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
    private static Activity signOut() throws Exception {
        Navigator.openSettings(RuntimeEnvironment.getApplication());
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
    private static Activity emailSignInScreen() throws Exception {
        Navigator.openSignInPhone(RuntimeEnvironment.getApplication());
        Activity a = next("AuthUserSignInPhoneActivity");
        a.findViewById(R.id.tv_login_other).performClick();
        return next("AuthUserSignInOtherActivity");
    }

    private static Activity emailSignIn(String email, String password) throws Exception {
        Activity a = emailSignInScreen();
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
        return waitFor(() -> dialogText().contains(str(message)));
    }

    /** Presses a button of the dialog on screen. */
    private static void pressDialog(int which) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
        idle(200);
    }
}

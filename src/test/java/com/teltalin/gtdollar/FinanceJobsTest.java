package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.click;
import static com.teltalin.gtdollar.AppTestHarness.confirmDialog;
import static com.teltalin.gtdollar.AppTestHarness.dialogText;
import static com.teltalin.gtdollar.AppTestHarness.idle;
import static com.teltalin.gtdollar.AppTestHarness.newPhone;
import static com.teltalin.gtdollar.AppTestHarness.next;
import static com.teltalin.gtdollar.AppTestHarness.signUp;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static com.teltalin.gtdollar.AppTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.jungly.gridpasswordview.GridPasswordView;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.ui.Navigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** Jobs E12 and E14-E20: credit application, GTT/GTB tokens, prepaid cards, Bee Commerce, finance pages. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    static final String PAY_PASSWORD = "135790";

    @BeforeClass
    public static void standIns() throws InterruptedException {
        AppTestHarness.startStandIns();
    }

    @org.junit.After
    public void signOutAfter() throws Exception {
        if (com.teltalin.gtdollar.core.GTDollarSharedPreferences.isLogin()) {
            final boolean[] out = {false};
            com.teltalin.gtdollar.core.logic.GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
            assertTrue(waitFor(() -> out[0]));
        }
    }

    @Test
    public void e12_applyForCredit() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openWalletCreditApply(main);
        Activity a = next("WalletCreditApplyActivity");
        type(a, R.id.et_amount, "300");
        type(a, R.id.et_remark, "stock");
        a.findViewById(R.id.btn_apply).performClick();
        confirmDialog();
        next("WalletCreditApplyListActivity");
        List<PaymentCreditApplication> apps = ApiManager.getApiService().getCreditHistory().blockingGet().getApplications();
        assertEquals(1, apps.size());
        assertEquals(300.0, apps.get(0).getAmount(), 0.001);
        assertEquals(270.0, apps.get(0).getAmountToPay(), 0.001);
    }

    @Test
    public void e19_beeCommercePackage() throws Exception {
        Activity main = signUp(newPhone());
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        Navigator.openBeeCommerce(main);
        Activity a = next("BeeCommerceActivity");
        assertTrue(waitFor(() -> "0".equals(((android.widget.TextView) a.findViewById(R.id.tv_fans)).getText().toString())));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppTestHarness.idle(300);
        a.findViewById(R.id.rlBronze).performClick();
        next("WalletPaymentActivity");
    }

    @Test
    public void e20_financePage() throws Exception {
        Activity main = signUp(newPhone());
        click(main, main.getString(R.string.me_my_wallet_insurance));
        Activity web = next("WalletFinanceWebActivity");
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(web.getString(R.string.data_insurance_api_base) + "?setLng=eng", shadowOf(view).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** Binds an e-mail to the signed-in user and activates it with the code the back end mailed. */
    static void verifyEmail(String email) throws Exception {
        await(GTAccountManager.getInstance().bindEmail(email));
        await(GTAccountManager.getInstance().activateAccount(BackendServer.lastEmailCode(email)));
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().isEmailVerified()));
    }

    static void setPayPassword() throws Exception {
        await(GTWalletManager.getInstance().setPassword(PAY_PASSWORD));
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet()));
    }

    /** Tops the wallet up by card and has the billing stand-in settle it. */
    static void fundCash(double amount) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("amount", String.valueOf(amount));
        map.put("dps", "true");
        assertTrue(BackendServer.settlePayment(ApiManager.getApiService().paymentTopUp(map).blockingGet().getTransactionId()));
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
    }

    /** The value of an app manager's Single, running the main looper while it works (some finish there). */
    static <T> T await(io.reactivex.Single<T> single) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Object> out = new java.util.concurrent.atomic.AtomicReference<>();
        single.subscribe(out::set, out::set);
        assertTrue("no answer", waitFor(() -> out.get() != null));
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        @SuppressWarnings("unchecked") T value = (T) out.get();
        return value;
    }

    static PaymentAccountBalance balance() {
        return ApiManager.getApiService().paymentAccountBalance(false).blockingGet().getAccountBalance();
    }

    /** Types the payment password into the password dialog the screen shows. */
    static void enterPayPassword(Activity a, String password) throws Exception {
        assertTrue("no payment password dialog; dialog: " + dialogText(), waitFor(() ->
                ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck");
        ((GridPasswordView) f.getDialog().findViewById(R.id.grid_password_view)).setPassword(password);
        idle(200);
    }

    /** Signs out on the settings screen, back to the splash screen. */
    static void signOut(Activity main) throws Exception {
        click(main, main.getString(R.string.me_my_settings_title));
        Activity settings = next("SettingsActivity");
        settings.findViewById(R.id.btn_logout).performClick();
        next("SplashActivity");
        next("WelcomeActivity");
    }
}

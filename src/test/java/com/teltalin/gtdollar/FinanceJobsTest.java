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
    public void e14_buyGttThenTransferIt() throws Exception {
        String friend = "gtt-friend@mail.example";
        Activity first = signUp(newPhone());
        verifyEmail(friend);
        signOut(first);
        Activity main = signUp(newPhone());
        verifyEmail("gtt-buyer@mail.example");
        setPayPassword();
        fundCash(100);

        Navigator.openWalletGTTTrade(main);
        Activity trade = next("WalletGTTTradeActivity");
        type(trade, R.id.et_average_amount, "10");
        trade.findViewById(R.id.btn_trade).performClick();
        Activity order = next("WalletGTTOderDetailActivity");
        order.findViewById(R.id.btn_confirm).performClick();
        enterPayPassword(order, PAY_PASSWORD);
        confirmDialog();
        assertEquals(10.0, balance().getGttBalance(), 0.001);
        assertTrue(balance().getBalance() < 100 - 10 * 0.5);

        Navigator.openGTTTransferFromScan(main, null);
        Activity transfer = next("WalletGTTTransferActivity");
        type(transfer, R.id.et_receiver_email, friend);
        type(transfer, R.id.et_average_amount, "4");
        transfer.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(transfer, PAY_PASSWORD);
        confirmDialog();
        assertEquals(6.0, balance().getGttBalance(), 0.001);
        assertEquals(2, ApiManager.getApiService().gttTransactionList(null).blockingGet().getTransactionContent().getTransactions().size());
    }

    @Test
    public void e15_gtbTransferRefusedWithoutTokens() throws Exception {
        String friend = "gtb-friend@mail.example";
        Activity first = signUp(newPhone());
        verifyEmail(friend);
        signOut(first);
        Activity main = signUp(newPhone());
        verifyEmail("gtb-sender@mail.example");
        setPayPassword();
        Navigator.openWalletGTBMain(main);
        Activity gtb = next("WalletGTBMainActivity");
        assertTrue(waitFor(() -> "0.00".equals(((android.widget.TextView) gtb.findViewById(R.id.tv_gtb_balance)).getText().toString())));
        gtb.findViewById(R.id.ll_transfer).performClick();
        Activity transfer = next("WalletGTBTransferActivity");
        type(transfer, R.id.et_receiver_email, "nobody");
        type(transfer, R.id.et_average_amount, "1");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertTrue(dialogText().contains("This is not valid receiver."));
        confirmDialog();
        type(transfer, R.id.et_receiver_email, friend);
        transfer.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(transfer, PAY_PASSWORD);
        assertTrue(ApiManager.getApiService().gtbTransactionList().blockingGet().isOk());
        assertFalse(transfer.isFinishing());
        assertEquals(0.0, balance().getPgtbBalance(), 0.001);
    }

    @Test
    public void e16_unionPayCardFormNeedsPhotos() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openUnionPayCardApply(main, false);
        Activity a = next("UnionPayCardApplyActivity");
        AppTestHarness.idle(300);
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
        int[] ids = {R.id.et_first_name, R.id.et_last_name, R.id.et_birthday, R.id.et_country_phone_code, R.id.et_phone_number,
                R.id.et_address, R.id.et_PostalCode, R.id.et_mailing_address, R.id.et_mailing_post_code, R.id.et_ic_number};
        String[] values = {"Mei", "Tan", "1990-01-02", "65", "91112222", "4 Bay Road", "018956", "4 Bay Road", "018956", "S1234567A"};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
        ((android.widget.CheckBox) a.findViewById(R.id.cb_agree_clause)).setChecked(true);
        a.findViewById(R.id.btn_continue).performClick();
        AppTestHarness.idle(200);
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.me_my_wallet_union_card_upload_photos_warning)));
        assertNull(ApiManager.getApiService().paymentUnionCardGet().blockingGet().getUnionCard());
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

    /** Error paths of the finance forms: empty required fields, a wrong payment password, an amount above the balance. */
    @Test
    public void formErrors() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openWalletCreditApply(main);
        Activity apply = next("WalletCreditApplyActivity");
        apply.findViewById(R.id.btn_apply).performClick();
        assertNotNull(((EditText) apply.findViewById(R.id.et_amount)).getError());
        assertTrue(ApiManager.getApiService().getCreditHistory().blockingGet().getApplications().isEmpty());

        verifyEmail("gtt-err@mail.example");
        setPayPassword();
        fundCash(20);
        Navigator.openWalletGTTTrade(main);
        Activity trade = next("WalletGTTTradeActivity");
        trade.findViewById(R.id.btn_trade).performClick();
        assertNotNull(((EditText) trade.findViewById(R.id.et_average_amount)).getError());
        type(trade, R.id.et_average_amount, "10");
        trade.findViewById(R.id.btn_trade).performClick();
        Activity order = next("WalletGTTOderDetailActivity");
        order.findViewById(R.id.btn_confirm).performClick();
        enterPayPassword(order, "000000");
        AppTestHarness.idle(500);
        assertFalse(order.isFinishing());
        assertEquals(0.0, balance().getGttBalance(), 0.001);

        Navigator.openGTTTransferFromScan(main, null);
        Activity transfer = next("WalletGTTTransferActivity");
        type(transfer, R.id.et_receiver_email, "gtt-err@mail.example");
        transfer.findViewById(R.id.btn_transfer).performClick();
        assertNotNull(((EditText) transfer.findViewById(R.id.et_average_amount)).getError());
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

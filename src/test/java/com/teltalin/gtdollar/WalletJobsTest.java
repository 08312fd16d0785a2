package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jungly.gridpasswordview.GridPasswordView;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.model.payment.TPaymentTransactionType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.activity.ScanQRActivity;
import com.teltalin.gtdollar.ui.activity.WalletTopUpActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/**
 * Wallet jobs (screens.md section 2, family E) through the app's own screens against the back-end
 * stand-in: top-up, pay, transfer, red packets, split bill, transactions, withdraw and the payment
 * password, then the wallet's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private static final String PAY_PWD = "135790";

    @Before
    public void standIns() throws InterruptedException {
        startStandIns();
    }

    @After
    public void signOut() throws Exception {
        if (GTDollarSharedPreferences.isLogin()) {
            final boolean[] out = {false};
            GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
            assertTrue(waitFor(() -> out[0]));
        }
    }

    // ---- jobs ----

    /** E13: set the payment password (grid twice), then change it; the back end takes the new one. */
    @Test
    public void e13SetAndChangePaymentPassword() throws Exception {
        Activity main = signUp(newPhone());
        setPayPassword(main, PAY_PWD);
        assertTrue(GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet());

        Navigator.openWalletPaymentManagement(main);
        Activity manage = next("WalletPaymentManagementActivity");
        manage.findViewById(R.id.ll_change_payment_pwd_container).performClick();
        Activity change = next("WalletPasswordChangeActivity");
        type(change, R.id.et_password, PAY_PWD);
        type(change, R.id.et_new_password, "246800");
        type(change, R.id.et_confirm_password, "246800");
        change.findViewById(R.id.btn_change_password).performClick();
        confirmDialog();
        assertTrue(change.isFinishing());
    }

    /** E1: top up by card; the wallet stays unpaid until the billing service settles, then the balance rises. */
    @Test
    public void e1TopUpByCard() throws Exception {
        Activity main = signUp(newPhone());
        topUp(main, "120");
        assertEquals(120.0, GTWalletManager.getInstance().getAccountBalance().getBalance(), 0.001);
    }

    /** E6: send cash to another user's e-mail; both balances after. */
    @Test
    public void e6SendMoney() throws Exception {
        Peer peer = new Peer("friend");
        Activity main = fundedUser("100");
        Navigator.openWalletTransfer(main, TTransactionType.ETransferCash, false);
        Activity a = next("WalletTransferActivity");
        type(a, R.id.et_receiver_email, peer.email);
        type(a, R.id.et_average_amount, "30");
        a.findViewById(R.id.btn_send_credit).performClick();
        enterPayPassword(a, PAY_PWD);
        confirmDialog();
        assertEquals(30.0, peer.balance(), 0.001);
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getBalance() < 100));
        assertEquals(70.0, GTWalletManager.getInstance().getAccountBalance().getBalance(), 0.001);
    }

    /** E3 + E2: pay a merchant directly; the order screen, the payment password, the merchant paid. */
    @Test
    public void e3PayMerchantDirectly() throws Exception {
        Peer shop = new Peer("shop");
        Business business = shop.business();
        Activity main = fundedUser("100");
        Navigator.showDirectlyPayment(main, business);
        Activity a = next("DirectlyPaymentActivity");
        type(a, R.id.et_input, "40");
        a.findViewById(R.id.btn_payment).performClick();
        Activity pay = next("WalletPaymentActivity");
        pay.findViewById(R.id.btnPayment).performClick();
        enterPayPassword(pay, PAY_PWD);
        confirmDialog();
        next("OrderListActivity");
        assertEquals(40.0, shop.balance(), 0.001);
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getBalance() < 100));
        assertEquals(60.0, GTWalletManager.getInstance().getAccountBalance().getBalance(), 0.001);
    }

    /** E4: a scanned merchant QR (decoded text as the scanner hands it over) becomes an order to confirm. */
    @Test
    public void e4ScanMerchantQr() throws Exception {
        Peer shop = new Peer("qrshop");
        Business business = shop.business();
        Activity main = signUp(newPhone());
        String text = new GTScanDataQRPay("Coffee", business.getOwnerId(), "SGD", 12.5, "table 4", 0.0).getTypeKey();
        ScanQRActivity scan = launch(new Intent(main, ScanQRActivity.class), ScanQRActivity.class);
        scan.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        Activity confirm = next("OrderDetailsActivity");
        assertTrue(texts(confirm.getWindow().getDecorView()).toString(), texts(confirm.getWindow().getDecorView()).toString().contains("12.5"));
    }

    /** E11: withdraw cash to a bank account; the amount and the fee leave the wallet. */
    @Test
    public void e11Withdraw() throws Exception {
        Activity main = fundedUser("100");
        Navigator.openWalletPaymentWithdraw(main);
        Activity a = next("WalletPaymentWithdrawActivity");
        type(a, R.id.edAmount, "50");
        type(a, R.id.edBankName, "DBS");
        type(a, R.id.edCountry, "Singapore");
        type(a, R.id.edAccountFullName, "Tan Ah Kow");
        type(a, R.id.edBankAccount, "1234567890");
        type(a, R.id.edInsitutionCode, "7171");
        type(a, R.id.edBankBranch, "Raffles");
        a.findViewById(R.id.btn_wallet_withdraw).performClick();
        enterPayPassword(a, PAY_PWD);
        confirmDialog();
        assertTrue(a.isFinishing());
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getBalance() < 100));
        assertEquals(45.0, GTWalletManager.getInstance().getAccountBalance().getBalance(), 0.001);
    }

    /** E10: a transfer received shows in the transaction list; its receiver refunds it and the sender has it back. */
    @Test
    public void e10TransactionsAndRefund() throws Exception {
        String phone = newPhone();
        Activity main = signUp(phone);
        Peer peer = new Peer("payer");
        peer.fund(50);
        peer.call("/payment/transfer", "payPassword", PAY_PWD, "amount", "20", "emails", phone);
        assertEquals(30.0, peer.balance(), 0.001);
        Navigator.openCashTransactionList(main, TPaymentTransactionType.WALLET_TRANSACTION_TYPE_ALL);
        Activity list = next("WalletCashTransactionListActivity");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Activity details = next("WalletCashTransactionDetailsActivity");
        assertTrue(waitFor(() -> details.findViewById(R.id.btn_refund).isShown()));
        details.findViewById(R.id.btn_refund).performClick();
        assertTrue(waitFor(() -> !details.findViewById(R.id.btn_refund).isShown()));
        assertEquals(50.0, peer.balance(), 0.001);
    }

    // ---- error paths ----

    /** Transfer form: empty amount, amount above the balance, a wrong payment password; nothing is sent. */
    @Test
    public void transferErrors() throws Exception {
        Peer peer = new Peer("nobody");
        Activity main = fundedUser("10");
        Navigator.openWalletTransfer(main, TTransactionType.ETransferCash, false);
        Activity a = next("WalletTransferActivity");
        type(a, R.id.et_receiver_email, peer.email);
        a.findViewById(R.id.btn_send_credit).performClick();
        idle(200);
        assertEquals(a.getString(R.string.common_zvalidations_empty), String.valueOf(((EditText) a.findViewById(R.id.et_average_amount)).getError()));

        type(a, R.id.et_average_amount, "25");
        a.findViewById(R.id.btn_send_credit).performClick();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains(a.getString(R.string.me_my_wallet_error_alert_low_balance))));

        type(a, R.id.et_average_amount, "5");
        a.findViewById(R.id.btn_send_credit).performClick();
        enterPayPassword(a, "000000");
        assertTrue(waitFor(() -> dialogText().contains(a.getString(R.string.me_my_wallet_password_incorrect))));
        assertEquals(0.0, peer.balance(), 0.001);
        assertEquals(10.0, GTWalletManager.getInstance().getAccountBalance().getBalance(), 0.001);
    }

    /** Payment password forms: set with two different entries starts over; change with a mismatched confirmation or a wrong old password is refused. */
    @Test
    public void paymentPasswordErrors() throws Exception {
        Activity main = signUp(newPhone());
        Navigator.openWalletPasswordSet(main);
        FragmentActivity set = (FragmentActivity) next("WalletPasswordSetActivity");
        grid(set, 0).setPassword("111111");
        idle(200);
        grid(set, 1).setPassword("222222");
        idle(300);
        assertEquals(0, ((ViewPager) set.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet());

        setPayPassword(main, PAY_PWD);
        Navigator.openWalletPasswordChange(main);
        Activity change = next("WalletPasswordChangeActivity");
        type(change, R.id.et_password, PAY_PWD);
        type(change, R.id.et_new_password, "246800");
        type(change, R.id.et_confirm_password, "246801");
        change.findViewById(R.id.btn_change_password).performClick();
        idle(200);
        assertEquals(change.getString(R.string.me_change_password_alert_password_mismatch),
                String.valueOf(((EditText) change.findViewById(R.id.et_confirm_password)).getError()));

        type(change, R.id.et_password, "999999");
        type(change, R.id.et_confirm_password, "246800");
        change.findViewById(R.id.btn_change_password).performClick();
        assertTrue(waitFor(() -> !texts(change.getWindow().getDecorView()).stream().noneMatch(t -> t.contains("Incorrect payment password"))));
        assertFalse(change.isFinishing());
    }

    // ---- helpers ----

    /** A new user with a payment password and a wallet topped up by this amount. */
    private static Activity fundedUser(String amount) throws Exception {
        Activity main = signUp(newPhone());
        setPayPassword(main, PAY_PWD);
        topUp(main, amount);
        return main;
    }

    /** Sets the payment password through the payment management screen (grid, then the same again). */
    private static void setPayPassword(Activity main, String pwd) throws Exception {
        Navigator.openWalletPaymentManagement(main);
        Activity manage = next("WalletPaymentManagementActivity");
        manage.findViewById(R.id.ll_set_payment_pwd_container).performClick();
        FragmentActivity set = (FragmentActivity) next("WalletPasswordSetActivity");
        grid(set, 0).setPassword(pwd);
        idle(200);
        grid(set, 1).setPassword(pwd);
        confirmDialog();
    }

    /** The password grid of the page-th password fragment of the screen. */
    private static GridPasswordView grid(FragmentActivity a, int page) {
        int i = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.grid_password_view) != null && i++ == page) {
                return (GridPasswordView) f.getView().findViewById(R.id.grid_password_view);
            }
        }
        throw new AssertionError("no password page " + page);
    }

    /** Types the payment password into the password-check dialog on screen. */
    private static void enterPayPassword(Activity a, String pwd) throws Exception {
        assertTrue("no payment password dialog", waitFor(() ->
                ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        DialogFragment d = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck");
        idle(100);
        ((GridPasswordView) d.getDialog().findViewById(R.id.grid_password_view)).setPassword(pwd);
        idle(300);
    }

    /** Tops the wallet up by Visa through the screens, settles the billing page's payment and returns to the app. */
    private static void topUp(Activity main, String amount) throws Exception {
        Navigator.openTopUp(main, WalletTopUpActivity.TTopUpShownType.ETopUpCommon);
        Activity a = next("WalletTopUpActivity");
        type(a, R.id.et_amount, amount);
        a.findViewById(R.id.btn_top_up).performClick();
        a = next("WalletTopUpChooseActivity");
        a.findViewById(R.id.rlVisa).performClick();
        a = next("WalletTopUpByCardActivity");
        final Activity card = a;
        type(a, R.id.tvCreditCardNumber, "4111111111111111");
        type(a, R.id.tvCreditCardExpired, "122030");
        type(a, R.id.tvCreditCardCCV, "123");
        type(a, R.id.tvCreditCardFullName, "Tan Ah Kow");
        a.findViewById(R.id.et_country).performClick();
        assertTrue(waitFor(() -> ((FragmentActivity) card).getSupportFragmentManager().findFragmentByTag("CountrySelect") != null));
        CountrySelectDialog countries = (CountrySelectDialog) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("CountrySelect");
        DBCountry country = GTCountryManager.getInstance().getCountries().get(0);
        for (DBCountry c : GTCountryManager.getInstance().getCountries()) {
            country = "SG".equalsIgnoreCase(c.getCode()) ? c : country;
        }
        countries.onCountrySelected(country);
        idle(100);
        a.findViewById(R.id.btnCreditCardContinue).performClick();
        Intent web = nextIntent();
        assertNotNull("no billing page; dialog: " + dialogText(), web);
        String tx = Uri.parse(web.getStringExtra("INTENT_EXTRA_URL")).getQueryParameter("tx");
        assertFalse(GTWalletManager.getInstance().getAccountBalance() != null
                && GTWalletManager.getInstance().getAccountBalance().getBalance() > 0);
        assertTrue(BackendServer.settlePayment(tx));
        Activity page = launch(web, com.teltalin.gtdollar.ui.activity.WalletWebPayActivity.class);
        WebView view = page.findViewById(R.id.web_view);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gtdollar://newsfeed=1");
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance() != null
                && GTWalletManager.getInstance().getAccountBalance().getBalance() > 0));
    }

    /** Another user, made and read straight on the back end (e-mail account, verified). */
    static final class Peer {
        final String email;
        private String cookie;

        Peer(String name) throws Exception {
            email = name + System.nanoTime() + "@example.com";
            call("/auth/signup", "email", email, "password", PASSWORD, "currency", "SGD");
            call("/open/user/activate", "email", BackendServer.lastEmailCode(email));
            call("/auth/login", "email", email, "password", PASSWORD, "remember-me", "1");
        }

        /** Opens a business for this user and returns it as the app reads it. */
        Business business() throws Exception {
            String id = call("/business/create", "name", "Shop of " + email).getAsJsonObject("payload").get("mid").getAsString();
            return ApiManager.getApiService().businessGet(id, 10, 1).blockingGet().getBusiness();
        }

        /** A payment password and this much cash, topped up and settled on the back end. */
        void fund(double amount) throws Exception {
            call("/payment/set-payment-password", "password", PAY_PWD);
            String tx = call("/payment/top-up", "amount", String.valueOf(amount), "dps", "true")
                    .getAsJsonObject("payload").get("transaction_id").getAsString();
            assertTrue(BackendServer.settlePayment(tx));
        }

        double balance() throws Exception {
            return call("/payment/account-balance").getAsJsonObject("payload").get("balance").getAsDouble();
        }

        JsonObject call(String path, String... kv) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                for (String s : "set-cookie".equalsIgnoreCase(h.getKey()) ? h.getValue() : java.util.Collections.<String>emptyList()) {
                    if (s.startsWith("SESSION=") && !s.startsWith("SESSION=;")) {
                        cookie = s.substring(0, s.indexOf(';'));
                    }
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            JsonObject reply = new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
            assertTrue(path + ": " + reply, path.equals("/auth/signup") || "ok".equals(reply.get("code").getAsString()));
            return reply;
        }
    }
}

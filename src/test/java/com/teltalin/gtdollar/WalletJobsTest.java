package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jungly.gridpasswordview.GridPasswordView;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.order.Order;
import com.teltalin.gtdollar.core.model.order.TOrderStatus;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.ui.activity.ScanQRActivity;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.fragment.CircleNewsFragment;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.activity.WalletPaymentActivity;
import com.teltalin.gtdollar.ui.activity.WalletWebPayActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/**
 * Wallet jobs through the app's own screens against the back-end
 * stand-in: top-up, paying an order, a merchant and a scanned QR, my receiving QR, sending money,
 * red packets sent and grabbed, the payment password, then the wallet forms' error paths. One user
 * signed up through the screens serves the tests (sign-ups are slow); the other party is made on
 * the back end's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // changePaymentPasswordOnceSet (a user of its own) first, then the shared user's tests
public class WalletJobsTest {

    private static final String PAY_PWD = "135790";

    /** The shared user's phone (null until the first test signs it up) and whether its payment password is set. */
    private static String phone;
    private static boolean payPasswordSet;

    @BeforeClass
    public static void standIns() throws Exception {
        startStandIns();
        StartApp.freshInstall();
        phone = null;
    }

    @AfterClass
    public static void wipe() throws Exception {
        StartApp.freshInstall();
    }

    // ---- jobs ----

    /** Top up by card; the billing page answers unpaid until it is settled, then the balance rises. */
    @Test
    public void topUpByCard() throws Exception {
        Activity main = me();
        double before = cash();
        tap(FinanceJobsTest.wallet(main), main.getString(R.string.me_my_wallet_payment_top_up));
        Activity a = next("WalletTopUpActivity");
        type(a, R.id.et_amount, "120");
        a.findViewById(R.id.btn_top_up).performClick();
        a = next("WalletTopUpChooseActivity");
        tap(a.getWindow().getDecorView(), "Visa");
        a = next("WalletTopUpByCardActivity");
        pickCountry((FragmentActivity) a, "SG");
        a.findViewById(R.id.btnCreditCardContinue).performClick();
        Intent web = nextIntent();
        assertNotNull("no billing page; errors: " + errors(a) + " dialog: " + dialogText(), web);
        String tx = Uri.parse(web.getStringExtra("INTENT_EXTRA_URL")).getQueryParameter("tx");
        WalletWebPayActivity page = launch(web, WalletWebPayActivity.class);
        assertEquals(before, cash(), 0.001);
        assertTrue(BackendServer.settlePayment(tx));
        WebView view = page.findViewById(R.id.web_view);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gtdollar://newsfeed=1");
        next("MainActivity");
        assertEquals(before + 120, cash(), 0.001);
    }

    /** Send cash to another user's e-mail with the payment password; both balances after. */
    @Test
    public void sendMoney() throws Exception {
        Activity main = funded(50);
        BackendApi peer = BackendApi.emailUser("friend");
        double before = cash();
        View page = sendCash(main);
        Activity a = (Activity) page.getContext();
        ((EditText) page.findViewById(R.id.et_receiver_email)).setText(peer.email);
        ((EditText) page.findViewById(R.id.et_average_amount)).setText("30");
        page.findViewById(R.id.btn_send_credit).performClick();
        enterPayPassword(a, PAY_PWD);
        assertTrue(waitFor(() -> peer.balance("balance") > 0));
        assertEquals(30.0, peer.balance("balance"), 0.001);
        assertEquals(before - 30, cash(), 0.001);
    }

    /** Send money to a contact picked in the send page's contact dialog: the total counts the contact once, and it is sent. */
    @Test
    public void sendMoneyToPickedContact() throws Exception {
        Activity main = funded(50);
        BackendApi pal = BackendApi.emailUser("pal");
        pal.call("/user/update-profile", "firstName", "Pal", "lastName", "Ng");
        FinanceJobsTest.await(GTAccountManager.getInstance().addContact(pal.id, true));
        double before = cash();
        View page = sendCash(main);
        FragmentActivity a = (FragmentActivity) page.getContext();
        tap(page.findViewById(R.id.dialogBusinssContactSelector));
        View picker = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Contacts")).getDialog().getWindow().getDecorView();
        tap(picker, "Pal Ng");
        tap(picker, "Done");
        ((EditText) page.findViewById(R.id.et_average_amount)).setText("30");
        assertEquals("30.00", ((EditText) page.findViewById(R.id.et_credit_amount)).getText().toString());
        page.findViewById(R.id.btn_send_credit).performClick();
        enterPayPassword(a, PAY_PWD);
        assertTrue(waitFor(() -> pal.balance("balance") > 0));
        assertEquals(30.0, pal.balance("balance"), 0.001);
        assertEquals(before - 30, cash(), 0.001);
    }

    /** Pay a merchant directly (paid through the order payment's screen); the merchant has the money, my cash drops. */
    @Test
    public void payMerchantDirectly() throws Exception {
        Activity main = funded(50);
        BackendApi shop = BackendApi.emailUser("shop");
        Business business = business(shop);
        double before = cash();
        scan(main, main.getString(R.string.data_api_base) + "/share?businessId=" + business.getMid() + "&setLng=eng"); // the shop's shared link as a QR
        Activity page = next("BusinessDetailActivity");
        tap(page.getWindow().getDecorView(), page.getString(R.string.business_detail_directly_pay));
        Activity a = next("DirectlyPaymentActivity");
        type(a, R.id.et_input, "1.");
        ((EditText) a.findViewById(R.id.et_input)).getText().delete(0, 1); // the digit erased: a lone "." is left
        assertEquals("", ((TextView) a.findViewById(R.id.tv_gtd_amount)).getText().toString());
        type(a, R.id.et_input, "40");
        a.findViewById(R.id.btn_payment).performClick();
        Activity pay = next("WalletPaymentActivity");
        pay.findViewById(R.id.btnPayment).performClick();
        enterPayPassword(pay, PAY_PWD);
        confirmDialog();
        next("OrderListActivity");
        assertEquals(40.0, shop.balance("balance"), 0.001);
        assertEquals(before - 40, cash(), 0.001);
    }

    /** Pay a merchant by UnionPay: the UnionPay plugin answers paid, and OK on its result opens My Invoices once. */
    @Test
    public void payMerchantByUnionPay() throws Exception {
        Activity main = funded(0);
        Activity pay = launch(directPayment(main, business(BackendApi.emailUser("upshop")), "15"), WalletPaymentActivity.class);
        byUnionPay(pay);
        enterPayPassword(pay, PAY_PWD);
        Intent plugin = nextIntent();
        assertEquals("com.unionpay.UPPayStandInActivity", plugin.getComponent().getClassName());
        shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(300);
        int invoices = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            invoices += String.valueOf(i.getComponent()).contains(".OrderListActivity") ? 1 : 0;
        }
        assertEquals(1, invoices);
    }

    /** Pay a merchant by card while the back end has not yet answered the wallet's balance: the payment password is asked. */
    @Test
    public void payMerchantByCardBeforeTheBalanceLoaded() throws Exception {
        Activity main = funded(0);
        Intent payment = directPayment(main, business(BackendApi.emailUser("cardshop")), "15");
        FinanceJobsTest.savedBalance("null"); // a fresh install: no balance saved
        synchronized (FinanceJobsTest.backEnd()) {
            Activity pay = launch(payment, WalletPaymentActivity.class);
            byUnionPay(pay);
            assertTrue("no payment password dialog; dialog: " + dialogText(), waitFor(() ->
                    ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        }
        awaitRequestsAnswered(); // the answers the back end held back arrive
    }

    /** Pay a merchant that takes the bonus while the wallet's bonus is unknown (the saved balance has none): the payment password is asked. */
    @Test
    public void payMerchantWithBonusWhileTheBonusIsUnknown() throws Exception {
        Activity main = funded(0);
        BackendApi shop = BackendApi.emailUser("bonusshop");
        String id = shop.payload("/business/create", "name", "Shop " + shop.email, "phone", "61234567", "address", "1 Market Street",
                "hongli", "true").getAsJsonObject().get("mid").getAsString();
        Intent payment = directPayment(main, ApiManager.getApiService().businessGet(id, 10, 1).blockingGet().getBusiness(), "15");
        FinanceJobsTest.savedBalance("{\"balance\":100,\"credits\":100}"); // saved from an answer without the bonus
        synchronized (FinanceJobsTest.backEnd()) { // the screen's own balance request is not answered yet
            Activity pay = launch(payment, WalletPaymentActivity.class);
            pay.findViewById(R.id.btnPayment).performClick();
            assertTrue("no payment password dialog; dialog: " + dialogText(), waitFor(() ->
                    ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        }
        awaitRequestsAnswered(); // the answers the back end held back arrive
    }

    /**
     * A scanned merchant QR (the decoded result handed to the scanner's handler) becomes an
     * order to confirm; paying it with the payment password leaves the order paid and my cash lower.
     */
    @Test
    public void scanMerchantQrAndPayOrder() throws Exception {
        Activity main = funded(20);
        BackendApi shop = BackendApi.emailUser("qrshop");
        Business business = business(shop);
        double before = cash();
        String text = new GTScanDataQRPay("Coffee", business.getOwnerId(), "SGD", 12.5, "table 4", 0.0).getTypeKey();
        scan(main, text);
        Intent confirm = nextIntent();
        assertNotNull("no order screen; dialog: " + dialogText(), confirm);
        Order order = confirm.getParcelableExtra("extra_order");
        assertEquals(12.5, order.getDisplaySenderPrice(), 0.001);
        assertEquals(TOrderStatus.ENew, ApiManager.getApiService().orderGet(order.getMid()).blockingGet().getOrder().getStatus());

        Activity details = launch(confirm, com.teltalin.gtdollar.ui.activity.OrderDetailsActivity.class);
        android.view.View list = details.findViewById(R.id.recycler_view);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(8000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000); // a tall list, so that its footer with the pay button is laid out
        details.findViewById(R.id.btn_pay_now).performClick();
        Activity pay = next("WalletPaymentActivity");
        pay.findViewById(R.id.btnPayment).performClick();
        enterPayPassword(pay, PAY_PWD);
        confirmDialog();
        assertEquals(TOrderStatus.EPaid, ApiManager.getApiService().orderGet(order.getMid()).blockingGet().getOrder().getStatus());
        assertEquals(before - 12.5, cash(), 0.001);
    }

    /** A scanned pGTB QR that names its receiver by user id (not an e-mail) is sent to that user as scanned. */
    @Test
    public void scanGtbQrAndTransfer() throws Exception {
        Activity main = funded(0);
        BackendApi peer = BackendApi.emailUser("gtbqr");
        assertTrue(BackendServer.issueTokens(GTAccountManager.getInstance().getCurrentUser().getUserId(), "PGTB", 5));
        scan(main, new GTScanDataGTBQR(2.0, peer.id).getTypeKey());
        Activity a = next("WalletGTBTransferActivity");
        a.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(a, PAY_PWD);
        confirmDialog();
        assertEquals(2.0, peer.balance("pgtbBalance"), 0.001);
    }

    /** My receiving QR (a merchant's): the code shown carries a payment to me of the amount typed. */
    @Test
    public void receiveWithMyQr() throws Exception {
        Activity main = merchant();
        tap(FinanceJobsTest.wallet(main), main.getString(R.string.me_my_wallet_virtual_purse_qr_pay));
        FragmentActivity a = (FragmentActivity) next("WalletQRPayActivity");
        type(a, R.id.et_amount, "8.8");
        a.findViewById(R.id.btn_pay).performClick();
        assertTrue("no QR; dialog: " + dialogText(), waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("QRPay") != null));
        // the text the QR picture encodes (the picture itself waits on Fresco's logo, which never loads here)
        DialogFragment qr = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("QRPay");
        GTScanDataQRPay data = qr.getArguments().getParcelable("EXTRA_PAYMENT_DATA");
        assertTrue(texts(qr.getDialog().getWindow().getDecorView()).toString(), texts(qr.getDialog().getWindow().getDecorView()).toString().contains("8.80"));
        Uri code = Uri.parse(data.getTypeKey());
        assertEquals(GTAccountManager.getInstance().getCurrentUser().getUserId(), code.getQueryParameter("objectId"));
        assertEquals(8.8, Double.parseDouble(code.getQueryParameter("amount")), 0.001);
    }

    /** Red packets from my business: the packets wait on it and their total leaves my wallet. */
    @Test
    public void sendRedPackets() throws Exception {
        Activity main = merchant();
        double before = cash();
        tap(FinanceJobsTest.wallet(main), main.getString(R.string.me_redpacket_send_honey));
        Activity a = next("WalletSendHoneyActivity");
        type(a, R.id.et_redpacket_amount, "3");
        type(a, R.id.et_average_amount, "2.5");
        a.findViewById(R.id.btn_send_red_packet).performClick();
        enterPayPassword(a, PAY_PWD);
        confirmDialog();
        assertTrue(a.isFinishing());
        assertEquals(before - 7.5, cash(), 0.001);
        assertTrue(BusinessManager.getInstance().getMyBusiness().getMid(), ApiManager.getApiService()
                .businessGet(BusinessManager.getInstance().getMyBusiness().getMid(), 10, 1).blockingGet().getBusiness().isRedPacket());
    }

    /** A tapped flying bee grabs the red packet of the top business; its share reaches my credits. */
    @Test
    public void grabRedPacket() throws Exception {
        Activity main = me();
        BackendApi shop = BackendApi.emailUser("bees");
        String mid = business(shop).getMid();
        shop.call("/business/follow", "businessId", mid);
        shop.call("/business/like", "businessId", mid);
        FinanceJobsTest.fund(shop, 3);
        // sent from cash, as the app's red packet screens send them; the bee grabs into credits
        shop.call("/payment/send-red-package", "payPassword", PAY_PWD, "number", "2", "amount", "1.5", "inCash", "true");
        double before = account().getCredits();
        tab(main, R.string.nearby_circle_title); // the circle tab, where the bees fly
        idle(300);
        CircleNewsFragment bees = find(((FragmentActivity) main).getSupportFragmentManager(), CircleNewsFragment.class);
        assertNotNull(bees);
        bees.onBeeTapped();
        assertTrue(waitFor(() -> account().getCredits() > before));
        assertEquals(before + 1.5, account().getCredits(), 0.001);
        assertTrue(dialogText(), waitFor(() -> dialogText().contains("1.50")));
    }

    /** Set the payment password (grid twice), then change it; the back end takes the new one. */
    @Test
    public void changePaymentPasswordOnceSet() throws Exception {
        phone = null; // a user of its own: the shared user's payment password stays as it is
        Activity main = signUp(newPhone());
        setPayPassword(main, PAY_PWD);

        tap(paymentManagement(main), "Change payment password");
        Activity change = next("WalletPasswordChangeActivity");
        type(change, R.id.et_password, PAY_PWD);
        type(change, R.id.et_new_password, "246800");
        type(change, R.id.et_confirm_password, "246800");
        change.findViewById(R.id.btn_change_password).performClick();
        confirmDialog();
        assertTrue(change.isFinishing());
        // the back end now takes the new password, not the old one
        assertFalse(ApiManager.getApiService().paymentChangePaymentPassword(PAY_PWD, "246800").blockingGet().isOk());
        assertTrue(ApiManager.getApiService().paymentChangePaymentPassword("246800", "246800").blockingGet().isOk());
    }

    /**
     * Wallet form checks: top-up and transfer with an empty amount, a top-up amount of a lone ".", a
     * transfer above the balance, a wrong payment password; nothing moves.
     */
    @Test
    public void walletFormErrors() throws Exception {
        Activity main = funded(10);
        BackendApi peer = BackendApi.emailUser("nobody");
        double before = cash();

        tap(FinanceJobsTest.wallet(main), main.getString(R.string.me_my_wallet_payment_top_up));
        Activity top = next("WalletTopUpActivity");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(10);
        }
        top.findViewById(R.id.btn_top_up).performClick();
        assertEquals(top.getString(R.string.common_zvalidations_empty), String.valueOf(((EditText) top.findViewById(R.id.et_amount)).getError()));
        idle(300);
        Intent none = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the top-up went on: " + none, none == null || none.getComponent() == null);
        type(top, R.id.et_amount, ".");
        assertEquals("", ((EditText) top.findViewById(R.id.et_fee)).getText().toString());

        View page = sendCash(main);
        Activity a = (Activity) page.getContext();
        EditText amount = page.findViewById(R.id.et_average_amount);
        ((EditText) page.findViewById(R.id.et_receiver_email)).setText(peer.email);
        page.findViewById(R.id.btn_send_credit).performClick();
        idle(200);
        assertEquals(a.getString(R.string.common_zvalidations_empty), String.valueOf(amount.getError()));

        amount.setText(String.valueOf(before + 1));
        page.findViewById(R.id.btn_send_credit).performClick();
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains(a.getString(R.string.me_my_wallet_error_alert_low_balance))));

        amount.setText("5");
        page.findViewById(R.id.btn_send_credit).performClick();
        enterPayPassword(a, "000000");
        assertTrue(dialogText(), waitFor(() -> dialogText().contains(a.getString(R.string.me_my_wallet_password_incorrect))));
        assertEquals(0.0, peer.balance("balance"), 0.001);
        assertEquals(before, cash(), 0.001);
    }

    /** Payment password change form: a mismatched confirmation and a wrong current password are refused; the old one stays. */
    @Test
    public void paymentPasswordFormErrors() throws Exception {
        Activity main = funded(0);
        tap(paymentManagement(main), "Change payment password");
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
        assertTrue(waitFor(() -> texts(change.getWindow().getDecorView()).contains("Incorrect payment password")));
        assertFalse(change.isFinishing());
        assertTrue(ApiManager.getApiService().paymentChangePaymentPassword(PAY_PWD, PAY_PWD).blockingGet().isOk());
    }

    // ---- helpers ----

    /**
     * The shared user's main screen: signed up through the screens on first use, then opened again
     * from the launcher (the sign-in lives on in the app's preferences).
     */
    private static Activity me() throws Exception {
        if (phone == null) {
            phone = newPhone();
            payPasswordSet = false;
            return signUp(phone);
        }
        launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), SplashActivity.class);
        return next("MainActivity");
    }

    /** The shared user with its payment password set and at least this much cash (the app's wallet knowing it). */
    private static Activity funded(double least) throws Exception {
        Activity main = me();
        if (!payPasswordSet) {
            setPayPassword(main, PAY_PWD);
            payPasswordSet = true;
        }
        if (cash() < least) {
            Map<String, String> map = new HashMap<>();
            map.put("amount", String.valueOf(least));
            map.put("dps", "true");
            assertTrue(BackendServer.settlePayment(ApiManager.getApiService().paymentTopUp(map).blockingGet().getTransactionId()));
        }
        GTWalletManager.getInstance().fetchAccountBalance(false, 0).subscribe(b -> { }, e -> { });
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance() != null
                && GTWalletManager.getInstance().getAccountBalance().getBalance() == cash()));
        return main;
    }

    /** The shared user as a merchant: payment password, cash, and a business of its own. */
    private static Activity merchant() throws Exception {
        Activity main = funded(20);
        if (BusinessManager.getInstance().getMyBusiness() == null) {
            FinanceJobsTest.ownBusiness();
        }
        return main;
    }

    /** The first fragment of this type under the fragment manager, its children's included. */
    private static <T> T find(android.support.v4.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The shared user's cash balance as the back end holds it. */
    private static double cash() {
        return account().getBalance();
    }

    private static PaymentAccountBalance account() {
        return ApiManager.getApiService().paymentAccountBalance(false).blockingGet().getAccountBalance();
    }

    /** Picks the country with this code in the country picker the country field opens. */
    private static void pickCountry(FragmentActivity a, String code) throws Exception {
        a.findViewById(R.id.et_country).performClick();
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("CountrySelect") != null));
        CountrySelectDialog picker = (CountrySelectDialog) a.getSupportFragmentManager().findFragmentByTag("CountrySelect");
        for (DBCountry c : GTCountryManager.getInstance().getCountries()) {
            if (code.equalsIgnoreCase(c.getCode())) {
                picker.onCountrySelected(c);
            }
        }
        idle(200);
    }

    /** The errors the fields of a form show. */
    private static List<String> errors(Activity a) {
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.tvAmount, R.id.et_country, R.id.tvCreditCardNumber}) {
            EditText e = a.findViewById(id);
            out.add(e == null ? "-" : String.valueOf(e.getError()));
        }
        return out;
    }

    /**
     * The payment management screen's window, as a user opens it: Home's Settings cell, then the Payment password row
     * (which opens it for a verified e-mail).
     */
    private static View paymentManagement(Activity main) throws Exception {
        if (!GTAccountManager.getInstance().getCurrentUser().isEmailVerified()) {
            FinanceJobsTest.verifyEmail("p" + System.nanoTime() + "@example.com");
        }
        tap(main.findViewById(R.id.view_pager), main.getString(R.string.me_my_settings_title));
        tap(next("SettingsActivity").getWindow().getDecorView(), "Payment password");
        return next("WalletPaymentManagementActivity").getWindow().getDecorView();
    }

    /** The wallet's Send tile, then its Send cash tab: the page shown. */
    private static View sendCash(Activity main) throws Exception {
        tap(FinanceJobsTest.wallet(main), main.getString(R.string.me_my_wallet_virtual_purse_send));
        Activity a = next("WalletTransferActivity");
        tap(a.findViewById(R.id.tabLayout), a.getString(R.string.me_my_wallet_send_cash));
        View page = null;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            page = f.getUserVisibleHint() ? f.getView() : page;
        }
        return page;
    }

    /** Home's scan button (camera allowed), then this text decoded by the scanner. */
    private static void scan(Activity main, String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(main.findViewById(R.id.iv_scan));
        ((ScanQRActivity) next("ScanQRActivity")).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    /** Sets the payment password through the payment management screen (grid, then the same again). */
    private static void setPayPassword(Activity main, String pwd) throws Exception {
        tap(paymentManagement(main), "Set payment password");
        FragmentActivity set = (FragmentActivity) next("WalletPasswordSetActivity");
        grid(set, 0).setPassword(pwd);
        idle(200);
        // a confirmation that differs: both entries cleared, back to the first page, nothing set
        grid(set, 1).setPassword("000000");
        assertTrue(waitFor(() -> texts(set.getWindow().getDecorView()).contains(set.getString(R.string.me_my_wallet_password_inconsistent))));
        assertEquals("", grid(set, 0).getPassWord());
        assertFalse(GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet());
        grid(set, 0).setPassword(pwd);
        idle(200);
        grid(set, 1).setPassword(pwd);
        confirmDialog();
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet()));
    }

    /** The password grid of the page-th password fragment of the screen. */
    private static GridPasswordView grid(FragmentActivity a, int page) {
        int i = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.grid_password_view) != null && i++ == page) {
                return f.getView().findViewById(R.id.grid_password_view);
            }
        }
        throw new AssertionError("no password page " + page);
    }

    /** Types the payment password into the password-check dialog on screen. */
    private static void enterPayPassword(Activity a, String pwd) throws Exception {
        FragmentActivity f = (FragmentActivity) a;
        assertTrue("no payment password dialog; dialog: " + dialogText(),
                waitFor(() -> f.getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        DialogFragment d = (DialogFragment) f.getSupportFragmentManager().findFragmentByTag("walletPasswordCheck");
        idle(100);
        ((GridPasswordView) d.getDialog().findViewById(R.id.grid_password_view)).setPassword(pwd);
        idle(300);
    }

    /** Scans the merchant's shared link and pays it directly this amount: the payment screen's intent, once the order is made. */
    private static Intent directPayment(Activity main, Business business, String amount) throws Exception {
        scan(main, main.getString(R.string.data_api_base) + "/share?businessId=" + business.getMid() + "&setLng=eng");
        Activity page = next("BusinessDetailActivity");
        tap(page.getWindow().getDecorView(), page.getString(R.string.business_detail_directly_pay));
        Activity a = next("DirectlyPaymentActivity");
        type(a, R.id.et_input, amount);
        a.findViewById(R.id.btn_payment).performClick();
        Intent payment = nextIntent();
        assertEquals(WalletPaymentActivity.class.getName(), payment.getComponent().getClassName());
        awaitRequestsAnswered();
        return payment;
    }

    /** The payment screen's Card tab, UnionPay, the form's fields filled, then its Pay button. */
    private static void byUnionPay(Activity pay) throws Exception {
        tap(pay.findViewById(R.id.tab_layout), pay.getResources().getStringArray(R.array.tab_payment_type)[1]);
        pay.findViewById(R.id.ll_union_pay).performClick();
        for (int id : new int[]{R.id.et_credit_card_number, R.id.et_expiry_date, R.id.et_csv, R.id.et_holder, R.id.et_country,
                R.id.et_hot_wallet_user_name, R.id.et_hot_wallet_password}) {
            type(pay, id, "1");
        }
        idle(100); // ButterKnife drops a second click in the same main-loop turn
        pay.findViewById(R.id.btnPayment).performClick();
    }

    /** Opens a business for this back-end user and returns it as the app reads it. */
    private static Business business(BackendApi owner) throws Exception {
        String id = owner.payload("/business/create", "name", "Shop " + owner.email, "phone", "61234567", "address", "1 Market Street")
                .getAsJsonObject().get("mid").getAsString();
        return ApiManager.getApiService().businessGet(id, 10, 1).blockingGet().getBusiness();
    }
}

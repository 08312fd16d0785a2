/*
 * Drives the app's wallet and finance screens end to end under Robolectric against a local test
 * back end, with a freshly signed-up phone user in each test and a fresh install after each. Tests
 * tap through screens by their visible text, pick up each newly started screen with next(...),
 * fill payment-password dialogs, then check results by querying the back end directly through
 * balance() or BackendApi. The helpers at the end build preconditions: funded users with a payment
 * password, an owned business, an active card, a picked photo. Pushes from other users' actions
 * are simulated by passing a Bundle straight to the messaging service.
 */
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentCreditApplication;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.gcm.MyGcmListenerService;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.gtdollar.ui.fragment.BeeCommerceHoneyBeeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/**
 * Finance jobs: split bill, transactions and refund, withdrawal, credit application,
 * GTT/GTB tokens, prepaid cards, Bee Commerce, finance pages; then the forms' checks and error paths. Other users are
 * made through the back end's HTTP API.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    /**
     * Set on every user the helpers create, app-side and back-end alike; tests that want a
     * rejected payment type "000000" instead.
     */
    static final String PAY_PASSWORD = "135790";

    /**
     * Starts the back end once for the whole class; every test relies on it already answering.
     */
    @BeforeClass
    public static void standIns() throws InterruptedException {
        AppTestHarness.startStandIns();
    }

    /**
     * Runs after each test, including a failed one, so the next test starts signed out on a fresh
     * install.
     */
    @org.junit.After
    public void signOutAfter() throws Exception {
        // Signing out only when a session exists keeps this step from failing after a test that
        // never signed up or already signed out.
        if (com.teltalin.gtdollar.core.GTDollarSharedPreferences.isLogin()) {
            AppTestHarness.signOut();
        }
        // Clears what the test left behind so a later test cannot see this test's saved balance,
        // cards or contacts.
        StartApp.freshInstall();
    }

    @Test
    public void applyForCredit() throws Exception {
        // Each test signs up a new phone number, so its wallet starts empty and nothing carries
        // over from other tests.
        Activity main = signUp(newPhone());
        ownBusiness(); // the wallet offers the credit application to a business owner
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_virtual_purse_apply));
        Activity a = next("WalletCreditApplyActivity");
        type(a, R.id.et_amount, "300");
        type(a, R.id.et_remark, "stock");
        a.findViewById(R.id.btn_apply).performClick();
        confirmDialog();
        Activity list = next("WalletCreditApplyListActivity");
        // Read back from the back end rather than from the list screen, so this checks what was
        // really stored: 300 requested, with 270 quoted to pay.
        List<PaymentCreditApplication> apps = ApiManager.getApiService().getCreditHistory().blockingGet().getApplications();
        assertEquals(1, apps.size());
        assertEquals(300.0, apps.get(0).getAmount(), 0.001);
        // The quoted price (270) differs from the credits requested (300); the two figures are
        // checked again when the payment is made.
        assertEquals(270.0, apps.get(0).getAmountToPay(), 0.001);

        // approved by the back office, its fee is paid from the wallet on its details screen: the credits arrive
        setPayPassword();
        // The payment password and 300 in cash must exist before approval, because the details
        // screen then goes straight to a wallet payment of 270.
        fundCash(300);
        assertTrue(BackendServer.approveCreditApplication(apps.get(0).getMid()));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list only refreshes once the approval lands, so the test waits until more than the
        // header row is present.
        assertTrue(waitFor(() -> rows.getChildCount() > 1)); // the list's header, then the application
        // A row is opened by tapping its first text, which works whatever the application's label
        // reads.
        AppTestHarness.tap(rows.getChildAt(1), AppTestHarness.texts(rows.getChildAt(1)).get(0));
        Activity details = next("WalletCreditApplyDetailsActivity");
        assertTrue(waitFor(() -> details.findViewById(R.id.bt_make_payment).isShown()));
        // The suffix check ignores the currency prefix and only pins the formatted figure the
        // approval quotes.
        assertTrue(((TextView) details.findViewById(R.id.tv_approve_amount)).getText().toString().endsWith(" 270.00"));
        // Captured just before paying, so the deltas below isolate this payment: the balance drops
        // by 270 and the credits rise by 300.
        PaymentAccountBalance before = balance();
        details.findViewById(R.id.bt_make_payment).performClick();
        Activity pay = next("WalletPaymentActivity");
        pay.findViewById(R.id.btnPayment).performClick();
        enterPayPassword(pay, PAY_PASSWORD);
        // The payment screen finishing is the sign the back end accepted the payment; only then
        // are the balances read.
        assertTrue(waitFor(pay::isFinishing));
        assertEquals(before.getBalance() - 270, balance().getBalance(), 0.001);
        assertEquals(before.getCredits() + 300, balance().getCredits(), 0.001);
    }

    @Test
    public void beeCommercePackage() throws Exception {
        Activity main = signUp(newPhone());
        // Exactly 100 is funded; the assertion below that the balance reaches 0.0 implies the
        // bronze package took all of it.
        fundCash(100);
        setPayPassword();
        // Refreshes the app's cached balance before the wallet is opened, so the wallet's views
        // show the funded account when its banner is read.
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        View wallet = wallet(main);
        // The banner is found by the text it currently shows, so the test keeps working whatever
        // package wording the app displays.
        AppTestHarness.tap(wallet, ((TextView) main.findViewById(R.id.tv_gt_package_desc)).getText().toString()); // the wallet's package banner
        Activity a = next("BeeCommerceActivity");
        // A fan count of "0" appears once the screen has loaded its data; it is a new user's
        // expected value, not a computed one.
        assertTrue(waitFor(() -> "0".equals(((android.widget.TextView) a.findViewById(R.id.tv_fans)).getText().toString())));
        AppTestHarness.tap(a.findViewById(R.id.tab_layout), a.getString(R.string.me_my_wallet_payment_top_up));
        AppTestHarness.tap(a.findViewById(R.id.view_pager), "Bronze");
        Activity pay = next("WalletPaymentActivity");
        // paid from the wallet after the payment password: the bronze price (100) is taken and the bronze package (level 1) granted
        pay.findViewById(R.id.btnPayment).performClick();
        enterPayPassword(pay, PAY_PASSWORD);
        // The success dialog is the signal to read the back end; the balance then goes from 100 to
        // 0 and the package level from none to 1.
        assertTrue(waitFor(() -> dialogText().contains(pay.getString(R.string.me_payment_top_up_success))));
        assertEquals(0.0, balance().getBalance(), 0.001);
        assertEquals(1, balance().getHongliPackage().getLevel().intValue());
    }

    /** A honey bee (a contact added with the bonus flag, as a scanned QR code adds one) is listed on Bee Commerce's first tab. */
    @Test
    public void honeyBeeListed() throws Exception {
        // A separate back-end account that the signed-in user adds as a contact below.
        BackendApi bee = BackendApi.emailUser("bee");
        Activity main = signUp(newPhone());
        // Adding the contact through the app's API with the flag set to true is what makes it
        // count on the honey bee tab.
        assertTrue(ApiManager.getApiService().userContactsAdd(bee.id, true).blockingGet().isOk());
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        AppTestHarness.tap(wallet(main), ((TextView) main.findViewById(R.id.tv_gt_package_desc)).getText().toString());
        FragmentActivity a = (FragmentActivity) next("BeeCommerceActivity");
        // The honey bee tab's fragment is looked up by its type among the pager's fragments rather
        // than by position, and its list is read directly.
        RecyclerView list = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BeeCommerceHoneyBeeFragment)
                .findFirst().get().getView().findViewById(R.id.recycler_view);
        // Exactly one item is expected, since this user has only this one flagged contact.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
    }

    @Test
    public void financePage() throws Exception {
        Activity main = signUp(newPhone());
        // Insurance is a cell on the home pager, reached without opening the wallet.
        AppTestHarness.tap(main.findViewById(R.id.view_pager), main.getString(R.string.me_my_wallet_insurance));
        Activity web = next("WalletFinanceWebActivity");
        WebView view = web.findViewById(R.id.web_view);
        // The page loads the configured insurance base URL with the English language query
        // appended; anything else in the URL fails the exact match.
        assertEquals(web.getString(R.string.data_insurance_api_base) + "?setLng=eng", shadowOf(view).getLastLoadedUrl());
    }


    /** Buy GTT with cash (order confirmed with the payment password), then transfer some to another user. */
    @Test
    public void gttTradeAndTransfer() throws Exception {
        // The receiver of the later transfer; its balance is read from the back end, not through
        // the app.
        BackendApi peer = BackendApi.emailUser("gtt");
        // 100 in cash, a verified e-mail and a payment password are set up for the buyer.
        Activity main = walletUser(100);
        AppTestHarness.tap(wallet(main), "GTT");
        Activity gtt = next("WalletGTTMainActivity");
        AppTestHarness.tap(gtt.getWindow().getDecorView(), "Trade");
        FragmentActivity trade = (FragmentActivity) next("WalletGTTTradeActivity");
        // The trade screen's first fragment is the buy form, whose amount field takes the number
        // of GTT to buy.
        View buy = trade.getSupportFragmentManager().getFragments().get(0).getView();
        ((EditText) buy.findViewById(R.id.et_average_amount)).setText("10");
        buy.findViewById(R.id.btn_trade).performClick();
        Activity order = next("WalletGTTOderDetailActivity");
        order.findViewById(R.id.btn_confirm).performClick();
        enterPayPassword(order, PAY_PASSWORD);
        // Dismisses the success dialog; the order screen must then be finishing.
        confirmDialog();
        assertTrue(order.isFinishing());
        // The cash price is taken from the order the screen was started with, so the test does not
        // hard-code a GTT price: the cash left must be 100 minus that amount.
        double payable = ((com.teltalin.gtdollar.core.model.gtt.GTTCreateOrder) order.getIntent().getParcelableExtra("INTENT_EXTRA_GTT_ORDER")).getAmount();
        assertEquals(10.0, balance().getGttBalance(), 0.001);
        assertEquals(100 - payable, balance().getBalance(), 0.001);

        // Tapped on the GTT main screen, which is still open beneath the finished trade screens.
        AppTestHarness.tap(gtt.getWindow().getDecorView(), "Transfer");
        Activity a = next("WalletGTTTransferActivity");
        type(a, R.id.et_receiver_email, peer.email);
        type(a, R.id.et_average_amount, "4");
        a.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(a, PAY_PASSWORD);
        confirmDialog();
        assertEquals(4.0, peer.balance("gttBalance"), 0.001);
        // 10 bought minus 4 sent leaves 6; the app's manager must learn this before its screen can
        // show it.
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getGttBalance() == 6.0));
        TextView shown = gtt.findViewById(R.id.tv_gtt_balance);
        // The screen shows the balance with two decimals, so 6 must read "6.00"; the message
        // reports what was shown if it never changes.
        assertTrue(shown.getText().toString(), waitFor(() -> "6.00".equals(shown.getText().toString())));
    }

    /** Transfer pGTB (issued to the user by the token issuer) to another user's e-mail; both balances, then the history. */
    @Test
    public void gtbTransfer() throws Exception {
        BackendApi peer = BackendApi.emailUser("gtb");
        // A wallet user with no cash: only tokens are involved in this test.
        Activity main = walletUser(0);
        // Ten pGTB are issued directly on the back end to the signed-in user, bypassing the app.
        assertTrue(BackendServer.issueTokens(GTAccountManager.getInstance().getCurrentUser().getUserId(), "PGTB", 10));
        AppTestHarness.tap(wallet(main), "GTB");
        Activity gtb = next("WalletGTBMainActivity");
        AppTestHarness.tap(gtb.getWindow().getDecorView(), gtb.getString(R.string.me_my_wallet_gtb_transfer));
        Activity a = next("WalletGTBTransferActivity");
        type(a, R.id.et_receiver_email, peer.email);
        type(a, R.id.et_average_amount, "3");
        a.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(a, PAY_PASSWORD);
        confirmDialog();
        assertTrue(a.isFinishing());
        // The receiver's back-end balance shows the 3 sent, and the app's cached balance must drop
        // from 10 to 7.
        assertEquals(3.0, peer.balance("pgtbBalance"), 0.001);
        assertTrue(waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getPgtbBalance() == 7.0));

        AppTestHarness.tap(gtb.getWindow().getDecorView(), gtb.getString(R.string.me_my_wallet_gtb_transfer_history));
        Activity history = next("WalletGTBTransferHistoryActivity");
        android.support.v7.widget.RecyclerView rows = history.findViewById(R.id.recycler_view);
        // A history row reads the sender as "Me" and the receiver by e-mail; the amount appears on
        // its own as "-3.0", one decimal, unlike the balance screens.
        assertTrue(waitFor(() -> AppTestHarness.texts(rows).contains("Me ~> " + peer.email)));
        assertTrue(AppTestHarness.texts(rows).contains("-3.0"));
    }

    /** A transfer received shows in the transaction list; the receiver refunds it from its details and the sender has it back. */
    @Test
    public void transactionsAndRefund() throws Exception {
        // The phone number is kept because the peer addresses its transfer to it through the
        // "emails" parameter.
        String phone = newPhone();
        Activity main = signUp(phone);
        BackendApi peer = BackendApi.emailUser("payer");
        // The peer gets a payment password and 50 in cash, then sends 20, leaving it 30.
        fund(peer, 50);
        peer.call("/payment/transfer", "payPassword", PAY_PASSWORD, "amount", "20", "emails", phone);
        assertEquals(30.0, peer.balance("balance"), 0.001);
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_transaction_inquiries));
        Activity operations = next("WalletOperationActivity");
        // "All" on the operations screen opens the cash transaction list.
        AppTestHarness.tap(operations.getWindow().getDecorView(), main.getString(R.string.me_my_wallet_transaction_all));
        Activity list = next("WalletCashTransactionListActivity");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The received transfer is the only transaction this new user has, so the first row is the
        // one to open.
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        AppTestHarness.tap(rows.getChildAt(0), AppTestHarness.texts(rows.getChildAt(0)).get(0));
        Activity details = next("WalletCashTransactionDetailsActivity");
        // The refund button only appears once the details have loaded for a received payment.
        assertTrue(waitFor(() -> details.findViewById(R.id.btn_refund).isShown()));
        details.findViewById(R.id.btn_refund).performClick();
        // The refund button hiding marks the refund as done; the 20 then goes back, so the peer is
        // at 50 again and this user at 0.
        assertTrue(waitFor(() -> !details.findViewById(R.id.btn_refund).isShown()));
        assertEquals(50.0, peer.balance("balance"), 0.001);
        assertEquals(0.0, balance().getBalance(), 0.001);
    }

    /** Withdraw cash to a bank account; the amount and the fee leave the wallet, and the bank details are kept for next time. */
    @Test
    public void withdrawToBankAccount() throws Exception {
        // 100 in cash, so after the withdrawal the balance can be checked exactly.
        Activity main = walletUser(100);
        Activity operations = withdraw(main);
        Activity a = next("WalletPaymentWithdrawActivity");
        // The fee field is filled from the back end; waiting for "5.0" also makes sure the screen
        // has loaded before typing.
        assertTrue(waitFor(() -> "5.0".equals(((EditText) a.findViewById(R.id.edFees)).getText().toString())));
        type(a, R.id.edAmount, "50");
        type(a, R.id.edBankName, "DBS");
        type(a, R.id.edCountry, "Singapore");
        type(a, R.id.edAccountFullName, "Tan Ah Kow");
        type(a, R.id.edBankAccount, "1234567890");
        type(a, R.id.edInsitutionCode, "7171");
        type(a, R.id.edBankBranch, "Raffles");
        a.findViewById(R.id.btn_wallet_withdraw).performClick();
        enterPayPassword(a, PAY_PASSWORD);
        confirmDialog();
        assertTrue(a.isFinishing());
        // 100 minus the 50 withdrawn minus the 5.0 fee leaves 45.
        assertEquals(45.0, balance().getBalance(), 0.001);

        // The withdraw screen opened a second time must show the bank name and branch typed the
        // first time.
        AppTestHarness.tap(operations.getWindow().getDecorView(), main.getString(R.string.me_my_wallet_payment_withdraw));
        Activity again = next("WalletPaymentWithdrawActivity");
        assertTrue(waitFor(() -> "DBS".equals(((EditText) again.findViewById(R.id.edBankName)).getText().toString())));
        assertEquals("Raffles", ((EditText) again.findViewById(R.id.edBankBranch)).getText().toString());
    }

    /** A member pays its split-bill share from the wallet before the back end has answered the wallet's balance: the screen says the balance is not enough. */
    @Test
    public void splitBillShareBeforeTheBalanceLoaded() throws Exception {
        // Signed up as the member who will owe a share; the bill's owner is a separate back-end
        // user.
        signUp(newPhone());
        BackendApi owner = BackendApi.emailUser("aaowner");
        // The owner starts a bill of 90 for 3 on the back end and adds this user as a member by
        // user ID.
        String aaId = owner.payload("/payment/aa/start", "name", "Dinner", "amount", "90", "count", "3").getAsJsonObject().get("aaId").getAsString();
        owner.call("/payment/aa/add-member", "aaId", aaId, "userIds", GTAccountManager.getInstance().getCurrentUser().getUserId());
        // the member's way in: the push that it was added (AAPaymentMemberAdded, 562), shown as a notification and tapped
        Bundle push = new Bundle();
        push.putString("message", "Pay your share of Dinner");
        push.putString("type", "562");
        push.putString("extraInfo", aaId);
        // Delivering the push straight to the service makes the app post a notification whose
        // content intent opens the bill.
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("gcm", push);
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification's intent is launched through the splash screen, as a tap from
        // the notification shade would start the app.
        AppTestHarness.launch(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), SplashActivity.class);
        Activity bill = next("WalletAADetailActivity");
        assertTrue(waitFor(() -> bill.findViewById(R.id.btn_pay).isShown()));
        bill.findViewById(R.id.btn_pay).performClick();
        // The payment screen's intent is taken without launching it, so it can be started later
        // while the back end is held.
        Intent payment = AppTestHarness.nextIntent();
        // Every request in flight must be answered first, or a late balance reply could overwrite
        // the empty saved balance set next.
        AppTestHarness.awaitRequestsAnswered();
        // Replaces the saved balance with none and reloads the wallet manager, so the app has no
        // balance to check the share against.
        savedBalance("null"); // a fresh install: no balance saved
        // Holding the back end's lock keeps it from answering, so the payment screen works with no
        // known balance and must report it as insufficient.
        synchronized (backEnd()) {
            Activity pay = AppTestHarness.launch(payment, com.teltalin.gtdollar.ui.activity.WalletPaymentActivity.class);
            pay.findViewById(R.id.btnPayment).performClick();
            assertTrue(waitFor(() -> dialogText().contains(pay.getString(R.string.common_error_alert_insufficient_balance))));
        }
        // Runs after the lock is released, so the held replies are answered before the test ends
        // and the after-test sign-out starts.
        AppTestHarness.awaitRequestsAnswered(); // the answers the back end held back arrive
    }

    /** Split a bill of 90 among 3, send it to a contact, the contact pays its share, the owner sees who paid and closes the bill. */
    @Test
    public void splitBill() throws Exception {
        Activity main = signUp(newPhone());
        BackendApi peer = BackendApi.emailUser("aa");
        // The peer gets 50 in cash and a payment password, and adds this user as a contact.
        fund(peer, 50);
        peer.call("/user/contacts/add", "userId", GTAccountManager.getInstance().getCurrentUser().getUserId());
        // The app's contacts are reloaded so the picker below lists the peer.
        await(ContactBusinessManager.getInstance().fetchContactsFromServer());
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_aa));
        Activity a = next("WalletAAActivity");
        type(a, R.id.et_name, "Dinner");
        type(a, R.id.et_total_amount, "90");
        type(a, R.id.et_people_number, "3");
        a.findViewById(R.id.btn_create).performClick();
        Activity bill = next("WalletAASendBillActivity");
        // 90 split among 3 gives a share of 30, shown with two decimals after a currency prefix.
        assertTrue(((EditText) bill.findViewById(R.id.et_amount_to_pay)).getText().toString().endsWith("30.00"));
        bill.findViewById(R.id.btn_send).performClick();
        // The contact picker's intent is taken and launched by hand; its extra is later read for
        // the bill's ID.
        Intent pickIntent = AppTestHarness.nextIntent();
        Activity pick = AppTestHarness.launch(pickIntent, com.teltalin.gtdollar.ui.activity.ContactBusinessAndGroupSelectActivity.class);
        RecyclerView list = pick.findViewById(R.id.recycler_view);
        // The picker's list is given a size, or it would lay out no rows to find the peer's e-mail
        // in.
        layOut(list);
        assertTrue(AppTestHarness.texts(list).contains(peer.email));
        AppTestHarness.tap(list, peer.email);
        confirmDialog(); // send to this contact?
        confirmDialog(); // sent
        assertTrue(pick.isFinishing());
        // The bill's ID comes from the operation carried in the picker's intent, not from the
        // screen.
        String aaId = ((com.teltalin.gtdollar.model.operation.OperationAAShare) pickIntent.getParcelableExtra("INTENT_EXTRA_OPERATION")).getDetail().getAaId();

        // The peer pays its share on the back end; 50 minus the 30 share leaves 20.
        peer.call("/payment/pay", "type", "9", "applicationId", aaId, "payPassword", PAY_PASSWORD);
        assertEquals(20.0, peer.balance("balance"), 0.001);
        // the owner's way in: the push that a member paid (AAPaymentPaid, 564), shown as a notification and tapped
        Bundle push = new Bundle();
        push.putString("message", peer.email + " paid");
        push.putString("type", "564");
        push.putString("extraInfo", aaId);
        Robolectric.setupService(MyGcmListenerService.class).onMessageReceived("gcm", push);
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification's intent, launched through the splash screen, opens the owner's
        // view of the bill.
        AppTestHarness.launch(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), SplashActivity.class);
        Activity owner = next("WalletAAOwnerDetailActivity");
        assertTrue(waitFor(() -> peer.email.equals(((EditText) owner.findViewById(R.id.et_paid_name)).getText().toString())));
        assertTrue(((EditText) owner.findViewById(R.id.et_paid_amount)).getText().toString().endsWith("30.00"));
        owner.findViewById(R.id.btn_close_bill).performClick();
        // The close button hiding means the bill is closed; the owner's balance is then the 30
        // received.
        assertTrue(waitFor(() -> !owner.findViewById(R.id.btn_close_bill).isShown()));
        assertEquals(30.0, balance().getBalance(), 0.001);
        // Read back from the back end so the bill's stored status is checked, not the screen.
        assertEquals(2, ApiManager.getApiService().paymentAADetail(aaId).blockingGet().getAaDetail().getStatus().intValue());
    }

    /** Top up an active UnionPay card from the wallet (fee shown, payment password), see it in the card's top-up history, change the card PIN. */
    @Test
    public void unionPayCardTopUpHistoryPin() throws Exception {
        // 200 in cash covers the card's own fee and deposit and still leaves enough for the
        // top-up.
        Activity main = walletUser(200);
        activeUnionCard();
        // Both balances are read after the card is paid for, so the checks below only measure the
        // top-up: cash down 50, card up 50.
        double cash = balance().getBalance();
        double card = balance().getUnionPayCard().getBalance();

        View union = unionCard(main);
        AppTestHarness.tap(union, main.getString(R.string.me_my_wallet_payment_top_up));
        FragmentActivity top = (FragmentActivity) next("WalletTopUpActivity");
        type(top, R.id.et_amount, "50");
        // The fee field updates after the amount is typed; for 50 it must end in "0.75".
        assertTrue(waitFor(() -> ((EditText) top.findViewById(R.id.et_fee)).getText().toString().endsWith("0.75")));
        top.findViewById(R.id.btn_top_up).performClick();
        enterPayPassword(top, PAY_PASSWORD);
        confirmDialog();
        assertTrue(top.isFinishing());
        assertEquals(cash - 50, balance().getBalance(), 0.001);
        assertEquals(card + 50, balance().getUnionPayCard().getBalance(), 0.001);

        // The card screen is still open, so its top-up tile is tapped again; the history is
        // reached through that screen's options menu.
        AppTestHarness.tap(union, main.getString(R.string.me_my_wallet_payment_top_up)); // the card's top-up screen again, then its menu's history
        android.view.Menu menu = shadowOf(next("WalletTopUpActivity")).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_view_union_card_top_up_history).isVisible());
        // The menu item is performed on the shadow's menu directly, because Robolectric does not
        // show a real menu to tap.
        menu.performIdentifierAction(R.id.menu_view_union_card_top_up_history, 0);
        Activity history = next("UnionPayCardTopUpHistoryActivity");
        // Today's date comes from the app's own formatter, so the date check follows the app's
        // format and not a fixed one.
        assertTrue(waitFor(() -> AppTestHarness.texts(history.getWindow().getDecorView()).contains("S$ 50.00")));
        String today = com.teltalin.util.util.TimeFormatterUtil.formatDate(System.currentTimeMillis());
        assertTrue(AppTestHarness.texts(history.getWindow().getDecorView()).toString().contains(", " + today + " "));

        AppTestHarness.tap(union, main.getString(R.string.me_my_wallet_reset_password));
        Activity pin = next("UnionPayCardChangePasswordActivity");
        // "000000" is the card PIN this test expects a newly paid card to have.
        type(pin, R.id.et_password, "000000");
        type(pin, R.id.et_new_password, "246810");
        type(pin, R.id.et_confirm_password, "246810");
        pin.findViewById(R.id.btn_change_password).performClick();
        confirmDialog();
        assertTrue(pin.isFinishing());
        // After the change, the old PIN must be rejected and the new one accepted, both checked on
        // the back end.
        assertFalse(ApiManager.getApiService().paymentChangeUnionPayCardPassword("000000", "111111").blockingGet().isOk());
        assertTrue(ApiManager.getApiService().paymentChangeUnionPayCardPassword("246810", "111111").blockingGet().isOk());
    }

    /** Apply for a UnionPay card (form, an ID photo picked from the gallery, clause), then pay the card fee and deposit from the wallet. */
    @Test
    public void unionPayCardApply() throws Exception {
        // The cash is recorded before the application, so whatever the card fee and deposit cost
        // can be worked out afterwards.
        Activity main = walletUser(200);
        double cash = balance().getBalance();
        Activity a = applyForUnionCard(unionCard(main));
        type(a, R.id.et_first_name, "Ah Kow");
        type(a, R.id.et_last_name, "Tan");
        type(a, R.id.et_birthday, "1990-01-31");
        type(a, R.id.et_country_phone_code, "+65");
        type(a, R.id.et_phone_number, "91234567");
        type(a, R.id.et_address, "1 Raffles Place");
        type(a, R.id.et_postal_code, "048616");
        type(a, R.id.et_mailing_address, "1 Raffles Place");
        type(a, R.id.et_mailing_post_code, "048616");
        type(a, R.id.et_ic_number, "S1234567D");
        // Tapping the clause row ticks the agreement; the form is not accepted without it.
        a.findViewById(R.id.ll_agree_clause).performClick();
        RecyclerView photos = a.findViewById(R.id.recycler_view_pictures);
        // The photo list must be given a size before it has a child to click.
        layOut(photos);
        // The last item is the tile that opens the photo chooser; after one photo the adapter
        // counts 2, the photo and that tile.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.root_layout).performClick();
        pickFromGallery(a);
        assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == 2));

        a.findViewById(R.id.btn_continue).performClick();
        // The fee dialog is read before it is confirmed, to check its amount against what the
        // wallet actually lost.
        assertTrue(waitFor(() -> dialogText().contains("Total fee ")));
        String shown = dialogText();
        confirmDialog(); // card fee and deposit, paid from the wallet
        enterPayPassword(a, PAY_PASSWORD);
        assertTrue(waitFor(() -> dialogText().contains(a.getString(R.string.me_my_wallet_card_apply_success))));
        assertEquals(com.teltalin.gtdollar.core.model.payment.PaymentUnionCard.TUnionPayCardStatus.EApproved,
                UnionCardManager.getInstance().getUnionCard().getStatus());
        // One photo was picked, so the stored card has exactly one.
        assertEquals(1, UnionCardManager.getInstance().getUnionCard().getPhotos().size());
        assertNotNull(balance().getUnionPayCard());
        // The quoted total must equal the drop in cash as the app formats it, e.g. a drop of
        // 1234.5 shows as " 1,234.50 (card fee".
        assertTrue(shown, shown.contains(" " + new java.text.DecimalFormat("#,##0.00").format(cash - balance().getBalance()) + " (card fee"));
    }

    /** Apply for a MasterCard (form, two ID photos from the gallery, clause), then pay the fee and deposit from the wallet; the card is approved. */
    @Test
    public void masterCardApply() throws Exception {
        Activity main = walletUser(200);
        double cash = balance().getBalance();
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_union_card));
        View card = next("UnionCardActivity").findViewById(R.id.rl_master_card);
        // Checks the card tile is laid out and visible before clicking it, since a click on a
        // hidden view would still go through.
        assertTrue("the MasterCard tile is not shown", card.isShown() && card.getHeight() > 0);
        card.performClick();
        Activity a = next("MasterCardApplyActivity");
        String[][] fields = {{"et_email", "tan@example.com"}, {"et_first_name", "Ah Kow"}, {"et_last_name", "Tan"},
                {"et_prefer_name", "Kow"}, {"et_birthday", "1990-01-31"}, {"et_nationality", "Singapore"},
                {"et_country_phone_code", "+65"}, {"et_phone_number", "91234567"}, {"et_address1", "1 Raffles Place"},
                {"et_address2", "#10-01"}, {"et_country", "Singapore"}, {"et_city", "Singapore"}, {"et_state", "Singapore"},
                {"et_postal_code", "048616"}, {"et_id_country_issue", "Singapore"}, {"et_id_number", "S1234567D"},
                {"et_id_expiredate", "2030-12-31"}};
        // Each field is found by its resource name; a name the app lacks gives an ID of 0, and
        // typing into it then fails.
        for (String[] f : fields) {
            type(a, a.getResources().getIdentifier(f[0], "id", a.getPackageName()), f[1]);
        }
        a.findViewById(R.id.cb_agree_clause).performClick();
        assertTrue(((android.widget.CheckBox) a.findViewById(R.id.cb_agree_clause)).isChecked());
        RecyclerView photos = a.findViewById(R.id.recycler_view_pictures);
        // Two photos are picked in turn; the adapter's count grows from 1 to 2 and then to 3, the
        // last item being the tile that adds one.
        for (int i = 1; i <= 2; i++) {
            // The add tile is the last item and moves down as photos are added, so the list
            // scrolls to it and is laid out again first.
            photos.scrollToPosition(photos.getAdapter().getItemCount() - 1);
            layOut(photos);
            photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.root_layout).performClick();
            pickFromGallery(a);
            // The loop counter is copied into an effectively final local so the lambda can read
            // it.
            final int n = i;
            assertTrue(waitFor(() -> photos.getAdapter().getItemCount() == n + 1));
        }

        a.findViewById(R.id.btn_continue).performClick();
        assertTrue(waitFor(() -> dialogText().contains("Total fee ")));
        String shown = dialogText();
        confirmDialog(); // card fee and deposit, paid from the wallet
        enterPayPassword(a, PAY_PASSWORD);
        // Approval is seen through the app's card manager; the wait holds until the manager has
        // the card and its status is approved.
        assertTrue(waitFor(() -> UnionCardManager.getInstance().getMasterCard() != null && UnionCardManager.getInstance().getMasterCard().getStatus()
                == com.teltalin.gtdollar.core.model.payment.PaymentMasterCard.TMasterCardStatus.EApproved));
        assertNotNull(balance().getMasterCard());
        // As with the union card, the fee the dialog quoted must equal the drop in cash.
        assertTrue(shown, shown.contains(" " + new java.text.DecimalFormat("#,##0.00").format(cash - balance().getBalance()) + " (card fee"));
    }

    // ---- form checks and error paths ----

    /** GTT / GTB transfer forms: an amount keeps two decimals, an empty receiver, a wrong payment password, a receiver that is neither an e-mail nor a contact; a GTT QR receipt amount that is not a number. */
    @Test
    public void tokenTransferErrors() throws Exception {
        BackendApi peer = BackendApi.emailUser("nobody");
        // No cash: the tokens below are issued directly, and cash plays no part in these checks.
        Activity main = walletUser(0);
        String me = GTAccountManager.getInstance().getCurrentUser().getUserId();
        // Five GTT and five pGTB are issued so a transfer would have something to move if a check
        // let it through.
        assertTrue(BackendServer.issueTokens(me, "GTT", 5) && BackendServer.issueTokens(me, "PGTB", 5));
        AppTestHarness.tap(wallet(main), "GTT");
        AppTestHarness.tap(next("WalletGTTMainActivity").getWindow().getDecorView(), "Transfer");
        Activity gtt = next("WalletGTTTransferActivity");
        type(gtt, R.id.et_average_amount, "1.239");
        // The field keeps two decimals by dropping the rest, not by rounding: "1.239" is left as
        // "1.23", not "1.24".
        assertEquals("1.23", ((EditText) gtt.findViewById(R.id.et_average_amount)).getText().toString());
        gtt.findViewById(R.id.btn_transfer).performClick();
        // Gives the click's validation time to set the field error before it is read.
        idle(200);
        // An empty receiver puts the empty-field error on that field; getError may return a
        // CharSequence, so String.valueOf makes it comparable.
        assertEquals(gtt.getString(R.string.common_zvalidations_empty), String.valueOf(((EditText) gtt.findViewById(R.id.et_receiver_email)).getError()));
        type(gtt, R.id.et_receiver_email, peer.email);
        gtt.findViewById(R.id.btn_transfer).performClick();
        enterPayPassword(gtt, "000000");
        // A wrong payment password only raises a toast; both balances stay as they were, 5 and 0.
        assertTrue(waitFor(() -> "Incorrect payment password".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(5.0, balance().getGttBalance(), 0.001);
        assertEquals(0.0, peer.balance("gttBalance"), 0.001);

        AppTestHarness.tap(wallet(main), "GTT");
        AppTestHarness.tap(next("WalletGTTMainActivity").getWindow().getDecorView(), "QR receipt");
        Activity qr = next("WalletGTTQRPayActivity");
        // A lone "." is not a number; the amount field must show the invalid-amount error and the
        // screen must stay open.
        type(qr, R.id.et_amount, ".");
        qr.findViewById(R.id.btn_pay).performClick();
        idle(200);
        assertEquals(qr.getString(R.string.me_my_wallet_credit_apply_invalid_amount), String.valueOf(((EditText) qr.findViewById(R.id.et_amount)).getError()));
        assertFalse(qr.isFinishing());

        AppTestHarness.tap(wallet(main), "GTB");
        AppTestHarness.tap(next("WalletGTBMainActivity").getWindow().getDecorView(), main.getString(R.string.me_my_wallet_gtb_transfer));
        Activity gtb = next("WalletGTBTransferActivity");
        // "someone" is neither an e-mail nor a contact; the refusal comes in a dialog and the pGTB
        // balance stays at 5.
        type(gtb, R.id.et_receiver_email, "someone");
        type(gtb, R.id.et_average_amount, "1");
        gtb.findViewById(R.id.btn_transfer).performClick();
        assertTrue(waitFor(() -> dialogText().contains("This is not valid receiver.")));
        assertEquals(5.0, balance().getPgtbBalance(), 0.001);
    }

    /** Withdraw, split-bill and card forms: empty required fields, a wrong payment password, a card without ID photos, a short or mismatched card PIN. */
    @Test
    public void walletFormErrors() throws Exception {
        Activity main = walletUser(100);
        withdraw(main);
        Activity w = next("WalletPaymentWithdrawActivity");
        // A click with every field empty must flag the amount field as empty.
        w.findViewById(R.id.btn_wallet_withdraw).performClick();
        idle(200);
        assertEquals(w.getString(R.string.common_zvalidations_empty), String.valueOf(((EditText) w.findViewById(R.id.edAmount)).getError()));
        type(w, R.id.edAmount, "50");
        type(w, R.id.edBankName, "DBS");
        type(w, R.id.edCountry, "Singapore");
        type(w, R.id.edAccountFullName, "Tan Ah Kow");
        type(w, R.id.edBankAccount, "1234567890");
        type(w, R.id.edInsitutionCode, "7171");
        type(w, R.id.edBankBranch, "Raffles");
        w.findViewById(R.id.btn_wallet_withdraw).performClick();
        // With the form complete but the wrong payment password, the screen says the password is
        // incorrect and the 100 stays in the wallet.
        enterPayPassword(w, "000000");
        assertTrue(waitFor(() -> dialogText().contains(w.getString(R.string.me_my_wallet_password_incorrect))));
        assertEquals(100.0, balance().getBalance(), 0.001);

        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_aa));
        Activity aa = next("WalletAAActivity");
        type(aa, R.id.et_name, "Dinner");
        // A split bill with only a name must show the fill-in-all message and keep the screen
        // open.
        aa.findViewById(R.id.btn_create).performClick();
        assertTrue(waitFor(() -> AppTestHarness.texts(aa.getWindow().getDecorView()).contains(aa.getString(R.string.wallet_aa_fill_in_all))));
        assertFalse(aa.isFinishing());

        View union = unionCard(main);
        Activity card = applyForUnionCard(union);
        // Every field gets "1" so that field checks pass and only the missing ID photos can stop
        // the form.
        for (int id : new int[]{R.id.et_first_name, R.id.et_last_name, R.id.et_birthday, R.id.et_country_phone_code, R.id.et_phone_number,
                R.id.et_address, R.id.et_postal_code, R.id.et_mailing_address, R.id.et_mailing_post_code, R.id.et_ic_number}) {
            type(card, id, "1");
        }
        card.findViewById(R.id.ll_agree_clause).performClick();
        idle(100); // ButterKnife drops a second click in the same main-loop turn
        card.findViewById(R.id.btn_continue).performClick();
        // With no photo picked, continuing must warn that photos are needed.
        assertTrue(waitFor(() -> dialogText().contains(card.getString(R.string.me_my_wallet_union_card_upload_photos_warning))));

        activeUnionCard(); // the union card screen offers its PIN to a card holder
        AppTestHarness.tap(union, main.getString(R.string.me_my_wallet_reset_password));
        Activity pin = next("UnionPayCardChangePasswordActivity");
        EditText newPin = pin.findViewById(R.id.et_new_password);
        EditText confirm = pin.findViewById(R.id.et_confirm_password);
        // "000000" is the PIN the card is expected to start with; the new PINs below are what
        // fail.
        type(pin, R.id.et_password, "000000");
        type(pin, R.id.et_new_password, "123");
        type(pin, R.id.et_confirm_password, "123");
        pin.findViewById(R.id.btn_change_password).performClick();
        idle(200);
        // "123" is too short, so the new-PIN field carries the error.
        assertEquals(pin.getString(R.string.common_zvalidations_unionpay_password_too_short), String.valueOf(newPin.getError()));
        type(pin, R.id.et_new_password, "246810");
        type(pin, R.id.et_confirm_password, "246811");
        pin.findViewById(R.id.btn_change_password).performClick();
        idle(200);
        // "246810" and "246811" differ, so the confirm field carries the mismatch error and the
        // screen stays open.
        assertEquals(pin.getString(R.string.me_change_password_alert_password_mismatch), String.valueOf(confirm.getError()));
        assertFalse(pin.isFinishing());
    }

    // ---- helpers ----

    /** The Wallet tab (from Home's Wallet cell when it is not open yet); its tiles are under the returned view. */
    static View wallet(Activity main) throws Exception {
        // The account number view only exists once the wallet tab has been built, so its absence
        // means the tab must be opened first.
        if (main.findViewById(R.id.tv_account_number) == null) {
            AppTestHarness.tap(main.findViewById(R.id.view_pager), main.getString(R.string.me_my_wallet_wallet)); // Home's Wallet cell: the Wallet tab
        }
        // Its parent is the view that also holds the wallet's tiles, so tapping by text searches
        // only the wallet.
        return (View) main.findViewById(R.id.tv_account_number).getParent();
    }

    /** The wallet's Transactions tile, then its Withdraw tile; returns the Transactions screen. */
    private static Activity withdraw(Activity main) throws Exception {
        // Withdraw is reached from the transactions screen, not from the wallet itself.
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_transaction_inquiries));
        Activity operations = next("WalletOperationActivity");
        AppTestHarness.tap(operations.getWindow().getDecorView(), main.getString(R.string.me_my_wallet_payment_withdraw));
        // Returns the operations screen so a caller can open Withdraw from it again; the withdraw
        // screen is left for the caller's next(...).
        return operations;
    }

    /** The wallet's Union card tile: the union card screen's window. */
    private static View unionCard(Activity main) throws Exception {
        AppTestHarness.tap(wallet(main), main.getString(R.string.me_my_wallet_union_card));
        // Returns the card screen's decor view, so its tiles can be tapped by text later without
        // reopening it.
        return next("UnionCardActivity").getWindow().getDecorView();
    }

    /** The union card screen's Apply tile, then Union card in the card chooser: the application form. */
    private static Activity applyForUnionCard(View union) throws Exception {
        AppTestHarness.tap(union, union.getContext().getString(R.string.me_my_wallet_union_card_application));
        // The Apply tile opens a chooser dialog of card types; the first entry must be the union
        // card.
        android.widget.ListView cards = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(union.getContext().getString(R.string.me_my_union_card), cards.getAdapter().getItem(0));
        // A null view is accepted here because the click is performed on the list directly with
        // position 0.
        cards.performItemClick(null, 0, 0);
        return next("UnionPayCardApplyActivity");
    }

    /** A business of the signed-in user's own. */
    static void ownBusiness() throws Exception {
        // The fields are sent as given; the wait below holds until the user is marked as having a
        // business.
        Map<String, String> params = new HashMap<>();
        params.put("name", "Corner Shop");
        params.put("phone", "60000000");
        params.put("address", "3 Market Street");
        params.put("postalCode", "048940");
        await(com.teltalin.gtdollar.core.logic.BusinessManager.getInstance().createBusiness(params, false, null, null));
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().hasBusiness()));
    }

    /** An active UnionPay card for the signed-in user (applied for and paid on the back end). */
    private static void activeUnionCard() throws Exception {
        // Applies with one photo name and the user's data, then pays the fee with PAY_PASSWORD, so
        // the user needs a payment password and cash first.
        await(UnionCardManager.getInstance().applyUnionCard("Tan", "Ah Kow", "1990-01-31", "+65 91234567", "M", "1 Raffles Place",
                "048616", "1 Raffles Place", "048616", "S1234567D", Collections.singletonList("ic-front.jpg")));
        await(UnionCardManager.getInstance().payForUnionPayCard(UnionCardManager.getInstance().getUnionCard().getId(), PAY_PASSWORD));
        // Refreshes the app's balance so the card screen shows the card as active and offers its
        // PIN change.
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
    }

    /** Answers the screen's photo chooser with "choose photo" and a picture from the gallery (no camera here). */
    static void pickFromGallery(Activity a) throws Exception {
        // Storage permissions are granted up front, so the app does not ask for them in the middle
        // of the pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        android.support.v7.app.AlertDialog chooser = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is the chooser's choose-photo entry, used here since Robolectric has no camera.
        chooser.getListView().performItemClick(null, 1, 1);
        idle(300);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The screen must have asked for content; a different request would not be answered by the
        // reply below.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A unique name per call keeps each picked photo a separate file, e.g. two picks for the
        // same form.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "id" + System.nanoTime() + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A small 64 by 40 image compressed to PNG is enough for the screen to accept it as a
            // photo.
            android.graphics.Bitmap.createBitmap(64, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // Gives the screen time to read the file and add the photo before the caller counts the
        // list.
        idle(500);
    }

    /** A new signed-up user with a verified e-mail, a payment password and this much cash. */
    static Activity walletUser(double cash) throws Exception {
        Activity main = signUp(newPhone());
        // A unique e-mail per call stops the back end refusing one already bound to an earlier
        // user.
        verifyEmail("w" + System.nanoTime() + "@example.com");
        setPayPassword();
        // A cash of 0 skips the top-up, leaving the wallet empty.
        if (cash > 0) {
            fundCash(cash);
        }
        return main;
    }

    /** Lays a list out at phone size (a list in a pager page gets no size under Robolectric). */
    static void layOut(View list) throws InterruptedException {
        // Exact 480 by 800 specs give the list a phone-sized area to lay rows out in; idle then
        // lets queued work finish.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle(100);
    }

    /** A payment password and this much cash for a back-end user, topped up and settled on the back end. */
    static void fund(BackendApi user, double amount) throws Exception {
        // The password is set before the top-up so the back-end user can pay and transfer
        // afterwards.
        user.call("/payment/set-payment-password", "password", PAY_PASSWORD);
        // The top-up reply holds a transaction ID in its payload; the payment only counts once
        // that transaction is settled.
        String tx = user.call("/payment/top-up", "amount", String.valueOf(amount), "dps", "true")
                .getAsJsonObject("payload").get("transaction_id").getAsString();
        assertTrue(BackendServer.settlePayment(tx));
    }

    /** Binds an e-mail to the signed-in user and activates it with the code the back end mailed. */
    static void verifyEmail(String email) throws Exception {
        await(GTAccountManager.getInstance().bindEmail(email));
        await(GTAccountManager.getInstance().activateAccount(BackendServer.lastEmailCode(email)));
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().isEmailVerified()));
    }

    static void setPayPassword() throws Exception {
        // The wait holds until the signed-in user is marked as having a payment password, so the
        // next step can ask for it.
        await(GTWalletManager.getInstance().setPassword(PAY_PASSWORD));
        assertTrue(waitFor(() -> GTAccountManager.getInstance().getCurrentUser().isPaymentPasswordSet()));
    }

    /** Tops the wallet up by card and has the billing stand-in settle it. */
    static void fundCash(double amount) throws Exception {
        Map<String, String> map = new HashMap<>();
        // The amount goes as a string in the map; the transaction returned is settled by the back
        // end before the balance is refreshed.
        map.put("amount", String.valueOf(amount));
        map.put("dps", "true");
        assertTrue(BackendServer.settlePayment(ApiManager.getApiService().paymentTopUp(map).blockingGet().getTransactionId()));
        // Refreshes the app's own cached balance, since the settling happens outside the app.
        await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
    }

    /** The value of an app manager's Single, running the main looper while it works (some finish there). */
    static <T> T await(io.reactivex.Single<T> single) throws Exception {
        // An AtomicReference is used because the Single may answer on a thread other than the one
        // waiting.
        java.util.concurrent.atomic.AtomicReference<Object> out = new java.util.concurrent.atomic.AtomicReference<>();
        // The value and the error go into the same slot; RxJava 2 does not allow a null value, so
        // any answer leaves it non-null.
        single.subscribe(out::set, out::set);
        assertTrue("no answer", waitFor(() -> out.get() != null));
        // A failed Single is rethrown as an assertion error so the test fails with the cause
        // attached.
        if (out.get() instanceof Throwable) {
            throw new AssertionError((Throwable) out.get());
        }
        @SuppressWarnings("unchecked") T value = (T) out.get();
        return value;
    }

    /** The balance the app saved last (as JSON; "null" for none, as on a fresh install), loaded as at the app's start. */
    static void savedBalance(String json) throws Exception {
        // Saves the balance as if the app had stored it and then reruns the wallet manager's
        // start-up, so it loads this value as on launch.
        com.teltalin.gtdollar.core.GTDollarSharedPreferences.savePaymentBalance(com.teltalin.util.util.GsonUtil.fromJson(PaymentAccountBalance.class, json));
        await(GTWalletManager.getInstance().init());
    }

    /** The back end's lock: while a test holds it, the back end answers nothing (the app's requests wait). */
    static Object backEnd() throws ClassNotFoundException {
        // Returns the back end's store class as a Class object; synchronizing on it is what makes
        // the back end stop answering.
        return Class.forName("standin.backend.Store");
    }

    static PaymentAccountBalance balance() {
        // Queries the back end directly and blocks, so the result does not depend on what the app
        // has cached.
        return ApiManager.getApiService().paymentAccountBalance(false).blockingGet().getAccountBalance();
    }

    /** Types the payment password into the password dialog the screen shows. */
    static void enterPayPassword(Activity a, String password) throws Exception {
        // Waits for the password dialog fragment; on failure it reports whichever dialog is
        // showing instead.
        assertTrue("no payment password dialog; dialog: " + dialogText(), waitFor(() ->
                ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck") != null));
        DialogFragment f = (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("walletPasswordCheck");
        ((GridPasswordView) f.getDialog().findViewById(R.id.grid_password_view)).setPassword(password);
        idle(200);
    }

    /** Signs out on the settings screen, back to the splash screen. */
    static void signOut(Activity main) throws Exception {
        // The settings screen is opened by tapping its title text on the main screen.
        click(main, main.getString(R.string.me_my_settings_title));
        Activity settings = next("SettingsActivity");
        settings.findViewById(R.id.btn_logout).performClick();
        // Sign-out goes back through the splash screen to the welcome screen; both must start, in
        // that order.
        next("SplashActivity");
        next("WelcomeActivity");
    }
}

/*
 * Runs each core job end to end through the app's manager singletons against an in-process
 * BackendServer, with one scenario per test. Before each test, CoreTestHarness.start resets
 * server, preferences and listener records, and newUser and login create and sign in accounts,
 * returning only once the login's own requests have answered. Results are read with await and
 * awaitAll, which pump Robolectric's main looper until the Single or Flowable ends. Manager caches
 * that update after a response are polled with waitFor, and the two private helpers scan those
 * caches for contacts and notifications.
 */
package com.teltalin.gtdollar.core;

import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAccountBalanceResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransferResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;

import static com.teltalin.gtdollar.core.CoreTestHarness.PASSWORD;
import static com.teltalin.gtdollar.core.CoreTestHarness.TestUser;
import static com.teltalin.gtdollar.core.CoreTestHarness.await;
import static com.teltalin.gtdollar.core.CoreTestHarness.awaitAll;
import static com.teltalin.gtdollar.core.CoreTestHarness.login;
import static com.teltalin.gtdollar.core.CoreTestHarness.newUser;
import static com.teltalin.gtdollar.core.CoreTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One test per core job, through core's managers as the app calls them, against the back-end
 * and chat stand-ins running in this process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CoreJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each starts with cleared preferences, a reset BackendServer
        // and empty signUpCredits, friendRequests and lastSearch records.
        CoreTestHarness.start();
    }

    @Test
    public void signUpThenLogIn() {
        TestUser user = newUser("signup");
        GTUser me = login(user);
        assertEquals(user.email, me.getEmail());
        assertTrue(GTDollarSharedPreferences.isLogin());
        // The per-user database session must exist once login has returned, or later manager calls
        // would have nowhere to read from.
        assertNotNull(GTDollarCoreManager.getInstance().getUserDaoSession());
    }

    @Test
    public void smsCodeLoginThenSetCurrencyPassword() {
        // Country code and number are passed separately; the code the server generated is then
        // read back with lastSmsCode instead of being received as a message.
        assertTrue(await(GTLoginManager.getInstance().verifyMobile("65", "81234567")).isOk());
        String code = BackendServer.lastSmsCode("81234567");
        AuthLoginResponse half = await(GTLoginManager.getInstance().loginWithMobile("65", "81234567", code));
        assertTrue(half.isOk());
        // an SMS login is only half a login until the currency and password are set
        assertFalse(GTDollarSharedPreferences.isLogin());

        AuthLoginResponse full = await(GTLoginManager.getInstance().setCurrencyPassword("SGD", PASSWORD));
        assertTrue(full.isOk());
        assertTrue(GTDollarSharedPreferences.isLogin());
        assertEquals("SGD", GTAccountManager.getInstance().getCurrentUser().getCurrency());
    }

    @Test
    public void resetPasswordSendsEmail() {
        TestUser user = newUser("reset");
        BaseResponse response = await(GTLoginManager.getInstance().resetPassword(user.email));
        assertTrue(response.isOk());
        // Success is judged by BackendServer having recorded an e-mail code for the address, not
        // only by the response flag.
        assertNotNull(BackendServer.lastEmailCode(user.email));
    }

    @Test
    public void logOut() {
        login(newUser("logout"));
        // logout(true) emits one Boolean per step; awaitAll gathers them until completion, so a
        // non-empty list shows at least one step ran.
        List<Boolean> steps = awaitAll(GTLogoutManager.getInstance().logout(true));
        assertFalse(steps.isEmpty());
        // The login flag may still be set when the flowable completes, so it is polled rather than
        // asserted at once.
        waitFor(() -> !GTDollarSharedPreferences.isLogin());
        // A cleared session reads back as the empty string, not null.
        assertEquals("", GTDollarSharedPreferences.getSession());
    }

    @Test
    public void logOutForgetsMasterCard() {
        GTUser me = login(newUser("mastercard"));
        // The card is applied for and then fetched, so that preferences hold it before logout; the
        // argument values only need to be accepted by the server.
        assertTrue(await(UnionCardManager.getInstance().applyMasterCard("Ann", "Lee", me.getEmail(), "65", "91234567", PASSWORD,
                "Ann", "Ms", "1990-01-01", "SG", "F", "passport", "SG", "1 Main St", "", "Singapore", "", "SG", "123456",
                "1 Main St", "", "Singapore", "", "SG", "123456", new ArrayList<String>())).isOk());
        assertTrue(await(UnionCardManager.getInstance().fetchMasterCard()).isOk());
        assertNotNull(GTDollarSharedPreferences.getMasterCard());

        awaitAll(GTLogoutManager.getInstance().logout(true));
        waitFor(() -> !GTDollarSharedPreferences.isLogin());
        // Logout must drop the card from both preferences keys and from UnionCardManager's memory.
        assertNull(GTDollarSharedPreferences.getMasterCard());
        assertNull(GTDollarSharedPreferences.getMasterCardInfo());
        assertNull(UnionCardManager.getInstance().getMasterCard());
    }

    @Test
    public void profileUpdate() {
        GTUser me = login(newUser("profile"));
        BaseResponse response = await(GTAccountManager.getInstance().updateProfile("Ada", "Lovelace", "1 Main St", "123456",
                "Singapore", null, null, null, null, null, null, null));
        assertTrue(response.isOk());
        // Reading the user back from the server, rather than the cached current user, checks what
        // was actually stored.
        GTUser fetched = await(GTUserManager.getInstance().fetchUserRemote(me.getUserId(), false)).getUser();
        assertEquals("Ada", fetched.getFirstName());
        assertEquals("Lovelace", fetched.getLastName());
    }

    @Test
    public void contactsAddAndDelete() {
        TestUser friend = newUser("friend");
        // The friend logs in only to obtain its user id; the next login call logs it out first
        // because a session is still marked as logged in.
        GTUser friendUser = login(friend);
        login(newUser("owner"));

        ContactBusiness added = await(GTAccountManager.getInstance().addContact(friendUser.getUserId(), false));
        assertNotNull(added);
        // The contact cache updates after addContact answers, so it is polled until the friend
        // appears.
        waitFor(() -> hasContact(friendUser.getUserId()));

        assertTrue(await(ContactBusinessManager.getInstance().deleteContact(friendUser.getUserId(), null)));
        waitFor(() -> !hasContact(friendUser.getUserId()));
    }

    /**
     * Linear scan of the cached contacts comparing the id with each business owner id; false on an
     * empty list, and userId must not be null since equals is called on it.
     */
    private static boolean hasContact(String userId) {
        for (ContactBusiness contact : ContactBusinessManager.getInstance().getContacts()) {
            if (userId.equals(contact.getBusinessOwnerId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walletBalanceAndTransfer() {
        // The receiver logs in only so its e-mail is known; login(sender) then signs it out.
        GTUser receiver = login(newUser("receiver"));
        TestUser sender = newUser("sender");
        login(sender);

        // The payment password set here is the one the transfer below must present.
        assertTrue(await(GTWalletManager.getInstance().setPassword("246810")).isOk());
        // the sign-up credit is the money sent below
        GTWalletManager.getInstance().claimSignUpCreditIfNeeded();
        // The claim reports through CORE_LISTENER.onSignUpCredit asynchronously, so the test waits
        // for at least one recorded credit before reading the balance.
        waitFor(() -> !CoreTestHarness.signUpCredits.isEmpty());
        PaymentAccountBalanceResponse balance = await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        assertTrue(balance.isOk());
        // Captured before the transfer as the baseline; it is effectively final, as the lambda
        // below needs.
        double credits = GTWalletManager.getInstance().getAccountBalance().getCredits();
        assertTrue(credits > 0);

        PaymentTransferResponse sent = await(GTWalletManager.getInstance().transfer("246810",
                Collections.singletonList(receiver.getEmail()), new ArrayList<ContactBusiness>(), "lunch", 2.0,
                TTransactionType.ETransactionCredit));
        // The server's error message becomes the assertion message, so a refused transfer shows
        // why.
        assertTrue(sent.getErrorMessage(), sent.isOk());
        assertNotNull(sent.getTransferResult().getTransactionId());
        // With a starting balance of 10.0 this waits until the cached balance reads 8.0; a balance
        // that never reaches that value fails after the 30 s timeout.
        waitFor(() -> GTWalletManager.getInstance().getAccountBalance().getCredits() == credits - 2.0);
    }

    @Test
    public void notificationsListAndMarkRead() {
        GTUser receiver = login(newUser("notified"));
        TestUser sender = newUser("notifier");
        login(sender);
        await(GTWalletManager.getInstance().setPassword("246810"));
        GTWalletManager.getInstance().claimSignUpCreditIfNeeded();
        waitFor(() -> !CoreTestHarness.signUpCredits.isEmpty());
        assertTrue(await(GTWalletManager.getInstance().transfer("246810", Collections.singletonList(receiver.getEmail()),
                new ArrayList<ContactBusiness>(), null, 1.0, TTransactionType.ETransactionCredit)).isOk());

        // the receiver finds a notification of the money and marks it read
        login(new TestUser(receiver.getEmail(), PASSWORD));
        // Loads notifications into the manager's cache, which getAllNotifications then reads.
        assertTrue(await(NewsFeedNotificationManager.getInstance().fetchNotifications(null, 1)).isOk());
        List<NewsFeedNotification> all = NewsFeedNotificationManager.getInstance().getAllNotifications();
        assertFalse(all.isEmpty());
        NewsFeedNotification first = all.get(0);
        String mid = first.getMid();
        // The first cached entry is taken to be the transfer notice and must be unread, status 0,
        // before it is marked.
        assertEquals(0, first.getStatus());
        // Sampled before markAsRead, so a drop by exactly one can be checked, for example 3
        // becoming 2.
        int unread = NewsFeedManager.getInstance().getUnreadCount();
        assertTrue(await(NewsFeedManager.getInstance().markAsRead(first)));
        // the cached notification (the login's own refresh may have replaced the instance) is read
        waitFor(() -> statusOf(mid) == 1);
        waitFor(() -> NewsFeedManager.getInstance().getUnreadCount() == unread - 1);
    }

    /**
     * Looks a notification up by its mid in the current cache; -1 when none matches, which never
     * equals 1, so a missing notice makes the caller's wait time out.
     */
    private static int statusOf(String mid) {
        for (NewsFeedNotification notification : NewsFeedNotificationManager.getInstance().getAllNotifications()) {
            if (mid.equals(notification.getMid())) {
                return notification.getStatus();
            }
        }
        return -1;
    }
}

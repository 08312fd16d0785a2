/*
 * Checks the failure rules and session handling that the core jobs depend on: a refused account
 * password, an unverified sign-up, a wrong payment password, the minimum-amount validation rule,
 * the stored session cookie and the re-login after the server forgets a session. Each test is
 * reset by CoreTestHarness.start and blocks on Rx results through its await, login and waitFor
 * helpers. The validation test instead builds a Saripaar Validator over a small annotated form on
 * a Robolectric activity.
 */
package com.teltalin.gtdollar.core;

import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.payment.TTransactionType;
import com.teltalin.gtdollar.core.net.response.AuthLoginResponse;
import com.teltalin.gtdollar.core.net.response.PaymentAccountBalanceResponse;
import com.teltalin.gtdollar.core.net.response.PaymentTransferResponse;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalMin;
import com.teltalin.gtdollar.ui.GTSaripaar.GTSaripaarManager;

import android.app.Activity;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.teltalin.gtdollar.core.CoreTestHarness.TestUser;
import static com.teltalin.gtdollar.core.CoreTestHarness.await;
import static com.teltalin.gtdollar.core.CoreTestHarness.login;
import static com.teltalin.gtdollar.core.CoreTestHarness.newUser;
import static com.teltalin.gtdollar.core.CoreTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the core jobs rest on: refused credentials, the session cookies, the silent re-login
 * after a 403.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CoreRulesTest {

    @Before
    public void setUp() {
        CoreTestHarness.start();
    }

    @Test
    public void wrongPasswordIsRefused() {
        TestUser user = newUser("wrongpw");
        // The account exists and is activated by newUser, so only the password is wrong; the two
        // trailing arguments are passed as null.
        AuthLoginResponse response = await(GTLoginManager.getInstance().loginWithAccount(user.email, "not-the-password", null, null));
        assertFalse(response.isOk());
        // setUp cleared preferences, so a refused login must leave the login flag unset.
        assertFalse(GTDollarSharedPreferences.isLogin());
    }

    @Test
    public void unverifiedSignUpIsReported() {
        // A fixed address works because setUp resets the server; without the activation step that
        // newUser performs, the sign-up is reported as not verified.
        AuthLoginResponse response = await(GTLoginManager.getInstance().signUp("fresh-rules@test.example", CoreTestHarness.PASSWORD, "SGD"));
        assertTrue(response.isNotVerified());
    }

    @Test
    public void wrongPaymentPasswordIsRefused() {
        String receiverEmail = login(newUser("payee")).getEmail();
        login(newUser("payer"));
        await(GTWalletManager.getInstance().setPassword("135790"));
        // Gives the payer a balance, so the refusal checked below comes from the password and not
        // from missing funds.
        GTWalletManager.getInstance().claimSignUpCreditIfNeeded();
        waitFor(() -> !CoreTestHarness.signUpCredits.isEmpty());

        // 000000 differs from the 135790 set above.
        PaymentTransferResponse response = await(GTWalletManager.getInstance().transfer("000000",
                Collections.singletonList(receiverEmail), new ArrayList<ContactBusiness>(), null, 1.0,
                TTransactionType.ETransactionCredit));
        assertFalse(response.isOk());
        // The response must say specifically that the payment password was wrong, not just that
        // the transfer failed.
        assertTrue(response.hasIncorrectPaymentPassword());
    }

    /** An amount under a field's GTDecimalMin fails its rule once the app has registered it; one at the minimum passes. */
    @Test
    public void decimalMinRuleChecksTheAmount() {
        // Registers the custom rule; it must run before validate() or the GTDecimalMin annotation
        // has no rule behind it.
        GTSaripaarManager.init();
        final AmountForm form = new AmountForm();
        // setup() drives the activity through creation to resumed, so a content view can be set.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        form.amount = new EditText(screen);
        // only views shown on a screen are validated
        screen.setContentView(form.amount);
        final List<ValidationError> errors = new ArrayList<>();
        // Validator reads the annotated fields of the form object, here the single amount field.
        Validator validator = new Validator(form);
        // The assertions right after validate() rely on this listener having been called by then.
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
            }

            @Override
            public void onValidationFailed(List<ValidationError> failed) {
                errors.addAll(failed);
            }
        });
        form.amount.setText("0");
        validator.validate();
        // 0 is below the 0.01 minimum, giving exactly one error.
        assertEquals(1, errors.size());
        // Cleared so the second run's errors are counted on their own.
        errors.clear();
        form.amount.setText("0.01");
        validator.validate();
        // 0.01 equals the minimum and passes, so the bound is inclusive.
        assertTrue(errors.isEmpty());
    }

    /**
     * Package-private field so the test can assign the EditText directly before validating.
     */
    static class AmountForm {
        @GTDecimalMin(minValue = 0.01)
        EditText amount;
    }

    @Test
    public void cookieJarKeepsSessionAndRememberMe() {
        login(newUser("cookies"));
        String session = GTDollarSharedPreferences.getSession();
        assertFalse(session.isEmpty());
        // Login must have stored both a session and a remember-me value.
        assertFalse(GTDollarSharedPreferences.getRememberMe().isEmpty());
        // the next request is sent with the stored cookie: the server knows the user
        assertTrue(await(GTWalletManager.getInstance().fetchAccountBalance(false, 0)).isOk());
        // The session is unchanged, showing the request succeeded on the stored cookie without a
        // new login.
        assertEquals(session, GTDollarSharedPreferences.getSession());
    }

    @Test
    public void forbiddenRequestLogsInSilentlyAndIsReplayed() {
        login(newUser("relogin"));
        String oldSession = GTDollarSharedPreferences.getSession();
        // the server no longer knows the session (and there is no remember-me to fall back on)
        GTDollarSharedPreferences.setSession("expired-session");
        GTDollarSharedPreferences.setRememberMe("");

        // The server refuses the unknown session; core logs in again without being asked and
        // replays the balance request, so the caller still sees success.
        PaymentAccountBalanceResponse response = await(GTWalletManager.getInstance().fetchAccountBalance(false, 0));
        assertTrue(response.isOk());
        assertNotEquals("expired-session", GTDollarSharedPreferences.getSession());
        // The replacement session differs from both the fake value and the original one.
        assertNotEquals(oldSession, GTDollarSharedPreferences.getSession());
    }
}

package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jungly.gridpasswordview.GridPasswordView;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.ui.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wallet jobs (screens.md section 2, family E) through the app's own screens against the back-end
 * stand-in. The payment password (E13) is in; the other jobs' drafts are in the tE1 report.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private static final String PAY_PWD = "135790";

    @Before
    public void standIns() throws InterruptedException {
        startStandIns();
    }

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
}

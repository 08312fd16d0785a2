/*
 * Shows the user's pGTB balance and routes three menu rows to their GTB screens. onServicesReady
 * inflates and binds the layout, then posts EventRefreshBalance. The resulting
 * EventAccountBalanceUpdate reaches onEvent on the main thread, and onEvent calls updateBalance to
 * redraw from the balance cached in GTWalletManager. A user whose e-mail is not verified gets a
 * dialog instead of the balance, and every way of closing that dialog also closes this screen.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventAccountBalanceUpdate;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;

/**
 * GTB (pGTB) landing screen. It shows the pGTB balance and sends each menu row to its GTB
 * sub-screen: QR receipt, transfer and transfer history.
 */
public class WalletGTBMainActivity extends BaseActivity {

    /**
     * The clicked view's id picks the destination; an id outside these three cases does nothing.
     */
    @OnClick({R.id.ll_qr_receipt, R.id.ll_transfer, R.id.ll_transfer_history})
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.ll_qr_receipt:
                Navigator.showWalletGTBQRPay(this);
                break;
            case R.id.ll_transfer:
                // No scanned code: the receiver is typed or picked on the transfer screen.
                Navigator.openGTBTransferFromScan(this, null);
                break;
            case R.id.ll_transfer_history:
                Navigator.showWalletGTBTransferHistory(this);
                break;
        }
    }

    @BindView(R.id.tv_gtb_balance)
    TextView tvGtbBalance;

    /**
     * Re-reads the cached balance on every call; with no balance yet the field shows "-.--".
     */
    private void updateBalance() {
        final PaymentAccountBalance account = GTWalletManager.getInstance().getAccountBalance();
        // Example: a pGTB balance of 1234.5 shows as "1,234.50", with grouping commas and always
        // two decimals.
        final DecimalFormat balanceFormat = new DecimalFormat("#,##0.00");
        tvGtbBalance.setText(account != null && account.getPgtbBalance() != null ? balanceFormat.format(account.getPgtbBalance()) : "-.--");
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtb_main_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_gtb_main);
        // Binding must come before the refresh is posted, because onEvent writes to tvGtbBalance
        // as soon as an update arrives.
        ButterKnife.bind(this);
        // The answer arrives as EventAccountBalanceUpdate and is drawn by onEvent.
        EventBus.getDefault().post(new EventRefreshBalance());

        final GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
        // GTB transfers go by e-mail, so as on the GTT screen an unverified e-mail closes this
        // screen; OK opens the bind-email screen first.
        if (!currentUser.isEmailVerified()) {
            GenericAlertDialog.showDialogWithDefaultIcon(
                    this,
                    getString(R.string.common_alert_title_info),
                    getString(R.string.auth_verify_email_not_verify),
                    getString(R.string.common_button_ok),
                    getString(R.string.common_button_cancel),
                    new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                            if (isPositiveButton) {
                                Navigator.openBindEmail(WalletGTBMainActivity.this);
                            }
                            // Runs after either button, so Cancel also leaves. With OK, the
                            // bind-email screen is started before this one finishes.
                            WalletGTBMainActivity.this.finish();
                        }

                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            // Dismissing the dialog without a button, for example with back,
                            // likewise closes the screen.
                            WalletGTBMainActivity.this.finish();
                        }
                    });
        } else {
            // Draws the cached balance at once, without waiting for the refresh posted above.
            updateBalance();
        }
    }

    @Override
    protected boolean usesEventBus() {
        // Tells the base class that this screen uses the event bus; onEvent is the subscriber that
        // relies on it.
        return true;
    }

    /**
     * Delivered on the main thread, so updateBalance can write to the TextView whatever thread
     * posted the event. It can also run while the e-mail dialog is showing, since the refresh is
     * posted before the check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventAccountBalanceUpdate event) {
        updateBalance();
    }
}

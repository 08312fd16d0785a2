/*
 * Shows the user's wallet totals and sends each of six menu rows to another wallet screen. Once
 * services are ready it inflates the layout, binds the views and posts a refresh request on the
 * event bus. It then either blocks a user whose email is unverified behind a dialog that always
 * finishes the activity, or draws the balance already held. Later EventAccountBalanceUpdate events
 * redraw both balance TextViews through updateBalance, so the display follows whatever balance the
 * wallet manager holds.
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

public class WalletGTTMainActivity extends BaseActivity {

  /**
   * Each of the six bound rows arrives here with its own view, and the view's id picks the
   * destination; an id outside these cases does nothing. The transfer row passes null, so the
   * transfer screen opens with no scanned data.
   */
  @OnClick({R.id.ll_qr_receipt, R.id.ll_transfer, R.id.ll_exchange_rate, R.id.ll_trading, R.id.ll_trade_history, R.id.ll_transfer_history})
  public void onMenuClick(View view) {
    final int viewId = view.getId();
    switch (viewId) {
      case R.id.ll_qr_receipt:
        Navigator.openWalletGTTQRPay(this);
        break;
      case R.id.ll_transfer:
        Navigator.openGTTTransferFromScan(this, null);
        break;
      case R.id.ll_exchange_rate:
        Navigator.openWalletGTTExchange(this);
        break;
      case R.id.ll_trading:
        Navigator.openWalletGTTTrade(this);
        break;
      case R.id.ll_trade_history:
        Navigator.openWalletGTTTradeHistory(this);
        break;
      case R.id.ll_transfer_history:
        Navigator.openWalletGTTTransferHistory(this);
        break;
    }
  }

  @BindView(R.id.tv_total_balance)
  TextView tvTotalBalance;
  @BindView(R.id.tv_gtt_balance)
  TextView tvGttBalance;

  /**
   * Reads the wallet manager's current balance snapshot; when it is null, both fields show "-.--".
   * Values get grouping and exactly two decimals with DecimalFormat's default half-even rounding,
   * so 1234.5 gives "1,234.50" and 0.125 gives "0.12". Only the total has the user's currency
   * label in front; the GTT figure is plain. A current user must exist, because it is dereferenced
   * without a check.
   */
  private void updateBalance() {
    final PaymentAccountBalance account = GTWalletManager.getInstance().getAccountBalance();
    final DecimalFormat gttPriceFormatter = new DecimalFormat("#,##0.00");
    final String totalBalanceText = account != null ? gttPriceFormatter.format(account.getBalance()) : "-.--";
    final String balanceText = account != null ? gttPriceFormatter.format(account.getGttBalance()) : "-.--";

    String label = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

    tvTotalBalance.setText(label + totalBalanceText);
    tvGttBalance.setText(balanceText);
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_wallet_gtt_main_title));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  /**
   * Layout inflation and binding happen here rather than in setupContent, so the bound TextViews
   * exist only from this point on, and updateBalance must not run any earlier.
   */
  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtt_main);
    ButterKnife.bind(this);
    // This only asks for a refresh; the new figures arrive later as an EventAccountBalanceUpdate
    // and are drawn by onEvent.
    EventBus.getDefault().post(new EventRefreshBalance());

    final GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();
    // An unverified user never sees the balance. OK opens the email binding screen, and every way
    // out of the dialog (positive, negative or cancel) finishes this activity.
    if (!currentUser.isEmailVerified()) {
      GenericAlertDialog.showDialogWithDefaultIcon(
              this,
              getString(R.string.common_alert_title_info),
              /* Message */            getString(R.string.auth_verify_email_not_verify),
              /* Positive */           getString(R.string.common_button_ok),
              /* Negative */           getString(R.string.common_button_cancel),
              new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                  if (isPositiveButton) {
                    Navigator.openBindEmail(WalletGTTMainActivity.this);
                  }
                  WalletGTTMainActivity.this.finish();
                }

                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                  WalletGTTMainActivity.this.finish();
                }
              });
    } else {
      // Draws whatever balance is already held, possibly "-.--", until the refresh posted above is
      // answered.
      updateBalance();
    }
  }

  @Override
  protected boolean usesEventBus() {
    return true;
  }

  /**
   * The event is delivered on the main thread, so the TextViews can be written even when it was
   * posted from a background thread.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(EventAccountBalanceUpdate event) {
    updateBalance();
  }
}

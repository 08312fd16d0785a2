/*
 * Shows one GTT buy or sell order passed in the launching intent and lets the user confirm it with
 * the wallet password. onServicesReady fills the fields from the order. The confirm button asks
 * for the password and sends the order id and password to the wallet manager. On success it posts
 * a balance refresh and, after an info dialog, finishes with RESULT_OK. On failure the screen
 * stays open with a snackbar, so the user can try again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.model.gtt.GTTCreateOrder;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletGTTOderDetailActivity extends BaseActivity {

  @BindView(R.id.tv_order_id)
  TextView tvOrderId;
  @BindView(R.id.tv_amount)
  TextView tvAmount;
  @BindView(R.id.tv_price_per_token)
  TextView tvPricePerToken;
  @BindView(R.id.tv_total_price)
  TextView tvTotalPrice;
  @BindView(R.id.tv_processing_fee)
  TextView tvProcessingFee;
  @BindView(R.id.tv_payable_type)
  TextView tvPayableType;
  @BindView(R.id.tv_payable)
  TextView tvPayable;
  @BindView(R.id.btn_confirm)
  GTButton btnConfirm;

  /**
   * Set once from the intent in onServicesReady and read again when confirming, so the order id
   * that is sent is the same one that is displayed.
   */
  private GTTCreateOrder order;

  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_order_detail_title));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @SuppressLint("SetTextI18n")
  @Override
  protected void onServicesReady() {
    super.onServicesReady();
    setContentView(R.layout.activity_wallet_gtt_order_detail);
    ButterKnife.bind(this);

    // The launching intent must carry the order under this key, because the order is dereferenced
    // on the very next line.
    order = getIntent().getParcelableExtra("INTENT_EXTRA_GTT_ORDER");

    // Only the exact, case-sensitive string "buy" selects the buy wording; any other type gets the
    // sell button and the receivable label.
    btnConfirm.setText(getString(order.getType().equals("buy") ? R.string.me_my_wallet_gtt_confirm_buy : R.string.me_my_wallet_gtt_confirm_sell));

    // Four decimals with grouping: 1234.56789 becomes "1,234.5679" and 0.5 becomes "0.5000". The
    // quantity below skips this formatter and shows plain String.valueOf output.
    DecimalFormat gttPriceFormatter = new DecimalFormat("#,##0.0000");
    String label = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);

    tvOrderId.setText(order.getOrderId());
    tvAmount.setText(String.valueOf(order.getQuantity()));
    tvPricePerToken.setText(label + gttPriceFormatter.format(order.getPrice()));
    tvTotalPrice.setText(label + gttPriceFormatter.format(order.getTotalPrice()));
    tvProcessingFee.setText(label + gttPriceFormatter.format(order.getProcessFee()));
    tvPayableType.setText(getString(order.getType().equals("buy") ? R.string.me_my_wallet_gtt_total_payable
            : R.string.me_my_wallet_gtt_total_receivable));
    tvPayable.setText(label + gttPriceFormatter.format(order.getAmount()));
  }

  @OnClick(R.id.btn_confirm)
  public void onButtonClick() {
    UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
      @Override
      public void onPasswordEntered(final String password) {
        // observeOn moves the callbacks onto the main thread, which the dialogs and snackbars
        // below need.
        GTWalletManager.getInstance().processGttOrder(order.getOrderId(), password)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.<BaseResponse>singleWithProgress(WalletGTTOderDetailActivity.this))
                .subscribe(new Consumer<BaseResponse>() {
                  @Override
                  public void accept(BaseResponse response) throws Exception {
                    // A response that is not ok leaves the activity open and shows the server's
                    // error message; only a success refreshes the balance and ends the screen.
                    if (response.isOk()) {
                      // notify balance changed
                      EventBus.getDefault().post(new EventRefreshBalance());

                      GenericAlertDialog.showInfoWithListener(WalletGTTOderDetailActivity.this, getString(R.string.me_my_wallet_gtt_finish_order), new GenericAlertDialog.AlertButtonClickListener() {
                        // Both the button and a cancel finish with RESULT_OK, because the response
                        // was already ok by this point.
                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                          dialog.dismiss();
                          setResult(RESULT_OK);
                          finish();
                        }

                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                          dialog.dismiss();
                          setResult(RESULT_OK);
                          finish();
                        }
                      });
                    } else {
                      Utils.showSnackbarText(WalletGTTOderDetailActivity.this, response.getErrorMessage());
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // A stream error shows the throwable's message; no result is set and the
                    // screen stays open.
                    Utils.showSnackbarText(WalletGTTOderDetailActivity.this, throwable.getMessage());
                  }
                });
      }
    });
  }
}

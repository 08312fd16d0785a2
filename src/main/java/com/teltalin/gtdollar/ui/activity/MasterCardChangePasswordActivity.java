/*
 * Shows a card's details and lets the user ask for a password change for that card by email.
 * onServicesReady inflates the layout, binds the views, reads the card passed in the launching
 * intent, fills the email field and sizes the card view to the screen. The send-email button then
 * calls the card manager, shows progress while the request runs and reports the result. A
 * successful request opens an info dialog that closes the screen on any exit. A refusal or an
 * error stays on the screen and shows a snackbar.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.view.MasterCardView;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MasterCardChangePasswordActivity extends BaseActivity {

  /*
   ************************* Bind View
   */
  @BindView(R.id.et_email) EditText etEmail;
  @BindView(R.id.rl_master_card) MasterCardView rlMasterCard;

  /*
   ************************* Member Variable
   */
  private PaymentMasterCard paymentMasterCard;

  /*
   ************************* Alert
   */
  private void showAlert(String msg) {
    GenericAlertDialog.showInfoWithListener(this, msg,
        new GenericAlertDialog.AlertButtonClickListener() {
          @Override
          public void onButtonClick(DialogInterface dialog, boolean positiveBtnClicked) {
            MasterCardChangePasswordActivity.this.finish();
          }

          @Override
          public void onDialogCancelled(DialogInterface dialog) {
            onButtonClick(dialog, false);
          }
        });
  }

  /*
   ************************* Life Cycle
   */
  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.me_change_password_title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
  }

  @OnClick(R.id.btn_change_password_send_email)
  public void changePasswordBySendEmail() {
    // Results are moved to the main thread before the progress and lifecycle transformers apply,
    // so the dialog and snackbar calls below run on the UI thread and the subscription is ended
    // with the activity's lifecycle.
    UnionCardManager
        .getInstance()
        .changeMasterCardPassword("M")
        .observeOn(AndroidSchedulers.mainThread())
        .compose(Utils.singleWithProgress(this))
        .compose(bindToLifecycle())
        .subscribe(new Consumer<BaseResponse>() {
              @Override
              public void accept(BaseResponse baseResponse) throws Exception {
                // isOk separates a refusal reported by the server, whose getErrorMessage is shown,
                // from success, which opens the closing dialog.
                if (baseResponse.isOk()) {
                  String msg = getString(R.string.me_my_wallet_master_card_change_password_email_tip);
                  showAlert(msg);
                } else {
                  Utils.showSnackbarText(MasterCardChangePasswordActivity.this, baseResponse.getErrorMessage());
                }
              }
            },
            new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(MasterCardChangePasswordActivity.this, throwable.getMessage());
              }
            });
  }


  @Override
  protected void onServicesReady() {
    super.onServicesReady();

    setContentView(R.layout.activity_master_card_change_password);
    ButterKnife.bind(this);

    // Get Data
    paymentMasterCard = getIntent().getParcelableExtra("INTENT_EXTRA_PAYMENT_MASTER_CARD");

    // Set Email
    if (!TextUtils.isEmpty(paymentMasterCard.getEmail())) {
      etEmail.setText(paymentMasterCard.getEmail());
    }

    // Real width in pixel
    DisplayMetrics displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // The card spans the screen width minus the horizontal margin on each side. For example, 1080
    // px with a 48 px margin gives 1080 - 96 = 984 px.
    int realWidth = displayMetrics.widthPixels - 2 * getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
    rlMasterCard.resizeViews(realWidth);
    rlMasterCard.updateCard();
  }
}

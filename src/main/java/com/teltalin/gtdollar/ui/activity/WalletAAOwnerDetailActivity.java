/*
 * Shows the owner's view of one AA bill and offers three actions on it: close the bill, show a QR
 * code, or share it with contacts. setupContent reads the bill id from the intent. onServicesReady
 * inflates and binds the layout and then calls loadDetail, which fetches the bill and stores it in
 * detail before showDetail renders it. The three click handlers all read that stored detail, so
 * they rely on a load having succeeded first. Server errors and thrown errors are shown as a
 * snackbar, not thrown on.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.payment.PaymentAADetail;
import com.teltalin.gtdollar.core.model.payment.PaymentAAMember;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentAADetailResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationAAShare;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.QRPayDialog;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

public class WalletAAOwnerDetailActivity extends BaseActivity {


    /**
     * Last bill fetched from the server; stays null until loadDetail gets an ok response that
     * carries a detail.
     */
    private PaymentAADetail detail;

    @BindView(R.id.et_paid_name)
    EditText etPaidName;
    @BindView(R.id.et_paid_amount)
    EditText etPaidAmount;
    @BindView(R.id.et_create_at)
    EditText etCreateAt;
    @BindView(R.id.btn_send)
    GTButton btnSend;
    @BindView(R.id.btn_create_qr_code)
    GTButton btnCreateQrCode;
    @BindView(R.id.btn_close_bill)
    GTButton btnCloseBill;
    @BindView(R.id.et_status)
    EditText etStatus;
    @BindView(R.id.text_input_layout_paid_name)
    TextInputLayout textInputLayoutPaidName;

    /**
     * Bill id taken from the intent extra; when it is null or empty, loadDetail makes no request
     * and the screen stays unfilled.
     */
    private String aaId;

    /**
     * The request retries after a login if needed, delivers on the main thread, shows progress
     * while pending and is bound to the lifecycle. An ok response with a null detail leaves the
     * screen unchanged.
     */
    private void loadDetail() {
        if (!TextUtils.isEmpty(aaId)) {
            APITranslate.withLoginRetry(ApiManager.getApiService().paymentAADetail(aaId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(Utils.singleWithProgress(this))
                    .compose(bindToLifecycle())
                    .subscribe(new Consumer<PaymentAADetailResponse>() {
                       @Override
                       public void accept(PaymentAADetailResponse response) throws Exception {
                           if (response.isOk()) {
                               if (response.getAaDetail() != null) {
                                   detail = response.getAaDetail();
                                   showDetail();
                               }
                           } else {
                               Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, response.getErrorMessage());
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, throwable.getMessage());
                       }
                   }
                   );
        }
    }

    /**
     * Fills the status, paid names, paid amount, creation time and button visibility from detail,
     * which must be non-null here.
     */
    @SuppressLint("SetTextI18n")
    private void showDetail() {
        // Grouped with two fixed decimals, e.g. 1234.5 gives "1,234.50".
        DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
        String currency = GTAccountManager.getInstance().getCurrentUser().getCurrencySymbol(true);

        int totalPeople = detail.getCount();
        // A null member list counts as nobody paid. For example, a count of 5 with 3 members gives
        // 2 remaining.
        int paidPeople = detail.getMembers() == null ? 0 : detail.getMembers().size();
        int remainPeople = totalPeople - paidPeople;

        // the string resource's "%%" placeholder is turned into "%s" before formatting
        etStatus.setText(String.format(getString(R.string.me_my_wallet_remain_people).replace("%%","%s"), remainPeople));
        // a single remaining person is shown as everyone having paid
        if (remainPeople == 1) {
            etStatus.setText(getString(R.string.me_my_wallet_aa_all_paid));
        }

        if (detail.getMembers() != null && detail.getMembers().size() > 0) {
            // Names are joined with ";" and the trailing one is cut off, e.g. "Ann;Bob;" becomes
            // "Ann;Bob". The list is non-empty here, so at least one ";" is present to remove.
            String paidNames = "";
            int paidPerson = detail.getMembers().size();
            for (PaymentAAMember member : detail.getMembers()) {
                paidNames += member.getFullName() + ";";
            }
            etPaidName.setText(paidNames.substring(0, paidNames.length() - 1));

            // The hint is the paid label followed by the paid count in parentheses.
            textInputLayoutPaidName.setHint(getString(R.string.common_order_status_paid) + " (" + paidPerson + ")");
            etPaidAmount.setVisibility(View.VISIBLE);
            // The paid total is the unit amount times the number of members who paid, computed in
            // double. For example, 12.5 × 3 = 37.5, shown as the currency symbol followed by
            // "37.50".
            String paidAmount = currency + currencyFormat.format(detail.getUnitAmount().doubleValue() * (double) paidPerson);
            etPaidAmount.setText(paidAmount);
        } else {
            // With no members the paid amount field is hidden and the hint shows a count of 0.
            textInputLayoutPaidName.setHint(getString(R.string.common_order_status_paid) + " (0)");
            etPaidAmount.setVisibility(View.GONE);
        }
        etCreateAt.setText(detail.getCreatedTime());
        // Status 2 hides all three actions, status 1 leaves only close bill, and any other value
        // shows all three.
        if (detail.getStatus() == 2) {
            btnSend.setVisibility(View.GONE);
            btnCreateQrCode.setVisibility(View.GONE);
            btnCloseBill.setVisibility(View.GONE);
        } else if (detail.getStatus() == 1) {
            btnSend.setVisibility(View.GONE);
            btnCreateQrCode.setVisibility(View.GONE);
            btnCloseBill.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            btnCreateQrCode.setVisibility(View.VISIBLE);
            btnCloseBill.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs before the layout is bound, so it only sets up the action bar and reads the id that
     * loadDetail will use.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle(getString(R.string.me_my_wallet_aa_detail));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        Intent intent = getIntent();
        aaId = intent.getStringExtra("INTENT_EXTRA_AA_ID");

    }

    /**
     * Sends the bill id and the stored detail's name, so detail must already be loaded. On success
     * it hides the same three buttons that status 2 hides in showDetail, without reloading.
     */
    @OnClick(R.id.btn_close_bill)
    public void closeBill() {
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAAClose(aaId, detail.getName()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {

                            btnSend.setVisibility(View.GONE);
                            btnCreateQrCode.setVisibility(View.GONE);
                            btnCloseBill.setVisibility(View.GONE);

                        } else {
                            Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * The scan data is built from the stored detail's id before the request is made. The fresh
     * response only decides whether the dialog opens, and the dialog still gets the stored detail,
     * not the one just fetched.
     */
    @OnClick(R.id.btn_create_qr_code)
    public void createQRCode() {

        final GTScanDataAA aaScanData = new GTScanDataAA(detail.getAaId());

        APITranslate.withLoginRetry(ApiManager.getApiService().paymentAADetail(detail.getAaId()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(Utils.singleWithProgress(this))
                .compose(bindToLifecycle())
                .subscribe(new Consumer<PaymentAADetailResponse>() {
                       @Override
                       public void accept(PaymentAADetailResponse response) throws Exception {
                           if (response.isOk()) {
                               if (response.getAaDetail() != null) {
                                   FragmentManager fm = getSupportFragmentManager();
                                   QRPayDialog.createAaDialog(null, aaScanData, detail).show(fm, "QRPay");
                               }
                           } else {
                               Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, response.getErrorMessage());
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           Utils.showSnackbarText(WalletAAOwnerDetailActivity.this, throwable.getMessage());
                       }
                   }
                );

    }

    /**
     * Opens contact selection with a share operation wrapping the stored detail. No result is
     * requested, so the screen does not change afterwards.
     */
    @OnClick(R.id.btn_send)
    public void sendToFriend() {
        Navigator.openContactSelect(this, new OperationAAShare(detail));
    }

    /**
     * The layout must be set and bound before loadDetail, because its success path writes into the
     * bound views.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_aa_owner_detail);
        ButterKnife.bind(this);
        loadDetail();
    }
}

/*
 * Lets the user type a reason and then either cancel an order or request a refund for a payment,
 * depending on a type read from the launching intent. setupContent reads the type and the
 * parcelable order and sets the action bar title. onServicesReady inflates the layout and picks
 * the input hint, so it relies on refundType already being set. The continue button sends the
 * trimmed reason to the matching API call. On success the activity finishes with RESULT_OK and the
 * reason in EXTRA_CANCEL_REFUND_REASON; on failure a snackbar shows the error message.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.OrderGetResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.CancelRefundReason;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class CancelRefundActivity extends BaseActivity {
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_continue)
    GTButton btnContinue;

    /**
     * Taken from the intent's integer extra, it decides the title, the hint and which request the
     * continue button sends.
     */
    private CancelRefundReason.TDataType refundType;
    /**
     * Fully qualified because the Saripaar Order annotation is imported under the same simple
     * name.
     */
    private com.teltalin.gtdollar.core.model.order.Order order;


    /**
     * Sends the order's mid with the reason. An API error response and a thrown error both show a
     * message and leave the screen open.
     */
    private void cancelOrder(){
        final String reason = etReason.getText().toString().trim();
        // Results are observed on the main thread because both callbacks touch views or finish the
        // activity. bindToLifecycle ties the request to the activity's lifecycle.
        APITranslate.withLoginRetry(ApiManager.getApiService().orderCancel(order.getMid(), reason))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<OrderGetResponse>() {
                    @Override
                    public void accept(OrderGetResponse response) throws Exception {
                        if(response.isOk()){
                            // Posted before the activity finishes, so any subscriber to
                            // EventNeedRefreshNewsFeed learns of the cancellation.
                            EventBus.getDefault().post(new EventNeedRefreshNewsFeed());

                            // Keep the business of the old order if the response lacks one
                            Business business = null;
                            if(order != null){
                                business = order.getBusiness();
                            }

                            // The returned order replaces the local one. If it carries no
                            // business, the business of the previous order is copied in. For
                            // example, a response order with a null business keeps the business
                            // the screen was opened with.
                            order = response.getOrder();
                            if(order.getBusiness() == null){
                                order.setBusiness(business);
                            }

                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_CANCEL_REFUND_REASON", reason);
                            setResult(RESULT_OK, intent);
                            finish();
                        }else {
                            Utils.showSnackbarText(CancelRefundActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(CancelRefundActivity.this, throwable.getMessage());
                    }
                })
        ;
    }

    /**
     * Follows the same flow as cancelOrder but is keyed by the order's transaction id. It posts no
     * refresh event and leaves the local order unchanged.
     */
    private void refundPayment(){
        final String reason = etReason.getText().toString()
                .trim();
        APITranslate.withLoginRetry(ApiManager.getApiService().paymentRefund(order.getTransactionId(), reason))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if(response.isOk()){
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_CANCEL_REFUND_REASON", reason);
                            setResult(RESULT_OK, intent);

                            finish();
                        }else {
                            Utils.showSnackbarText(CancelRefundActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(CancelRefundActivity.this, throwable.getMessage());
                    }
                })
        ;

    }

    @Override
    protected void setupContent(Bundle savedInstance) {
        super.setupContent(savedInstance);

        // A missing extra yields 0, which is passed to fromValue like any other value. Titles are
        // set only for the two handled types; any other type leaves the default title.
        int refundTypeInt = getIntent().getIntExtra("INTENT_EXTRA_CANCEL_REFUND_TYPE", 0);
        refundType = CancelRefundReason.TDataType.fromValue(refundTypeInt);

        // Null when the extra is missing; cancelOrder and refundPayment need it to be non-null.
        order = getIntent().getParcelableExtra("EXTRA_ORDER");

        if (getSupportActionBar() != null) {
            switch (refundType) {
                case EOrderCancel:
                    getSupportActionBar().setTitle(getString(R.string.nearby_order_cancel_title));
                    break;
                case EWalletRefund:
                    getSupportActionBar().setTitle(getString(R.string.me_my_wallet_refund_title));
                    break;
                default:
                    break;
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        // The layout is inflated here rather than in setupContent, so etReason and btnContinue are
        // bound only from this point. The hint switch below needs both the bound view and
        // refundType.
        setContentView(R.layout.activity_cancel_refund);
        ButterKnife.bind(this);

        switch (refundType) {
            case EOrderCancel:
                etReason.setHint(getString(R.string.me_my_order_cancel_reason_tip));
                break;

            case EWalletRefund:
                etReason.setHint(getString(R.string.me_my_refund_reason_tip));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_continue)
    public void onClick() {
        // The keyboard is hidden first. For any type other than the two handled ones, the click
        // does nothing further.
        Utils.hideKeyboard(this, btnContinue);

        switch (refundType) {
            case EOrderCancel:
                cancelOrder();
                break;

            case EWalletRefund:
                refundPayment();
                break;
            default:
                break;
        }
    }
}

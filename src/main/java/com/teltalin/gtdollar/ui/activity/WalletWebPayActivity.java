/*
 * Shows a top-up or payment web page inside a WebView and leaves the screen when the page signals
 * completion through an app-scheme link. setupContent reads the target URL and the operation from
 * the intent and titles the screen from the operation's card type. onServicesReady then inflates
 * the layout, configures the WebView and loads the URL. A progress bar tracks page loads until a
 * page on a particular path finishes. The completion link triggers handlePaymentResult, which
 * routes onward by operation type, finishes, and asks for a balance refresh.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventNeedRefreshNewsFeed;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.model.operation.OperationWalletPayment;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.model.operation.base.OperationBase;
import com.teltalin.gtdollar.model.payment.CreditCardInfo;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;

import de.greenrobot.event.EventBus;

public class WalletWebPayActivity extends BaseActivity {
    private static final String TAG = LogUtil.getTag(WalletWebPayActivity.class);
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private String url;
    /**
     * Cleared once a finished page's URL contains "mobile/views/phone"; after that, later page
     * loads no longer show the progress bar.
     */
    private boolean showProgress = true;
    /**
     * Either a top-up or a payment; its operation type decides both the title and where
     * handlePaymentResult goes next.
     */
    private OperationBase operation;

    /**
     * Common top-ups open the main screen, card-application top-ups open the application screen,
     * and union-card top-ups only flag the balance refresh. Order, credit-application and AA
     * payments open the main screen; other payment types just close this screen.
     */
    private void handlePaymentResult() {
        EventBus.getDefault().post(new EventNeedRefreshNewsFeed());
        boolean isTopForUnion = false;
        if (operation.getOperationType() == OperationBase.TOperationType.ETopUp) {
            OperationWalletTopUp operationWalletTopUp = (OperationWalletTopUp) operation;
            switch (operationWalletTopUp.getType()) {
                case ETopUpCommon:
                    Navigator.openMainNewTask(this);
                    break;
                case ETopUpForUnionCardApply:
                    Navigator.openUnionPayCardApply(this, true);
                    break;
                case ETopUpForUnionCard:
                    isTopForUnion = true;
                    break;
            }
        } else if (operation.getOperationType() == OperationBase.TOperationType.EPayment) {
            OperationWalletPayment operationWalletPayment = (OperationWalletPayment) operation;
            switch (operationWalletPayment.getPaymentType()) {
                case EPaymentOrder:
                case EPaymentCreditApplication:
                case EPaymentAA:
                    Navigator.openMainNewTask(this);
                    break;
            }
        }

        finish();
        // The refresh event is posted after finish is requested; isTopForUnion is true only on the
        // union-card top-up path.
        EventBus.getDefault().post(new EventRefreshBalance(isTopForUnion));
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        url = getIntent().getStringExtra("INTENT_EXTRA_URL");
        operation = getIntent().getParcelableExtra("INTENT_EXTRA_OPERATION");
        CreditCardInfo creditCard = null;
        // Stays empty when no card is attached or its type has no case below, such as EHotWallet,
        // which leaves a blank title.
        String title = "";
        if (operation.getOperationType() == OperationBase.TOperationType.ETopUp) {
            creditCard = ((OperationWalletTopUp) operation).getCreditCard();
        } else if (operation.getOperationType() == OperationBase.TOperationType.EPayment) {
            creditCard = ((OperationWalletPayment) operation).getCreditCard();
        }

        if(creditCard != null){
            switch (creditCard.getCardType()) {
                case EVisa1:
                    title =getString(R.string.me_payment_topup_visa);
                    break;
                case EUnionPay1:
                    title =getString(R.string.me_payment_topup_union_pay);
                    break;
                case EENets1:
                    title =getString(R.string.me_payment_topup_enets);
                    break;
                case EMastCard1:
                    title =getString(R.string.me_payment_topup_master);
                    break;
                case EAXS1:
                    title =getString(R.string.me_payment_top_up_axs);
                    break;
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_web_pay);
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is turned on only in debuggable builds, and only on API
            // 19 and later, where this method exists.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hidden after every finished page, and shown again on the next page start only
                // while showProgress is still true.
                progressBar.setVisibility(View.GONE);
                if (url.contains("mobile/views/phone")) {
                    showProgress = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (showProgress) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Certificate errors get the WebViewClient default behaviour, which cancels the
                // load.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("gtdollar://")) {
                    //deep link scheme
                    String queryString = url.substring("gtdollar://".length());
                    String param = "newsfeed=1";
                    if (param.equals(queryString)) {
                        //返回newsfeed
                        handlePaymentResult();
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        // Loaded last, after both clients are set, so the first page's events reach them.
        webView.loadUrl(url);


    }
}

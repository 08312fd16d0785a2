/*
 * Displays a web page whose title and URL arrive as intent extras, in a WebView that keeps every
 * link inside this screen. setupContent reads the extras and sets up the action bar.
 * onServicesReady inflates the layout, binds the views, configures the WebView and loads the URL,
 * so the URL field must already be filled by then. The progress bar tracks page loading. Back
 * steps through the WebView history, while up closes the screen outright.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.util.ui.activity.base.BaseActivity;

/**
 * Shows the finance/insurance page or the bitcoin page that WebCommonHelper.openWalletInsuranceWebView
 * built the URL for (title, URL and TWebViewType code come through the intent). Links open inside
 * this screen, and back walks the page history before leaving.
 */
public class WalletFinanceWebActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private String url;
    private String title;
    private TWebViewType webViewType;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        title = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
        url = getIntent().getStringExtra("INTENT_EXTRA_URL");
        // With no type extra, the finance type's code is used as the default.
        webViewType = TWebViewType.fromCode(getIntent().getIntExtra("INTENT_EXTRA_WEB_VIEW_TYPE", TWebViewType.EFinanceWebView.getCode()));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_wallet_finance_web);
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both pages are served by partners and navigate within themselves.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps it in this WebView instead of
                // handing it to another app, and adds it to the history that onBackPressed walks.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: a progress of 40 shows the bar at 40, and reaching 100 hides it until a
                // later value below 100 shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // webView stays null until onServicesReady binds it, so a back press before then just
        // closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen at once, skipping the page history that the back button walks.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

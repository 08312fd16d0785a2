package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventCircleNewsShared;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.chat.GTShareChat;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.model.operation.OperationShareToFriend;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.uihelper.ShareSDKHelper;
import com.teltalin.gtdollar.util.FireBaseUtils;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class CommonWebViewActivity extends BaseActivity {
    private static final String TAG = LogUtil.getTag(CommonWebViewActivity.class);
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private String url;
    private String currentUrl;
    private String title;
    private TWebViewType webViewType;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        title = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
        webViewType = TWebViewType.fromCode(getIntent().getExtras().getInt("INTENT_EXTRA_WEB_VIEW_TYPE"));
        url = getIntent().getStringExtra("INTENT_EXTRA_URL");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_common_web_view);
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", GTDApplication.getGTDApplication().getLocaleString());
        webView.loadUrl(url, headers);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getSupportActionBar() != null && !TextUtils.isEmpty(view.getTitle())) {
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                currentUrl = url;
                invalidateOptionsMenu();
                if (getSupportActionBar() != null && !TextUtils.isEmpty(view.getTitle())) {
                    getSupportActionBar().setTitle(view.getTitle());
                }
            }

            // Let the user decide whether to continue past an invalid certificate.
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                GenericAlertDialog.showDialogWithDefaultIcon(CommonWebViewActivity.this,
                        getString(R.string.common_alert_title_info),
                        getString(R.string.common_ssl_cert_invalid),
                        getString(R.string.common_button_continue),
                        getString(R.string.common_button_cancel),
                        new GenericAlertDialog.AlertButtonClickListener() {
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                                handler.cancel();
                            }

                            @Override
                            public void onButtonClick(DialogInterface dialog, boolean positive) {
                                if (positive) {
                                    handler.proceed();
                                } else {
                                    handler.cancel();
                                }
                            }
                        });
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        if (getSupportActionBar() != null && !TextUtils.isEmpty(webView.getTitle())) {
            getSupportActionBar().setTitle(webView.getTitle());
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_news_setting, menu);
        MenuItem settingMenuItem = menu.findItem(R.id.action_setting);
        MenuItem shareMenuItem = menu.findItem(R.id.action_share);
        if (webViewType == TWebViewType.ENewsPostWebView) {
            settingMenuItem.setVisible(true);
            if (TextUtils.isEmpty(currentUrl) || currentUrl.equals(url)) {
                shareMenuItem.setVisible(false);
            } else {
                shareMenuItem.setVisible(true);
            }
        } else if (webViewType == TWebViewType.EPostWebView) {
            settingMenuItem.setVisible(false);
            shareMenuItem.setVisible(true);
        } else {
            settingMenuItem.setVisible(false);
            shareMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                loadPostAndShare();
                break;
            case R.id.action_setting:
                Navigator.openSettingNews(this, title);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showShareDialog(final BusinessPost businessPost) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.contacts_user_contact_btn_share));
        builder.setItems(new CharSequence[]{
                getString(R.string.meta_share_to_friend),
                getString(R.string.meta_share_to_circle),
                getString(R.string.meta_share_to_others),
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String itemId = null;
                        if (!TextUtils.isEmpty(businessPost.getProfilePhoto())) {
                            itemId = businessPost.getProfilePhoto();
                        } else if (businessPost.getDescriptionPhotos() != null && businessPost.getDescriptionPhotos().size() > 0) {
                            itemId = businessPost.getDescriptionPhotos().get(0).getId();
                        }
                        Navigator.openContactSelect(CommonWebViewActivity.this,
                                new OperationShareToFriend(new GTShareChat(
                                        GTShareChat.TShareType.EPublicNews,
                                        businessPost.getMid(),
                                        itemId,
                                        businessPost.getTitle(),
                                        businessPost.getContent()),
                                        businessPost.getBusinessId()));
                        break;
                    case 1:
                        shareToCircle(businessPost);
                        break;
                    case 2:
                        FireBaseUtils.logEvent(CommonWebViewActivity.this,
                                new FireBaseUtils.FireBaseItem.Builder()
                                        .setPostId(businessPost.getMid())
                                        .setPostContent(businessPost.getContent())
                                        .build("share_public_news"));
                        ShareSDKHelper.shareBusinessPost(CommonWebViewActivity.this, businessPost);
                        break;
                }
            }
        });
        builder.setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

    private void shareToCircle(BusinessPost businessPost) {
        CircleManager.getInstance()
                .sharePost(businessPost)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        if (response.isOk()) {
                            Navigator.openMainAtIndex(CommonWebViewActivity.this, true, 3);
                            EventBus.getDefault().post(new EventCircleNewsShared());
                        } else {
                            Utils.showSnackbarText(CommonWebViewActivity.this, response.getErrorMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(CommonWebViewActivity.this, throwable.getMessage());
                    }
                });
    }

    private void loadPostAndShare() {
        BusinessManager.getInstance()
                .createBusinessPostByUrl(currentUrl)
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object[]>() {
                    @Override
                    public void accept(Object[] oArray) throws Exception {
                        BusinessPost businessPost = (BusinessPost) oArray[0];
                        showShareDialog(businessPost);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(CommonWebViewActivity.this, throwable.getMessage());
                    }
                });
    }

}

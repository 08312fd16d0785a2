/*
 * Decides where the app goes when it is launched: after a short minimum splash delay it either
 * shows the user guide or sends the launch intent on to a single destination screen. setupContent
 * records the start time and creates a handler on the main looper. onServicesReady then posts
 * MSG_SPLASH_BEGIN so that at least 400 ms pass after setup, and onPause drops a pending message
 * and closes the splash. When the message runs, a stored guide version below the resource value
 * forwards the intent to UserGuideActivity. Otherwise routeLaunchIntent chooses a screen from
 * login state, the intent action, its data or extras, or an inbound App Link URL.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import bolts.AppLinks;

import com.facebook.applinks.AppLinkData;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationType;
import com.teltalin.gtdollar.model.PushNotification;
import com.teltalin.gtdollar.model.operation.OperationURIShare;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;

/**
 * 用于处理所有进入app的方式
 */
public class SplashActivity extends BaseActivity {
    //==============================================================================================
    // Class Fields
    //==============================================================================================
    /**
     * log tag
     */
    private static final String logTag = LogUtil.getTag(SplashActivity.class);

    //==============================================================================================
    // Class Methods
    //==============================================================================================
    static void routeLaunchIntent(Activity activity) {
        // Branches are tested in order and the first match wins, so login state outranks every
        // kind of intent: a logged-out user who taps a push notification or a shared link still
        // lands on the welcome screen.
        final Intent intent = activity.getIntent();
        final String action = intent.getAction();
        String urlStr = null;
        // Resolved up front from the intent's App Link data, but used only by flow 5. That flow is
        // reached only after the SEND, VIEW and push-notification checks fail, so a VIEW intent
        // carrying App Link data is routed by flow 3 from its own data URI.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(activity, activity.getIntent());

        Log.d("SplashActivity","SplashActivity onCreateActivity intent.getAction = " + intent.getAction());
        Log.d("SplashActivity","SplashActivity onCreateActivity intent.getType = " + intent.getType());
        Log.d("SplashActivity","SplashActivity onCreateActivity intent.getData = " + intent.getData());
        Log.d("SplashActivity","SplashActivity onCreateActivity targetUrl = " + targetUrl);
        Log.d("SplashActivity","SplashActivity onCreateActivity intent.getExtras = " + intent.getExtras());

        // AppLinkData.CompletionHandler 用於攔截Facebook Link 資訊
        AppLinkData.fetchDeferredAppLinkData(activity.getApplicationContext(), new AppLinkData.CompletionHandler(){
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                // The deferred link is fetched asynchronously and only logged; the routing below
                // neither waits for it nor uses it.
                Log.d("SplashActivity","SplashActivity onDeferredAppLinkDataFetched appLinkData = " + appLinkData);
            }
        });

        // 流程1: 优先检查用户登陆状态, 未登陆进入欢迎界面
        if (!GTDollarSharedPreferences.isLogin()) {
            Navigator.openWelcome(activity, true);
        } else if (Intent.ACTION_SEND.equals(action) && intent.getType() != null) {
            // 流程2: 接收从其他App過來的 intent SEND
            String type = intent.getType();
            // Each supported share type builds an OperationURIShare holding either the text or the
            // stream URI, never both, and hands it to contact selection; when the expected extra
            // is missing, this branch opens no screen.
            OperationURIShare uriShare = null;
            Uri extraUri = null;
            if ("text/plain".equals(type)) {
                // intent send text
                urlStr = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (urlStr != null) {
                    uriShare = new OperationURIShare(urlStr, null);
                    Navigator.openContactSelect(activity, uriShare);
                }
            } else if (type.startsWith("image/")) {
                // Matches any image subtype by prefix, e.g. image/png or image/jpeg; the shared
                // content arrives as a URI in EXTRA_STREAM.
                extraUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (extraUri != null) {
                    uriShare = new OperationURIShare(null, extraUri);
                    Navigator.openContactSelect(activity, uriShare);
                }
            } else if (type.startsWith("video/")) {
                extraUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (extraUri != null) {
                    uriShare = new OperationURIShare(null, extraUri);
                    Navigator.openContactSelect(activity, uriShare);
                }
            } else {
                // Any other MIME type, such as application/pdf, is not shared and falls back to
                // the main screen.
                Navigator.openMainWithFlags(activity, true);
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // 流程3: 接收从外部浏览器
            Uri uri = intent.getData();

            // Parameters are checked in a fixed priority: userId, then postId, then businessId.
            // For example, ?postId=9&businessId=5 opens the post detail and ignores the business.
            // A parameter that is present but empty counts as absent, because TextUtils.isEmpty
            // treats null and "" alike.
            String userId = uri.getQueryParameter("userId");
            String postId = uri.getQueryParameter("postId");
            String bizId = uri.getQueryParameter("businessId");
            if (!TextUtils.isEmpty(userId)) {
                // Only the id is set on a fresh GTUser, so the profile screen receives an object
                // that carries just that id.
                GTUser user = new GTUser();
                user.setUserId(userId);
                Navigator.openUserProfileWithFlags(activity, user, null, true);
            } else if (!TextUtils.isEmpty(postId)) {
                Navigator.openPostDetail(activity, postId, true);
            } else if (!TextUtils.isEmpty(bizId)) {
                Business biz = new Business();
                biz.setMid(bizId);
                Navigator.openBusinessDetailWithOptions(activity, biz, true, true);
            } else {
                Navigator.openMainWithFlags(activity, true);
            }
        } else if ("com.teltalin.gtdollar.action_push_notification".equals(action)) {
            // 流程4: 处理Push Notification逻辑
            PushNotification notification = null;
            // The notification arrives as a Parcelable under EXTRA_PUSH_NOTIFICATION; a missing
            // bundle or key leaves it null, which sends the user to the main screen.
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("EXTRA_PUSH_NOTIFICATION")) {
                notification = bundle.getParcelable("EXTRA_PUSH_NOTIFICATION");
            }

            if (notification == null) {
                Navigator.openMainWithFlags(activity, true);
            } else {
                // 根據Push Notification 去該去的地方
                TNewsFeedNotificationType type = TNewsFeedNotificationType.fromValue(notification.getNotificationType());
                // Types are compared by identity against the enum constants, so any value
                // fromValue returns that is not listed below falls through to the final else and
                // opens the main screen.
                if (type == TNewsFeedNotificationType.KickOutNotification) {
                    Intent mainIntent =Navigator.createMainIntent(activity);
                    mainIntent.putExtra("EXTRA_SHOW_OTHER_DEVICE_LOGIN_ALERT",true);
                    Navigator.startIntentWithFlags(activity, mainIntent,true);
                } else if(type == TNewsFeedNotificationType.RefundedForCustomer
                        || type == TNewsFeedNotificationType.RefundedForBiz
                        || type == TNewsFeedNotificationType.RefundPlacedForCustomer
                        || type == TNewsFeedNotificationType.RefundPlacedForBiz
                        || type == TNewsFeedNotificationType.RefundDeniedForCustomer
                        || type == TNewsFeedNotificationType.RefundDeniedForBiz) {

                    // All six refund variants, on both the customer and business side, share one
                    // destination and pass the payload string unchanged.
                    Navigator.openOrderDetail(activity, notification.getPayload());
                } else if (type == TNewsFeedNotificationType.AAPaymentMemberAdded) {
                    Navigator.openAADetailById(activity, notification.getPayload());
                } else if (type == TNewsFeedNotificationType.AAPaymentPaid) {
                    Navigator.openAAOwnerDetailById(activity, notification.getPayload());
                } else if (type == TNewsFeedNotificationType.CmsPushNotificationPosted) {
                    String info = notification.getPayload();
                    // The CMS payload must split on "_" into exactly three parts: a numeric
                    // category code, a kind letter and an id. For example, "4_s_abc" gives code 4,
                    // kind "s" and id "abc". "4_s_a_b" yields four parts and falls back to the
                    // main screen, so an id containing an underscore cannot be routed.
                    String[] array = info.split("_");
                    if (array.length == 3) {
                        TGTCategoryType categoryType = null;
                        try {
                            // A non-numeric first part, as in "x_b_1", throws
                            // NumberFormatException and leaves through the early return after
                            // opening the main screen.
                            int intVal = Integer.valueOf(array[0]);
                            categoryType = TGTCategoryType.fromCode(intVal);
                        } catch (NumberFormatException e) {
                            Navigator.openMainWithFlags(activity, true);
                            return;
                        }

                        Business biz;
                        // The category code matters only for kind "s": EShopping selects the
                        // shopping service screen and every other category the generic service
                        // screen. Kinds "b" and "p" ignore it.
                        switch (array[1]) {
                            case "b":
                                Business.Builder bizBuilder = new Business.Builder();
                                bizBuilder.setMid(array[2]);
                                biz = bizBuilder.build();
                                Navigator.openBusinessDetailWithOptions(activity, biz, true, true);
                                break;
                            case "s":
                                if (categoryType == TGTCategoryType.EShopping) {
                                    BusinessService.Builder serviceBuilder = new BusinessService.Builder();
                                    serviceBuilder.setMid(array[2]);
                                    Navigator.openShoppingServiceDetail(activity, serviceBuilder.build());
                                } else {
                                    BusinessService.Builder serviceBuilder = new BusinessService.Builder();
                                    serviceBuilder.setMid(array[2]);
                                    Navigator.openServiceDetail(activity, serviceBuilder.build());
                                }
                                break;
                            case "p":
                                Navigator.openPostDetail(activity, array[2], true);
                                break;
                            // The String switch is case-sensitive, so "B" or any other letter
                            // lands here and opens the main screen.
                            default:
                                Navigator.openMainWithFlags(activity, true);
                        }
                    } else {
                        Navigator.openMainWithFlags(activity, true);
                    }
                } else if (type == TNewsFeedNotificationType.NewsUpdated) {
                    Navigator.openMainAtIndex(activity, true, 3);
                } else if (type == TNewsFeedNotificationType.NewsCommentsUpdated) {
                    // Without a news id in the payload, this falls back to the same main-screen
                    // position that NewsUpdated uses.
                    if (!TextUtils.isEmpty(notification.getPayload())) {
                        News.Builder newsBuilder = new News.Builder();
                        newsBuilder.setNewsId(notification.getPayload());
                        Navigator.openNewsComment(activity, newsBuilder.build());
                    } else {
                        Navigator.openMainAtIndex(activity, true, 3);
                    }
                } else if (type == TNewsFeedNotificationType.ApplyMasterCardApproved) {
                    Navigator.openUnionCard(activity);
                } else {
                    Navigator.openMainWithFlags(activity, true);
                }
            }
        } else if (targetUrl != null) {
            // 流程5: 通过targetUri进入
            String userId = targetUrl.getQueryParameter("userId");
            // Applies the same userId, then postId, then businessId priority as flow 3, but to the
            // App Link target URL instead of the intent's data.
            String postId = targetUrl.getQueryParameter("postId");
            String bizId = targetUrl.getQueryParameter("businessId");
            if (!TextUtils.isEmpty(userId)) {
                GTUser user = new GTUser();
                user.setUserId(userId);
                Navigator.openUserProfileWithFlags(activity, user, null, true);
            } else if (!TextUtils.isEmpty(postId)) {
                Navigator.openPostDetail(activity, postId, true);
            } else if (!TextUtils.isEmpty(bizId)) {
                Business biz = new Business();
                biz.setMid(bizId);
                Navigator.openBusinessDetailWithOptions(activity, biz, true, true);
            } else {
                Navigator.openMainWithFlags(activity, true);
            }
        } else {
            // 流程6: 正常进入的main activity
            Navigator.openMainWithFlags(activity, true);
        }

        // Passing 0 for both animations removes the transition effect when the splash is replaced,
        // and finish() takes the splash off the back stack so Back does not return to it.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    //==============================================================================================
    // Class Override
    //==============================================================================================
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // Taken here so onServicesReady can measure how long setup and service start-up took
        // before deciding how long to wait.
        this.startTime = System.currentTimeMillis();
        // Bound to the main looper so that the routing and the activity launches it triggers run
        // on the UI thread.
        this.handler = new MyHandler(Looper.getMainLooper());
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        // paused comes from the base class; if the activity is already paused, nothing is posted
        // and this call leads to no routing.
        if (!this.paused) {
            final long timeElapsed = System.currentTimeMillis() - this.startTime;
            // For example, services ready 150 ms after setup give a 250 ms delay, while 600 ms
            // sends the message at once. The threshold check keeps the computed delay from going
            // negative.
            if (timeElapsed <= 400) {
                // keep the splash visible for at least 400 ms
                handler.sendEmptyMessageDelayed(MyHandler.MSG_SPLASH_BEGIN, 400L - timeElapsed);
            } else {
                handler.sendEmptyMessage(MyHandler.MSG_SPLASH_BEGIN);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A still-pending MSG_SPLASH_BEGIN means routing has not happened yet. It is dropped and
        // the splash closes, so leaving during the delay never launches a screen later. Once the
        // message has run, there is nothing to remove and this block does nothing.
        if (handler.hasMessages(MyHandler.MSG_SPLASH_BEGIN)) {
            handler.removeMessages(MyHandler.MSG_SPLASH_BEGIN);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created in setupContent and read by onServicesReady and onPause.
     */
    private MyHandler handler = null;
    /**
     * Wall-clock time at setupContent, used to size the minimum splash delay.
     */
    private long startTime;

    /**
     * A non-static inner class so that handleMessage can call the activity's getResources,
     * getIntent, startActivity and finish.
     */
    private class MyHandler extends Handler {
        /**
         * The only message id handled here; any other id goes to Handler's default handling.
         */
        private static final int MSG_SPLASH_BEGIN = 563;

        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SPLASH_BEGIN: {
                    int userGuideVersionCode = getResources().getInteger(R.integer.user_guide_version_code);
                    // The guide shows while the stored version is below the resource value, e.g.
                    // stored 2 and resource 3. The new version is saved before launching, so the
                    // guide appears once per version increase.
                    if (GTDollarSharedPreferences.getUserGuideVersion() < userGuideVersionCode) {
                        // 显示引导页
                        GTDollarSharedPreferences.setUserGuideVersion(userGuideVersionCode);
                        Intent intent = new Intent(SplashActivity.this,  UserGuideActivity.class);
                        intent.setAction(getIntent().getAction());
                        // Action, data, type and extras are copied so the original launch request
                        // reaches the guide screen. setDataAndType is used because Intent.setData
                        // clears the type and setType clears the data, so setting them one after
                        // the other would lose the first.
                        intent.setDataAndType(getIntent().getData(), getIntent().getType());
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // 直接进入主页面
                        routeLaunchIntent(SplashActivity.this);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}

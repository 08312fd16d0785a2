/*
 * Builds share content for invites, user QR codes, user or business cards, businesses, posts and
 * circles, and hands it to showShareDialog, which configures a OnekeyShare panel. Each entry
 * method picks a title, text, link and image. showShareDialog fills in defaults for empty values,
 * hides WhatsApp when no launcher entry matches it, and then adapts text length, link and image
 * for each platform in a content callback. After a share completes, the mid passed in goes to
 * receiveRedPacket, which claims a red packet from the API and, on success, shows the amount and
 * new balance and posts a balance refresh event. Only shareBusiness and shareBusinessPost pass a
 * mid; the others pass null, so they claim nothing.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.facebook.common.util.UriUtil;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.QRScan.TGTScanType;
import com.teltalin.gtdollar.core.model.TGTLanguageType;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.PaymentGetRedPacketResponse;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.Utils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

/**
 * ShareSDK 輔助類
 */
public abstract class ShareSDKHelper {

    /**
     * 分享邀請朋友
     *
     * @param context Context
     */
    public static void shareInviteFriend(Context context) {
        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        showShareDialog(context,
                "Invite Friend",
                "Use my Wallet App referral code: 1234, get up to $5 cash upon your first login",
                null,
                null,
                null, null);
    }

    /**
     * 分享用戶QR碼
     *
     * @param context Context
     * @param user    用戶
     */
    public static void shareUserQrCode(Context context, GTUser user) {
        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        // Uri.Builder encodes each query value, while the other share methods concatenate ids and
        // the language code into the link as they are.
        Uri.Builder uriBuilder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
        uriBuilder.appendPath("share");
        uriBuilder
                .appendQueryParameter("type", TGTScanType.EUserAdd.getCode())
                .appendQueryParameter("isBonusQR", "true")
                .appendQueryParameter("objectId", user.getUserId());
        Uri uri = uriBuilder.build();
        String shareUrl = uri.toString();

        showShareDialog(context, user.getDisplayName(), context.getString(R.string.me_my_hongli_qr_code_share_tip), shareUrl, null, DisplayHelper.getUserImageUri(user, false), null);
    }

    /**
     * 分享用戶或商家張卡
     *
     * @param context  Context
     * @param user     用戶
     * @param business 商家
     * @param imageUri 圖片路徑
     */
    public static void shareUserOrBusiness(Context context, GTUser user, Business business, Uri imageUri) {
        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        String title = null;
        String shareUrl = null;

        if (user != null) {
            title = user.getDisplayName();
            String content = user.getPhone() + "\n" + user.getAddress();
            shareUrl = ApplicationBase.getInstance().getString(R.string.data_api_base) + "/share?userId=" + user.getUserId() + "&setLng=" + language;
        }

        // Both checks run, so when user and business are both non-null, the business name and link
        // replace the user's. When both are null, title and link stay null and showShareDialog
        // substitutes its defaults.
        if (business != null) {
            title = business.getName();
            String content = business.getAddress();
            shareUrl = ApplicationBase.getInstance().getString(R.string.data_api_base) + "/share?businessId=" + business.getMid() + "&setLng=" + language;
        }

        // Only when the caller gives no image is one taken from DisplayHelper, using both business
        // and user.
        if (imageUri == null) {
            imageUri = DisplayHelper.getBusinessImageUri(business, user, false, true);
        }

        showShareDialog(context, title, context.getString(R.string.contacts_share_invite_friend_earn_money), shareUrl, null, imageUri, null);
    }

    /**
     * 分享商家
     *
     * @param context  Context
     * @param business 商家
     */
    public static void shareBusiness(Context context, Business business) {
        if (business == null) return;

        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        String shareUrl = ApplicationBase.getInstance().getString(R.string.data_api_base) + "/share?businessId=" + business.getMid() + "&setLng=" + language;

        showShareDialog(context, business.getName(), business.getAddress(), shareUrl, null, DisplayHelper.getBusinessImageUri(business, false, false), business.getMid());
    }

    /**
     * 分享新聞
     *
     * @param context      Context
     * @param businessPost 新聞
     */
    public static void shareBusinessPost(Context context, BusinessPost businessPost) {
        if (businessPost == null) return;

        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        // Only the title parameter goes through Uri.encode, since it is a localized string that
        // can hold spaces or reserved characters; the post id and language are appended unchanged.
        String shareUrl = ApplicationBase.getInstance().getString(R.string.data_api_base)
                + "/share?postId=" + businessPost.getMid()
                + "&setLng=" + language
                + "&title=" + Uri.encode(context.getString(R.string.common_alert_gain_instantly));

        // The dialog title is the fixed click-to-gain string and the post's own title becomes the
        // text. Passing the business id as mid means a completed share claims a red packet for
        // that id.
        showShareDialog(context, context.getString(R.string.common_alert_click_to_gain), businessPost.getTitle(), shareUrl, null, DisplayHelper.getPostImageUri(businessPost, false), businessPost.getBusinessId());
    }

    /**
     * 分享聊天圈
     *
     * @param context Context
     * @param circle  聊天圈
     */
    public static void shareCircle(Context context, Circle circle) {
        if (circle == null) return;

        final String language = TGTLanguageType.fromLocale(LanguageSettingController.getInstance().getLocale()).getLanguageCode();

        String shareUrl = ApplicationBase.getInstance().getString(R.string.data_api_base) + "/share?circleId=" + circle.getMid() + "&setLng=" + language;

        showShareDialog(context, circle.getName(), circle.getSummary(), shareUrl, null, DisplayHelper.getCircleImageUri(circle, false), null);
    }

    /**
     * 分享
     *
     * @param context  Context
     * @param title    标题
     * @param text     内容
     * @param linkUrl  链接地址
     * @param imageUrl 微信分享时优先使用的链接地址
     * @param uri      图片路径
     * @param mid      领取红包id
     */
    public static void showShareDialog(final Context context, final String title, final String text, final String linkUrl, final String imageUrl, Uri uri, final String mid) {

        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // 未安装WhatsApp时隐藏该平台
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        if (!isWhatsAppInstalled(resolveInfoList)) {
            oks.addHiddenPlatform("WhatsApp");
        }

        // Empty inputs fall back to defaults: the link to a fixed site address, and title and text
        // to the email share strings. Because of this, safetyLinkUrl is never empty and every link
        // check in the callback below passes.
        final String safetyLinkUrl = TextUtils.isEmpty(linkUrl) ? "http://www.walletapp.example" : linkUrl;

        final String safetyMainText = TextUtils.isEmpty(title) ? context.getString(R.string.contacts_share_email_title) : title;

        final String safetyContentText = TextUtils.isEmpty(text) ? context.getString(R.string.contacts_share_email_body) : text;

        if (!TextUtils.isEmpty(safetyMainText))
            oks.setTitle(safetyMainText);

        // A local file uri is shared by its path. Any uri that is neither a local file nor a
        // network uri is replaced by a fixed default image URL, so the panel always receives an
        // image.
        if (UriUtil.isLocalFileUri(uri)) {
            oks.setImagePath(uri.getPath());
        } else {
            // 无可用的网络图片时使用默认图片
            if (!UriUtil.isNetworkUri(uri))
                uri = Uri.parse("https://s3-ap-southeast-1.amazonaws.com/walletappprod/user/media/56a73314aa48652154feb837/227a6f66-6010-4f47-bd85-defac40a480f.jpg");
            oks.setImageUrl(uri.toString());
        }
        // uri may have been reassigned above, so the callback captures this final copy.
        final Uri finalUri = uri;
        // Runs for the chosen platform and overrides the panel-level title, text and image. Cases
        // that break reach setShareImage at the end; cases that return either set their own image
        // or skip it. Unlisted platforms return without touching paramsToShare.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String mainText = safetyMainText;
                String contentText = safetyContentText;
                final String platformName = platform.getName();
                switch (platformName) {
                    case "SinaWeibo":
                        // The text is cut to leave room for the link within 140 chars, then a
                        // space and the link are appended. For example, a 30-char link keeps 109
                        // chars of text, giving 140 in total.
                        int count = 0;
                        if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            count = safetyLinkUrl.length() + 1;
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            if (contentText.length() > 140 - count) {
                                contentText = contentText.substring(0, 140 - count);
                            }
                            if (!TextUtils.isEmpty(safetyLinkUrl)) {
                                contentText += " " + safetyLinkUrl;
                            }
                        } else {
                            contentText = safetyLinkUrl;
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                        break;
                    // QZone sets the app as the site, cuts the title to 200 chars and the text to
                    // 600, sets the image and uses the link as the title URL, then returns rather
                    // than breaking.
                    case "QZone":
                        paramsToShare.setSite(context.getString(R.string.app_name));
                        paramsToShare.setSiteUrl("http://www.walletapp.example");

                    {
                        if (!TextUtils.isEmpty(mainText) && mainText.length() > 200) {
                            mainText = mainText.substring(0, 200);
                        }
                        if (!TextUtils.isEmpty(contentText) && contentText.length() > 600) {
                            contentText = contentText.substring(0, 600);
                        }
                        paramsToShare.setTitle(mainText);
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                    }
                    ShareSDKHelper.setShareImage(paramsToShare, finalUri);
                    paramsToShare.setTitleUrl(!TextUtils.isEmpty(safetyLinkUrl) ? safetyLinkUrl : "http://www.walletapp.example");
                    return;
                    // The three WeChat targets share one case. The title is limited to 512 chars
                    // and the text to 1024, and the share is a web page whose URL is imageUrl when
                    // given, otherwise the link. No image is set in the callback before returning.
                    case "Wechat":
                    case "WechatMoments":
                    case "WechatFavorite":
                    {
                        if (!TextUtils.isEmpty(mainText) && mainText.length() > 512) {
                            mainText = mainText.substring(0, 512);
                        }
                        if (!TextUtils.isEmpty(contentText) && contentText.length() > 1024) {
                            contentText = contentText.substring(0, 1024);
                        }
                        paramsToShare.setTitle(mainText);
                        if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                            paramsToShare.setUrl(!TextUtils.isEmpty(imageUrl) ? imageUrl : safetyLinkUrl);
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                    }
                    return;
                    // QQ limits the title to 30 chars and the text to 40, so a 50-char summary is
                    // sent as its first 40 chars. Breaking leads to setShareImage.
                    case "QQ":
                        if (!TextUtils.isEmpty(mainText) && mainText.length() > 30) {
                            mainText = mainText.substring(0, 30);
                        }
                        if (!TextUtils.isEmpty(contentText) && contentText.length() > 40) {
                            contentText = contentText.substring(0, 40);
                        }
                        if (!TextUtils.isEmpty(mainText)) {
                            paramsToShare.setTitle(mainText);
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                        break;
                    // Facebook keeps the full text, adds the image and shares the link as a web
                    // page.
                    case "Facebook":
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                        ShareSDKHelper.setShareImage(paramsToShare, finalUri);
                        if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                            paramsToShare.setUrl(safetyLinkUrl);
                        }
                        return;
                    // Twitter reserves only the link's own length. With a 20-char link, text over
                    // 120 chars is cut to 120 before a space and the link are appended.
                    case "Twitter":
                        int twitterCount = 0;
                        if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            twitterCount = safetyLinkUrl.length();
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            if (contentText.length() > 140 - twitterCount) {
                                contentText = contentText.substring(0, 140 - twitterCount);
                            }
                            if (!TextUtils.isEmpty(safetyLinkUrl)) {
                                contentText += " " + safetyLinkUrl;
                            }
                        } else if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            contentText = safetyLinkUrl;
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                        break;
                    // Since safetyLinkUrl is never empty, contentText is always non-empty here, so
                    // these platforms always return before the image step.
                    case "Line":
                    case "WhatsApp":
                        if (!TextUtils.isEmpty(contentText)) {
                            if (!TextUtils.isEmpty(safetyLinkUrl)) {
                                contentText += " " + safetyLinkUrl;
                            }
                        } else if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            contentText = safetyLinkUrl;
                        }
                        // 有文本时只分享文本，不附带图片
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                            return;
                        }
                        break;
                    // GooglePlus uses a 350-char budget minus the link length, so a 50-char link
                    // leaves 300 chars of text before the space and link. As with Line, text is
                    // always present, so the image step is never reached.
                    case "GooglePlus":
                        int googlePlusCount = 0;
                        if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            googlePlusCount = safetyLinkUrl.length();
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            if (contentText.length() > 350 - googlePlusCount) {
                                contentText = contentText.substring(0, 350 - googlePlusCount);
                            }
                            if (!TextUtils.isEmpty(safetyLinkUrl)) {
                                contentText += " " + safetyLinkUrl;
                            }
                        } else if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            contentText = safetyLinkUrl;
                        }
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                            return;
                        }
                        break;
                    // SMS and email keep the full text with the link appended and also carry the
                    // title; the image is added after the break.
                    case "ShortMessage":
                    case "Email":
                        if (!TextUtils.isEmpty(contentText)) {
                            if (!TextUtils.isEmpty(safetyLinkUrl)) {
                                contentText += " " + safetyLinkUrl;
                            }
                        } else if (!TextUtils.isEmpty(safetyLinkUrl)) {
                            contentText = safetyLinkUrl;
                        }
                        paramsToShare.setTitle(mainText);
                        if (!TextUtils.isEmpty(contentText)) {
                            paramsToShare.setText(contentText);
                        }
                        break;
                    default:
                        return;
                }
                ShareSDKHelper.setShareImage(paramsToShare, finalUri);
            }
        });

        // Only a completed share triggers the red packet claim, and receiveRedPacket does nothing
        // for an empty mid.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ShareSDKHelper.receiveRedPacket(mid);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int action) {

            }
        });

        oks.show(context);
    }

    /**
     * Returns true as soon as any entry's lowercased string form contains the WhatsApp package
     * name; an empty list yields false.
     */
    private static boolean isWhatsAppInstalled(List<ResolveInfo> resolveInfoList) {
        for (ResolveInfo info : resolveInfoList) {
            if (info.toString().toLowerCase().contains("com.whatsapp")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 彈出恭喜發財的對話框
     *
     * @param amount  領取紅包額
     * @param balance 餘額
     */
    private static void showRedPacketDialog(double amount, double balance) {
        // Uses the activity held by BaseActivity; when none is available, no dialog is shown.
        BaseActivity activity = BaseActivity.getInstance().get();
        if (activity == null)
            return;

        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.red_packet_dialog);

        // Amounts are shown with grouping and two decimals, so 1234.5 becomes 1,234.50.
        DecimalFormat format = new DecimalFormat("#,##0.00");
        TextView textView = (TextView) dialog.findViewById(R.id.tv_withdraw_success);
        // The message resource must contain the %% marker. The amount goes after the first piece
        // and the balance after the second; a string without the marker has no second piece, so
        // indexing msgArray[1] throws.
        String[] msgArray = activity.getString(R.string.me_redpacket_draw_success).split("%%");

        textView.setText(msgArray[0] + "GTD " + format.format(amount) + msgArray[1] + "GTD " + format.format(balance));
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 設置分享的圖片
     *
     * @param paramsToShare ShareParams
     * @param imageUri      Uri
     */
    private static void setShareImage(Platform.ShareParams paramsToShare, Uri imageUri) {
        // Local files go by path and network uris by URL; any other uri leaves the params without
        // an image from this method.
        if (UriUtil.isLocalFileUri(imageUri)) {
            paramsToShare.setImagePath(imageUri.getPath());
        } else if (UriUtil.isNetworkUri(imageUri)) {
            paramsToShare.setImageUrl(imageUri.toString());
        }
    }

    /**
     * 領取紅包
     *
     * @param mid 紅包id
     */
    private static void receiveRedPacket(final String mid) {
        // A live activity is needed for lifecycle binding, the progress indicator and the error
        // snackbar; without one, nothing is claimed.
        final BaseActivity activity = BaseActivity.getInstance().get();
        if (activity == null)
            return;

        // The request chain is built on the UI thread. An empty mid, as passed by the invite, QR,
        // card and circle shares, makes this a no-op.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mid)) {
                    // The call is wrapped by withLoginRetry, its result is observed on the main
                    // thread, bound to the activity's lifecycle, and shown with a progress
                    // indicator.
                    APITranslate.withLoginRetry(
                            ApiManager.getApiService().paymentGetRedPackage(mid, true, false))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(activity.bindToLifecycle())
                            .compose(Utils.<PaymentGetRedPacketResponse>singleWithProgress(activity))
                            .subscribe(new Consumer<PaymentGetRedPacketResponse>() {
                                @Override
                                public void accept(PaymentGetRedPacketResponse response) throws Exception {
                                    // A response that is not ok shows nothing; only success shows
                                    // the dialog and posts EventRefreshBalance.
                                    if (response.isOk()) {
                                        ShareSDKHelper.showRedPacketDialog(response.getReceivedAmount().doubleValue(), response.getReceiverBalance().doubleValue());

                                        EventBus.getDefault().post(new EventRefreshBalance());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // Failures are reported as a snackbar carrying the throwable's
                                    // message.
                                    Utils.showSnackbarText(activity, throwable.getMessage());
                                }
                            });
                }
            }
        });
    }
}

// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: a share/sign-in platform (WeChat, Facebook,
// e-mail...). Nothing is sent out and listeners hear back on a worker thread. The WeChat platforms
// go through the WeChat app: authorize signs in with the account signed in there (see
// ShareSDK.setClientAccount) and hands back a token for it; without that app, authorize and share
// report onError(WechatClientNotExistException). Other platforms have no sign-in here, and a share
// to them is reported complete.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_SHARE = 9;

    /** Client app of the WeChat platforms (Wechat, WechatMoments, WechatFavorite). */
    static final String WECHAT_CLIENT = "Wechat";

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** true: sign in through a web page instead of the client app (the same here). */
    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in with the client app's account. */
    public void authorize() {
        final PlatformActionListener target = listener;
        ShareSDK.runInBackground(new Runnable() {
            @Override
            public void run() {
                String client = clientApp();
                String account = client == null ? null : ShareSDK.clientAccount(client);
                if (account == null) {
                    if (target != null) {
                        target.onError(Platform.this, ACTION_AUTHORIZING, client == null
                                ? new IllegalStateException(name + " sign-in is not available here")
                                : new WechatClientNotExistException());
                    }
                    return;
                }
                db.signIn(client.toLowerCase() + "-token-" + account, account);
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        });
    }

    /** Shares these params (nothing is sent) and reports to the listener. */
    public void share(final ShareParams params) {
        final PlatformActionListener target = listener;
        ShareSDK.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                String client = clientApp();
                if (client != null && ShareSDK.clientAccount(client) == null) {
                    target.onError(Platform.this, ACTION_SHARE, new WechatClientNotExistException());
                } else {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.values));
                }
            }
        });
    }

    /** The client app this platform goes through, or null. */
    private String clientApp() {
        return name.startsWith(WECHAT_CLIENT) ? WECHAT_CLIENT : null;
    }

    /** What is shared to a platform. */
    public static class ShareParams {
        final Map<String, Object> values = new HashMap<>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}

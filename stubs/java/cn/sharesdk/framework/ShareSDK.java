// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the entry point. It hands out one Platform per
// name (a Wechat for "Wechat") and sends nothing out. Which client apps are on this device, and
// the account signed in in each, is only what a test sets with setClientAccount; by default there
// are none (WeChat is not installed).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final Map<String, String> CLIENT_ACCOUNTS = new HashMap<>();

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        synchronized (PLATFORMS) {
            Platform platform = PLATFORMS.get(name);
            if (platform == null) {
                platform = Wechat.NAME.equals(name) ? new Wechat() : new Platform(name);
                PLATFORMS.put(name, platform);
            }
            return platform;
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /**
     * For tests only: the client app ("Wechat") is installed with this account signed in, or, with
     * null, is not installed.
     */
    public static void setClientAccount(String clientApp, String account) {
        synchronized (CLIENT_ACCOUNTS) {
            if (account == null) {
                CLIENT_ACCOUNTS.remove(clientApp);
            } else {
                CLIENT_ACCOUNTS.put(clientApp, account);
            }
        }
    }

    static String clientAccount(String clientApp) {
        synchronized (CLIENT_ACCOUNTS) {
            return CLIENT_ACCOUNTS.get(clientApp);
        }
    }

    static void runInBackground(Runnable task) {
        Thread thread = new Thread(task, "ShareSDK");
        thread.setDaemon(true);
        thread.start();
    }
}

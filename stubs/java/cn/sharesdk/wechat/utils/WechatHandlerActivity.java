// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: the activity WeChat opens to hand the app a
// message. WeChat is not on this host, so no message arrives: the activity closes at once, and
// the two callbacks are only reached by calling them.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asks the app for a message (the user picked the app in WeChat). */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat shows a message that came from the app. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// com.tencent.mm.opensdk has other package names): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Hands a WeChat request or response carried by the intent to the handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

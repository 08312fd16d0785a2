// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: told of each notification that arrives.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notification);
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// com.tencent.mm.opensdk has other package names): receives what handleIntent finds in an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

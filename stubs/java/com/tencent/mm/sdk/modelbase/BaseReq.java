// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// com.tencent.mm.opensdk has other package names): a request from WeChat to the app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

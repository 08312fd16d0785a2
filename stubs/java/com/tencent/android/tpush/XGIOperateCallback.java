// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: the result of a register call:
// onSuccess(data = the device token, flag) or onFail(data, error code, message).
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

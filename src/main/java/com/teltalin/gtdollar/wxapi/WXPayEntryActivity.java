/*
 * Receives WeChat Pay results. An IWXAPI built from the app id resource reads each intent that
 * reaches this activity and calls back onReq or onResp. A cancelled payment just closes the
 * screen. A communication error shows a dialog and keeps the screen open. Every other pay result
 * code posts EventRefreshBalance and then closes.
 */
package com.teltalin.gtdollar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.event.EventRefreshBalance;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = LogUtil.getTag(WXPayEntryActivity.class);

    private IWXAPI api;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        // api is created here so that onNewIntent can reuse it; handleIntent reads the WeChat
        // extras and dispatches to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.we_chat_app_id));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest WeChat intent instead of the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Responses of any other type are ignored, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // cancelled by the user: just close
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                // keep the activity open so the error dialog stays visible
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("App \u63d0\u793a");
                builder.setMessage("callback result code: " + String.valueOf(resp.errCode));
                builder.show();
                return;
            } else {

                // Any other code, including success, posts EventRefreshBalance for its subscribers
                // and then falls through to finish.
                EventBus.getDefault().post(new EventRefreshBalance());
            }

            finish();

        }
    }
}

// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves (the served
// com.tencent.mm.opensdk has other package names): makes the API handle. WeChat is not on this
// host and nothing is sent out. handleIntent recognises a WeChat Pay result in an intent whose int
// extra "wxapi_command_type" is ConstantsAPI.COMMAND_PAY_BY_WX, with the prepay id in the string
// extra "wxapi_prepay_id": the response is paid (ERR_OK) only when a test's own call to
// settle(prepayId) settled that prepay id, and unpaid (ERR_USER_CANCEL) otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.HashSet;
import java.util.Set;

public class WXAPIFactory {

    static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    static final String EXTRA_PREPAY_ID = "wxapi_prepay_id";

    private static final Set<String> SETTLED = new HashSet<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null
                        || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
                    return false;
                }
                PayResp resp = new PayResp(intent.getStringExtra(EXTRA_PREPAY_ID));
                resp.errCode = isSettled(resp.prepayId) ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only: marks this WeChat Pay prepay id as paid, as WeChat would. */
    public static void settle(String prepayId) {
        synchronized (SETTLED) {
            SETTLED.add(prepayId);
        }
    }

    static boolean isSettled(String prepayId) {
        synchronized (SETTLED) {
            return prepayId != null && SETTLED.contains(prepayId);
        }
    }

    /** The result of a WeChat Pay request. */
    static final class PayResp extends BaseResp {
        final String prepayId;

        PayResp(String prepayId) {
            this.prepayId = prepayId;
        }

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_PAY_BY_WX;
        }
    }
}

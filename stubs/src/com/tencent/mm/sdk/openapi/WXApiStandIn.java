/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): the IWXAPI that WXAPIFactory makes. The WeChat client is not here: sendReq
 * checks the request as the SDK does and, for one it accepts, answers as the client does once the
 * message is sent: it starts the app's <package>.wxapi.WXEntryActivity with the answer (ERR_OK and
 * the request's transaction), which hands it to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

final class WXApiStandIn implements IWXAPI {

    static final String EXTRA_APP_ID = "wxapi_app_id";

    static final String EXTRA_ERR_CODE = "wxapi_baseresp_errcode";

    static final String EXTRA_TRANSACTION = "wxapi_baseresp_transaction";

    private final Context context;

    private final String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || !req.checkArgs()) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent answer = new Intent();
        answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        answer.putExtra(EXTRA_APP_ID, appId);
        answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}

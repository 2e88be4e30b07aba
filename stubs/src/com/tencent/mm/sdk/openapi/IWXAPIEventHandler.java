/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): receives what WeChat hands back through IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}

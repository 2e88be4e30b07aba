/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk.openapi; an outside
 * SDK that can't be had here): the app's handle on WeChat.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Hands the request to WeChat; false when the request is refused. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the Intent that started the app's wxapi.WXEntryActivity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

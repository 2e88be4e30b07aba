package com.dalretra.mdm.net.loopjasync;

/**
 * 异步HTTP应答处理（android-async-http 1.4.4）
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}

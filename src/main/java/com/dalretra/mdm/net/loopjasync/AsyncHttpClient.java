package com.dalretra.mdm.net.loopjasync;

/**
 * 异步HTTP客户端（android-async-http 1.4.4）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}

/*
 * The POST counterpart of the GET wrapper. It forwards success and failure to the caller's handler
 * and, after a successful response, keeps the cookie store of the client that ran the request.
 */
package com.dalretra.mdm.component;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.impl.client.AbstractHttpClient;

final class CookieSavingPostHandler extends AsyncHttpResponseHandler {
    final AsyncHttpResponseHandler responseHandler;
    final AsyncHttpClient client;
    final HttpRequestManager owner;

    CookieSavingPostHandler(HttpRequestManager httpRequestManager, AsyncHttpResponseHandler responseHandler, AsyncHttpClient client)
    {
        owner = httpRequestManager;
        this.responseHandler = responseHandler;
        this.client = client;
    }

    @Override
    public final void onFailure(Throwable error, String content)
    {
        responseHandler.onFailure(error, content);
    }

    @Override
    public final void onSuccess(String content)
    {
        responseHandler.onSuccess(content);
        // The shared static store is replaced here. sendRequest copies it onto the next client,
        // which keeps a session across separate clients.
        HttpRequestManager.cookieStore = ((AbstractHttpClient)client.getHttpClient()).getCookieStore();
    }

}

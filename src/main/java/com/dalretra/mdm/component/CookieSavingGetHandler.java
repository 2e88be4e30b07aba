package com.dalretra.mdm.component;

import com.dalretra.mdm.net.loopjasync.AsyncHttpClient;
import com.dalretra.mdm.net.loopjasync.AsyncHttpResponseHandler;

import org.apache.http.impl.client.AbstractHttpClient;

final class CookieSavingGetHandler extends AsyncHttpResponseHandler {
    final AsyncHttpResponseHandler responseHandler;
    final AsyncHttpClient client;
    final HttpRequestManager owner;

    CookieSavingGetHandler(HttpRequestManager httpRequestManager, AsyncHttpResponseHandler responseHandler, AsyncHttpClient client)
    {
        owner = httpRequestManager;
        this.responseHandler = responseHandler;
        this.client = client;
    }

    @Override
    public final void onFailure(Throwable arg0, String arg1)
    {
        responseHandler.onFailure(arg0, arg1);
    }

    @Override
    public final void onSuccess(String arg0)
    {
        responseHandler.onSuccess(arg0);
        HttpRequestManager.cookieStore = ((AbstractHttpClient)client.getHttpClient()).getCookieStore();
    }
}

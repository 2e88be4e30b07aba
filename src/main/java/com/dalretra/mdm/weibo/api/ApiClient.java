/*
 * Sends a request to a URL with headers and OAuth credentials and returns the result as a String;
 * ApiBase.release forwards to release.
 */
package com.dalretra.mdm.weibo.api;

import com.dalretra.mdm.weibo.utils.OAuth;

import java.util.List;

public interface ApiClient {

    public String request(String url, List headers,
            OAuth auth);

    public void release();
}

package com.dalretra.mdm.weibo.api;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.weibo.utils.OAuthRequestSigner;

/**
 * Every subclass signs requests with OAuthRequestSigner against the Tencent open API base URL
 * (setting tecent_api_url).
 */
public abstract class ApiBase {

    protected ApiClient client = null;
    protected String baseUrl = null;

    public ApiBase() {
        this.client = new OAuthRequestSigner();
        this.baseUrl = PropertiesUtil.readValue("tecent_api_url");
    }

    /**
     * Frees the client; call once the API object is no longer used.
     */
    public final void release() {
        this.client.release();
    }
}

/*
 * Holds one process-wide OAuthV2 for Tencent Weibo, built from the configured redirect URL, app
 * key and secret. The login page loads getAuthorizeUrl, and the redirect text goes to
 * parseResponse, which fills that shared object. The getters and requestApi then read from it, so
 * parsed tokens last across activities until they are overwritten.
 */
package com.dalretra.mdm.weibo.activity;

import android.content.Context;

import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.weibo.api.TencentApi;
import com.dalretra.mdm.weibo.utils.OAuthV2;
import com.dalretra.mdm.weibo.utils.WeiboAuthUtil;
import com.tencent.weibo.sdk.android.api.util.Util;

public final class OAuthManager
{
  private static OAuthManager instance;
  private OAuthV2 oauth;

  private OAuthManager()
  {
    this.oauth = new OAuthV2(PropertiesUtil.getRedirectUrl());
    this.oauth.setClientId(PropertiesUtil.getAppKey());
    this.oauth.setClientSecret(PropertiesUtil.getAppSecret());
  }

  /**
   * synchronized so that concurrent first calls cannot build two instances.
   */
  public static synchronized OAuthManager getInstance()
  {
    if (instance == null)
      instance = new OAuthManager();
    return instance;
  }

  public final boolean parseResponse(String response)
  {
    // A null response gives false without touching the stored credentials.
    if (response == null)
      return false;
    return WeiboAuthUtil.parseResponse(response, this.oauth);
  }

  public final String getAuthorizeUrl()
  {
    return WeiboAuthUtil.buildAuthorizeUrl(this.oauth);
  }

  public final String requestApi(String content)
  {
      TencentApi api = new TencentApi();
      String result = null;
      // Any exception is printed and swallowed, so the caller gets null; release still runs
      // afterwards.
      try
      {
          result = api.request(this.oauth, "json", content, "127.0.0.1", "", "", "");
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
      api.release();

      return result;
  }

  public final String getAccessToken()
  {
    return this.oauth.getAccessToken();
  }

  public final String getOpenId() {
    return this.oauth.getOpenId();
  }

  public final String getExpiresIn() {
    return this.oauth.getExpiresIn();
  }

  /**
   * Values are joined without encoding: ("abc", "3600", "o1") gives
   * access_token=abc&expires_in=3600&openid=o1.
   */
  public static String buildResponseData(String accessToken, String expiresIn, String openID) {
    StringBuffer data = new StringBuffer();
    data.append("access_token=").append(accessToken)
      .append("&expires_in").append("=").append(expiresIn)
      .append("&openid").append("=").append(openID);
    return data.toString();
  }

  /**
   * The keys ACCESS_TOKEN, EXPIRES_IN and OPEN_ID must match whatever reads these values back.
   */
  public static void saveTokens(Context context, String accessToken, String expiresIn, String openID) {
    Util.saveSharePersistent(context, "ACCESS_TOKEN", accessToken);
    Util.saveSharePersistent(context, "EXPIRES_IN", expiresIn);
    Util.saveSharePersistent(context, "OPEN_ID", openID);
  }
}

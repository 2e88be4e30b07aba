/*
 * Watches page loads in OAuthV2WebViewActivity to capture the Tencent OAuth redirect. Each page
 * start shows the progress bar and each finish hides it. A URL containing access_token= is parsed
 * by the activity's OAuthManager. On success the tokens are saved and the flow continues according
 * to the activity's oprType.
 */
package com.dalretra.mdm.weibo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.preference.PreferenceManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;

final class OAuthWebViewClient extends WebViewClient {
    private final OAuthV2WebViewActivity activity;

    OAuthWebViewClient(OAuthV2WebViewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
      this.activity.runOnUiThread(new HideProgressRunnable(this.activity));
      super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      this.activity.runOnUiThread(new ShowProgressRunnable(this.activity));
      // Any occurrence in the URL counts, whether it sits in the query or in the fragment.
      int tokenIndex = url.indexOf("access_token=");
      if (tokenIndex != -1)
      {
        String response = url.substring(url.indexOf("access_token="));
        boolean success = this.activity.authManager.parseResponse(response);
        if (success)
        {
          ToastUtil.promptShortTime(this.activity.context, 
        		  ResourcesUtil.getStringResIndentifier("authentication_success"));
          // saveTokens is static; calling it through the instance passes the values that were just
          // parsed.
          this.activity.authManager.saveTokens(this.activity.context, 
        		  this.activity.authManager.getAccessToken(), 
        		  this.activity.authManager.getExpiresIn(),
        		  this.activity.authManager.getOpenId());
          // The value 9, which is also the default when the extra is missing, opens ShareActivity
          // and leaves this activity open. Any other value sets isTecentBinded, shows a toast and
          // finishes the activity.
          if (9 == activity.oprType) {
            Intent intent = new Intent(this.activity, ShareActivity.class);
            this.activity.startActivity(intent);
          } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity)
              .edit().putBoolean("isTecentBinded", true);
            editor.commit();
            ToastUtil.promptShortTime(this.activity, 
            		ResourcesUtil.getStringResIndentifier("tecent_account_binded"));
            this.activity.finish();
          }
        }
        else
        {
          // On a parse failure the activity is not finished, but the WebView below is still
          // destroyed.
          ToastUtil.promptShortTime(this.activity, 
        		  ResourcesUtil.getStringResIndentifier("authentication_failure"));
        }
        view.destroyDrawingCache();
        view.destroy();
      }
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // Defers to the default handling, which cancels the load.
      super.onReceivedSslError(view, handler, error);
    }
  }

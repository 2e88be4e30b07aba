/*
 * Shows the Tencent Weibo authorize page in a WebView and finishes login when the page redirects
 * to a URL carrying access_token=. OAuthWebViewClient watches each page start and passes the token
 * part to the shared OAuthManager. It then saves the tokens and either opens ShareActivity or
 * records the account as bound, depending on the tecentOprType extra. The progress bar is shown on
 * each page start and hidden on each finish.
 */
package com.dalretra.mdm.weibo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalretra.mdm.activity.BaseActivity;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.ToastUtil;

public class OAuthV2WebViewActivity extends BaseActivity
{
  /**
   * These fields are package-private so that OAuthWebViewClient and the progress runnables in this
   * package can read them directly.
   */
  Context context;
  OAuthManager authManager;
  private WebView webView;
  private WebViewClient webViewClient;
  int oprType;

  /**
   * runOnUiThread runs the body at once when called on the main thread and posts it when called
   * from any other thread.
   */
  void showProgress()
  {
    runOnUiThread(new Runnable(){
		public void run() {
			progressBar.setVisibility(View.VISIBLE);
		}
    });
  }

  void hideProgress() {
    runOnUiThread(new Runnable(){
		public void run() {
			progressBar.setVisibility(View.INVISIBLE);
		}
    });
  }

  /**
   * This is null until onCreate finds the view, so the progress runnables must not run before
   * then.
   */
  View progressBar;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourcesUtil.getLayoutResIndentifier("webview_layout"));
    this.context = this;
    this.webView = (WebView) findViewById(ResourcesUtil.getIDResIndentifier("webview"));
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.requestFocus();
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(true);
    settings.setSupportZoom(true);
    // LOAD_NO_CACHE makes each visit fetch a fresh authorize page.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    this.progressBar = findViewById(ResourcesUtil.getIDResIndentifier("show_request_progress_bar"));
    this.webViewClient = new OAuthWebViewClient(this);
    this.webView.setWebViewClient(this.webViewClient);
    // The cookie sync manager is created before the first page starts loading.
    CookieSyncManager.createInstance(this);
    this.authManager = OAuthManager.getInstance();
    String url = this.authManager.getAuthorizeUrl();
    this.webView.requestFocus();
    this.webView.loadUrl(url);
    // This is read after loadUrl, but page callbacks reach the main thread only after onCreate
    // returns, so it is set before they check it. Without the extra it is 9, which takes the share
    // path.
    this.oprType = getIntent().getIntExtra("tecentOprType", 9);
  }

  /**
   * Applies the same token handling as OAuthWebViewClient, using the outer activity's members
   * directly.
   */
  private class WeiboWebViewClient extends WebViewClient
  {
    private WeiboWebViewClient()
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      hideProgress();
      super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      showProgress();
      int tokenIndex = url.indexOf("access_token=");
      if (tokenIndex != -1)
      {
        // Keeps everything from the first access_token= onward, so
        // redirect#access_token=abc&expires_in=604800&openid=o1 becomes
        // access_token=abc&expires_in=604800&openid=o1.
        String response = url.substring(url.indexOf("access_token="));
        boolean success = OAuthV2WebViewActivity.this.authManager.parseResponse(response);
        if (success)
        {
          ToastUtil.promptShortTime(OAuthV2WebViewActivity.this.context,
        		  ResourcesUtil.getStringResIndentifier("authentication_success"));
          OAuthV2WebViewActivity.this.authManager.saveTokens(OAuthV2WebViewActivity.this.context, 
        		  OAuthV2WebViewActivity.this.authManager.getAccessToken(), 
        		  OAuthV2WebViewActivity.this.authManager.getExpiresIn(), 
        		  OAuthV2WebViewActivity.this.authManager.getOpenId());
          if (9 == oprType) {
            Intent intent = new Intent(OAuthV2WebViewActivity.this, ShareActivity.class);
            OAuthV2WebViewActivity.this.startActivity(intent);
          } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OAuthV2WebViewActivity.this)
              .edit().putBoolean("isTecentBinded", true);
            editor.commit();
            ToastUtil.promptShortTime(OAuthV2WebViewActivity.this, 
            		ResourcesUtil.getStringResIndentifier("tecent_account_binded"));
            OAuthV2WebViewActivity.this.finish();
          }
        }
        else
        {
          ToastUtil.promptShortTime(OAuthV2WebViewActivity.this, 
        		  ResourcesUtil.getStringResIndentifier("authentication_failure"));
        }
        // The WebView is destroyed whatever the outcome, so the redirect target itself is never
        // displayed.
        view.destroyDrawingCache();
        view.destroy();
      }
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      // The default WebViewClient handling cancels the load on an SSL error.
      super.onReceivedSslError(view, handler, error);
    }
  }
}

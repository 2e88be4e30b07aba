/*
 * Makes the OAuth web view activity's progress bar visible. onPageStarted posts it through
 * runOnUiThread, so progressBar must already be set by onCreate.
 */
package com.dalretra.mdm.weibo.activity;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
    final OAuthV2WebViewActivity activity;

    ShowProgressRunnable(OAuthV2WebViewActivity activity)
    {
      this.activity = activity;
    }

    @Override
    public final void run()
    {
      this.activity.progressBar.setVisibility(View.VISIBLE);
    }
  }

/*
 * Reports the outcome of a Sina Weibo share. Each callback puts a localized success or failure
 * text into the Message supplied at construction and sends it through the MessageHandler
 * singleton. It then logs the response or the error.
 */
package com.dalretra.mdm.weibo.activity;

import android.os.Message;

import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

final class ShareRequestListener implements RequestListener {
    final ShareActivity activity;

    /**
     * There is one Message per request. A Message can be sent only once, so each listener instance
     * must receive a single callback.
     */
    final Message message;

    ShareRequestListener(ShareActivity activity, Message message)
    {
      this.activity = activity;
      this.message = message;
    }

    @Override
    public final void onComplete(String response)
    {
        message.obj = activity.getString(ResourcesUtil.getStringResIndentifier("share_success"));
	    MessageHandler.getInstance().sendMessage(message);
        LogUtil.d(ShareActivity.TAG, "新浪围脖分享成功, "+response);
    }

    @Override
    public final void onError(WeiboException error)
    {
        message.obj = activity.getString(ResourcesUtil.getStringResIndentifier("share_failre"));
	    MessageHandler.getInstance().sendMessage(message);
        LogUtil.d(ShareActivity.TAG, "新浪围脖分享报错, "+error.getMessage());
    }

    /**
     * Network failures produce the same share_failre text as API errors.
     */
    @Override
    public final void onIOException(IOException e)
    {
        message.obj = activity.getString(ResourcesUtil.getStringResIndentifier("share_failre"));
	    MessageHandler.getInstance().sendMessage(message);
        LogUtil.d(ShareActivity.TAG, "新浪围脖分享报错, "+e.getMessage());
    }
  }

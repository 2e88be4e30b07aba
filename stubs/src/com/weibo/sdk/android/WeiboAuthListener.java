/*
 * Stand-in for the Sina Weibo Android SDK 2.x listener of the same name.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onError(WeiboDialogError e);

    void onCancel();

    void onWeiboException(WeiboException e);
}

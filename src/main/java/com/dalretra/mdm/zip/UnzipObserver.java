/*
 * Starts an Unzipper, registers itself as its observer, and when notified reports the result to
 * the WebView by calling Widget.cbInstallWidget. The third argument is 0 for success and 1 for
 * failure; the other arguments are fixed.
 */
package com.dalretra.mdm.zip;

import android.content.Context;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.util.Observable;
import java.util.Observer;

public final class UnzipObserver implements Observer {
    private Unzipper unzipper;

    public UnzipObserver(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void startUnzip(String srcFilePath, String targetPath) {
        // Each call replaces the field, while an earlier Unzipper still keeps this object as an
        // observer.
        unzipper = new Unzipper(srcFilePath, targetPath);
        unzipper.addObserver(this);
        unzipper.unzip();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Observable observable, Object data) {
        LogUtil.d("Zip", "解压文件完成!");
        // 解压完成,取消异步任务
        if (unzipper != null && unzipper.task != null && !unzipper.task.isCancelled()) {
            unzipper.task.cancel(true);
        }
        // data is the Boolean that ExtractTask.onPostExecute passes to notifyObservers.
        boolean result = ((Boolean) data).booleanValue();
        WebViewUtil.executeJS(Constants.JS_OBJECT_PREFIX + "Widget.cbInstallWidget" + "(0,2,"
                + (result ? 0 : 1) + ",'','')", webView);
    }

    private Context context;
    private WebView webView;
}

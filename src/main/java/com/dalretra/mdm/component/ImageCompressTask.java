/*
 * Passes an image path to ImageUtil.rotateMatrixBitmap on a background thread, then reports the
 * file's byte size and path to the page through a Camera.cbOpen JavaScript call. A short toast,
 * taken from the pic_is_compress string resource, is shown before the background work starts.
 */
package com.dalretra.mdm.component;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.ImageUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;

/**
 * 图片压缩
 */
public final class ImageCompressTask extends AsyncTask {

    private String path;
    private Context context;

    public ImageCompressTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ImageUtil.rotateMatrixBitmap(path);
        File file = new File(path);
        long picSize = 0;
        if (file.exists()) {
            picSize = file.length();
        }
        // Returns 0 when the file is absent after processing, so the page then gets size "0"
        // rather than an error.
        return picSize;
    }

    @Override
    protected final void onPostExecute(Object o) {
        // The cast holds because doInBackground always returns a boxed long.
        Long size = (Long)o;
        super.onPostExecute(size);
        StringBuilder jsbuff = new StringBuilder();
        // Appends, for size 2048 and path /sdcard/a.jpg, Camera.cbOpen(0, 0,
        // '{"size":"2048","path":"/sdcard/a.jpg"}') after the JS object prefix.
        jsbuff.append(Constants.JS_OBJECT_PREFIX).append("Camera.cbOpen(0, 0, '{\"size\":\"").append(size)
                .append("\",\"path\":\"").append(path).append("\"}')");
        WebViewUtil.executeJS(jsbuff.toString());
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        int picIsCompress = ResourcesUtil.getStringResIndentifier("pic_is_compress");
        Toast.makeText(context, StringUtil.getStrByResourceId(picIsCompress, context), Toast.LENGTH_SHORT).show();
    }
}

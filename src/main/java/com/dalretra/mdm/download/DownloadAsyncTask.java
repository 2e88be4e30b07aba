/*
 * Downloads one file in the background and reports its status to a web view through a JavaScript
 * DownloaderMgr.onStatus call. The parameters are, in order: URL, target directory, a resume flag,
 * a download id and the expected total length. A byte position per URL is kept in a SQLite table
 * named filedown. It is read before the transfer, saved on each percent change while resuming, and
 * set to the full length at the end. A ranged request and a seek in the file then let a later run
 * continue from the saved position.
 */
package com.dalretra.mdm.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.download.db.DownloadDbHelper;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, String, String> {
    private DownloadDbHelper helper;
    /**
     * Kept as a field so that onCancelled can disconnect it.
     */
    private HttpURLConnection connection;
    private WebView currentWebView;
    public static final String TAG = "Download";

    private int currentPercent = 0;

    public DownloadAsyncTask(Context context, WebView webView){
        this.helper = new DownloadDbHelper(context);
        currentWebView = webView;
    }

    /**
     * 获取特定URL的下载位置
     */
    public int getPosition(String path) {
        int position = 0;
        // 获取可读的SQLiteDatabase实例对象
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM filedown WHERE url=?",
                new String[] {path });
        // 如果存在相应的记录，取出下载位置
        if (cursor.moveToNext()) {
            // Column index 2 of the row holds the position. A URL with no row yields zero.
            position = cursor.getInt(2);
        }
        cursor.close();
        db.close();
        return position;

    }

    /**
     * 删除旧位置
     */
    public void deletePosition(String path) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM filedown WHERE url=?",
                new Object[] {path });
        db.close();
    }

    /**
     * 保存下载位置
     *
     * @param urlstr
     * @param position
     */
    public void savePosition(String urlstr, int position) {
        int oldposition = getPosition(urlstr);

        SQLiteDatabase db = helper.getWritableDatabase();
        // A positive stored position updates the existing row. Zero, which also covers a URL with
        // no row, inserts a new row.
        if (oldposition > 0) {
            db.execSQL("UPDATE filedown SET position=? WHERE url=?",
                    new Object[] { position, urlstr });
        } else if (oldposition == 0) {
            db.execSQL(
                    "INSERT INTO filedown(url, position) VALUES(?, ?)",
                    new Object[] { urlstr, position });
        }
        db.close();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Treats the file as complete when the server-reported length equals the saved position and
     * the file exists. Each of the two length reads opens a new connection.
     */
    private boolean isFileDownloaded(URL url,int lenght,String fileName) throws IOException {
        File file = new File(fileName);
        LogUtil.d(TAG, "文件大小：" + url.openConnection().getContentLength() + " 已经下载：" + lenght);
        boolean downloaded = false;
        if (url.openConnection().getContentLength() == lenght && file.exists()) {
            LogUtil.d(TAG, "文件已经下载");
            downloaded = true;
        }
        return downloaded;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        String filePath = "";
        LogUtil.d(TAG, "url: " + url + " -- 是否断点：" + params[2]);
        if(TextUtils.isEmpty(url)){
            // An empty URL reports failure (status 2) with a size and percent of zero.
            loadJs(params[3], "0", "0", "2"); // 失败
            return null;
        }

        int lenghtOfFile = 0;
        int position = getPosition(url);
        //如果下载不是断点的需要重新设置。
        if("0".equals(params[2]) && position != 0){
            deletePosition(params[0]);
            position = 0;
        }
        // This parse sits outside the try block, so a length that is not an integer throws out of
        // doInBackground.
        int all_length = Integer.parseInt(params[4]);
        String percent = "0";

        try {
            // The file name is everything after the last slash of the URL. It is written under the
            // directory derived from params[1].
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            filePath = StringUtil.handleBoxPath(params[1]);
            File directory = new File(filePath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            URL u = new URL(params[0]);
            if(isFileDownloaded(u, position, filePath + fileName)) {
                // Returns the same "size,dir,id" form as a finished download, so onPostExecute
                // reports the download as complete.
                return position + "," + filePath + "," + params[3];
            }
            connection = (HttpURLConnection) u.openConnection();
            //断点下载判断连接大小
            if(position != 0 && all_length != 0){
                // For example, with 4096 bytes saved and a total of 10000, the header sent is
                // bytes=4096-10000.
                connection.setRequestProperty("Range", "bytes=" + position + "-" + all_length);
            }
            connection.connect();
            // For a ranged request the content length covers only the remainder, so adding the
            // saved position gives the full size. For example, 6000 remaining plus 4000 saved
            // gives 10000.
            lenghtOfFile = connection.getContentLength() + position;
            LogUtil.d(TAG, "connection.getContentLength():" + connection.getContentLength() + "" +
                    "  Range ：" + position + "  下载文件长度（bytes）: " + lenghtOfFile);
            InputStream is = connection.getInputStream();
            RandomAccessFile raf = new RandomAccessFile(filePath + fileName, "rw");
            // Moves the write pointer past the bytes already on disk, so that new data is written
            // after them.
            raf.skipBytes(position);

            byte[] buffer = new byte[3 * 1024];
            int bufferSize;
            long total = 0;

            while ((bufferSize = is.read(buffer)) != -1) {
                total += bufferSize;
                // The percent counts saved bytes plus newly read bytes: 4000 + 1000 of 10000 gives
                // 50. The product is computed as a long so that large files do not overflow an
                // int.
                percent = ((int) ((((long) position + total) * 100) / lenghtOfFile)) + "";
                // Publishes, in the order onProgressUpdate reads them: percent, bytes so far, URL,
                // total length, id and resume flag.
                publishProgress(percent, "" + (position + total), u.toString(), lenghtOfFile + "", params[3], params[2]);
                raf.write(buffer, 0, bufferSize);
            }
            // Stores the full length as the position. isFileDownloaded later compares it with the
            // server length to skip a repeated download.
            savePosition(url, lenghtOfFile);
            if(raf != null && is != null){
                raf.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure reports status 2 with the length and the percent reached so far.
            loadJs(params[3], lenghtOfFile + "", percent, "2");
            return null;
        }
        return lenghtOfFile + "," + StringUtil.handleBoxPath(params[1]) + "," + params[3];
    }

    // 可以调用主UI
    @Override
    protected void onProgressUpdate(String... progress) {
        //百分比变化时才回调
        if(currentPercent != Integer.valueOf(progress[0])){
            // 断点下载时保存下载位置
            String isSave = progress[5];
            // Positions are saved only when resuming and only when the percent changes, which
            // limits writes to about one per percent.
            if (!"0".equals(isSave)) {
                savePosition(progress[2], Integer.valueOf(progress[1]));
            }
            // Status 0 means in progress. The arguments are the id, total length and percent.
            loadJs(progress[4], progress[3], progress[0], "0");
        }
        currentPercent = Integer.valueOf(progress[0]);
    }

    // 结果后回调
    @Override
    protected void onPostExecute(String result) {
        LogUtil.d(TAG,"result = " + result);
        // 下载失败时已回调失败状态
        if (result == null) {
            return;
        }
        // The result has the form "size,dir,id": the id follows the last comma and the size
        // precedes the first. It is reported as 100 percent with status 1.
        String idStr = result.substring(result.lastIndexOf(",")+1);
        String size = result.substring(0,result.indexOf(","));
        loadJs(idStr, size, "100", "1");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 加载js
     * @param id
     * @param size
     * @param percent
     * @param status 0:下载中1:下载完成2:失败
     */
    private void loadJs(String id, String size ,String percent, String status){
        // Builds the Constants prefix followed by a call such as
        // DownloaderMgr.onStatus('7','10000','50','0'). The call runs in the web view given at
        // construction.
        String js = Constants.JS_OBJECT_PREFIX + "DownloaderMgr.onStatus('"
               + id + "','" + size + "','" + percent + "','" + status + "')";
        WebViewUtil.executeJS(js, currentWebView);
    }
}

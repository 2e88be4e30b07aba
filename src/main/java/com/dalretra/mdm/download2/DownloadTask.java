/*
 * Downloads one URL on an AsyncTask worker thread into a directory, optionally resuming from the
 * byte position kept per URL in the filedown table. It reports to the page through
 * DownloaderMgr.onStatus, with status 0 for progress, 1 for done and 2 for failure. doInBackground
 * hands its string parameters to download, which streams bytes into a RandomAccessFile and
 * publishes progress. onProgressUpdate, on the main thread, saves the position and notifies the
 * page, and onPostExecute sends the final status. The database helpers are synchronized on the
 * task because both threads use them.
 */
package com.dalretra.mdm.download2;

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
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask extends AsyncTask {
    private HttpURLConnection connection;
    private DownloadDbHelper dbHelper;
    private int lastProgress = 0;
    private WebView webView;

    public DownloadTask(Context context, WebView webView) {
        dbHelper = new DownloadDbHelper(context);
        this.webView = webView;
    }

    /**
     * params are: url, save directory, resume flag ("0" turns resuming off), id reported to the
     * page, and end byte for the Range header. Returns "size,path,id" on success, or null once a
     * failure status has been sent.
     */
    private String download(String... params) {
        String url = params[0];
        LogUtil.d("Download", "url: " + url + " -- 是否断点：" + params[2]);

        if (TextUtils.isEmpty(url)) {
            notifyStatus(params[3], "0", "0", "2");
            return null;
        }

        int downloadedLength = queryPosition(url);
        // A request without resume forgets any stored position and starts from byte 0.
        if ("0".equals(params[2])) {
            if (downloadedLength != 0) {
                this.deleteRecord(params[0]);
                downloadedLength = 0;
            }
        }
        int startPos = downloadedLength;
        int endPos = Integer.parseInt(params[4]);
        int progress = 0;
        int size = 0;
        try {
            // The file name is the text after the last slash. The directory from handleBoxPath is
            // joined to it directly, so the directory must end with a separator.
            String filName = url.substring(url.lastIndexOf("/") + 1);
            String path = StringUtil.handleBoxPath(params[1]);
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String filePath = path + filName;
            File file = new File(filePath);

            URL mUrl = new URL(url);
            long contentLength = mUrl.openConnection().getContentLength();
            LogUtil.d("Download", "文件大小：" + contentLength + " 已经下载：" + downloadedLength);
            boolean done = false;
            // If the server's length equals the stored position and the file exists, the download
            // counts as complete and no bytes are fetched.
            if (mUrl.openConnection().getContentLength() == downloadedLength && file.exists()) {
                LogUtil.d("Download", "文件已经下载");
                done = true;
            }
            if (done) {
                return downloadedLength + "," + path + "," + params[3];
            }

            connection = (HttpURLConnection) mUrl.openConnection();
            // Range is sent only when resuming with a known end position; startPos 1000 and endPos
            // 4999 send bytes=1000-4999.
            if (downloadedLength != 0 && endPos != 0) {
                // 设置续传
                connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            }
            connection.connect();
            // Total size is the start offset plus this response's length; 1000 bytes already saved
            // plus a 4000-byte reply give size 5000.
            size = startPos + connection.getContentLength();

            LogUtil.d("Download", "connection.getContentLength():" + connection.getContentLength() + "" +
                    "  Range ：" + startPos + "  下载文件长度（bytes）: " + size);
            InputStream stream = connection.getInputStream();
            RandomAccessFile rf = new RandomAccessFile(path + filName, "rw");
            // Moves the file pointer past the bytes already on disk, so new data is written after
            // them.
            rf.skipBytes(startPos);
            long total = 0;
            byte[] buf = new byte[1024 * 3];
            int len = 0;
            while (!((len = stream.read(buf)) == -1)) {
                total = total + len;
                // Percentage of the whole file: startPos 1000 plus 2000 bytes read, out of size
                // 5000, gives (3000*100)/5000 = 60.
                progress = (int) ((startPos + total) * 100 / size);
                // Array layout read by onProgressUpdate: percent, bytes so far, url, size, id,
                // resume flag.
                publishProgress(new String[]{progress + "", (startPos + total) + "", mUrl.toString()
                        , size + "", params[3], params[2]});
                rf.write(buf, 0, len);
            }
            // Storing the full size as the position lets a later run for the same url take the
            // already-downloaded branch while the file exists.
            updateProgress(url, size);
            if (stream != null) {
                rf.close();
                stream.close();
            }
            return size + "," + StringUtil.handleBoxPath(params[1]) + "," + params[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only through an exception; reports the last known size and percent with status
        // 2.
        notifyStatus(params[3], size + "", progress + "", "2");
        return null;
    }

    /**
     * 更新记录
     * （synchronized：下载线程与主线程的进度更新轮流使用download.db，以免一方关闭数据库时另一方仍在用）
     *
     * @param url
     * @param position
     */
    private synchronized void updateProgress(String url, int position) {
        // queryPosition returns 0 when no row exists, which leads to the insert branch.
        int downloadedPosition = queryPosition(url);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (downloadedPosition > 0) {
            db.execSQL("UPDATE filedown SET position=? WHERE url=?", new Object[]{position, url});
        } else if (downloadedPosition == 0) {
            db.execSQL("INSERT INTO filedown(url, position) VALUES(?, ?)",
                    new Object[]{url, position});
        }
        db.close();
    }

    private void notifyStatus(String id, String size, String percent,
            String status) {
        StringBuilder builder = new StringBuilder();
        // Each argument is wrapped in single quotes, for example onStatus('7','5000','60','0').
        builder.append(Constants.JS_OBJECT_PREFIX).append("DownloaderMgr.onStatus(");
        builder.append("'").append(id).append("',");
        builder.append("'").append(size).append("',");
        builder.append("'").append(percent).append("',");
        builder.append("'").append(status).append("'");
        builder.append(")");
        WebViewUtil.executeJS(builder.toString(), webView);
    }

    // 查询已经下载的大小
    private synchronized int queryPosition(String url) {
        int position = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM filedown WHERE url=?", new String[]{url});
        if (cursor.moveToNext()) {
            // Index 2 is the position column, given the table layout in DownloadDbHelper.
            position = cursor.getInt(2);
        }
        cursor.close();
        // Each helper opens and closes the database on every call.
        db.close();
        return position;
    }

    /**
     * 删除记录
     *
     * @param url
     */
    public synchronized void deleteRecord(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DELETE FROM filedown WHERE url=?", new Object[]{url});
        db.close();
    }

    /**
     * Runs on the worker thread; the cast requires the task to be executed with String arguments,
     * in the order listed below.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // 参数：文件url，保存路径，是否断点续传，文件标记，结束位置
        return download((String[]) params);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute when the task was cancelled, after
        // doInBackground returns; disconnect releases the connection if one was opened.
        super.onCancelled();
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        String resultString = (String) result;
        LogUtil.d("Download", "result = " + resultString);
        // 下载失败时已回调失败状态
        if (resultString == null) {
            return;
        }
        // The id is taken after the last comma and the size before the first, so the id must not
        // contain a comma; percent is fixed at 100 with status 1.
        notifyStatus(resultString.substring(
                (resultString.lastIndexOf(",") + 1), resultString.length()),
                resultString.substring(0, resultString.indexOf(",")), 100 + "", "1");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        String[] progress = (String[]) values;
        // Acts only when the percent changes: a step from 59 to 60 writes and notifies once, and
        // repeated 60s are skipped. Because lastProgress starts at 0, updates at 0 percent are not
        // sent.
        if (lastProgress != Integer.valueOf(progress[0])) {
            // Downloads started without resume do not save intermediate positions.
            if (!"0".equals(progress[5])) {
                updateProgress(progress[2], Integer.valueOf(progress[1]));
            }
            notifyStatus(progress[4], progress[3], progress[0], "0");
        }
        lastProgress = Integer.valueOf(progress[0]);
    }
}

/*
 * Serves audio requests from the page in the WebView. It plays widget-asset or box-path files
 * through one MediaPlayer, sounds the default ringtone briefly, records microphone audio to a 3GPP
 * file under DCIM/Audio, and lets the user pick an audio file. Results go back to the page as
 * Audio.cbOpen and Audio.cbRecord JavaScript calls run through WebViewUtil. open and
 * playDefaultUri release the current player before creating a new one, while start, pause, seekTo
 * and stop act only on a player that exists. startRecord creates mAudiofile and mediaRecorder,
 * which stopRecord then finishes, registers with MediaStore and reports.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.util.SDCardUtil;
import com.dalretra.mdm.util.StringUtil;
import com.dalretra.mdm.util.WebViewUtil;
import com.bramelia.MmsPlayerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioCallback extends BaseCallback {
    private static final String TAG = AudioCallback.class.getSimpleName();
    private static final String DCIM_PATH = SDCardUtil.getSDCardDir() + "/DCIM/";

    private AssetManager mAssetManager;

    /**
     * 音乐播放器
     */
    MediaPlayer mMediaPlayer;

    /**
     * 音乐播放timer
     */
    private Handler mAudioHandler = new Handler();

    // 终端录音
    private MediaRecorder mediaRecorder;
    /**
     * Set by startRecord and read by record and stopRecord; it still points at the last recording
     * after stopRecord.
     */
    private File mAudiofile;

    // mms播放器
    private MmsPlayerActivity mmsPlayer;

    public AudioCallback(Context context) {
        super(context);
        init(context);
    }

    public AudioCallback(Context context, WebView currentWebView) {
        super(context, currentWebView);
        init(context);
    }

    private void init(Context context) {
        mAssetManager = context.getAssets();
        mmsPlayer = new MmsPlayerActivity();
    }

    private void record() {
        // The setter order (source, format, encoder, output file, then prepare and start) follows
        // the MediaRecorder state machine; other orders throw IllegalStateException.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(mAudiofile.getAbsolutePath());

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaRecorder != null) {
                // After a failure the recorder is reset, released and cleared, so a later
                // stopRecord finds null and does nothing; the page receives cbRecord with code 1
                // and the message.
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                String errorMsg;
                if (mAudiofile != null) {
                    errorMsg = "录音出错! " + mAudiofile.getAbsolutePath();
                } else {
                    errorMsg = "录音出错! ";
                }

                // js代码
                StringBuilder builder = new StringBuilder();
                builder.append(Constants.JS_OBJECT_PREFIX);
                builder.append("Audio.cbRecord(1,'").append(errorMsg).append("')");
                WebViewUtil.executeJS(builder.toString(), currentWebView);

            }
        }
    }

    /**
     * 关闭播放
     */
    public void closeMMSPlayer() {
        String moduleKey = PropertiesUtil.readValue("module_mms_key");
        // The MMS player is used only while the module_mms_key property is non-empty.
        if (!TextUtils.isEmpty(moduleKey)) {
            mmsPlayer.close();
        }
    }

    public void open(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.d(TAG, "播放出错，音乐路径为空!");
        } else {
            // Drops any previous player so only one is held. The new player is only prepared, so
            // playback begins when the page calls start().
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.reset();
            try {
                // Widget-root paths are read from the app assets by descriptor, offset and length,
                // because an asset is a slice of the package file; box-root paths become plain
                // file paths. Any other path sets no data source, so prepare throws and only a log
                // line results.
                if (StringUtil.isWidgetRoot(path)) {
                    AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd
                            (StringUtil.absoluteWidgetPath(path));
                    mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                            assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } else if (StringUtil.isBoxRoot(path)) {
                    mMediaPlayer.setDataSource(StringUtil.handleBoxPath(path));
                }
                mMediaPlayer.prepare();
                int duration = mMediaPlayer.getDuration();
                // js
                StringBuilder builder = new StringBuilder();
                builder.append(Constants.JS_OBJECT_PREFIX);
                // Duration is in milliseconds, and MediaPlayer returns -1 when it is unknown; a
                // 3.5 s clip yields cbOpen(0, 2, 3500).
                builder.append("Audio.cbOpen(0, 2, " + duration + ")");
                WebViewUtil.executeJS(builder.toString(), currentWebView);
            } catch (Exception e) {
                // No callback reaches the page on this failure.
                LogUtil.e(TAG, "open music occurs errors, path" + path);
            }
        }
    }

    public void pause() {
        // The isPlaying check keeps pause from running on a player that is not playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        // The result arrives in the hosting Activity's onActivityResult with
        // OPEN_AUDIO_REQUEST_CODE; context must be an Activity or the cast throws.
        Intent chooser = Intent.createChooser(intent, null);

        ((Activity) context).startActivityForResult(chooser, Constants.OPEN_AUDIO_REQUEST_CODE);
    }

    /**
     * 播放默认的Uri
     */
    public void playDefaultUri() {
        Uri notification = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        release();
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(context, notification);
            final AudioManager audioManager = (AudioManager) context.
                    getSystemService(Context.AUDIO_SERVICE);
            // Plays on the alarm stream only when that stream's volume is non-zero; at zero the
            // new player stays unprepared and nothing sounds.
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mMediaPlayer.setLooping(false);
                mMediaPlayer.prepare();
                mMediaPlayer.start();

                // Stops playback after 10 seconds on the looper of the thread that built this
                // object. The Runnable reads mMediaPlayer when it runs, so it acts on whichever
                // player is current then, and does nothing if release cleared it.
                mAudioHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    }
                }, 10 * 1000);
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "Play Ringtone Occurs Errors, " + e.getMessage());
        }
    }

    public void playMms(String resourcePath) {
        String moduleKey = PropertiesUtil.readValue("module_mms_key");
        if (!TextUtils.isEmpty(moduleKey)) {
            mmsPlayer.play(resourcePath);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            // Clearing the field after release makes every other method's null check skip the
            // freed player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void startRecord() {
        if (SDCardUtil.isAvailable()) {
            File dir = new File(DCIM_PATH + "Audio/");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name has one-second resolution (AID_yyyyMMdd_HHmmss.3gpp), so two recordings
            // started in the same second share one file.
            mAudiofile = new File(dir, "AID_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                    + ".3gpp");

            // 录音
            record();
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void stopRecord() {
        if (mediaRecorder != null) {
            // stop finalizes the 3GPP file before it is registered below.
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;

            // Registers the recording in the external audio table; DATE_ADDED is in seconds, so
            // currentTimeMillis is divided by 1000 before the int cast.
            ContentValues values = new ContentValues(3);
            long current = System.currentTimeMillis();
            values.put(MediaStore.Audio.Media.TITLE, "audio" + mAudiofile.getName());
            values.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
            values.put(MediaStore.Audio.Media.DATA,
                    mAudiofile.getAbsolutePath());

            Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri newUri = context.getContentResolver().insert(base,
                    values);

            // Also asks the media scanner to process the new entry.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    newUri));

            if (mAudiofile != null) {

                String audioPath = mAudiofile.getAbsolutePath();
                if (audioPath.indexOf(DCIM_PATH) != -1) {
                    audioPath = audioPath.replace(DCIM_PATH, "box://");
                }
                StringBuilder builder = new StringBuilder();
                builder.append(Constants.JS_OBJECT_PREFIX);
                // Code 0 reports success to the page, along with the path.
                builder.append("Audio.cbRecord(0,'" + audioPath + "')");
                WebViewUtil.executeJS(builder.toString(), currentWebView);

            }
        }
    }
}

/*
 * Plays raw audio by streaming bytes into an Android AudioTrack. start() builds a stereo 16-bit
 * PCM track at the stored sample rate, with the platform's minimum buffer size, and starts
 * playback. write() then pushes chunks into it, and release() stops and frees it.
 */
package com.bramelia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dalretra.mdm.util.LogUtil;

public class AudioPlayer{
	public AudioTrack track;
	private static String TAG = AudioPlayer.class.getSimpleName();
	int sampleRate, channels, format;
	
	public AudioPlayer(int sampleRate,int channels,int format)
	{
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.format = format;
	}
	
	public final void start()
	{
		// A second start() first stops and frees the old track, so only one track is held at a
		// time.
		if (this.track != null) {
            release();
        }

        final int minSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        this.track = new AudioTrack(AudioManager.STREAM_MUSIC,			// 指定流的类型
                sampleRate, 				// 设置音频数据的采样率
                AudioFormat.CHANNEL_CONFIGURATION_STEREO,		//设置输出声道为双声道
                AudioFormat.ENCODING_PCM_16BIT,		//设置音频数据块是8位还是16位
                minSize,		// 最小缓冲区
                AudioTrack.MODE_STREAM);		//设置模式
		// 创建后需调用play()才开始播放
		this.track.play();
	}
	
	/**
     * 播放音频
     * @param data：待播放的音频数据
     * @param size：音频数据大小（待播放大小）
     */
    public final void write(byte[] data, int size)
    {
        // Null or empty chunks are skipped. Any exception from the write is only logged, including
        // the NullPointerException raised when no track has been started.
        if (data == null || data.length == 0){ return; }
        try{
        	track.write(data, 0, size);
        }catch(Exception e){
        	LogUtil.i(TAG, "catch exception...");
        }
    }
    
    public final void release(){
    	if (this.track != null) {
    		this.track.stop();
            this.track.release();
            // Clearing the field makes a repeated release() do nothing.
            this.track = null;
        }
    }
    
}

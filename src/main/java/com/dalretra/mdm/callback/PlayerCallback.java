/*
 * Starts and controls video playback. The play overloads that take a url launch PlayerActivity
 * with a fixed set of extras, playSection starts FloatVideoService with a screen region, and the
 * remaining methods forward to static methods on VideoRelativeLayout. Unlike the other callbacks
 * it does not extend BaseCallback and holds only a Context.
 */
package com.dalretra.mdm.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalretra.mdm.player.PlayerActivity;
import com.dalretra.mdm.service.FloatVideoService;
import com.dalretra.mdm.util.PropertiesUtil;
import com.dalretra.mdm.view.VideoRelativeLayout;

public class PlayerCallback {
	private Context context;

	public PlayerCallback(Context context) {
		this.context = context;
	}

	/**
	 * 播放网络视频流
	 * @param url 待播放的流地址
	 */
	public void play(final String url) {
		// Only this overload and play(url, resourceId) require module_dalretra_player_key. The
		// playerFullscreen overloads start the player regardless.
		String key = PropertiesUtil.readValue("module_dalretra_player_key");
		if (!TextUtils.isEmpty(key)) {
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("url", url);
			// moniter_mode 0, display_mode 0, link_type 1 and buffer_time 6000 are the same in all
			// four url overloads, so a change to one should be made in each.
			intent.putExtra("moniter_mode", 0);
			intent.putExtra("display_mode", 0);
			intent.putExtra("link_type", 1);
			intent.putExtra("buffer_time", 6000);
			context.startActivity(intent);
		}

	}
	
	public void play(final String url,boolean playerFullscreen) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("moniter_mode", 0);
		intent.putExtra("display_mode", 0);
		intent.putExtra("link_type", 1);
		intent.putExtra("buffer_time", 6000);
		// player_fullscreen is added only in this overload and play(url, resourceId,
		// playerFullscreen).
		intent.putExtra("player_fullscreen", playerFullscreen);
		context.startActivity(intent);
	}
	public void play(final String url,int resourceId){
		String key = PropertiesUtil.readValue("module_dalretra_player_key");
		if (!TextUtils.isEmpty(key)) {
			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("moniter_mode", 0);
			intent.putExtra("display_mode", 0);
			intent.putExtra("link_type", 1);
			intent.putExtra("buffer_time", 6000);
			// resourceId is passed under the "video_percent" key.
			intent.putExtra("video_percent", resourceId);
			context.startActivity(intent);
		}
	}
	public void play(final String url,int resourceId,boolean playerFullscreen) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("moniter_mode", 0);
		intent.putExtra("display_mode", 0);
		intent.putExtra("link_type", 1);
		intent.putExtra("buffer_time", 6000);
		intent.putExtra("video_percent", resourceId);
		intent.putExtra("player_fullscreen", playerFullscreen);
		context.startActivity(intent);
	}

	/**
	 * 播放区域视频流
	 * @param url 待播放的流地址
	 */
	public void playSection(final String url, int xCoordinate, int yCoordinate, int sectionWidth, int sectionHeight) {
		Intent intent = new Intent();
		// Passes the region's origin and size to the service instead of opening a full-screen
		// activity.
		intent.setClass(context, FloatVideoService.class);
		intent.putExtra("url", url);
		intent.putExtra("xCoordinate", xCoordinate);
		intent.putExtra("yCooridnate", yCoordinate);
		intent.putExtra("sectionWidth", sectionWidth);
		intent.putExtra("sectionHeight", sectionHeight);
		context.startService(intent);
	}
	
	public void playSection(final String url, int xCoordinate, int yCoordinate, int sectionWidth, int sectionHeight,int screenCount) {
		Intent intent = new Intent();
		intent.setClass(context, FloatVideoService.class);
		intent.putExtra("url", url);
		intent.putExtra("xCoordinate", xCoordinate);
		intent.putExtra("yCooridnate", yCoordinate);
		intent.putExtra("sectionWidth", sectionWidth);
		intent.putExtra("sectionHeight", sectionHeight);
		// screenCount also goes under "video_percent", the same key the play overloads use for
		// resourceId.
		intent.putExtra("video_percent", screenCount);
		context.startService(intent);
	}

	/**
	 * 销毁播放器
	 */
	public void destoryPlayer() {
		// The layout is torn down before the service is stopped. stopService on a service that is
		// not running just returns false.
		VideoRelativeLayout.destory();
		
		Intent intent = new Intent();
		intent.setClass(context, FloatVideoService.class);
		context.stopService(intent);
	}
	
	/**
	 * 视频区域播放
	 */
	public void play(){
		// Starts no activity and acts only on the player already held by VideoRelativeLayout.
		VideoRelativeLayout.play();
	}
	
	/**
	 * 视频区域播放暂停
	 */
	public void pause(){
		VideoRelativeLayout.pause();
	}
	
	/**
	 * 视频播放回调函数
	 * @param progress
	 */
	public void onProgressChanged(int progress){
		// Progress is forwarded with the flag set to true.
		VideoRelativeLayout.onProgressChanged(progress,true);
	}
	public void onStartTrackingTouch(){
		VideoRelativeLayout.onStartTrackingTouch();
	}
	public void onStopTrackingTouch(){
		VideoRelativeLayout.onStopTrackingTouch();
	}
}

/*
 * Embeds a video surface with a control panel (play/pause, full screen, seek bar, time labels) and
 * drives one static TMPCPlayer through it. Construction inflates the layout, strips option
 * suffixes off the play URL and, for tmss, file and rtsp URLs, sets up an access point manager.
 * surfaceCreated then starts playback directly or through netConnectedAndOpen, which
 * StartPlayHandler re-runs every 500 ms until the network flag is set. Player callbacks update the
 * info text, and onBufferingComplete sizes the surface, sets the seek bar range and starts the 250
 * ms TimingHandler refresh loop. The player, info text, seek target and network manager are
 * static, so every instance and the static control methods share them.
 */
package com.dalretra.mdm.view;

import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.os.Looper;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.android.player.TMPCPlayer;
import com.dalretra.mdm.player.AccessPointManager;
import com.dalretra.mdm.player.PlayerActivity;
import com.dalretra.mdm.service.FloatVideoService;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;

public class VideoRelativeLayout extends RelativeLayout implements
		SurfaceHolder.Callback, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,
		TMPCPlayer.OnBufferingUpdateListener, TMPCPlayer.OnCompletionListener,
		TMPCPlayer.OnErrorListener, TMPCPlayer.OnPreparedListener,
		TMPCPlayer.OnSeekCompleteListener,
		TMPCPlayer.OnVideoSizeChangedListener {
	private static final String TAG = VideoRelativeLayout.class.getSimpleName();

	/**
	 * Status texts passed to setInfo; STR_BUFFERING also gets a percent appended in
	 * onBufferingUpdate.
	 */
	private static final String STR_STOPED = "播放停止";
	private static final String STR_PAUSED = "播放暂停";
	private static final String STR_ERROR = "播放出错";
	private static final String STR_COMPLETE = "播放结束";
	private static final String STR_BUFFERING = "缓冲中...";
	private static final String STR_PLAYING = "播放中...";
	private static final String STR_PREPARE = "正在获取媒体信息...";

	/**
	 * Render mode names compared with mobileType in init and with the first column of Mobile_List
	 * in start.
	 */
	public static final String MODE_DALRETRA = "PUBLIC_SURFACE";
	public static final String MODE_DALRETRA_REALTIME_TCP = "PUBLIC_SURFACE_REALTIME_TCP";
	public static final String MODE_DALRETRA_REALTIME_UDP = "PUBLIC_SURFACE_REALTIME_UDP";
	public static final String MODE_JAVA = "JAVA_RENDER";
	/**
	 * Duration meaning the info text stays shown with no timed fade; infoFade ends fading at once
	 * for it.
	 */
	private static final long TIME_FOREVER = -1;

	/**
	 * Static toggle read by onClick to pick pause or play; it starts true, so the first click
	 * pauses.
	 */
	private static boolean isPlaying = true;
	/**
	 * Top alpha bytes for the info text and its background; setInfoAlpha lowers them as
	 * infoFadeAlphaLevel counts down from 10.
	 */
	private static final int infotextColor = 0xbf;
	private static final int infoBgColor = 0x7f;

	/**
	 * Time in ms the STR_PLAYING message is held before infoFade may dim it.
	 */
	private static final long INFO_TIME = 2 * 1000;
	/**
	 * Fade state written by setInfo: alpha level (10 is full), display duration, the moment it was
	 * shown, and whether fading is over.
	 */
	static int infoFadeAlphaLevel;
	static long infoTime;
	static long callInfoTime;
	static boolean infoGone;

	LinearLayout ctrl_panel;
	static TextView info_text;
	TextView current_time;
	TextView end_time;
	ImageView button_play;
	ImageView button_full;
	Context mContext;

	/**
	 * Seek target in ms chosen by the user on the seek bar, applied when the touch ends.
	 */
	static int video_seek_prg;

	SeekBar video_prg;

	/**
	 * Static, so the static play, pause and seek methods reach the same player that start
	 * replaces.
	 */
	static TMPCPlayer player;
	/**
	 * Raw URL as passed in, forwarded unchanged to full-screen mode, while playUrl loses its
	 * suffixes in init.
	 */
	String paramPlayUrl;
	String proxy_addr;
	int proxy_port;
	boolean isProxy;
	/**
	 * True while no surface exists; surfaceCreated clears it and surfaceDestroyed sets it again.
	 */
	boolean has_des = true;
	boolean init = false;
	String playUrl = "rtsp://203.0.113.10:554/sample.mp4";
	
	boolean displayOutside = false;
	
	int video_percent = 0;// begin percent of playback
	
	int screenWidth;
	int screenHeight;
	
	/**
	 * start passes byte 1 to createPlayer only when this equals cmwap, otherwise 0.
	 */
	String apn_type = "internet";
	
	long panelTime;
	long callPanelTime;
	boolean panelGone;
	int totalTime;
	Time time = new Time();
	static boolean isSeeking;
	static AccessPointManager netHandler;
	
	/**
	 * 0 normal, 1 realtime TCP, 2 realtime UDP; selects the SetInstantMode arguments in start.
	 */
	int isRealtimeMode = 0;
	
	/**
	 * Default 6000 ms buffer, replaced by the number after *** in the URL.
	 */
	int buffertime = 1000 * 6;
	long beginPrepare;
	/**
	 * Held true for 300 ms after each accepted click, so repeated clicks in that window are
	 * dropped.
	 */
	boolean buttonBusy;
	
	/**
	 * Handlers are built with the view; the two without an explicit looper bind to the looper of
	 * the constructing thread.
	 */
	private ClickTimeHandler clickTimeHandler = new ClickTimeHandler(this,
			Looper.getMainLooper());
	private TimingHandler timingHandler = new TimingHandler(this);
	private StartPlayHandler spHandler = new StartPlayHandler(this);
	
	static boolean watching;
	static int count = 0;
	static int Max = 20;
	
	/**
	 * Rows of mode, label and pixel format; start only logs the row whose first entry equals
	 * mobileType.
	 */
	public static final String[][] Mobile_List = {
		{ MODE_JAVA, MODE_JAVA, "PUSH_BUFFER" },
		{ MODE_DALRETRA, MODE_DALRETRA, "PIXEL_FORMAT_RGB_565" },
		{ MODE_DALRETRA_REALTIME_TCP, MODE_DALRETRA_REALTIME_TCP,
				"PIXEL_FORMAT_RGB_565" },
		{ MODE_DALRETRA_REALTIME_UDP, MODE_DALRETRA_REALTIME_UDP,
				"PIXEL_FORMAT_RGB_565" } };

	String mobileType;

	SurfaceView video_view;
	SurfaceHolder myholder;
	View global_video_view;
	
	/**
	 * Used when inflated from XML, so playUrl keeps its field default and video_percent stays 0.
	 */
	public VideoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VideoRelativeLayout(Context context, String playUrl,
			int video_percent) {
		super(context);
		this.playUrl = playUrl;
		this.paramPlayUrl = playUrl;
		this.video_percent = video_percent;
		init(context);
	}
	
	/**
	 * Builds the view tree, wires listeners, parses playUrl and sets the surface type; playback
	 * itself waits for surfaceCreated.
	 */
	private void init(Context context) {
		mContext = context;
		global_video_view = LayoutInflater.from(mContext).inflate(
				ResourcesUtil.getLayoutResIndentifier("webview_video_view"),
				null);
		// info_text is static, so each new instance points it at its own view.
		info_text = (TextView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("info_text"));
		video_view = (SurfaceView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("video_view"));// surfaceView display
		this.addView(global_video_view);
		current_time = (TextView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("current_time"));
		end_time = (TextView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("end_time"));
		button_play = (ImageView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("bt_playpause"));
		button_full = (ImageView) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("bt_full_not"));
		video_prg = (SeekBar) global_video_view.findViewById(ResourcesUtil
				.getIDResIndentifier("video_prg"));
		ctrl_panel = (LinearLayout) global_video_view
				.findViewById(ResourcesUtil.getIDResIndentifier("ctrl_panel"));

		// Shows the control panel with no timed hide.
		callPanel(TIME_FOREVER);
		ctrl_panel.setOnClickListener(this);
		video_prg.setOnSeekBarChangeListener(this);
		button_play.setOnClickListener(this);
		button_full.setOnClickListener(this);

		current_time.setText("00:00");
		end_time.setText("00:00");

		// A system proxy host only sets isProxy; the player gets proxy_addr and proxy_port, which
		// come from the URL.
		String ph = Proxy.getHost(mContext);
		if (ph != null) {
			System.out.println("................... proxy host: " + ph);
			isProxy = true;
		}

		/* 装载fmpeg类库 */
		try {
			// A load failure is only logged and init continues.
			System.load("/data/data/com.dalretra.android.player/lib/libFFMPEG.so");
			Log.e("JNI", "DONE:load libFFMPEG.so OK");
		} catch (UnsatisfiedLinkError e) {
			Log.e("JNI", "WARNING: Could not load libFFMPEG.so");
		}

		Log.d("demo", "======================>playUrl" + playUrl);
		int p_index = 0;
		int i = 0;
		/*
		 * 解析 tmss/file/rtsp 地址中的代理、缓冲时间及网络类型后缀
		 */
		if (playUrl.startsWith("tmss://") || playUrl.startsWith("file://")
				|| playUrl.startsWith("rtsp://")) {
			// Taken before the *** part is cut, so @@ must come before *** for the substring to
			// end at i.
			int proxy_flag_index = playUrl.indexOf("@@");
			if ((i = playUrl.indexOf("***")) >= 0) {// has buffer time flag
				buffertime = Integer.parseInt(playUrl.substring(i + 3));
				playUrl = playUrl.substring(0, i);
			}
			if (proxy_flag_index >= 0) {// has proxy flag
				String ps;
				if (i >= 0) {
					ps = playUrl.substring(proxy_flag_index + 2, i);
				} else {
					ps = playUrl.substring(proxy_flag_index + 2);
				}
				// Spaces are removed; without a colon neither proxy_addr nor proxy_port is set.
				ps = ps.replaceAll(" ", "");
				Log.d("demo", "proxy = " + ps);
				playUrl = playUrl.substring(0, proxy_flag_index);
				if ((p_index = ps.indexOf(':')) >= 0) {
					proxy_addr = ps.substring(0, p_index);
					p_index++;
					proxy_port = Integer.parseInt(ps.substring(p_index));
				}

			}

			// Each suffix is cut off by its length (6 or 5 chars) and a connect is requested;
			// playback then waits in netConnectedAndOpen until networkConnected is true.
			if (playUrl.endsWith("$cmwap")) {
				Log.i("net", "-------------------> CMWAP Playurl!!!!");
				playUrl = playUrl.substring(0, playUrl.length() - 6);
				apn_type = "cmwap";
				netHandler = new AccessPointManager(mContext,
						apn_type);
				netHandler.connect();
				setInfo("初始化网络... " + apn_type, TIME_FOREVER);
			} else if (playUrl.endsWith("$wlan")) {
				Log.i("net", "-------------------> WLAN Playurl!!!!");
				playUrl = playUrl.substring(0, playUrl.length() - 5);
				apn_type = "WIFI";
				netHandler = new AccessPointManager(mContext,
						apn_type);
				netHandler.connect();
				setInfo("初始化网络... " + apn_type, TIME_FOREVER);
			} else if (playUrl.endsWith("$cmnet")) {
				Log.i("net", "-------------------> cmnet Playurl!!!!");
				playUrl = playUrl.substring(0, playUrl.length() - 6);
				apn_type = "cmnet";
				netHandler = new AccessPointManager(mContext,
						apn_type);
				netHandler.connect();
				setInfo("初始化网络... " + apn_type, TIME_FOREVER);
			} else {
				apn_type = "default";
				netHandler = new AccessPointManager(mContext,
						apn_type);
				// With no suffix, the active access point is detected. When none is found,
				// networkConnected is never set, so playback waits in netConnectedAndOpen.
				String apn = netHandler.detectApn();
				// Only adopts the detected APN when the manager is not already configured.
				if (apn != null && !netHandler.configured) {
					apn_type = apn;
					netHandler.setApn(apn_type);
				}
				if (apn == null) {
					setInfo("当前无激活接入点", TIME_FOREVER);
				} else {
					// Maps the name to cmwap or cmnet (WIFI and others become cmnet), which only
					// changes the byte passed to createPlayer.
					if (apn.equalsIgnoreCase("WIFI")) {
						apn_type = "cmnet";
					} else if (apn.equalsIgnoreCase("cmwap")) {
						apn_type = "cmwap";
					} else {
						apn_type = "cmnet";
					}
					// Set here directly, so netConnectedAndOpen starts playback on its first call.
					netHandler.networkConnected = true;
					setInfo("使用默认网络" + apn, TIME_FOREVER);
				}

			}

		}
		
		// The literal matches none of the modes, so the last branch runs: mobileType becomes
		// MODE_DALRETRA and isRealtimeMode stays 0.
		mobileType = "mobile_type";
		if (mobileType == null)
			mobileType = "PUBLIC_SURFACE";
		Log.i("demo", "mobileType:" + mobileType);
		buttonBusy = false;
		if (!displayOutside) {
			// Every branch leaves mobileType as MODE_DALRETRA with a normal surface; the realtime
			// branches also set isRealtimeMode.
			if (mobileType.equals(MODE_DALRETRA)) {
				Log.d("demo", "======================>NORMALSURFACE");
				video_view.getHolder().setType(
						SurfaceHolder.SURFACE_TYPE_NORMAL);
			} else if (mobileType.equals(MODE_DALRETRA_REALTIME_TCP)) {
				Log.d("demo", "======================>NORMALSURFACE1");
				mobileType = MODE_DALRETRA;
				isRealtimeMode = 1;
				video_view.getHolder().setType(
						SurfaceHolder.SURFACE_TYPE_NORMAL);
			} else if (mobileType.equals(MODE_DALRETRA_REALTIME_UDP)) {
				Log.d("demo", "======================>NORMALSURFACE2");
				mobileType = MODE_DALRETRA;
				isRealtimeMode = 2;
				video_view.getHolder().setType(
						SurfaceHolder.SURFACE_TYPE_NORMAL);
			} else {
				Log.d("demo", "======================>SURFACE_TYPE_PUSH_BUFFERS");
				mobileType = MODE_DALRETRA;
				video_view.getHolder().setType(
						SurfaceHolder.SURFACE_TYPE_NORMAL);
			}
		}

		// This callback is what later brings surfaceCreated and so playback.
		video_view.getHolder().addCallback(this);// for surfaceView display

	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Stores the holder for later start calls; with a network manager start is deferred
		// through netConnectedAndOpen, otherwise it runs at once.
		has_des = false;
		Log.d(TAG, "----------------------> PlayerActivity.surfaceCreaeted: "
				+ holder);

		myholder = holder;

		if (netHandler != null) {
			netConnectedAndOpen();
		} else
			start(holder);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		has_des = true;
		Log.d(TAG, "----------------------> PlayerActivity.surfaceDestroyed: "
				+ holder);
	}
	
	/**
	 * Starts only a player that is not playing and shows STR_PREPARE with no timed fade; any
	 * exception shows STR_ERROR instead.
	 */
	public static void play() {
		
		Log.e("demo", "-=-=-=-=-=BUTTON_DOWN_PLAY-=-=-=-=-=-=-");
		if (player != null) {
			if (!player.isPlaying()) {
				try {
					Log.e("demo",
							"-=-=-=-=-=BUTTON_DOWN_PLAY000000000000-=-=-=-=-=-=-");
					player.start();
					setInfo(STR_PREPARE, TIME_FOREVER);
				} catch (Exception ex) {
					setInfo(STR_ERROR, TIME_FOREVER);
					ex.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Pauses when the player allows it, otherwise stops it; does nothing when nothing plays.
	 */
	public static void pause() {
		if (player != null && player.isPlaying()) {
			try {
				if (player.isPausable()) {
					Log.e("demo", "-=-=-=-=-=BUTTON_DOWN_PAUSE-=-=-=-=-=-=-");
					player.pause();
					setInfo(STR_PAUSED, TIME_FOREVER);
				} else {
					player.stop();
					setInfo(STR_STOPED, TIME_FOREVER);
				}
			} catch (Exception ex) {
				setInfo(STR_ERROR, TIME_FOREVER);
				ex.printStackTrace();
			}

		}
	}
	/**
	 * Releases the player even when stop throws and clears the static reference, so the next start
	 * builds a fresh player; the network manager is released too.
	 */
	public static void destory() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			player.release();
			player = null;

		}
		count = Max;
		watching = false;
		if (netHandler != null)
			netHandler.release();
	}
	/**
	 * Example: 3725000 ms gives 3725 s, 62 min, 5 s, 1 h, 2 min, so "1:02:05"; 65000 gives
	 * "01:05". Hours appear only when above zero and are not padded.
	 */
	private StringBuffer formatTime(int time) {

		int second = time / 1000;
		int min = second / 60;
		second %= 60;
		int hour = min / 60;
		min %= 60;

		StringBuffer r = new StringBuffer();
		if (hour > 0)
			r.append(hour).append(':');
		if (min < 10)// small than 10 need insert 0 for make format follow
						// pattern 00:00:00
			r.append(0).append(min);
		else
			r.append(min);
		r.append(':');
		if (second < 10) {
			r.append(0).append(second);
		} else
			r.append(second);

		return r;
	}
	
	/**
	 * panelTime and callPanelTime are only recorded; fade acts on the info text alone.
	 */
	private void callPanel(long time) {

		panelTime = time;
		callPanelTime = System.currentTimeMillis();
		ctrl_panel.setVisibility(View.VISIBLE);
		panelGone = false;

		fade();
	}
	
	/**
	 * Resets the alpha level to 10 and runs one fade step; it is static because the static play
	 * and pause methods use it.
	 */
	private static void setInfo(String txt, long delaytime) {
		infoTime = delaytime;
		callInfoTime = System.currentTimeMillis();
		info_text.setText(txt);
		info_text.setVisibility(View.VISIBLE);
		infoGone = false;
		infoFadeAlphaLevel = 10;
		fade();
	}
	
	private static void fade() {

		if (!infoGone) {

			infoFade();
		}

	}
	
	/**
	 * With TIME_FOREVER fading ends at once and the text stays shown; a timed message steps down
	 * one level per call only once its delay since callInfoTime has passed, and hides at level 0.
	 */
	private static void infoFade() {

		if (infoTime == TIME_FOREVER) {
			infoGone = true;
		} else if (System.currentTimeMillis() - callInfoTime > infoTime) {
			if (--infoFadeAlphaLevel > 0) {
				setInfoAlpha(infoFadeAlphaLevel);
			} else {
				infoGone = true;
				info_text.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Level 10 gives background alpha 0x7f and text alpha 0xbf; level 1 gives 0x7f-9*0x0a=0x25 and
	 * 0xbf-9*0x12=0x1d, shifted into the top byte over white.
	 */
	private static void setInfoAlpha(int alpha) {

		info_text.setBackgroundColor((infoBgColor - ((10 - alpha) * 0x0a)) << 24
				| 0xffffff);
		info_text.setTextColor((infotextColor - ((10 - alpha) * 0x12)) << 24
				| 0xffffff);

	}
	
	/**
	 * Runs only while State() is above 1, so the 250 ms loop ends once the player is gone or drops
	 * to a lower state; the bar is left alone while the user drags it.
	 */
	final void freshTime() {
		if (player != null && player.State() > 1) {
			int position = player.getCurrentPosition();
			current_time.setText(formatTime(position));
			time.setToNow();
			if (!isSeeking)
				video_prg.setProgress(position);
			timingHandler.sleep(250);
		}
	}
	
	@Override
	public void onBufferingUpdate(TMPCPlayer player, int percent) {
		// Example: percent 45 shows STR_BUFFERING followed by "45%".
		setInfo(STR_BUFFERING + percent + "%", TIME_FOREVER);
	}

	/**
	 * Resets the time label and bar to zero and shows the play button.
	 */
	@Override
	public void onCompletion(TMPCPlayer player) {

		setInfo(STR_COMPLETE, TIME_FOREVER);
		button_play.setVisibility(View.VISIBLE);
		current_time.setText(formatTime(0));
		video_prg.setProgress(0);
	}

	@Override
	public boolean onError(TMPCPlayer mp, int what, int extra) {
		return false;
	}

	/**
	 * Static counterparts of the SeekBar listeners below, for callers holding no SeekBar.
	 */
	public static void onProgressChanged(int video_percent, boolean fromUser) {
		if (fromUser)
			video_seek_prg = video_percent;
	}

	public static void onStartTrackingTouch() {

		isSeeking = true;

	}

	public static void onStopTrackingTouch() {

		isSeeking = false;
		if (player != null && player.isPlaying()) {
			try {

				// The bar's max is the duration and its progress the current position, so the
				// target is in the same ms units seekTo takes.
				player.seekTo(video_seek_prg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onPrepared(TMPCPlayer player) {

	}

	@Override
	public void onSeekComplete(TMPCPlayer player) {

	}

	@Override
	public void onVideoSizeChanged(TMPCPlayer player, int width, int height) {

	}

	@Override
	public void onBufferingBegin(TMPCPlayer player) {
		setInfo(STR_BUFFERING, TIME_FOREVER);

	}

	/**
	 * Sizes the surface to the video, then sets the bar range: the duration for seekable media, 0
	 * with a live label otherwise. Finally starts the freshTime loop.
	 */
	@Override
	public void onBufferingComplete(TMPCPlayer player) {

		Log.e("onBufferingComplete", "video width:" + player.getVideoWidth()
				+ " video height:" + player.getVideoHeight());
		setInfo(STR_PLAYING, INFO_TIME);

		// 按视频宽高设置 surface 大小
		video_view.getHolder().setFixedSize(player.getVideoWidth(),
				player.getVideoHeight());

		if (player.isSeekable()) {
			totalTime = player.getDuration();
			end_time.setText(formatTime(totalTime));

			video_prg.setMax(totalTime);
		} else {// is live
			video_prg.setMax(0);
			end_time.setText("直播");
		}
		isSeeking = false;
		init = true;
		freshTime();
	}
	
	/**
	 * Polls every 500 ms through spHandler until networkConnected is set, then starts if a holder
	 * exists. An exception is only printed and stops the polling.
	 */
	final void netConnectedAndOpen() {
		try {
			if (netHandler.networkConnected) {
				setInfo("唤醒接入点(" + netHandler.getApn() + ")成功！链接服务器...",
						TIME_FOREVER);
				if (myholder != null)
					start(myholder);
				return;
			} else {
				spHandler.sleep(500);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Debounce: the first click arms a 300 ms timer that clears buttonBusy; start also clears
		// it.
		if (!buttonBusy) {
			clickTimeHandler.sleep(300);
			buttonBusy = true;
			if (v.getId() == ResourcesUtil.getIDResIndentifier("bt_playpause")) {
				if (isPlaying) {
					button_play
							.setImageResource(ResourcesUtil
									.getDrawResIndentifier("player_play"));
					pause();
					isPlaying = false;
				} else {
					button_play
							.setImageResource(ResourcesUtil
									.getDrawResIndentifier("player_pause"));
					play();
					isPlaying = true;
				}
			} else if (v.getId() == ResourcesUtil
					.getIDResIndentifier("bt_full_not")) {
				
					LogUtil.w(TAG, "full sreeen");
					// Hands the raw URL and current video_percent to PlayerActivity, stops the
					// floating service, then tears down the shared player.
					Intent i = new Intent(mContext, PlayerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("url", paramPlayUrl);
					i.putExtra("moniter_mode", 0);
					i.putExtra("display_mode", 0);
					i.putExtra("link_type", 1);
					i.putExtra("buffer_time", 1000 * 6);// 设置缓冲时间
					i.putExtra("video_percent", video_percent);// video_percent：从多少百分比开始播放
					i.putExtra("player_fullscreen", true);
					mContext.startActivity(i);
					Intent mIntent = new Intent(mContext, FloatVideoService.class);
					mContext.stopService(mIntent);
					destory();
			}
		}else
			LogUtil.w("demo", "button is busy");

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Takes every bar change, including positions set by freshTime, and passes it on to
		// full-screen mode and start.
		video_percent = progress;
		if(seekBar == video_prg){
			if (fromUser)
				video_seek_prg = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Shows the control panel with no timed hide while dragging.
		this.callPanel(TIME_FOREVER);
		if(seekBar == video_prg){
			isSeeking = true;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(seekBar == video_prg){
			isSeeking = false;
			if (player != null && player.isPlaying()) {
				try {

					player.seekTo(video_seek_prg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/*
	 * 开 始 播 放 视 频
	 */
	private void start(SurfaceHolder h) {
		// Does nothing for a null or blank URL; any existing player is released before a new one
		// is made.
		if (playUrl != null && playUrl.trim().length() > 0) {

			TMPCPlayer.IS_DEBUG_MODE = true;
			TMPCPlayer.DEBUG_PRINT_INFO_DELAY = 10;
			try {
				/* Create a new media player and set the listeners */
				if (player != null)
					player.release();
				// The user name is passed only when the network manager exists and is configured.
				player = TMPCPlayer.createPlayer(mContext
						.getApplicationContext().getPackageName(), null,
						apn_type.equals("cmwap") ? (byte) 1 : (byte) 0,
						proxy_addr, proxy_port, netHandler != null
								&& netHandler.configured ? netHandler.userName
								: null, h);

				Log.d(TAG, "video width:" + player.getVideoWidth()
						+ " ; video height:" + player.getVideoHeight());

				player.setDataSource(playUrl);

				player.setDisplay(h);

				player.setOnBufferingUpdateListener(this);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.setOnVideoSizeChangedListener(this);
				player.setScreenOnWhilePlaying(true);
				player.setOnSeekCompleteListener(this);

				player.setOnPreparedListener(this);
				player.SetShouldBufferTime(buffertime);
				
				// Realtime modes set instant mode with 5 (TCP) or 4 (UDP); in normal mode only
				// rtsp URLs get SetInstantMode(false, 1).
				if (isRealtimeMode > 0) {
					if (isRealtimeMode == 1)
						player.SetInstantMode(true, 5);
					else if (isRealtimeMode == 2)
						player.SetInstantMode(true, 4);
				} else {
					String api = playUrl.substring(0, 4);
					if (api.compareTo("rtsp") == 0)
						player.SetInstantMode(false, 1);
				}
				beginPrepare = System.currentTimeMillis();

				if (mobileType != null && mobileType.length() > 0) {
					for (int i = 0; i < Mobile_List.length; i++) {
						if (mobileType.equals(Mobile_List[i][0])) {
							Log.i("demo", Mobile_List[i][1] + "==>"
									+ Mobile_List[i][2]);
							break;
						}
					}
				}

				// A nonzero video_percent starts from that point; otherwise the seek target is
				// reset to 0 too.
				if (video_percent != 0) {
					/* 从 中 间 开 始 播 放 */
					player.start(video_percent);// set begin percent
				} else {
					/* 直 接 播 放 */
					video_percent = 0;
					video_seek_prg = 0;
					player.start();

				}

				// Clears the click debounce so controls react at once after a start.
				buttonBusy = false;

				player.isSeekable();

			} catch (TMPCPlayer.ParamaterFormatException ex) {
				setInfo(STR_ERROR, TIME_FOREVER);
				Log.e("ParamaterFormatException", ex.getMessage());
				ex.printStackTrace();
			} catch (Exception ex) {
				setInfo(STR_ERROR, TIME_FOREVER);
				ex.printStackTrace();
			}
		}
	}
}

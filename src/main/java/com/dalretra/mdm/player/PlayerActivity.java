/*
 * Plays one media address through TMPCPlayer on a SurfaceView, with an info line, a control panel
 * with a seek bar, and play/pause, full-screen and close buttons. onCreate reads the intent extras
 * and strips the address's suffixes (network marker, proxy, buffer time), choosing an
 * AccessPointManager on the way; it then registers for surface callbacks. surfaceCreated either
 * reattaches a paused player or starts one, directly or through onNetworkReady once the access
 * point reports a connection. Player callbacks drive the info text and seek bar, and four Handlers
 * each keep one pending message that repeats a task: fading overlays, refreshing progress,
 * rechecking the network and unlocking buttons. Closing or Back posts a playback report to
 * MessageHandler and then releases the player and the access point.
 */
package com.dalretra.mdm.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Region;
import android.net.ConnectivityManager;
import android.net.Proxy;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalretra.android.player.TMPCPlayer;
import com.dalretra.mdm.activity.BaseActivity;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.MessageHandler;
import com.dalretra.mdm.util.ResourcesUtil;

/**
 * The activity is itself every surface, view, seek-bar and player listener, so `this` is passed to
 * each setOn...Listener call in startPlayer and onCreate.
 */
public class PlayerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, TMPCPlayer.OnBufferingUpdateListener, TMPCPlayer.OnCompletionListener, TMPCPlayer.OnErrorListener, TMPCPlayer.OnPreparedListener, TMPCPlayer.OnSeekCompleteListener, TMPCPlayer.OnVideoSizeChangedListener{
	
	 /* player external configure parameters */
	public static int displayMode = 0;  
	public static int monitorMode = 0;  
	public static int linkType = 0;  
	/**
	 * Zero means unset: startPlayer replaces 0 with 6000 before passing it to set_BufferTime, and
	 * since the field is static that replacement stays.
	 */
	public static int bufferTime = 6000;  
	
  	/** renderMode name, PIXEL_FORMAT, callbackMethod Name*/
	public static final String renderModes[][] = {{"JAVA_RENDER" , "JAVA_RENDER", "PUSH_BUFFER"},
		{"PUBLIC_SURFACE", "PUBLIC_SURFACE", "PIXEL_FORMAT_RGB_565"},
		{"PUBLIC_SURFACE_REALTIME_TCP", "PUBLIC_SURFACE_REALTIME_TCP", "PIXEL_FORMAT_RGB_565"},
		{"PUBLIC_SURFACE_REALTIME_UDP", "PUBLIC_SURFACE_REALTIME_UDP","PIXEL_FORMAT_RGB_565"}};
	TMPCPlayer mediaPlayer;
    //---------------------------------
    // views
	RelativeLayout screenLayout;
    TextView infoText;
    SurfaceView videoView;
	ImageView       closeButton;
    LinearLayout    controlPanel;
    SeekBar         seekBar;
    ProgressBar     liveProgressBar;
    TextView        currentTimeText;
    TextView        endTimeText;
    ImageView  playPauseButton;
    ImageView  fullScreenButton;
    
    //---------------------------------
    AccessPointManager accessPoint;
	/**
	 * Static, so the button state outlives one activity instance; true means the button shows the
	 * pause image and the next click pauses.
	 */
	private static boolean playPauseFlag = true;
	
    //---------------------------------
	boolean paused = false;
	boolean playerAlive;
	boolean infoHidden;
	boolean controlsHidden;
	boolean hasProxy;
	boolean seeking;
	boolean surfaceDestroyed = true;
	boolean fullScreen;
	/**
	 * Drops repeated clicks: onClick sets it and buttonLockHandler clears it 1000 ms later;
	 * startPlayer and onCreate also clear it.
	 */
	boolean buttonBusy;
	boolean displayOutside = false;
	/**
	 * setFullScreen does nothing until onBufferingBegin or onBufferingComplete has set this flag.
	 */
	boolean buffering;
	boolean proxyEnabled = false;

	/**
	 * Overwritten in onCreate for the recognised schemes; "cmwap" makes startPlayer pass byte 1 to
	 * createPlayer, and onDestroy passes it to stopUsingNetworkFeature.
	 */
	String networkType = "internet";
	String extraInfo = null;
	String networkName="mobile";
	/**
	 * The raw "url" extra before any suffix is stripped; this is what sendPlaybackState reports,
	 * and it stays null when the address comes from the intent data instead.
	 */
	String originalUrl;
	String playUrl;
	String proxyHost;
	
	int duration;
	int infoCountdown;
	/**
	 * Starts from the "video_percent" extra, then takes every seek bar progress value, including
	 * the positions refreshProgress sets; a nonzero value is passed to start(int) and reported as
	 * "video_percent".
	 */
	int startPercent = 0;
	/**
	 * Only progress changes made by the user land here, so refreshProgress never moves the seek
	 * destination.
	 */
	int seekTarget;
	int videoWidth;
	int videoHeight;
	int screenWidth;
	int screenHeight;
	int bufferRetry = 0;
	/**
	 * releasePlayer sets this to reconnectLimit.
	 */
	int reconnectCounter = 0;
	int reconnectLimit = 20;
	/**
	 * Replaced by the number after "***" in the address; passed to SetShouldBufferTime.
	 */
	int shouldBufferTime = 6000;
	int proxyPort;
	
	/**
	 * The control and info durations use -1 to mean "stay shown": fadeOverlays then marks the
	 * overlay hidden at once without changing its visibility, so it stops fading and stays on
	 * screen.
	 */
	long controlsShownTime;
	long controlsDuration;
	long infoShownTime;
	long infoDuration;
	/**
	 * Set just before start so onPrepared can log the elapsed preparation time.
	 */
	long prepareStartTime;

	ConnectivityManager connectivityManager;

	SurfaceHolder surfaceHolder;
	Time clock = new Time();
	
    private int[] renderParams = null;	

	protected static void initStatic(){   
	}
	
	/**
	 * Turns milliseconds into [h:]mm:ss with hours unpadded. Example: 3725000 ms gives 3725 s,
	 * second 5, minute 62, hour 1, minute 2, so "1:02:05"; 65000 gives "01:05".
	 */
	private static StringBuffer formatTime(int time) {

		time = time / 1000;
		int second = time % 60;
		int minute = time / 60;
		int hour = minute / 60;
		minute = minute % 60;

		StringBuffer res = new StringBuffer();

		if(hour > 0) {
			res.append(hour).append(':');
		}
		if(minute < 10) {
			res.append(0).append(minute);
		} else {
			res.append(minute);
		}
		res.append(':');
		if(second < 10) {
			res.append(0).append(second);
		} else {
			res.append(second);
		}

		return res;
	}

	/**
	 * 控制面板显示
	 * @param time
	 */
	private void showControls(long time) {

		// A time of -1 keeps the panel up indefinitely; any other value is milliseconds counted
		// from now. Calling fadeOverlays here also restarts the once-a-second fade loop.
		controlsDuration = time;
		controlsShownTime = System.currentTimeMillis();
		controlPanel.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.VISIBLE);
		controlsHidden = false;
		fadeOverlays();
	}

  /**
   * Runs resumePlayback on the looper of the thread that created it; sleep drops any pending
   * message first, so only the latest delay counts.
   */
  private class StartPlayHandler extends Handler  {

	@Override
	public void handleMessage(Message msg)  {

		resumePlayback();
	}

	public void sleep(long delayMillis)  {
  	this.removeMessages(0);
  	sendMessageDelayed(obtainMessage(0), delayMillis);
	}
  }
  /**
   * Carries the one-second access point recheck that onNetworkReady schedules.
   */
  private TimerHandler timerHandler = new TimerHandler();
  /**
   * 启动播放器
   * @param surfaceHolder
   */
  private void startPlayer(SurfaceHolder surfaceHolder) {

    // Used as the user name only when there is no configured access point.
    String userName = null;

    // Without an address nothing is created and the message stays on screen.
    if(playUrl == null || playUrl.trim().length() <= 0) {
      showInfo("缺少播放地址", -1);
      return;
    }

    try {
      TMPCPlayer.IS_DEBUG_MODE = true;
      TMPCPlayer.DEBUG_PRINT_INFO_DELAY = 10;
      
      /*1, createPlayer*/
      if (mediaPlayer != null) {
    	  mediaPlayer.release();
      }
      // Proxy host and port come from the "@@" part of the address, so they are null and 0 when
      // there is none.
      mediaPlayer = TMPCPlayer.createPlayer(getApplicationContext().getPackageName(),
    		  null, 
    		  networkType.equals("cmwap")?(byte)1:(byte)0,
    		  proxyHost,
    		  proxyPort,
    		  (accessPoint != null && accessPoint.configured) ? accessPoint.userName : userName,
    		  surfaceHolder); 

      /*2, set render params*/
      if (displayOutside){
    	  mediaPlayer.SetDisplayOutside(true);
      }else{
    	  mediaPlayer.SetDisplayOutside(false);
      }
 
      // Falls back to 6000 ms when no "buffer_time" extra was given.
      if (0 == bufferTime){
    	  bufferTime = 6000;
      }
      mediaPlayer.set_BufferTime(bufferTime);
      mediaPlayer.set_moniter(monitorMode);
      mediaPlayer.set_LinkType(linkType);
      
      /*3, set data source*/
      mediaPlayer.setDataSource(playUrl);        
      mediaPlayer.setDisplay(surfaceHolder);

      /*4, play*/
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnErrorListener(this);
      mediaPlayer.setOnVideoSizeChangedListener(this);
      mediaPlayer.setScreenOnWhilePlaying(true);
      mediaPlayer.setOnSeekCompleteListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.SetShouldBufferTime(shouldBufferTime);
      

      prepareStartTime = System.currentTimeMillis();

      // A nonzero startPercent starts from that point; otherwise both start values are reset and
      // playback begins at the start.
      if (startPercent != 0){
    	  mediaPlayer.start(startPercent);
      }else{					  
    	  startPercent = seekTarget = 0;
    	  mediaPlayer.start();//进行播放	  
      }
      buttonBusy = false;      
      // Live streams keep the seek bar in its layout state and show "直播" as the end time instead.
      if (mediaPlayer.isSeekable()){
    	  seekBar.setVisibility(View.VISIBLE);    	  
      }else{
    	  endTimeText.setText("直播");
      }     
    } catch(TMPCPlayer.ParamaterFormatException e) {
      showInfo("播放出错", -1);
      LogUtil.e("ParamaterFormatException",e.getMessage());
      e.printStackTrace();
    } catch(Exception e) {
      showInfo("播放出错", -1);
      e.printStackTrace();
    }
  }

	/**
	 * 显示信息
	 * @param text
	 * @param time
	 */
	private void showInfo(String text, long time) {

		// Sets full opacity (level 10) and a ten-step countdown; fadeOverlays begins lowering it
		// once time has passed, and -1 keeps the text up.
		infoDuration = time;
		infoShownTime = System.currentTimeMillis();
		setInfoFade(10);
		infoText.setText(text);

		infoText.setVisibility(View.VISIBLE);

		infoHidden = false;
		infoCountdown = 10;
		fadeOverlays();
	}

	/**
	 * 设置视频显示窗口模式
	 * @param modeFull
	 */
	private void setFullScreen(boolean modeFull) {

		// Before any buffering callback, neither the layout nor the fullScreen flag changes.
		if (!buffering){
			return;
		}
		RelativeLayout.LayoutParams lp;
		if(modeFull) {
			LogUtil.d("TMPLAYER_demo", "set FullScreen");
			LogUtil.d("holder", ">>>>>>>>>>>11>>>>>>>>>>>>>>>>>>>>>");
			// Locks landscape and sizes the view to the screen dimensions measured in onCreate,
			// keeping the controls up for 4 s.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			lp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);

			int width = videoHeight;
			int height = videoWidth;
			controlsDuration = 0;
			showControls(4000);
		} else {
			LogUtil.d("TMPLAYER_demo", "set to standard Screen");
			if (!displayOutside){
				lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
			}
			else{
				lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
			}
			// Centers the video. Example: screen 800x480 and video 320x240 give left 240 and top
			// 120; a video larger than the screen gives negative margins.
			lp.leftMargin = (screenWidth - videoWidth) / 2;
			lp.topMargin = (screenHeight - videoHeight) / 2;

			showControls(-1);
		}

		videoView.setLayoutParams(lp);
		LogUtil.d("demo", "params.width=" + lp.width);
		LogUtil.d("demo", "params.height=" + lp.height);
		fullScreen = modeFull;
	}

	/**
	 * 退出播放器时发送Mt
	 */
	private void sendPlaybackState() {

		// Posts what=8 with the raw address, the formatted current position (00:00 without a
		// player) and startPercent; callers send this before releasePlayer so the position is
		// still readable.
		Message res = MessageHandler.getInstance().obtainMessage();
		res.what = 8;
		Bundle data = new Bundle();
		data.putString("player_url", originalUrl);
		data.putString("current_time", formatTime(mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0).toString());
		data.putInt("video_percent", startPercent);
		res.setData(data);
		res.sendToTarget();
	}

	private void setInfoFade(int level) {

		// Encodes the level as the alpha of white: level 10 gives background alpha 127 and text
		// 191; level 1 gives 127-90=37 and 191-162=29.
		infoText.setBackgroundColor(((127 - (10 - level) * 10) << 24) | 0xFFFFFF);
		infoText.setTextColor(((191 - (10 - level) * 18) << 24) | 0xFFFFFF);
	}

	/**
	 * Runs refreshProgress on its looper; sleep replaces any pending tick.
	 */
	class TimingHandler extends Handler  {
		@Override
		public void handleMessage(Message msg)
		{
			refreshProgress();
		}
		public void sleep(long delayMillis)
		{
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};
  private TimingHandler progressUpdater = new TimingHandler();

	final void refreshProgress() {

		// Reschedules itself only while the player exists and State() is above 1, so polling ends
		// there until onBufferingComplete calls it again.
		if(mediaPlayer != null && mediaPlayer.State() > 1){
			int position = mediaPlayer.getCurrentPosition();
			mediaPlayer.getAlreadyBufferTime();
			currentTimeText.setText(formatTime(position));
			clock.setToNow();
			// Leaves the bar alone while the user drags it; seeking is cleared when the drag ends.
			if(!seeking)
				seekBar.setProgress(position);

			progressUpdater.sleep(1000);
		}
	}

  /**
   * Bound to the main looper, so fading always touches views on the UI thread.
   */
  class FadingHandler extends Handler  {
  	public FadingHandler(Looper looper)
  	{
  		super(looper);
  	}

    @Override
    public void handleMessage(Message msg)
  	{
      // Once both overlays are hidden the loop stops; showInfo or showControls restarts it.
      if (!infoHidden || !controlsHidden)
      {
				fadeOverlays();
			}
		}
		
    public void sleep(long delayMillis)
	  {
		  this.removeMessages(0);
		  sendMessageDelayed(obtainMessage(0), delayMillis);
		}
  }

  private FadingHandler overlayFadeHandler = new FadingHandler(Looper.getMainLooper());

	final void fadeOverlays() {

		// After infoDuration has elapsed, each one-second tick lowers the level from 9 down to 1,
		// and at 0 the text is set GONE. A 2000 ms message is therefore gone about ten ticks after
		// its two seconds.
		if (!infoHidden)  {
			if(infoDuration == -1)
				infoHidden = true;
			else if( System.currentTimeMillis() - infoShownTime > infoDuration) {
				--infoCountdown;
				if(infoCountdown > 0)
					setInfoFade(infoCountdown);
				else {
					infoHidden = true;
					infoText.setVisibility(View.GONE);
				}
			}
		}
		// Controls disappear in one step once their time passes, with no fade.
		if (!controlsHidden)  {
			if(controlsDuration == -1)
				controlsHidden = true;
			else if( System.currentTimeMillis() - controlsShownTime > controlsDuration) {
				controlsHidden = true;
				controlPanel.setVisibility(View.INVISIBLE);

				closeButton.setVisibility(View.INVISIBLE);

			}
		}

		overlayFadeHandler.sleep(1000);
	}

	/**
	 *	恢复播放
	 */
	void resumePlayback() {

		// A player whose getTPlayerState() is 1 or lower is rebuilt through startPlayer; otherwise
		// start() is called on the existing one.
		if(mediaPlayer != null && !mediaPlayer.isPlaying()) {
			if (mediaPlayer.getTPlayerState() <= 1)
				startPlayer(surfaceHolder);		
			else{
				try {
					mediaPlayer.start();
					showInfo("正在获取媒体信息...", -1);
				} catch(Exception e) {
					showInfo("播放出错", -1);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 *	暂停播放
	 */
	private void pausePlayback() {
	// Uses pause when the stream supports it and stop otherwise; either way the play button is
	// made visible again.
	if(mediaPlayer != null && mediaPlayer.isPlaying()) {
	  try {
	if(mediaPlayer.isPausable())
	{
		  LogUtil.e("demo", "-=-=-=-=-=BUTTON_DOWN_PAUSE-=-=-=-=-=-=-");			  
		mediaPlayer.pause();
		showInfo("播放暂停", -1);
	}	
	else{
		mediaPlayer.stop();
		showInfo("播放停止", -1);
	}
	playPauseButton.setVisibility(View.VISIBLE);
	  	} catch(Exception e) {
	    showInfo("播放出错", -1);
	    e.printStackTrace();
	  }
	}
	}

	/**
	 * 停止播放
	 */
	private void releasePlayer() {
		// A failing stop is only logged so that release still runs and the field is cleared.
		if(mediaPlayer != null) {
			try	{					
				mediaPlayer.stop();
			} catch(Exception e) {
				e.printStackTrace();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
		reconnectCounter = reconnectLimit;
		playerAlive = false;

		if (accessPoint != null){
			accessPoint.release();//释放网络
		}		
	}

	/**
	 * Any exception, including one from a null accessPoint, is caught and logged. If no surface
	 * exists yet, nothing starts here and surfaceCreated later calls back.
	 */
	final void onNetworkReady() {
		try  {

			// When the access point is not ready yet, timerHandler checks again one second later.
			if(accessPoint.networkConnected) {
				showInfo("唤醒接入点(" + accessPoint.getApnName() + ")成功！链接服务器...", -1);
				if (surfaceHolder != null){
					startPlayer(surfaceHolder);
				}
			} else  {
	      timerHandler.sleep(1000);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBufferingBegin(TMPCPlayer player) {

		// Setting buffering here is what lets setFullScreen change layouts from now on.
		showInfo("缓冲中...", -1);
		buffering = true;
	}

	@Override
	public void onBufferingComplete(TMPCPlayer player) {

		// For seekable streams the bar's maximum becomes the duration in milliseconds, matching
		// the positions refreshProgress writes. Restarting refreshProgress resumes polling, and
		// calling setFullScreen reapplies the current layout now that buffering is set.
		LogUtil.e("onBufferingComplete", "-=-=-=-=-=123456-=-=-=-=-=-=-");
		showInfo("播放中...", 2000);
		if (player.isSeekable()){
			duration = player.getDuration();
			endTimeText.setText(formatTime(duration));
			seekBar.setMax(duration);
		}
		else{
			seekBar.setMax(0);
			endTimeText.setText("直播");
		}
		
		if(fullScreen)
			showControls(2000);

		seeking = false;
		buffering = true;
		refreshProgress();
		setFullScreen(fullScreen);
	}

	@Override
	public void onBufferingUpdate(TMPCPlayer player, int percent) {

		// Each update replaces the info line with the new percentage and keeps it shown.
		showInfo("缓冲中..." + percent + "%", -1);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		
		long delay = controlsDuration;
		// View ids are resolved by name through ResourcesUtil on every click; clicks during the
		// one-second lock are only logged.
		if (!buttonBusy)  {		
			// 进行button事件的逻辑处理
			buttonLockHandler.sleep(1000);
			buttonBusy = true;
			if (v.getId() == ResourcesUtil.getIDResIndentifier("bt_playpause")){
				// The image is swapped before acting, so it shows the action of the next click.
				if(playPauseFlag) {
					playPauseButton.setImageResource(ResourcesUtil.getDrawResIndentifier("player_play"));
					pausePlayback();
					playPauseFlag = false;
				} else{
					playPauseButton.setImageResource(ResourcesUtil.getDrawResIndentifier("player_pause"));				
					resumePlayback();
					playPauseFlag = true;
				} 
			}					
			else if (v.getId() == ResourcesUtil.getIDResIndentifier("bt_full_not")){
				setFullScreen(!fullScreen);
			}
			
	
			else if(v.getId() == ResourcesUtil.getIDResIndentifier("button_close"))
			{
				// The report goes out before release so the current position is read from the live
				// player.
				sendPlaybackState();
				releasePlayer();
				finish();
			}
		}
		else
		{
			LogUtil.w("demo", "button is busy");
		}
	}

	@Override
	public void onCompletion(TMPCPlayer player) {

		// Resets the displayed time and the bar to zero while the stream position is left as is.
		showInfo("播放结束", -1);
		playPauseButton.setVisibility(View.VISIBLE);
		currentTimeText.setText(formatTime(0));
		seekBar.setProgress(0);
	}

	@Override
	 protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(ResourcesUtil.getLayoutResIndentifier("video_view"));
		WindowManager wm = getWindowManager();
		// Screen size is read once here and later used for centering and full-screen layouts.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		LogUtil.d("demo", "screenWidth = " + screenWidth);
		LogUtil.d("demo", "screenHeight = " + screenHeight);

		if(Proxy.getHost(this) != null)
			hasProxy = true;
    
		screenLayout = (RelativeLayout) findViewById(ResourcesUtil.getIDResIndentifier("video_screen"));
		
		// Gathers the transparent region of the whole screen area into the layout.
		screenLayout.gatherTransparentRegion(new Region(0, 0, screenWidth, screenHeight));
		infoText = (TextView) findViewById(ResourcesUtil.getIDResIndentifier("info_text"));
	
		videoView = (SurfaceView)findViewById(ResourcesUtil.getIDResIndentifier("video_view"));

		closeButton = (ImageView)findViewById(ResourcesUtil.getIDResIndentifier("button_close"));

		closeButton.setBackgroundDrawable(null);

		controlPanel = (LinearLayout)findViewById(ResourcesUtil.getIDResIndentifier("ctrl_panel"));
		showInfo("正在获取媒体信息...", -1);
		showControls(-1);
		
		seekBar = (SeekBar)findViewById(ResourcesUtil.getIDResIndentifier("video_prg"));
		liveProgressBar = (ProgressBar)findViewById(ResourcesUtil.getIDResIndentifier("video_prg_live"));
		currentTimeText = (TextView)findViewById(ResourcesUtil.getIDResIndentifier("current_time"));
		endTimeText = (TextView)findViewById(ResourcesUtil.getIDResIndentifier("end_time"));
		playPauseButton = (ImageView)findViewById(ResourcesUtil.getIDResIndentifier("bt_playpause"));
		fullScreenButton = (ImageView)findViewById(ResourcesUtil.getIDResIndentifier("bt_full_not"));

		controlPanel.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		closeButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);

		currentTimeText.setText("00:00");
		endTimeText.setText("00:00");

    	proxyHost = null;

    	try	{
    		// Loads the native library from a fixed path; a failure is logged and setup continues.
    		System.load("/data/data/com.dalretra.android.player/lib/libFFMPEG.so");
    		LogUtil.e("JNI", "DONE:load libFFMPEG.so OK");
    	} catch(UnsatisfiedLinkError e){
    		LogUtil.e("JNI", "WARNING: Could not load libFFMPEG.so");
    	}

		Intent intent = getIntent();
		// When the "url" extra is missing, the intent's data URI supplies playUrl and originalUrl
		// stays null.
		originalUrl = playUrl = intent.getStringExtra("url");
		fullScreen = intent.getBooleanExtra("player_fullscreen", false);
    	startPercent = intent.getIntExtra("video_percent", 0);

		if(playUrl == null) {
			playUrl = intent.getData().toString();
		}	
		
		displayMode = intent.getIntExtra("display_mode", 0);
		monitorMode = intent.getIntExtra("moniter_mode", 0);
		linkType = intent.getIntExtra("link_type", 0);
		// getIntExtra returns 0 when an extra is absent. A missing buffer_time therefore becomes 0,
		// which startPlayer replaces with 6000.
		bufferTime = intent.getIntExtra("buffer_time", 0);
		LogUtil.d("demo", "DISPLAY_MODE=" + displayMode);

		// Only display mode 1 switches rendering to the outside display.
		if (1 == displayMode) {
			displayOutside = true;
		}
		
		LogUtil.d("demo", "======================>playUrl" + playUrl);
      
		// Only these schemes get suffix parsing and an AccessPointManager; other addresses keep
		// accessPoint null and surfaceCreated starts the player directly.
		if (playUrl.startsWith("tmss://") || playUrl.startsWith("file://") || playUrl.startsWith("rtsp://") ||playUrl.startsWith("tmvs://")||playUrl.startsWith("files://")) {
			
			int markIndex = -1;
			
			int proxyEndIndex = -1;
			proxyEndIndex = playUrl.indexOf("@@");// 参数格式为：播放地址@@代理地址:端口
			markIndex = playUrl.indexOf("***");
			
			if (markIndex >= 0)//过滤**
			{
				shouldBufferTime = Integer.parseInt(playUrl.substring(markIndex+3));
				playUrl = playUrl.substring(0,markIndex);
			}
			
			if (proxyEndIndex >= 0)//过滤@@
			{
				String proxy;
				if (markIndex >= 0) {
					// The earlier cut to markIndex kept the prefix intact, so markIndex is still
					// the end of the proxy text.
					proxy = playUrl.substring(proxyEndIndex+2,markIndex);
				} else {
					proxy = playUrl.substring(proxyEndIndex+2);
				}			
			
				proxy = proxy.replaceAll(" ", ""); // 去空格
				LogUtil.d("demo", "proxy = " + proxy);
				playUrl = playUrl.substring(0, proxyEndIndex);

				// Without a colon the proxy part is dropped and proxyHost stays null.
				int dotIndex = proxy.indexOf(':');
				if (dotIndex >= 0){
					proxyHost = proxy.substring(0, dotIndex);
					proxyPort = Integer.parseInt(proxy.substring(dotIndex + 1));
				}
			}
			
			//分析playUrl接入点$wlan
			
			if(playUrl.endsWith("$cmwap")) {
        LogUtil.i("net","-------------------> CMWAP Playurl!!!!");
				// Removes the six characters of "$cmwap"; activate starts bringing up that access
				// point, and onNetworkReady waits for it.
				playUrl = playUrl.substring(0, playUrl.length() - 5 - 1);
				networkType = "cmwap";
	      accessPoint = new AccessPointManager(PlayerActivity.this, networkType);
	      accessPoint.activate();
	      showInfo("初始化网络...  "+networkType, -1);
				
			} else if(playUrl.endsWith("$wlan")) {
        LogUtil.i("net","-------------------> WLAN Playurl!!!!");
				// Removes the five characters of "$wlan".
				playUrl = playUrl.substring(0, playUrl.length() - 4 - 1);
				networkType="WIFI";
	      accessPoint = new AccessPointManager(PlayerActivity.this, networkType);
	      accessPoint.activate();
	      showInfo("初始化网络...  "+networkType, -1);
			} else if(playUrl.endsWith("$cmnet")) {
        LogUtil.i("net","-------------------> cmnet Playurl!!!!");
				// Removes the six characters of "$cmnet".
				playUrl = playUrl.substring(0, playUrl.length() - 5 - 1);
				networkType = "cmnet";
				accessPoint = new AccessPointManager(PlayerActivity.this, networkType);
				accessPoint.activate();
				showInfo("初始化网络...  " + networkType, -1);
			} else { //采用默认网络
       
				// With no suffix, the active network is adopted unless the access point is already
				// configured.
				networkType = "default";
				accessPoint = new AccessPointManager(PlayerActivity.this, networkType);
				String networkPref = accessPoint.getActiveNetwork();
				if(networkPref != null && !accessPoint.configured)  {
          networkType = networkPref;
					accessPoint.setNetworkType(networkType);
				}
				
				if(networkPref == null)//网络不通
				{
					showInfo("当前无激活接入点", -1);
				}else
				{
	        // Anything other than cmwap, WIFI included, is treated as cmnet. Marking the access
	        // point connected lets onNetworkReady start at once; with no active network the flag
	        // is not set here, so onNetworkReady keeps rechecking every second.
	        if(!networkPref.equalsIgnoreCase("WIFI") && networkPref.equalsIgnoreCase("cmwap")){
						networkType="cmwap";
	        } else{
						networkType="cmnet";
	        }
	        accessPoint.networkConnected = true;
	        showInfo("使用默认网络" + networkPref, -1);
			   }//end if当前有网络
			   
			 }
			
		}
		
		
		LogUtil.d("demo", "======================>playUrl" + playUrl);
		buttonBusy = false;

		// Outside display keeps the holder's default surface type.
		if (!displayOutside)
	    	videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
		// Playback begins only after this callback delivers surfaceCreated.
		videoView.getHolder().addCallback(this);

	}

	@Override
	protected void onDestroy() {
		LogUtil.d("demo", "PlayerActivity::onDestroy");

    // Set only by openDataConnection, so it stays null unless a recheck ran.
    if (connectivityManager != null) {
    	LogUtil.d("demo", "================== mConnMgr.stopUsingNetworkFeature !!");
    	LogUtil.d("demo", "================== apn_type = " + networkType);
      	connectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, networkType);
    }

		// Cancels a pending access point recheck so it cannot start a player after destruction.
		timerHandler.removeMessages(0);//不再等待接入点
		if(mediaPlayer != null){
			releasePlayer();
		}

		super.onDestroy();
	}

	@Override
	public boolean onError(TMPCPlayer player, int aCode, int aType){

		// Codes 0 to 10 each show a message; other codes show nothing. Returning true reports the
		// error as handled.
		switch(aCode)
 		{
			case 0:
					showInfo("内存不足!", -1);
				break;
			case 1: showInfo("初始化设备出错！", -1);
				break;
			case 2: showInfo("播放器库文件不存在！", -1);
				break;
			case 3: showInfo("初始化流失败", -1);
					break;
			case 4: showInfo("网络连接失败", -1);
					break;
			case 5: showInfo("无网络连接权限！", -1);
					break;
			case 6: showInfo("网络连接超时", -1);
					break;
			case 7: showInfo("媒体格式错误", -1);
					break;
			case 8: showInfo("文件格式不支持！", -1);
					break;
			case 9:showInfo("未知错误", -1);
					break;
			case 10:showInfo("播放对象不存在！", -1);
					break;
 		}
      
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is split across both key events: the report is sent on key down, and the player is
		// released with finish on key up.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			sendPlaybackState();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(keyCode== KeyEvent.KEYCODE_BACK){
			releasePlayer();
			finish();
			return true;
		}
		
		return super.onKeyUp(keyCode,event);
	}

	@Override
	protected void onPause() {

		LogUtil.d("demo", "PlayerActivity::onPause");
		// The flag tells surfaceCreated to reattach and resume instead of starting again.
		pausePlayback();
		paused = true;
		super.onPause();
	}

	@Override
	public void onPrepared(TMPCPlayer mp) {
		LogUtil.d("PlayerActivity.class", ".................... prepared time = "+(System.currentTimeMillis()-prepareStartTime));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Every progress change, including programmatic ones, overwrites startPercent.
		startPercent = progress;
		if(seekBar == this.seekBar && fromUser)
			seekTarget = progress;
	}

	@Override
	protected void onResume() {

		LogUtil.d("demo", "PlayerActivity::onResume");
		super.onResume();
	}

	@Override
	public void onSeekComplete(TMPCPlayer mediaplayer) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Keeps the panel up for the whole drag.
		showControls(-1);

		if(seekBar == this.seekBar)
			seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Seeks only while playing; a drag released while paused leaves the position, and the bar
		// goes back to it.
		if(seekBar == this.seekBar)
			seeking = false;
		if(seekBar == this.seekBar && mediaPlayer != null && mediaPlayer.isPlaying()) {
		try {
			mediaPlayer.seekTo(seekTarget);
		} catch(Exception e) {
			e.printStackTrace();
		}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)	{

		// A tap on timed, visible controls zeroes their duration; if setFullScreen then returns
		// early, the next fade tick hides them.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if(controlsDuration != -1 && !controlsHidden)
				controlsDuration = 0;
			setFullScreen(!fullScreen);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onVideoSizeChanged(TMPCPlayer mp, int width, int height) {

		// Centers the view at the video size and fixes the surface buffer to it; the final
		// updateViewLayout then gives the view fill-parent parameters.
		videoWidth = width;
		videoHeight = height;
		LogUtil.d("demo", "================== rawWidth = " + videoWidth);
		LogUtil.d("demo", "================== rawHeight = " + videoHeight);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
		
		lp.leftMargin = (screenWidth - videoWidth) / 2;
		lp.topMargin = (screenHeight - videoHeight) / 2;
		videoView.setLayoutParams(lp);
		videoView.getHolder().setFixedSize(videoWidth, videoHeight);
		screenLayout.updateViewLayout(videoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		LogUtil.d("holder", "----------------------> PlayerActivity.surfaceChanged to" + holder + "; width: " + width + "; height: " + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

  	// Reattach applies only after onPause and only for a pausable player; the info text is marked
  	// hidden at once so "播放中..." stays up without fading.
  	surfaceDestroyed = false;
  	LogUtil.e("holder", "----------------------> PlayerActivity.surfaceCreaeted: " + holder);
  	surfaceHolder = holder;
  	if(paused && mediaPlayer != null
  			&& mediaPlayer.isPausable()) {
			showInfo("播放中...", -1);
			infoHidden = true;
			setInfoFade(10);
			infoText.setVisibility(View.VISIBLE);
			mediaPlayer.setDisplay(holder);
			resumePlayback();
			paused = false;
  	} else  {   	
  		// A fresh start goes through onNetworkReady when an access point is in use, so playback
  		// waits for its connection.
  		if(playUrl != null) {
  			LogUtil.e("surfaceCreated", "======================>surfaceCreated" + playUrl);
  			if (accessPoint != null){
  				onNetworkReady();						
  			}
  			else{
  				startPlayer(holder);
  			}
  		}
  	}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

    	// Only the flag changes here; the player keeps its display.
    	surfaceDestroyed = true;
    LogUtil.d("holder", "----------------------> PlayerActivity.surfaceDestroyed: " + holder);
	}

  /**
   * Each tick runs openDataConnection, which calls onNetworkReady, and that may schedule the next
   * tick.
   */
  class TimerHandler extends Handler  {

	@Override
	public void handleMessage(Message msg)  {

		openDataConnection();
	}

	public void sleep(long delayMillis)  {
  		this.removeMessages(0);
  		sendMessageDelayed(obtainMessage(0), delayMillis);
  	}
  }

  private StartPlayHandler networkStartTask = new StartPlayHandler();

  /**
   * Bound to the main looper; its one message ends the button lock.
   */
  class ClickTimeHandler extends Handler  {

	public ClickTimeHandler(Looper looper)  {
		
		super(looper);
	}

	@Override
    public void handleMessage(Message msg)  {
		
  		buttonBusy = false;
	}

  	public void sleep(long delayMillis)  {
  		
	  	this.removeMessages(0);
	  	sendMessageDelayed(obtainMessage(0), delayMillis);
  	}
  }

  	private ClickTimeHandler buttonLockHandler = new ClickTimeHandler(Looper.getMainLooper());

	/**
	 * If the connectivity service is unavailable, the activity finishes instead of waiting for the
	 * network.
	 */
	void openDataConnection() 
	{
		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		if(connectivityManager == null) {
      LogUtil.e("MobilePhone", "An error occured.");
			finish();
			return;
		}

		onNetworkReady();
	}
}

/*
 * Stand-in for the TMPC player SDK (com.dalretra.android.player.TMPCPlayer), a native streaming
 * player (libFFMPEG) that can't be had here: only the members the project calls. It plays the
 * timeline of a media file: a local file (file://, files://) or one served over HTTP (rtsp://,
 * tmss://, tmvs://, http:// are fetched as http:// from the same host and port, through the proxy
 * given to createPlayer if any). start() reads the file on a background thread (buffering
 * callbacks with the percentage read), takes the duration and picture size from its header
 * (RIFF/WAVE: data size / byte rate; MP4: mvhd duration / timescale, tkhd width and height), then
 * runs the clock: position, pause, seek, completion. It draws no picture and plays no sound.
 * Listener callbacks arrive on the main thread.
 */
package com.dalretra.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class TMPCPlayer {

	public static boolean IS_DEBUG_MODE = false;
	public static int DEBUG_PRINT_INFO_DELAY = 0;

	/** State() values: created or released, stopped (or finished), buffering, playing, paused. */
	public static final int STATE_IDLE = 0;
	public static final int STATE_STOPPED = 1;
	public static final int STATE_BUFFERING = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;

	/** onError codes used here (the SDK's list): stream could not be opened, bad media format. */
	public static final int ERROR_OPEN_STREAM = 3;
	public static final int ERROR_MEDIA_FORMAT = 7;

	public static class ParamaterFormatException extends Exception {
		public ParamaterFormatException(String message) {
			super(message);
		}
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(TMPCPlayer player, int percent);

		void onBufferingBegin(TMPCPlayer player);

		void onBufferingComplete(TMPCPlayer player);
	}

	public interface OnCompletionListener {
		void onCompletion(TMPCPlayer player);
	}

	public interface OnErrorListener {
		boolean onError(TMPCPlayer player, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(TMPCPlayer player);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(TMPCPlayer player);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(TMPCPlayer player, int width, int height);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Proxy proxy;
	private SurfaceHolder display;
	private String source;
	private boolean localFile;
	private boolean released;

	private volatile int state = STATE_IDLE;
	private int duration;
	private int videoWidth;
	private int videoHeight;
	private int basePosition;
	private long clockStart;
	private int loadedPercent;

	private int bufferTime;
	private int shouldBufferTime;
	private int monitor;
	private int linkType;
	private boolean displayOutside;
	private boolean instantMode;

	private OnBufferingUpdateListener bufferingListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnPreparedListener preparedListener;
	private OnSeekCompleteListener seekCompleteListener;
	private OnVideoSizeChangedListener sizeListener;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			state = STATE_STOPPED;
			basePosition = duration;
			if (completionListener != null) {
				completionListener.onCompletion(TMPCPlayer.this);
			}
		}
	};

	private TMPCPlayer(String proxyHost, int proxyPort, SurfaceHolder holder) {
		this.proxy = proxyHost == null || proxyHost.length() == 0 ? Proxy.NO_PROXY
				: new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxyHost, proxyPort));
		this.display = holder;
	}

	/**
	 * netType 1 is a WAP (proxied) connection; proxyHost/proxyPort, when given, are the HTTP proxy
	 * every request goes through.
	 */
	public static TMPCPlayer createPlayer(String packageName, Object reserved, byte netType, String proxyHost,
			int proxyPort, String apnUser, SurfaceHolder holder) {
		return new TMPCPlayer(proxyHost, proxyPort, holder);
	}

	public void setDataSource(String url) throws ParamaterFormatException {
		if (url == null) {
			throw new ParamaterFormatException("no url");
		}
		int scheme = url.indexOf("://");
		String name = scheme < 0 ? "" : url.substring(0, scheme).toLowerCase();
		if (name.equals("file") || name.equals("files")) {
			localFile = true;
			source = url.substring(scheme + 3);
		} else if (name.equals("rtsp") || name.equals("tmss") || name.equals("tmvs") || name.equals("http")) {
			localFile = false;
			source = "http://" + url.substring(scheme + 3);
		} else {
			throw new ParamaterFormatException("unsupported url: " + url);
		}
	}

	public void setDisplay(SurfaceHolder holder) {
		this.display = holder;
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (display != null) {
			display.setKeepScreenOn(screenOn);
		}
	}

	public void SetDisplayOutside(boolean outside) {
		this.displayOutside = outside;
	}

	public void set_BufferTime(int ms) {
		this.bufferTime = ms;
	}

	public void set_moniter(int mode) {
		this.monitor = mode;
	}

	public void set_LinkType(int type) {
		this.linkType = type;
	}

	public void SetShouldBufferTime(int ms) {
		this.shouldBufferTime = ms;
	}

	public void SetInstantMode(boolean instant, int mode) {
		this.instantMode = instant;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		completionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		errorListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		seekCompleteListener = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		sizeListener = l;
	}

	public void start() {
		start(0);
	}

	/** Starts (or resumes a paused player) at the given position in milliseconds. */
	public void start(int position) {
		if (released || source == null) {
			throw new IllegalStateException(released ? "released" : "no data source");
		}
		if (state == STATE_PAUSED) {
			if (position > 0) {
				basePosition = Math.min(position, duration);
			}
			run();
		} else if (state == STATE_IDLE || state == STATE_STOPPED) {
			load(position);
		}
	}

	public void pause() {
		if (state == STATE_PLAYING) {
			basePosition = getCurrentPosition();
			handler.removeCallbacks(completion);
			state = STATE_PAUSED;
		}
	}

	public void stop() {
		handler.removeCallbacks(completion);
		basePosition = 0;
		if (state != STATE_IDLE) {
			state = STATE_STOPPED;
		}
	}

	public void release() {
		stop();
		released = true;
		state = STATE_IDLE;
	}

	public void seekTo(int position) {
		if (state != STATE_PLAYING && state != STATE_PAUSED) {
			throw new IllegalStateException("not playing");
		}
		basePosition = Math.max(0, Math.min(position, duration));
		if (state == STATE_PLAYING) {
			run();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (seekCompleteListener != null) {
					seekCompleteListener.onSeekComplete(TMPCPlayer.this);
				}
			}
		});
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public boolean isPausable() {
		return duration > 0;
	}

	public boolean isSeekable() {
		return duration > 0;
	}

	public int getCurrentPosition() {
		if (state == STATE_PLAYING) {
			return (int) Math.min(duration, basePosition + SystemClock.uptimeMillis() - clockStart);
		}
		return state == STATE_PAUSED ? basePosition : 0;
	}

	public int getDuration() {
		return duration;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int State() {
		return state;
	}

	public int getTPlayerState() {
		return state;
	}

	/** Milliseconds of media read ahead of the current position. */
	public int getAlreadyBufferTime() {
		return Math.max(0, duration * loadedPercent / 100 - getCurrentPosition());
	}

	private void run() {
		clockStart = SystemClock.uptimeMillis();
		state = STATE_PLAYING;
		handler.removeCallbacks(completion);
		handler.postDelayed(completion, Math.max(0, duration - basePosition));
	}

	private void load(final int startPosition) {
		state = STATE_BUFFERING;
		loadedPercent = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (bufferingListener != null) {
					bufferingListener.onBufferingBegin(TMPCPlayer.this);
				}
			}
		});
		new Thread("TMPCPlayer-load") {
			@Override
			public void run() {
				byte[] media;
				try {
					media = read();
				} catch (IOException e) {
					fail(ERROR_OPEN_STREAM);
					return;
				}
				if (!parseHeader(media)) {
					fail(ERROR_MEDIA_FORMAT);
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (state != STATE_BUFFERING) {
							return;
						}
						if (videoWidth > 0 && sizeListener != null) {
							sizeListener.onVideoSizeChanged(TMPCPlayer.this, videoWidth, videoHeight);
						}
						if (preparedListener != null) {
							preparedListener.onPrepared(TMPCPlayer.this);
						}
						basePosition = Math.max(0, Math.min(startPosition, duration));
						TMPCPlayer.this.run();
						if (bufferingListener != null) {
							bufferingListener.onBufferingComplete(TMPCPlayer.this);
						}
					}
				});
			}
		}.start();
	}

	private void fail(final int code) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				state = STATE_STOPPED;
				if (errorListener != null) {
					errorListener.onError(TMPCPlayer.this, code, 0);
				}
			}
		});
	}

	private byte[] read() throws IOException {
		InputStream in;
		long length;
		if (localFile) {
			FileInputStream file = new FileInputStream(source);
			length = file.getChannel().size();
			in = file;
		} else {
			HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection(proxy);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			length = connection.getContentLength();
			in = connection.getInputStream();
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			int lastPercent = -1;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				final int percent = length > 0 ? (int) (out.size() * 100L / length) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					loadedPercent = percent;
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (bufferingListener != null && state == STATE_BUFFERING) {
								bufferingListener.onBufferingUpdate(TMPCPlayer.this, percent);
							}
						}
					});
				}
			}
			loadedPercent = 100;
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Reads the duration and picture size; false when the file is neither RIFF/WAVE nor MP4. */
	private boolean parseHeader(byte[] m) {
		if (m.length >= 12 && tag(m, 0).equals("RIFF") && tag(m, 8).equals("WAVE")) {
			long byteRate = 0;
			for (int p = 12; p + 8 <= m.length;) {
				String id = tag(m, p);
				long size = le32(m, p + 4);
				if (id.equals("fmt ") && p + 20 <= m.length) {
					byteRate = le32(m, p + 16);
				} else if (id.equals("data") && byteRate > 0) {
					duration = (int) (size * 1000 / byteRate);
					return duration > 0;
				}
				p += 8 + size + (size & 1);
			}
			return false;
		}
		return parseBoxes(m, 0, m.length) && duration > 0;
	}

	private boolean parseBoxes(byte[] m, int from, int to) {
		boolean found = false;
		for (int p = from; p + 8 <= to;) {
			long size = be(m, p, 4);
			String type = tag(m, p + 4);
			if (size < 8 || p + size > to) {
				return found;
			}
			int body = p + 8;
			if (type.equals("moov") || type.equals("trak")) {
				found |= parseBoxes(m, body, (int) (p + size));
			} else if (type.equals("mvhd")) {
				boolean v1 = m[body] == 1;
				long timescale = be(m, body + (v1 ? 20 : 12), 4);
				long length = be(m, body + (v1 ? 24 : 16), v1 ? 8 : 4);
				if (timescale > 0) {
					duration = (int) (length * 1000 / timescale);
					found = true;
				}
			} else if (type.equals("tkhd")) {
				int at = body + (m[body] == 1 ? 88 : 76);
				int w = (int) (be(m, at, 4) >> 16);
				int h = (int) (be(m, at + 4, 4) >> 16);
				if (w > 0 && h > 0) {
					videoWidth = w;
					videoHeight = h;
				}
			}
			p += size;
		}
		return found;
	}

	private static String tag(byte[] m, int p) {
		return p + 4 <= m.length ? new String(m, p, 4, java.nio.charset.StandardCharsets.US_ASCII) : "";
	}

	private static long le32(byte[] m, int p) {
		return (m[p] & 0xffL) | (m[p + 1] & 0xffL) << 8 | (m[p + 2] & 0xffL) << 16 | (m[p + 3] & 0xffL) << 24;
	}

	private static long be(byte[] m, int p, int n) {
		long v = 0;
		for (int i = 0; i < n && p + i < m.length; i++) {
			v = v << 8 | (m[p + i] & 0xff);
		}
		return v;
	}
}

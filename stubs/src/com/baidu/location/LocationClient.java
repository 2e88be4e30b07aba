package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Baidu location SDK's LocationClient (no positioning engine here). start()
 * delivers one fix on the main looper to every registered listener. The fix comes from
 * setNextFix (a test's call) or else from assets/config.properties: loc_stand_in_fix=LAT,LON and
 * loc_stand_in_address=ADDRESS. With neither, no fix is delivered.
 */
public class LocationClient {
	private static BDLocation nextFix;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation fix = currentFix();
			if (!started || fix == null) {
				return;
			}
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	/** Sets the fix that every later start() delivers (null: back to the setting). */
	public static void setNextFix(BDLocation fix) {
		nextFix = fix;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public String getVersion() {
		return "stand-in";
	}

	private BDLocation currentFix() {
		if (nextFix != null) {
			return nextFix;
		}
		Properties p = new Properties();
		try {
			InputStream in = context.getAssets().open("config.properties");
			p.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			return null;
		}
		String fix = p.getProperty("loc_stand_in_fix");
		if (fix == null || fix.indexOf(',') < 0) {
			return null;
		}
		String[] ll = fix.split(",");
		return new BDLocation(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()), null, null,
				null, p.getProperty("loc_stand_in_address"));
	}
}

/*
 * Tracks which network a player should use and whether it is ready. activate resets the state. For
 * WIFI it reads the Wi-Fi connection once. For any other name it registers a data-state receiver
 * and calls reconnect, which asks the mobile network to use targetApn and starts a daemon connect
 * thread when none is alive. release sets ignoreDataState, clears networkConnected and unregisters
 * the receiver, after which switchApn stops requesting network features.
 */
package com.dalretra.mdm.player;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.dalretra.mdm.util.LogUtil;

/**
 * 接入点管理：按播放地址的后缀（$cmwap/$cmnet/$wlan）启用接入点，监听数据连接状态
 * （android.intent.action.ANY_DATA_STATE）并由ConnectNetworkThread等待连接；
 * networkConnected为true时网络就绪。无后缀时使用当前激活的网络。
 * PlayerActivity与VideoRelativeLayout用两套方法名调用同一功能：
 * activate/connect, getActiveNetwork/detectApn, setNetworkType/setApn, getApnName/getApn。
 */
public class AccessPointManager {

	private static final String TAG = "AccessPointManager";

	/** 当前连接的接入点是否为wap */
	static boolean isWap;

	/** 已选定接入点（后缀启用或setNetworkType） */
	public boolean configured;
	/** 选定接入点的代理主机（无代理时为null），传给播放器 */
	public String userName;
	/** 网络就绪 */
	public volatile boolean networkConnected;

	/** 释放后不再处理数据连接状态 */
	boolean ignoreDataState;
	/** 要连接的接入点名称（cmwap、cmnet、WIFI、或检测到的网络） */
	String targetApn;
	ConnectivityManager connectivityManager;
	String interfaceName;

	private final Context context;
	private NetworkStateReceiver receiver;
	private ConnectNetworkThread connectThread;

	public AccessPointManager(Context context, String apnType) {
		this.context = context;
		this.targetApn = apnType;
		// The service is looked up once here and reused by every later query.
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * 启用接入点：WIFI时看WIFI是否已连接；移动接入点时注册数据连接状态监听并启动连接线程
	 */
	public void activate() {
		configured = true;
		userName = Proxy.getHost(context);
		ignoreDataState = false;
		networkConnected = false;
		// equalsIgnoreCase is false for null, so a null target takes the mobile path.
		if ("WIFI".equalsIgnoreCase(targetApn)) {
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			networkConnected = wifi != null && wifi.isConnected();
			return;
		}
		// The receiver is registered at most once; calling activate again reuses it, and only
		// release unregisters it and clears the field.
		if (receiver == null) {
			receiver = new NetworkStateReceiver(this);
			context.registerReceiver(receiver, new IntentFilter("android.intent.action.ANY_DATA_STATE"));
		}
		reconnect();
	}

	public void connect() {
		activate();
	}

	/**
	 * 当前激活的网络：WIFI为"WIFI"，移动网络为接入点名称（如cmnet、cmwap），无连接时为null
	 */
	public String getActiveNetwork() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String apn = info.getExtraInfo();
		// For mobile networks the extra info is the APN name, lowercased so that CMNET and cmnet
		// compare equal; without it, the type name such as MOBILE is returned unchanged.
		return apn != null ? apn.toLowerCase() : info.getTypeName();
	}

	public String detectApn() {
		return getActiveNetwork();
	}

	public void setNetworkType(String type) {
		targetApn = type;
		configured = true;
		userName = Proxy.getHost(context);
	}

	public void setApn(String apn) {
		setNetworkType(apn);
	}

	public String getApnName() {
		return targetApn;
	}

	public String getApn() {
		return getApnName();
	}

	String getPreferredApn() {
		return targetApn;
	}

	/**
	 * 请求移动网络使用该接入点
	 */
	void switchApn(String apn) {
		targetApn = apn;
		// targetApn is updated even when ignored, so a later activate requests the latest name.
		if (ignoreDataState) {
			return;
		}
		try {
			// Runtime failures are only logged; reconnect still goes on to start the connect
			// thread.
			connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, apn);
		} catch (RuntimeException e) {
			LogUtil.w(TAG, "startUsingNetworkFeature " + apn + ": " + e.getMessage());
		}
	}

	/**
	 * 数据连接到了其他接入点：重新请求目标接入点并等待连接
	 */
	void reconnect() {
		switchApn(targetApn);
		// The isAlive check keeps at most one connect thread running; a thread that has finished
		// is replaced by a new one.
		if (connectThread == null || !connectThread.isAlive()) {
			connectThread = new ConnectNetworkThread(this);
			// As a daemon thread it does not keep the process alive.
			connectThread.setDaemon(true);
			connectThread.start();
		}
	}

	public void release() {
		ignoreDataState = true;
		networkConnected = false;
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			// The field is cleared so that a later activate registers a fresh receiver.
			receiver = null;
		}
	}
}

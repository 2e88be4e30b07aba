package com.dalretra.mdm.player;

import android.net.NetworkInfo;

import com.dalretra.mdm.util.LogUtil;

import java.lang.reflect.Method;

final class ConnectNetworkThread extends Thread {
	
	final AccessPointManager networkManager;

	/**
	 * 试图连接网络次数
	 */
	int retryCount = 0;
	int maxRetries = 50;

	ConnectNetworkThread(AccessPointManager networkManager) {
		this.networkManager = networkManager;
	}

	@Override
	public final void run() {
		boolean connected = false;

		while (!connected && !this.networkManager.networkConnected) {
			if (retryCount < maxRetries) {

				this.networkManager.switchApn(this.networkManager.getPreferredApn());
				NetworkInfo[] netinfo = this.networkManager.connectivityManager.getAllNetworkInfo();

				try {
					Class<?> netInfoClass = Class
							.forName("android.net.NetworkInfo");
					Method methodGetApType = netInfoClass
							.getMethod("getApType");
					Method methodGetInterfaceName = netInfoClass
							.getMethod("getInterfaceName");
					for (NetworkInfo net : netinfo) {
						String apn = (String) methodGetApType.invoke(net);
						String interfaceName = (String) methodGetInterfaceName
								.invoke(net);
						LogUtil.i("net",
								"*****************************************************************");
						LogUtil.i("net", "--0--> connect getApType = " + apn);
						LogUtil.i("net", "--0--> connect getTypeName  = "
								+ net.getTypeName());
						LogUtil.i("net", "--0--> connect getType  = "
								+ net.getType());
						LogUtil.i("net", "--0--> connect getSubtypeName  = "
								+ net.getSubtypeName());
						LogUtil.i("net", "--0--> connect getSubtype  = "
								+ net.getSubtype());
						LogUtil.i("net", "--0--> connect getInterfaceName = "
								+ interfaceName);
						LogUtil.i("net", "--0--> connect getExtraInfo  = "
								+ net.getExtraInfo());
						LogUtil.i("net", "--0--> connect isAvailable  = "
								+ net.isAvailable());
						LogUtil.i("net", "--0--> connect isConnected  = "
								+ net.isConnected());
						LogUtil.i("net",
								"--0--> connect isConnectedOrConnecting  = "
										+ net.isConnectedOrConnecting());

						if (apn.equals(this.networkManager.getPreferredApn())
								&& net.isConnected()) {

							// exec setInterface
							this.networkManager.interfaceName = (String) methodGetInterfaceName
									.invoke(net);
							connected = true;
							Class<?> socketClass = Class
									.forName("java.net.Socket");
							Method methodSetInterface = socketClass
									.getMethod("setInterface", String.class);
							LogUtil.i("net", "connName:"
									+ this.networkManager.interfaceName);
							if (methodSetInterface != null) {
								methodSetInterface.invoke(null,
										this.networkManager.interfaceName);
							}
							this.networkManager.networkConnected = true;
							if (apn.indexOf("wap") != -1) {
								AccessPointManager.isWap = true;
							} else {
								AccessPointManager.isWap = false;
							}

							break;
						}
					}
				} catch (Exception e) {
					connected = false;
				}

				// 连接失败，继续连接
				if (!connected) {
					retryCount++;
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				LogUtil.i("net", "------------------->"
						+ "Stop connect network!!");
				break;
			}
		}
	}
}

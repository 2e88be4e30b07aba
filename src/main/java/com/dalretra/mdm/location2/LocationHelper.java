/*
 * Creates and configures a location SDK client with GPS on, bd09ll coordinates, full address info
 * and the cache disabled. It registers either the caller's listener or a LocationReceiver that
 * pushes fixes into the given WebView. The constructors do not start the client; stop() stops it
 * and clears the field.
 */
package com.dalretra.mdm.location2;

import android.content.Context;
import android.webkit.WebView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    public static String TAG = LocationHelper.class.getSimpleName();
    public static int TIMEOUT = 10000;
    public LocationClient client;
    private LocationReceiver receiver;
    WebView webView;

    /**
     * With a caller's listener, webView stays null and the receiver created here is never
     * registered.
     */
    public LocationHelper(Context context, BDLocationListener listener) {
        receiver = new LocationReceiver(this);
        // Must run before registering a listener, since it creates the client.
        initClient(context);
        client.registerLocationListener(listener);
    }

    public LocationHelper(Context context, WebView view) {
        receiver = new LocationReceiver(this);
        initClient(context);
        webView = view;
        client.registerLocationListener(receiver);
    }

    private void initClient(Context context) {
        client = new LocationClient(context);
        // 配置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开GPS
        option.setCoorType("bd09ll"); // 设置百度地图坐标
        option.setProdName("MDMA_Platform");
        option.setAddrType("all");
        option.disableCache(true);

        client.setLocOption(option);
    }

    /**
     * 停止定位
     */
    public final void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
            // Clearing client makes later stop calls no-ops, and it leaves the helper without a
            // client.
            client = null;
        }
    }
}

/*
 * Turns each fix from the location client into a log summary. When LocationCallback.CURRENT_TAG is
 * "normal", it also sends two JavaScript calls, Location.onChange and BaiduLocation.onChange,
 * carrying latitude and longitude to the helper's WebView. The helper supplies both the WebView
 * and the client whose SDK version is logged.
 */
package com.dalretra.mdm.location2;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dalretra.mdm.callback.LocationCallback;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.WebViewUtil;

final class LocationReceiver implements BDLocationListener {
    /**
     * helper.client must still be set when a location arrives, since its version is read here and
     * stop() clears it.
     */
    final LocationHelper helper;

    LocationReceiver(LocationHelper helper) {
        this.helper = helper;
    }

    // 收到位置的回调逻辑
    @Override
    public final void onReceiveLocation(BDLocation location) {
        // A null fix is ignored, with no callback to the page.
        if (location != null) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ").append(location.getTime());
            sb.append("\nerror code : ").append(location.getLocType());
            sb.append("\nlatitude : ").append(location.getLongitude());
            sb.append("\nradius : ").append(location.getRadius());

            // GPS fixes add speed and satellite count, network fixes add province, city, district
            // and address, and other types get only the common lines.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ").append(location.getSpeed());
                sb.append("\nsatellite : ").append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\n省：").append(location.getProvince());
                sb.append("\n市：").append(location.getCity());
                sb.append("\n区/县：").append(location.getDistrict());
                sb.append("\naddr : ").append(location.getAddrStr());
            }
            sb.append("\nsdk version : ").append(helper.client.getVersion());
            LogUtil.d(LocationHelper.TAG, "current address : " + location.getAddrStr());

            // Both calls pass latitude then longitude, for example Location.onChange(10.5,20.25)
            // after the JS prefix.
            String baiduLocationJS = Constants.JS_OBJECT_PREFIX + "BaiduLocation.onChange("
                    + location.getLatitude() + "," + location.getLongitude() + ")";
            String locationJS = Constants.JS_OBJECT_PREFIX + "Location.onChange("
                    + location.getLatitude() + "," + location.getLongitude() + ")";

            // In any other mode the fix is only logged.
            if (LocationCallback.CURRENT_TAG == "normal") { // 正常模式
                WebViewUtil.executeJS(locationJS, helper.webView);
                WebViewUtil.executeJS(baiduLocationJS, helper.webView);
            }
            LogUtil.d(LocationHelper.TAG, "current location : " + sb.toString());
        }
    }

    // 收到poi的回调逻辑
    @Override
    public final void onReceivePoi(BDLocation poiLocation) {
        // Builds a POI summary with the network address and the POI data when present; nothing is
        // sent to the page.
        if (poiLocation != null) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("Poi time : ").append(poiLocation.getTime());
            sb.append("\nerror code : ").append(poiLocation.getLocType());
            sb.append("\nlatitude : ").append(poiLocation.getLatitude());
            sb.append("\nlongitude : ").append(poiLocation.getLongitude());
            sb.append("\nradius : ").append(poiLocation.getRadius());
            if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(poiLocation.getAddrStr());
            }
            if (poiLocation.hasPoi()) {
                sb.append("\nPoi:").append(poiLocation.getPoi());
            } else {
                sb.append("noPoi information");
            }
        }
    }
}

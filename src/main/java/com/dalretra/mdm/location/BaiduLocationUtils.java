package com.dalretra.mdm.location;

/**
 * 百度定位帮助类
 */
public class BaiduLocationUtils {

	/**
	 * 百度定位对象
	 */
    private static BaiduLocation baiduLocation = null;
    
    /**
     * 获取百度定位对象
     * @return BaiduLocation
     */
    public static BaiduLocation getBaiduLocation(){
    	// Holds one shared instance; null until set, and a later set replaces it without closing
    	// the old one.
    	return baiduLocation;
    }
    
    /**
     * 设置百度定位对象
     * @param baiduLocation 百度定位对象
     */
    public static void setBaiduLocation(BaiduLocation baiduLocation) {
    	BaiduLocationUtils.baiduLocation = baiduLocation;
    }
}

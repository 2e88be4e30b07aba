package com.dalretra.mdm.location;

/**
 * 经纬度解析成地址信息回调函数
 *
 */
public abstract class GeocodeAddrCallback {
	
	/**
	 * 地址回调函数
	 * @param addr 地址
	 */
	public abstract void geocodeAddr(String addr);
	
	/**
	 * 地址信息回调函数
	 * @param addrInfo 地址信息
	 */
	public void getInfo(String addrInfo){
		
	}

}

package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: holds the options the app sets.
 */
public class LocationClientOption {
	boolean openGps;
	String coorType = "gcj02";
	String prodName;
	String addrType;
	boolean disableCache;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}

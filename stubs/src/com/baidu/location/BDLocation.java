package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix (position, type, address parts).
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final int locType;
	private final String time;
	private String province;
	private String city;
	private String district;
	private String addrStr;

	/** A network fix (type 161) at latitude/longitude with the address parts given (may be null). */
	public BDLocation(double latitude, double longitude, String province, String city, String district,
			String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.locType = TypeNetWorkLocation;
		this.time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		this.province = province;
		this.city = city;
		this.district = district;
		this.addrStr = addrStr;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 30f;
	}

	public float getSpeed() {
		return 0f;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}

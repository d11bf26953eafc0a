// Plain stand-in for a Baidu location fix, because the location SDK is not served here. A failed fix has type
// TypeCriteriaException and the SDK's 4.9E-324 coordinates.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGPSLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	int locType = TypeCriteriaException;
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String addrStr;

	BDLocation() {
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
		return 0;
	}

	public String getAddrStr() {
		return addrStr;
	}
}

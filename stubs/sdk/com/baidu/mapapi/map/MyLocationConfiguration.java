// Plain stand-in for the Baidu map my-location layer settings, because the native map renderer is not served
// here: they only affect drawing.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}

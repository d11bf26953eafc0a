// Plain stand-in for a Baidu map icon, because the native map renderer is not served here: nothing is drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}

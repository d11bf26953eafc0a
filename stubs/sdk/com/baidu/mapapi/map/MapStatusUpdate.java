// Plain stand-in for a Baidu map status change, because the map SDK is not served here: the status it moves to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}

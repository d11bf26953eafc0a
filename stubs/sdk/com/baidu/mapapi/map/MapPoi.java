// Plain stand-in for a Baidu map point of interest, because the map SDK is not served here: this map has none.
package com.baidu.mapapi.map;

public class MapPoi {

	MapPoi() {
	}
}

// Plain stand-in for a Baidu map marker, because the map SDK is not served here: it keeps its position and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	private final LatLng position;

	Marker(LatLng position, Bundle extraInfo) {
		super(extraInfo);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}

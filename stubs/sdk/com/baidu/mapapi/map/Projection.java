// Plain stand-in for the Baidu map projection, because the native map SDK is not served here: a flat
// projection of the map status onto the view, centred on the status target.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus status;
	private final View view;

	Projection(BaiduMap map, View view) {
		this.status = map.status;
		this.view = view;
	}

	// 256 px tiles, doubling with each zoom level.
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, status.zoom) / 360;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = pixelsPerDegree();
		return new Point((int) Math.round(view.getWidth() / 2.0 + (point.longitude - status.target.longitude) * scale),
				(int) Math.round(view.getHeight() / 2.0 - (point.latitude - status.target.latitude) * scale));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = pixelsPerDegree();
		return new LatLng(status.target.latitude - (point.y - view.getHeight() / 2.0) / scale,
				status.target.longitude + (point.x - view.getWidth() / 2.0) / scale);
	}
}

// Plain stand-in for the Baidu map controller, because the native map SDK is not served here: it keeps the
// overlays, status, location data and info window the code sets, and calls the code's listeners when the map
// loads or when a test clicks (performMarkerClick, performMapClick; the info window's view is clickable).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// The SDK's default view: Beijing at zoom 12.
	MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private MyLocationData locationData;
	private InfoWindow infoWindow;
	private OnMapLoadedCallback loadedCallback;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	void loaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	// The my-location layer is drawing only.
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public Projection getProjection() {
		return new Projection(this, view);
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addView(window.view);
		window.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.listener.onInfoWindowClick();
			}
		});
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	/** Test hook: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** Test hook: a tap on a marker. */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Test hook: a tap on the map away from any marker. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}
}

// Plain stand-in for the Baidu map view, because the native map renderer is not served here: it draws no tiles,
// shows the info window's view as its child, and reports the map loaded right after it is created.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}

// Stand-in for the Baidu location client, because the location SDK is not served and this machine has no
// position of its own. It reports the position the system properties stub.location.lat and stub.location.lng
// give (with stub.location.address when the option asks for the address) as a network fix, else a failed fix.
// One fix per start() or requestLocation(), posted to the main thread like the SDK's callbacks.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started (the SDK's codes). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = fix();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation fix() {
		BDLocation location = new BDLocation();
		try {
			location.latitude = Double.parseDouble(System.getProperty("stub.location.lat"));
			location.longitude = Double.parseDouble(System.getProperty("stub.location.lng"));
		} catch (RuntimeException e) {
			return new BDLocation();
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		if (option.needAddress) {
			location.addrStr = System.getProperty("stub.location.address");
		}
		return location;
	}
}
